/*
 * Covers the construction-solution screens under Robolectric against the test server: case lists,
 * new and changed solutions, node records with photos, the detail, and visit records. seedAndLogin
 * puts the seed's housings, showcases and visit_logs lists into the server state and logs in, and
 * the tests then read and change those JSON lists directly. Screens started for a result are
 * opened from the captured intent, and their result code is fed back with receiveResult, which is
 * what makes a list or detail reload after an edit. The helpers at the end drive the date wheels,
 * the photo grid with its picker, the node grid, and list rows past their header views.
 */
package com.cylerio.foreman.solution;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.SelectHousingActivity;
import com.cylerio.foreman.ui.activity.base.BaseFragmentActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.ui.activity.image.ImageSimpleBrowseActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionCaseActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionDetailActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionEditActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionListActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionModifyActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionNodeEditActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionNodeModifyActivity;
import com.cylerio.foreman.ui.activity.solution.VisitRecordListActivity;
import com.cylerio.foreman.ui.fragment.solution.SolutionFragment;
import com.cylerio.foreman.view.widget.CommonEditTextArrowsView;
import com.cylerio.foreman.view.widget.timepicker.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Construction solutions: the case lists, new and changed solutions, their node records with
 * photos, the detail, and the visit records.
 */
@RunWith(RobolectricTestRunner.class)
public class SolutionTest extends ServerTestCase {

