/*
 * Drives the list of clients under construction and a client's construction record against the
 * test server. The list tests check the rows, the record a tapped row opens, and paging ten
 * clients at a time. The record tests pick or take a stage's photos and check what the server
 * stores, submit a finished stage for acceptance, send a note to the client, and check that a
 * submitted stage refuses changes on the screen and on the server. takePhoto, remarks and finalUp
 * are helpers used only here.
 */
package com.cylerio.foreman.working;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.client.FinalUpTask;
import com.cylerio.foreman.ui.activity.client.ClientUnderWoking;
import com.cylerio.foreman.ui.activity.client.ClientUnderwokingListActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.ui.activity.image.ImageSimpleBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list of clients under construction and a client's construction record: the stage's photos,
 * its submission for acceptance and the notes left to the client.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingTest extends WorkingTestCase {

	@Test
	public void listShowsTheClientsAndOpensTheOneTapped() {
		ClientUnderwokingListActivity list = openList();
		ListView rows = (ListView) list.findViewById(R.id.message_list);
		// Three clients are seeded, so one page holds them all.
		assertEquals(3, rows(rows).getCount());
		View first = row(rows, 0);
		assertEquals("李女士", text(first, R.id.wait_deal_client_name));
		assertEquals("江南豪园", text(first, R.id.wait_deal_client_address));
		// The stage label is broken over two lines.
		assertEquals("开工\n阶段", text(first, R.id.wait_deal_state));
		assertEquals("竣工\n阶段", text(row(rows, 2), R.id.wait_deal_state));

		ClientUnderWoking record = openRecord(ORDER_JUNGONG);
		assertEquals("褚女士", text(record, R.id.client_detail_tv_name));
		assertEquals("西湖花园", text(record, R.id.client_detail_tv_address));
		assertTrue(text(record, R.id.client_detail_tv_date).endsWith("已签约"));
		// The paid amount keeps its half yuan: 123450.5.
		assertEquals("￥123450.5已支付", text(record, R.id.client_detail_tv_money));
	}

	@Test
	public void listPagesTenClientsAtATime() {
		for (int i = 0; i < 11; i++) {
			JSONObject client = new JSONObject();
			client.put("id", 100 + i);
			client.put("order_id", 100 + i);
			client.put("store_id", 1);
			client.put("name", "客户" + i);
			client.put("sex", 1);
			client.put("housing_name", "小区" + i);
			client.put("district_name", "西湖区");
			client.put("states", 6);
			client.put("node", 3);
			// Each new client's last_time is one lower than the one before.
			client.put("last_time", 1790000000 - i);
			sServer.list("clients").add(client);
		}
		ClientUnderwokingListActivity list = openList();
		ListView rows = (ListView) list.findViewById(R.id.message_list);
		// With the 3 seeded clients and these 11 there are 14, so the first page stops at 10 and
		// the footer offers more.
		assertEquals(10, rows(rows).getCount());
		View more = rows.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		click(more);
		// The tap loads the other 4: 10 + 4 = 14.
		idleUntil(() -> rows(rows).getCount() == 14);
		// With every client loaded, the footer hides.
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void stagePhotosPickedAreUploaded() throws Exception {
		ClientUnderWoking record = openRecord(ORDER_KAIGONG);
		// One of the stage's two items is done, so the stage cannot be submitted yet.
		assertEquals("已完成 1/2", text(record, R.id.tv_lack));
		Button submit = (Button) record.findViewById(R.id.client_detail_bt_state);
		assertEquals("完成开工阶段", submit.getText().toString());
		assertFalse(submit.isEnabled());
		GridView first = (GridView) record.findViewById(R.id.gv_image);
		// The grid holds the seeded photo and, after it, the cell that adds photos.
		assertEquals(2, first.getAdapter().getCount());

		// the cell after the seeded photo adds photos
		first.performItemClick(null, 1, 0);
		pickPhotos(record, photoOnPhone("hand-over.png"));

		idleUntil(() -> first.getAdapter().getCount() == 2
				&& ((String) first.getAdapter().getItem(0)).contains("/uploads/"));
		// After the upload the stage has one image on the server, marked "first".
		List<JSONObject> images = ofStage("build_images", 1);
		assertEquals(1, images.size());
		assertEquals("first", images.get(0).getString("mark"));
		assertTrue(images.get(0).getString("img_path").endsWith("hand-over.png"));
		assertEquals(images.get(0).getString("thumb_path"), first.getAdapter().getItem(0));

		// a server photo opens in the browser
		first.performItemClick(null, 0, 0);
		// The viewer is handed the grid's one server photo.
		assertEquals(1, started(record, ImageSimpleBrowseActivity.class)
				.getStringArrayListExtra("image_urls").size());
	}

	@Test
	public void photosBeyondTheThreeShownAreUploadedAndMoreCanBeAdded() throws Exception {
		ClientUnderWoking record = openRecord(ORDER_KAIGONG);
		GridView first = (GridView) record.findViewById(R.id.gv_image);
		first.performItemClick(null, 1, 0);
		pickPhotos(record, photoOnPhone("1.png"), photoOnPhone("2.png"), photoOnPhone("3.png"),
				photoOnPhone("4.png"));

		idleUntil(() -> ((String) first.getAdapter().getItem(0)).contains("/uploads/"));
		// All four photos reach the server, though only three of them show.
		assertEquals(4, ofStage("build_images", 1).size());
		// three photos show, and the cell after them still adds photos
		assertEquals(4, first.getAdapter().getCount());
		first.performItemClick(null, 3, 0);
		// The tap on the cell after the three photos must start the picker for a result.
		IntentForResult pick = shadowOf(record).getNextStartedActivityForResult();
		assertNotNull("no picker started", pick);
		assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
	}

	@Test
	public void photoTakenBesideAnUploadedOneIsUploadedToo() throws Exception {
		ClientUnderWoking record = openRecord(ORDER_KAIGONG);
		takePhoto(record, 1);
		idleUntil(() -> ofStage("build_images", 1).size() == 2);
		// The photo that was uploaded before stays first, with its id 1.
		assertEquals(1, ofStage("build_images", 1).get(0).getIntValue("id"));
		assertTrue(ofStage("build_images", 1).get(1).getString("img_path").endsWith("camera.png"));
	}

	@Test
	public void photoTakenBesideFourUploadedOnesKeepsThemAll() throws Exception {
		// Copies of the seeded image give the stage four images, ids 1 to 4, before the record
		// opens.
		for (int id = 2; id <= 4; id++) {
			JSONObject image = sServer.list("build_images").getJSONObject(0).clone();
			image.put("id", id);
			sServer.list("build_images").add(image);
		}
		ClientUnderWoking record = openRecord(ORDER_KAIGONG);
		// Cell 3 is the one taken; the stage must end with all five images.
		takePhoto(record, 3);
		idleUntil(() -> ofStage("build_images", 1).size() == 5);
	}

	@Test
	public void completedStageIsSubmittedForAcceptance() throws Exception {
		ClientUnderWoking record = openRecord(ORDER_JUNGONG);
		Button submit = (Button) record.findViewById(R.id.client_detail_bt_state);
		// Every item of the stage is done, so the button to submit it is enabled.
		assertEquals("已完成 1/1", text(record, R.id.tv_lack));
		assertEquals("完成竣工阶段", submit.getText().toString());
		assertTrue(submit.isEnabled());
		assertEquals(View.VISIBLE, record.findViewById(R.id.end_work).getVisibility());

		click(submit);
		// Submitting changes the button to the waiting-for-acceptance text and turns it off.
		idleUntil(() -> "等待客户验收".equals(submit.getText().toString()));
		assertFalse(submit.isEnabled());
		// On the server the stage's status goes to 1.
		assertEquals(1, sServer.find("build_stages", 3).getIntValue("status"));
	}

	@Test
	public void noteToTheClientReachesItsOrder() {
		User user = new User();
		user.setImage(new Image());
		// The application is given a User with an Image before the record opens.
		CyleRioApplication.getInstance().setUser(user);
		ClientUnderWoking record = openRecord(ORDER_KAIGONG);
		click(record.findViewById(R.id.client_detail_tv_remind));
		assertEquals(View.VISIBLE,
				record.findViewById(R.id.client_detail_rl_remind_include).getVisibility());
		EditText input = (EditText) record.findViewById(R.id.client_detail_et_input);

		click(record.findViewById(R.id.client_detail_tv_send));
		// An empty note is stopped at the input with an error, and nothing reaches the server.
		assertEquals("can not be null!", input.getError().toString());
		assertTrue(remarks(ORDER_KAIGONG).isEmpty());

		input.setText("明天水电进场");
		click(record.findViewById(R.id.client_detail_tv_send));
		idleUntil(() -> !remarks(ORDER_KAIGONG).isEmpty());
		assertEquals("明天水电进场", remarks(ORDER_KAIGONG).get(0).getString("remark"));
		ListView notes = (ListView) record.findViewById(R.id.client_detail_lv_contact);
		// The sent note shows as the one row of the record's contact list.
		assertEquals(1, rows(notes).getCount());
	}

	@Test
	public void submittedStageCannotBeChanged() throws Exception {
		ClientUnderWoking record = openRecord(ORDER_SHUIDIAN);
		Button submit = (Button) record.findViewById(R.id.client_detail_bt_state);
		assertEquals("等待客户验收", submit.getText().toString());
		assertFalse(submit.isEnabled());
		GridView photos = (GridView) record.findViewById(R.id.gv_image);
		photos.performItemClick(null, 0, 0);
		// In a submitted stage a tap on a photo shows a toast, not the picker.
		assertEquals("当前资料不可编辑", lastToast());

		// the server keeps its own rules: no second submission, none before the photos are in
		assertEquals("当前阶段已提交验收", finalUp(2));
		assertEquals("现场照片未拍完", finalUp(1));
		// Neither refused call changed stage 1: its status is still 0.
		assertEquals(0, sServer.find("build_stages", 1).getIntValue("status"));
	}

	/** Taps the first grid's cell and hands back a camera photo. */
	private static void takePhoto(ClientUnderWoking record, int cell) throws Exception {
		((GridView) record.findViewById(R.id.gv_image)).performItemClick(null, cell, 0);
		Intent camera = new Intent();
		// The camera's result carries the photo as a file Uri under "image-path-uri".
		camera.putExtra("image-path-uri", Uri.fromFile(new File(photoOnPhone("camera.png"))));
		// The result is delivered for the intent the record started for its result, as the camera
		// would do.
		shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, camera);
	}

	/**
	 * Gathers the server's notes that belong to one order, in the server's order.
	 */
	private static List<JSONObject> remarks(int orderId) {
		List<JSONObject> remarks = new ArrayList<JSONObject>();
		for (Object o : sServer.list("order_remarks")) {
			if (((JSONObject) o).getIntValue("order_id") == orderId) {
				remarks.add((JSONObject) o);
			}
		}
		return remarks;
	}

	/** The message with which the server refuses FinalUpTask for the stage. */
	private static String finalUp(int stageId) {
		// Sends the task through post and gives back the error the server answered with.
		return post(new FinalUpTask(stageId)).error;
	}
}