	/** Hosts SolutionFragment, which no screen of the app hosts. */
	public static class FragmentHost extends BaseFragmentActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The frame needs an id for the fragment transaction to add into; generateViewId gives
			// one that cannot clash with the layout ids used by the fragment.
			FrameLayout frame = new FrameLayout(this);
			frame.setId(View.generateViewId());
			setContentView(frame);
			// Once the host is set up, the fragment's views, such as the case list and its right
			// button, are found through the host itself.
			getSupportFragmentManager().beginTransaction()
					.add(frame.getId(), new SolutionFragment()).commit();
		}

		@Override
		protected boolean isHideActionbar() {
			return true;
		}

		public void onHandleMessage(int aciton, String txt) {
		}

		public void onChange(int oldPosition, int newPosition) {
		}
	}

	@Before
	public void seedAndLogin() throws IOException {
		JSONObject seed = seed();
		// The seed and the server state use the same keys, so each list is put under its own key,
		// replacing what the server held before.
		for (String key : new String[] { "housings", "showcases", "visit_logs" }) {
			sServer.state.put(key, seed.get(key));
		}
		login();
		// the photo screens keep their pictures on the external storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void homeOpensTheSolutionsAndARowItsDetail() {
		// the home screen plays its tips sound when it finds new orders
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		HomeActivity home = open(HomeActivity.class, new Intent());
		// The working-order entry of the home screen opens the case list.
		click(home.findViewById(R.id.click_working_order));
		Intent intent = nextScreen(home);
		assertEquals(SolutionCaseActivity.class.getName(), intent.getComponent().getClassName());
		SolutionCaseActivity cases = open(SolutionCaseActivity.class, intent);
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		// newest first; the one without node records says so, the other shows its photos
		assertEquals("滨江花苑", text(row(list, 0), R.id.tv_housing_name));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_none).getVisibility());
		View second = row(list, 1);
		assertEquals("张工长", text(second, R.id.tv_name));
		assertEquals(3, ((GridView) second.findViewById(R.id.gv_image)).getAdapter().getCount());

		// ListView positions count header views, so the second case sits at header count + 1; its
		// intent carries showcase id 1 and its housing name.
		list.performItemClick(second, list.getHeaderViewsCount() + 1, 0);
		Intent detail = nextScreen(cases);
		assertEquals(SolutionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("showcase_id", 0));
		assertEquals("西湖花园", detail.getStringExtra("housing_name"));
	}

	@Test
	public void solutionListShowsEachCaseWithTheNodeItReached() {
		SolutionListActivity cases = open(SolutionListActivity.class, new Intent());
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		View row = row(list, 1);
		assertEquals("西湖花园", text(row, R.id.tv_name));
		assertEquals("现代简约", text(row, R.id.tv_style));
		// The budget is shown in ten-thousands together with the renovation way, and the area with
		// a square-metre sign.
		assertEquals("12.0万/全包", text(row, R.id.tv_budget));
		assertEquals("89.5㎡", text(row, R.id.tv_area));
		assertEquals("工地进度：水电", text(row, R.id.tv_process));
		// A case without node records shows no progress instead of a node name.
		assertEquals("工地进度：无进度", text(row(list, 0), R.id.tv_process));
	}

	@Test
	public void theSpaceBelowTheLastCaseOpensNothing() {
		SolutionListActivity cases = open(SolutionListActivity.class, new Intent());
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		// The adapter's last position lies past the last case, a footer row; clicking it must
		// start no activity.
		int spacer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(spacer, null, list), spacer, 0);
		assertNull(shadowOf(cases).getNextStartedActivity());
	}

	@Test
	public void solutionFragmentListsTheCasesAndOpensTheDetail() {
		FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
		ListView list = (ListView) host.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		assertEquals("西湖花园", text(row(list, 1), R.id.tv_housing_name));
		// Row 0 is the newest case, showcase 2, so a click at the header count opens its detail.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent detail = nextScreen(host);
		assertEquals(SolutionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("showcase_id", 0));
	}

	@Test
	public void solutionFragmentOffersAReloadWhenTheServerRefuses() {
		// A changed token on the server makes the app's login unknown, so the load is refused and
		// the fragment shows its failed view with the server's message.
		sServer.list("users").getJSONObject(0).put("token", "another-device");
		FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
		View failed = host.findViewById(R.id.ll_data_failed);
		idleUntil(() -> failed.getVisibility() == View.VISIBLE);
		assertEquals("请重新登录", text(host, R.id.tv_data_failed_info));
	}

	@Test
	public void solutionFragmentShowsASolutionAddedFromIt() {
		FragmentHost host = Robolectric.buildActivity(FragmentHost.class).setup().get();
		ListView list = (ListView) host.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		click(host.findViewById(R.id.img_btn_right));
		// The add button starts SolutionEditActivity for a result; the captured intent both opens
		// the editor and matches the result back to the request.
		ShadowActivity.IntentForResult add = shadowOf(host).getNextStartedActivityForResult();
		SolutionEditActivity edit = open(SolutionEditActivity.class, add.intent);
		click(edit.findViewById(R.id.cv_housing));
		chooseHousing(edit, "西湖");
		click(edit.findViewById(R.id.cv_style));
		pickItem(0);
		((CommonEditTextArrowsView) edit.findViewById(R.id.cv_budget)).setInfo("9");
		click(edit.findViewById(R.id.cv_renovation_way));
		pickItem(1);
		click(edit.findViewById(R.id.cv_start_date));
		pickDate(2015, 3, 1);
		click(edit.findViewById(R.id.cv_end_date));
		pickDate(2015, 6, 30);
		click(edit.findViewById(R.id.btn_right));
		idleUntil(edit::isFinishing);
		// Feeding the editor's result code back to the host makes the fragment reload, now with
		// three cases.
		shadowOf(host).receiveResult(add.intent, shadowOf(edit).getResultCode(), null);
		idleUntil(() -> items(list) == 3);
	}

	@Test
	public void newSolutionIsSavedAndShowsFirstInTheList() {
		SolutionListActivity cases = open(SolutionListActivity.class, new Intent());
		click(cases.findViewById(R.id.btn_add));
		ShadowActivity.IntentForResult add = shadowOf(cases).getNextStartedActivityForResult();
		assertEquals(SolutionEditActivity.class.getName(), add.intent.getComponent().getClassName());
		SolutionEditActivity edit = open(SolutionEditActivity.class, add.intent);

		click(edit.findViewById(R.id.cv_housing));
		chooseHousing(edit, "西湖");
		// Choosing a housing fills the house type and area from that housing.
		assertEquals("两室一厅", info(edit, R.id.cv_type));
		assertEquals("89.5", info(edit, R.id.cv_area));
		click(edit.findViewById(R.id.cv_style));
		// pickItem takes a list index, and the stored codes are one above it: style index 1
		// becomes room_style 2 and renovation index 0 becomes renovation_way 1.
		pickItem(1);
		click(edit.findViewById(R.id.cv_renovation_way));
		pickItem(0);
		((CommonEditTextArrowsView) edit.findViewById(R.id.cv_budget)).setInfo("15");
		click(edit.findViewById(R.id.cv_start_date));
		pickDate(2015, 3, 1);
		click(edit.findViewById(R.id.cv_end_date));
		pickDate(2015, 6, 30);
		click(edit.findViewById(R.id.btn_right));
		idleUntil(edit::isFinishing);

		// The new solution is the last record the server stored.
		JSONObject saved = last(sServer.list("showcases"));
		assertEquals("西湖花园", saved.getString("housing_name"));
		assertEquals(2, saved.getIntValue("room_style"));
		assertEquals("两室一厅", saved.getString("house_type_name"));
		// The budget is kept as the typed string, not as a number.
		assertEquals("15", saved.getString("cost"));
		assertEquals(1, saved.getIntValue("renovation_way"));
		// After saving, the editor goes straight on to adding the first node record for the new
		// case's id.
		Intent node = nextScreen(edit);
		assertEquals(SolutionNodeEditActivity.class.getName(), node.getComponent().getClassName());
		assertEquals(saved.getIntValue("id"), node.getIntExtra("showcase_id", 0));

		SolutionCaseActivity list = open(SolutionCaseActivity.class, new Intent());
		ListView rows = (ListView) list.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(rows) == 3);
		// The new solution heads the list and offers the add-node button.
		assertEquals("西湖花园", text(row(rows, 0), R.id.tv_housing_name));
		assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.btn_add).getVisibility());
	}

	@Test
	public void changedSolutionIsSavedAndShowsOnReopening() {
		SolutionCaseActivity cases = open(SolutionCaseActivity.class, new Intent());
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		// The edit link of row 1, showcase 1, starts the modify screen, which loads the stored
		// values before showing them.
		click(row(list, 1).findViewById(R.id.ll_edit));
		Intent intent = nextScreen(cases);
		assertEquals(SolutionModifyActivity.class.getName(), intent.getComponent().getClassName());
		SolutionModifyActivity modify = open(SolutionModifyActivity.class, intent);
		idleUntil(() -> "西湖花园".equals(info(modify, R.id.cv_housing)));
		assertEquals("两室一厅", info(modify, R.id.cv_type));
		assertEquals("2015-01-01", info(modify, R.id.cv_start_date));

		click(modify.findViewById(R.id.cv_housing));
		// Choosing the other housing replaces the house type with that housing's type; area and
		// budget are then typed over.
		chooseHousing(modify, "滨江");
		((CommonEditTextArrowsView) modify.findViewById(R.id.cv_area)).setInfo("60");
		((CommonEditTextArrowsView) modify.findViewById(R.id.cv_budget)).setInfo("20");
		click(modify.findViewById(R.id.btn_right));
		idleUntil(modify::isFinishing);
		assertEquals("修改成功", lastToast());
		// Showcase 1 is the first record on the server, so the change lands at index 0.
		JSONObject saved = sServer.list("showcases").getJSONObject(0);
		assertEquals("滨江花苑", saved.getString("housing_name"));
		assertEquals("一室一厅", saved.getString("house_type_name"));
		assertEquals("20", saved.getString("cost"));

		// Reopening with the same intent loads from the server again, so it shows the saved
		// values.
		SolutionModifyActivity again = open(SolutionModifyActivity.class, intent);
		idleUntil(() -> "滨江花苑".equals(info(again, R.id.cv_housing)));
		assertEquals("一室一厅", info(again, R.id.cv_type));
		assertEquals("20", info(again, R.id.cv_budget));
	}

	@Test
	public void listAndDetailShowTheServersValuesAfterAChange() {
		SolutionCaseActivity cases = open(SolutionCaseActivity.class, new Intent());
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		click(row(list, 1).findViewById(R.id.ll_edit));
		ShadowActivity.IntentForResult change = shadowOf(cases).getNextStartedActivityForResult();
		SolutionModifyActivity modify = open(SolutionModifyActivity.class, change.intent);
		idleUntil(() -> "西湖花园".equals(info(modify, R.id.cv_housing)));
		click(modify.findViewById(R.id.cv_housing));
		chooseHousing(modify, "滨江");
		((CommonEditTextArrowsView) modify.findViewById(R.id.cv_area)).setInfo("60");
		click(modify.findViewById(R.id.btn_right));
		idleUntil(modify::isFinishing);
		// Feeding back the modify result makes the case list reload, and row 1 then shows the new
		// housing.
		shadowOf(cases).receiveResult(change.intent, shadowOf(modify).getResultCode(), null);
		idleUntil(() -> "滨江花苑".equals(text(row(list, 1), R.id.tv_housing_name)));

		SolutionDetailActivity detail = open(SolutionDetailActivity.class, detailIntent(1));
		ListView nodes = (ListView) detail.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(nodes) == 2);
		// Row 1 is the refused node record; after the change and the fed-back result, it reads as
		// under review with the new description.
		click(row(nodes, 1).findViewById(R.id.btn_edit));
		ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		SolutionNodeModifyActivity node = open(SolutionNodeModifyActivity.class, edit.intent);
		((EditText) node.findViewById(R.id.et_content)).setText("水电管线重新布好");
		click(node.findViewById(R.id.btn_right));
		idleUntil(node::isFinishing);
		shadowOf(detail).receiveResult(edit.intent, shadowOf(node).getResultCode(), null);
		idleUntil(() -> "审核中".equals(text(row(nodes, 1), R.id.tv_style)));
		assertEquals("水电管线重新布好", text(row(nodes, 1), R.id.tv_desc));
	}

	@Test
	public void aChangedRenovationWayIsSaved() {
		SolutionModifyActivity modify = open(SolutionModifyActivity.class, new Intent().putExtra("showcase_id", 1));
		idleUntil(() -> "西湖花园".equals(info(modify, R.id.cv_housing)));
		click(modify.findViewById(R.id.cv_renovation_way));
		// Index 0 is stored as renovation_way 1.
		pickItem(0);
		click(modify.findViewById(R.id.btn_right));
		idleUntil(modify::isFinishing);
		assertEquals(1, sServer.list("showcases").getJSONObject(0).getIntValue("renovation_way"));
	}

	@Test
	public void nodeRecordIsAddedWithItsPhoto() throws IOException {
		SolutionCaseActivity cases = open(SolutionCaseActivity.class, new Intent());
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		click(row(list, 1).findViewById(R.id.btn_add));
		ShadowActivity.IntentForResult add = shadowOf(cases).getNextStartedActivityForResult();
		assertEquals(SolutionNodeEditActivity.class.getName(), add.intent.getComponent().getClassName());
		SolutionNodeEditActivity edit = open(SolutionNodeEditActivity.class, add.intent);

		((EditText) edit.findViewById(R.id.et_content)).setText("瓷砖铺贴完成");
		// writeImage puts a picture file on the mounted external storage, and addPhoto returns it
		// as the picker's selection.
		File photo = writeImage(edit, "tiles.png");
		addPhoto(edit, photo);
		// Node index 2 is stored as zx_node 3.
		chooseNode(edit, 2);
		click(edit.findViewById(R.id.btn_right));
		idleUntil(edit::isFinishing);

		assertEquals("添加成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The new record is appended to showcase 1's sub_cases with status 0, waiting for review,
		// and its first image path must match the uploaded file.
		JSONObject node = last(sServer.list("showcases").getJSONObject(0).getJSONArray("sub_cases"));
		assertEquals(3, node.getIntValue("zx_node"));
		assertEquals("瓷砖铺贴完成", node.getString("desc"));
		assertEquals(0, node.getIntValue("status"));
		assertUploaded(photo, node.getJSONArray("images").getJSONObject(0).getString("img_path"));
	}

	@Test
	public void refusedNodeRecordIsChangedAndWaitsForReviewAgain() throws IOException {
		SolutionDetailActivity detail = open(SolutionDetailActivity.class, detailIntent(1));
		ListView list = (ListView) detail.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		View refused = row(list, 1);
		click(refused.findViewById(R.id.btn_edit));
		ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(SolutionNodeModifyActivity.class.getName(), edit.intent.getComponent().getClassName());
		SolutionNodeModifyActivity modify = open(SolutionNodeModifyActivity.class, edit.intent);
		EditText content = (EditText) modify.findViewById(R.id.et_content);
		assertEquals("水电管线布好", content.getText().toString());

		content.setText("水电管线布好，重新拍照");
		File photo = writeImage(modify, "pipes.png");
		addPhoto(modify, photo);
		click(modify.findViewById(R.id.btn_right));
		idleUntil(modify::isFinishing);

		assertEquals("修改成功", lastToast());
		JSONObject node = sServer.list("showcases").getJSONObject(0).getJSONArray("sub_cases").getJSONObject(1);
		assertEquals("水电管线布好，重新拍照", node.getString("desc"));
		assertEquals(0, node.getIntValue("status"));
		JSONArray images = node.getJSONArray("images");
		// The refused record already had two photos, so the added one is the third, at index 2.
		assertEquals(3, images.size());
		assertUploaded(photo, images.getJSONObject(2).getString("img_path"));
	}

	@Test
	public void detailShowsTheNodeRecordsAndBrowsesTheirPhotos() {
		SolutionDetailActivity detail = open(SolutionDetailActivity.class, detailIntent(1));
		ListView list = (ListView) detail.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		View passed = row(list, 0);
		assertEquals("开工阶段验收", text(passed, R.id.tv_node));
		assertEquals("已通过", text(passed, R.id.tv_style));
		// A passed record offers no edit button, while a refused one shows the reviewer's remark.
		assertEquals(View.GONE, passed.findViewById(R.id.btn_edit).getVisibility());
		View refused = row(list, 1);
		assertEquals("水电阶段验收", text(refused, R.id.tv_node));
		assertEquals("未通过", text(refused, R.id.tv_style));
		assertEquals("照片不清晰", text(refused, R.id.tv_remark));

		GridView photos = (GridView) refused.findViewById(R.id.gv_image);
		// Clicking the second photo opens the browser at position 1 with the full list of urls,
		// the second pointing into the server's uploads.
		photos.performItemClick(null, 1, 0);
		Intent browse = nextScreen(detail);
		assertEquals(ImageSimpleBrowseActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(1, browse.getIntExtra("position", -1));
		assertEquals(sServer.url() + "/uploads/seed-3.jpg", browse.getStringArrayListExtra("image_urls").get(1));
	}

	@Test
	public void visitRecordIsMarkedVisited() {
		SolutionCaseActivity cases = open(SolutionCaseActivity.class, new Intent());
		click(cases.findViewById(R.id.btn_right));
		Intent intent = nextScreen(cases);
		assertEquals(VisitRecordListActivity.class.getName(), intent.getComponent().getClassName());
		VisitRecordListActivity visits = open(VisitRecordListActivity.class, intent);
		ListView list = (ListView) visits.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 2);
		// The list shows the visited log first; the unvisited one, row 1, is the server's first
		// visit log, so list order and stored order differ.
		assertEquals("已参观", text(row(list, 0), R.id.tv_receive));
		View open = row(list, 1);
		assertEquals("王先生预约参观【西湖花园】", text(open, R.id.tv_content));
		assertEquals("钱江新城/现代简约", text(open, R.id.tv_community_name));
		// The detail line joins the budget range, renovation way, house type and area with
		// slashes.
		assertEquals("10-15万/全包/三室两厅/120㎡", text(open, R.id.tv_detail_text));

		click(open.findViewById(R.id.tv_receive));
		JSONObject log = sServer.list("visit_logs").getJSONObject(0);
		// The mark reaches the server first; the row's label changes once the list reflects it.
		idleUntil(() -> log.getIntValue("has_visited") == 1);
		idleUntil(() -> "已参观".equals(text(row(list, 1), R.id.tv_receive)));
	}

	@Test
	public void solutionFormChecksItsFieldsBeforeSaving() {
		// Each save fails on the first field still missing, in a fixed order: housing, style,
		// budget, renovation way, start date, end date; an end date before the start is then
		// rejected. No attempt reaches the server, which keeps its two cases.
		SolutionEditActivity edit = open(SolutionEditActivity.class, new Intent());
		View save = edit.findViewById(R.id.btn_right);
		click(save);
		assertEquals("请选择小区", lastToast());
		click(edit.findViewById(R.id.cv_housing));
		chooseHousing(edit, "西湖");
		click(save);
		assertEquals("请选择风格", lastToast());
		click(edit.findViewById(R.id.cv_style));
		pickItem(0);
		click(save);
		assertEquals("请添加预算", lastToast());
		((CommonEditTextArrowsView) edit.findViewById(R.id.cv_budget)).setInfo("8");
		click(save);
		assertEquals("请选择装修方式", lastToast());
		click(edit.findViewById(R.id.cv_renovation_way));
		pickItem(1);
		click(save);
		assertEquals("请选择开始时间", lastToast());
		click(edit.findViewById(R.id.cv_start_date));
		pickDate(2015, 6, 1);
		click(save);
		assertEquals("请选择结束时间", lastToast());
		click(edit.findViewById(R.id.cv_end_date));
		pickDate(2015, 5, 1);
		click(save);
		assertEquals("结束时间不能小于开始时间", lastToast());
		assertEquals(2, sServer.list("showcases").size());
	}

	@Test
	public void housingWithoutHouseTypesLeavesTypeAndAreaToTheForeman() {
		SolutionEditActivity edit = open(SolutionEditActivity.class, new Intent());
		click(edit.findViewById(R.id.cv_housing));
		// This housing has no house types, so the type stays empty until picked from the list,
		// where index 2 is the three-room entry, and the area stays editable.
		chooseHousing(edit, "钱江");
		assertEquals("钱江新城", info(edit, R.id.cv_housing));
		assertEquals("", info(edit, R.id.cv_type));
		click(edit.findViewById(R.id.cv_type));
		pickItem(2);
		assertEquals("三居", info(edit, R.id.cv_type));
		assertTrue(edit.findViewById(R.id.cv_area).findViewById(R.id.et_info).isEnabled());
	}

	@Test
	public void housingWhoseTypeHasNoAreaClearsTheAreaBefore() {
		SolutionEditActivity edit = open(SolutionEditActivity.class, new Intent());
		click(edit.findViewById(R.id.cv_housing));
		chooseHousing(edit, "西湖");
		assertEquals("89.5", info(edit, R.id.cv_area));
		click(edit.findViewById(R.id.cv_housing));
		// Switching to a housing whose type has no area clears the 89.5 left by the previous
		// housing instead of keeping it.
		chooseHousing(edit, "滨江");
		assertEquals("一室一厅", info(edit, R.id.cv_type));
		assertEquals("", info(edit, R.id.cv_area));
		assertTrue(edit.findViewById(R.id.cv_area).findViewById(R.id.et_info).isEnabled());
	}

	@Test
	public void housingSearchSaysWhenNothingIsFound() {
		SelectHousingActivity select = open(SelectHousingActivity.class, new Intent());
		((EditText) select.findViewById(R.id.et_keyword)).setText("不存在");
		// A keyword that matches nothing gives a not-found toast and leaves the list empty.
		click(select.findViewById(R.id.btn_search));
		idleUntil(() -> "没有找到该小区".equals(lastToast()));
		assertEquals(0, ((ListView) select.findViewById(R.id.lv_housing)).getAdapter().getCount());
	}

	@Test
	public void nodeFormChecksDescriptionPhotoAndNode() throws IOException {
		Intent intent = new Intent().putExtra("showcase_id", 1);
		SolutionNodeEditActivity edit = open(SolutionNodeEditActivity.class, intent);
		View save = edit.findViewById(R.id.btn_right);
		// The checks run description, then photo, then node; every attempt is refused, so showcase
		// 1 keeps its two node records.
		click(save);
		assertEquals("请添加案例描述", lastToast());
		((EditText) edit.findViewById(R.id.et_content)).setText("完工");
		click(save);
		assertEquals("请添加施工现场图", lastToast());
		addPhoto(edit, writeImage(edit, "done.png"));
		click(save);
		assertEquals("请选择装修阶段", lastToast());
		assertEquals(2, sServer.list("showcases").getJSONObject(0).getJSONArray("sub_cases").size());
	}

	@Test
	public void caseListLoadsTheNextPageUntilTheLast() {
		JSONArray showcases = sServer.list("showcases");
		// Copies of the record at index 1, with ids 3 to 12, add ten cases to the two seeded ones,
		// twelve in all.
		for (int i = 3; i <= 12; i++) {
			JSONObject copy = JSON.parseObject(showcases.getJSONObject(1).toJSONString());
			copy.put("id", i);
			copy.put("housing_name", "小区" + i);
			showcases.add(copy);
		}
		SolutionCaseActivity cases = open(SolutionCaseActivity.class, new Intent());
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		// The first page holds 10, and the highest id, the copy numbered 12, comes first.
		idleUntil(() -> items(list) == 10);
		assertEquals("小区12", text(row(list, 0), R.id.tv_housing_name));
		View more = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		// The footer loads the last 2 cases and is then hidden, since no further page remains.
		click(more);
		idleUntil(() -> items(list) == 12);
		assertEquals("西湖花园", text(row(list, 11), R.id.tv_housing_name));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void anotherForemansSolutionIsNotFound() {
		// Giving showcase 1 another user's id hides it from this foreman: its detail reports not
		// found, and the list keeps only the other case.
		sServer.list("showcases").getJSONObject(0).put("user_id", 2);
		SolutionDetailActivity detail = open(SolutionDetailActivity.class, detailIntent(1));
		View failed = detail.findViewById(R.id.ll_data_failed);
		idleUntil(() -> failed.getVisibility() == View.VISIBLE);
		assertEquals("记录不存在", text(detail, R.id.tv_data_failed_info));
		SolutionCaseActivity cases = open(SolutionCaseActivity.class, new Intent());
		ListView list = (ListView) cases.findViewById(R.id.xlv_solution);
		idleUntil(() -> items(list) == 1);
		assertEquals("滨江花苑", text(row(list, 0), R.id.tv_housing_name));
	}

	/* helpers */

	private static Intent detailIntent(int showcaseId) {
		// The housing name is always that of showcase 1, whatever id is passed.
		return new Intent().putExtra("showcase_id", showcaseId).putExtra("housing_name", "西湖花园");
	}

	/** Turns the date wheels of the dialog in front and confirms. */
	private static void pickDate(int year, int month, int day) {
		// Assumes the date dialog is the latest one shown. The year wheel's index is the year
		// minus 1950, so 2015 is index 65; month and day wheels count from zero.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.wl_year)).setCurrentItem(year - 1950);
		((WheelView) dialog.findViewById(R.id.wl_month)).setCurrentItem(month - 1);
		((WheelView) dialog.findViewById(R.id.wl_day)).setCurrentItem(day - 1);
		click(dialog.findViewById(R.id.btn_ensure));
	}

	/** Taps the photo grid's add cell and hands back the selection as ImageSelectActivity does. */
	@SuppressWarnings("unchecked")
	private static void addPhoto(Activity screen, File photo) {
		GridView grid = (GridView) screen.findViewById(R.id.gv_image);
		// The add cell is the grid's last cell, after any photos already shown.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		ArrayList<String> selection = new ArrayList<String>();
		// The picker intent may carry the current selection; keeping it and appending the new path
		// returns the earlier photos plus one, since the result holds the whole selection.
		List<String> chosen = (List<String>) pick.intent.getSerializableExtra("image_more");
		if (chosen != null) {
			selection.addAll(chosen);
		}
		selection.add(photo.getPath());
		// The result marks a multiple selection with more set to true and passes the full path
		// list in image_more.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("more", true).putExtra("image_more", selection));
	}

	/** Ticks the node at index in the node grid. */
	private static void chooseNode(Activity screen, int index) {
		GridView nodes = (GridView) screen.findViewById(R.id.gv_zx_node);
		// Clicks the radio button of a cell drawn afresh by the grid's adapter; the index counts
		// from zero, so index 2 is the third node.
		click(nodes.getAdapter().getView(index, null, nodes).findViewById(R.id.rbtn_node));
	}

	/** The row that a list draws for its adapter item (headers skipped). */
	private static View row(ListView list, int item) {
		// Adapter positions include header views, so the item index is offset by the header count.
		return list.getAdapter().getView(list.getHeaderViewsCount() + item, null, list);
	}
}
