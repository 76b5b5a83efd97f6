/*
 * Robolectric tests drive the design-scheme screens end to end against the in-process server state
 * held in sServer: pushing a scheme or showcase to a client, filling and editing a scheme, and
 * adding, editing, moving and deleting its sketch photos. Before each test, seedAndLogin puts the
 * seeded lists back into that state and picks two clients into static fields that the intent
 * helpers read. Robolectric only records activities started for a result, so each test opens the
 * recorded intent itself and hands the outcome back with receiveResult. The assertions then read
 * the server's lists to check what was saved.
 */
package com.cylerio.foreman.design;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.server.ApiServer;
import com.cylerio.foreman.ui.activity.XgImageBrowseActivity;
import com.cylerio.foreman.ui.activity.client.ClientDetailActivity;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceActivity;
import com.cylerio.foreman.ui.activity.design.AddToDesignSchemeActivity;
import com.cylerio.foreman.ui.activity.design.DesignSketchPhotoActivity;
import com.cylerio.foreman.ui.activity.design.EditDesignSchemeActivity;
import com.cylerio.foreman.ui.activity.design.EditDesignSketchPhotoActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.ui.activity.push.PushBlueprintActivity;
import com.cylerio.foreman.ui.activity.push.PushShowCaseActivity;
import com.cylerio.foreman.view.widget.CommonEditTextArrowsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Design schemes and what is pushed to clients: pushing a scheme or a showcase from the client
 * detail, making a scheme, and a scheme's sketch photos.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignTest extends ServerTestCase {

	/** A client of the foreman whose order can be worked on and asks for 现代简约. */
	private static String sClient;

	/** A client of another foreman. */
	private static String sOthersClient;

	/**
	 * Runs before every test, so each test sees the seeded blueprints, images, clients, showcases
	 * and housings again and two freshly chosen client ids.
	 */
	@Before
	public void seedAndLogin() throws IOException {
		JSONObject seed = seed();
		// Only these six keys are put back; any other part of the server state is not touched by
		// this loop.
		for (String key : new String[] { "blueprints", "hx_images", "xg_images", "clients",
				"showcases", "housings" }) {
			sServer.state.put(key, seed.get(key));
		}
		// Cleared so the null check below lets the first matching client of this run win, not one
		// left from an earlier test.
		sClient = null;
		for (Object o : sServer.list("clients")) {
			JSONObject client = (JSONObject) o;
			// May be null for a client without a style, which is why it is tested before
			// getIntValue below.
			JSONObject style = client.getJSONObject("room_style");
			// Any client outside store 1 belongs to another foreman; the field is overwritten each
			// time, so the last such client in the list is kept.
			if (client.getIntValue("store_id") != 1) {
				sOthersClient = client.getString("id");
			} else if (sClient == null && client.getIntValue("can_operate") == 1 && style != null
					&& style.getIntValue("id") == 1) {
				// The first store-1 client that can be operated on and whose room_style id is 1;
				// the push tests expect this style to recommend 西湖花园现代三居 and 西湖花园.
				sClient = client.getString("id");
			}
		}
		login();
		// the photo pickers keep their pictures on the external storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---------------------------------- the jobs ----------------------------------

	@Test
	public void clientDetailPushesAChosenSchemeToTheClient() {
		// The detail reads the client id from the extra set in clientIntent.
		ClientDetailActivity detail = open(ClientDetailActivity.class, clientIntent());
		click(detail.findViewById(R.id.push_solution_line_bar));
		// The bar starts the push screen for a result; Robolectric records that intent instead of
		// launching it, so the test opens it itself on the next line.
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(PushBlueprintActivity.class.getName(), started.intent.getComponent().getClassName());
		PushBlueprintActivity push = open(PushBlueprintActivity.class, started.intent);
		ExpandableListView list = (ExpandableListView) push.findViewById(R.id.exp_list_push);
		// children returns -1 until the adapter exists, so this waits for both groups to load: 1
		// recommended scheme in group 0 and 3 in group 1, the "all" group.
		idleUntil(() -> children(list, 0) == 1 && children(list, 1) == 3);
		// recommended: the client's style; all: his own and the public one of another foreman
		assertEquals(Arrays.asList("西湖花园现代三居"), titles(list, 0));
		assertEquals(Arrays.asList("钱江新城欧式两居", "滨江花苑中式一居", "西湖花园现代三居"), titles(list, 1));

		// Row 0 of group 1 is 钱江新城欧式两居, whose id 3 is checked below once the confirmation dialog
		// is accepted.
		clickChild(list, 1, 0);
		click(dialogView(R.id.btn_dialog_positive));
		idleUntil(push::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(push).getResultCode());
		// The push is judged by the client record in the server state, not by anything on screen.
		JSONObject plan = client(sClient).getJSONObject("sent_plan");
		assertEquals("3", plan.getString("id"));
		assertEquals("钱江新城欧式两居", plan.getString("name"));
	}

	@Test
	public void newSchemeIsSavedAndComesFirstInThePushList() throws IOException {
		PushBlueprintActivity push = open(PushBlueprintActivity.class, pushIntent(PushBlueprintActivity.class));
		ExpandableListView list = (ExpandableListView) push.findViewById(R.id.exp_list_push);
		// Waits for the list to load so its later growth from 1 to 2 recommended rows can be seen.
		idleUntil(() -> children(list, 0) == 1);
		click(push.findViewById(R.id.btn_right));
		Intent started = nextScreen(push);
		assertEquals(EditDesignSchemeActivity.class.getName(), started.getComponent().getClassName());
		EditDesignSchemeActivity edit = open(EditDesignSchemeActivity.class, started);

		setInfo(edit, R.id.tv_scheme_name, "西湖花园欧式两居");
		setInfo(edit, R.id.tv_scheme_description, "护墙板配石膏线");
		click(edit.findViewById(R.id.tv_house_name));
		// The 西湖 housing has house types, so choosing it fills type and area from its first type.
		chooseHousing(edit, "西湖");
		// the housing's first house type comes with its area
		assertEquals("两室一厅", info(edit, R.id.tv_house_type));
		assertEquals("89.5", info(edit, R.id.tv_house_area));
		click(edit.findViewById(R.id.tv_house_style));
		// Index 2 of the style chooser is the style saved as 欧式 below.
		pickItem(2);
		setInfo(edit, R.id.tv_house_budget, "12");
		File photo = writeImage(edit, "huxing.png");
		GridView photos = (GridView) edit.findViewById(R.id.gv_photos);
		// Tapping the first cell starts the image picker that pickImage answers.
		photos.performItemClick(null, 0, 0);
		pickImage(edit, photo);
		// Two cells once one picture has been handed back.
		assertEquals(2, photos.getAdapter().getCount());
		click(edit.findViewById(R.id.btn_right));
		idleUntil(edit::isFinishing);

		assertEquals(edit.getString(R.string.txt_add_scheme_suc), lastToast());
		// The new scheme is the last entry of the blueprints list.
		JSONObject saved = last(sServer.list("blueprints"));
		assertEquals("西湖花园欧式两居", saved.getString("name"));
		assertEquals(1, saved.getJSONObject("housing").getIntValue("id"));
		// House type 11 is the housing's first type, 两室一厅, with 2 rooms.
		assertEquals(11, saved.getJSONObject("house_type").getIntValue("id"));
		assertEquals(2, saved.getJSONObject("house_type").getIntValue("room_number"));
		assertEquals("欧式", saved.getJSONObject("room_style").getString("name"));
		assertEquals(12f, saved.getFloatValue("budget"), 0f);
		// A scheme made here is saved as private (1), while the seeded scheme edited later keeps
		// 0.
		assertEquals(1, saved.getIntValue("is_private"));
		JSONObject huxing = last(sServer.list("hx_images"));
		// The floor-plan picture is stored as its own hx_images entry that points back at the new
		// scheme's id.
		assertEquals(saved.getIntValue("id"), huxing.getIntValue("blueprint_id"));
		assertUploaded(photo, huxing.getJSONObject("image").getString("img_path"));
		// the next step adds its sketch photos
		Intent next = nextScreen(edit);
		assertEquals(EditDesignSketchPhotoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(saved.getString("id"), next.getStringExtra("blueprint_index_id"));
		// the push list heard of it: the new scheme heads the recommended ones
		idleUntil(() -> children(list, 0) == 2);
		assertEquals("西湖花园欧式两居", titles(list, 0).get(0));
	}

	@Test
	public void sketchPhotosAreAddedFromTheSchemesPhotoScreen() throws IOException {
		DesignSketchPhotoActivity photos = openPhotos();
		GridView grid = (GridView) photos.findViewById(R.id.gv_photos);
		// A photo's remark joins its room space and room details with "/".
		assertEquals("客厅/吊顶/墙面", text(grid.getAdapter().getView(0, null, grid), R.id.tv_sketch_remark));
		click(photos.findViewById(R.id.btn_add));
		ShadowActivity.IntentForResult started = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(EditDesignSketchPhotoActivity.class.getName(), started.intent.getComponent().getClassName());
		EditDesignSketchPhotoActivity add = open(EditDesignSketchPhotoActivity.class, started.intent);

		File photo = writeImage(add, "kitchen.png");
		GridView picked = (GridView) add.findViewById(R.id.gv_sketch_photo);
		// Tapping the first cell starts the image picker that pickImage answers.
		picked.performItemClick(null, 0, 0);
		pickImage(add, photo);
		((EditText) add.findViewById(R.id.edt_input_desc)).setText("开放式厨房");
		// The chooser is opened by clicking the row that holds tv_space, not the text view itself.
		click((View) add.findViewById(R.id.tv_space).getParent());
		// Index 2 of the room-space chooser is 厨房, as saved below.
		pickItem(2);
		// Details 0 and 2 give "吊顶/地面": the chosen ones in list order, joined by "/".
		choosePartSpaces(add, 0, 2);
		assertEquals("吊顶/地面", text(add, R.id.tv_part_space));
		click(add.findViewById(R.id.btn_right));
		idleUntil(add::isFinishing);

		JSONObject saved = last(sServer.list("xg_images"));
		// The photo goes to scheme 1, the one openPhotos opened.
		assertEquals(1, saved.getIntValue("blueprint_id"));
		assertEquals("厨房", saved.getJSONObject("room_space").getString("name"));
		assertEquals("开放式厨房", saved.getString("desc"));
		assertUploaded(photo, saved.getJSONObject("image").getString("img_path"));
		// The photo screen reloads only once the result is handed back; then its grid grows from 2
		// to 3 and the new photo is last, at position 2.
		shadowOf(photos).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("厨房/吊顶/地面", text(grid.getAdapter().getView(2, null, grid), R.id.tv_sketch_remark));
	}

	@Test
	public void clientDetailPushesAChosenShowcaseToTheClient() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, clientIntent());
		click(detail.findViewById(R.id.construction_case_line_bar));
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(PushShowCaseActivity.class.getName(), started.intent.getComponent().getClassName());
		PushShowCaseActivity push = open(PushShowCaseActivity.class, started.intent);
		ExpandableListView list = (ExpandableListView) push.findViewById(R.id.exp_list_push);
		// For a showcase the groups hold 1 recommended and 2 in all.
		idleUntil(() -> children(list, 0) == 1 && children(list, 1) == 2);
		// recommended: the showcase of the client's style
		assertEquals(Arrays.asList("西湖花园"), titles(list, 0));
		assertEquals(Arrays.asList("滨江花苑", "西湖花园"), titles(list, 1));

		clickChild(list, 1, 0);
		click(dialogView(R.id.btn_dialog_positive));
		idleUntil(push::isFinishing);
		// Row 0 of the "all" group, 滨江花苑, has id 2.
		assertEquals("2", client(sClient).getJSONObject("sent_case").getString("id"));
		// the detail loads again and shows what was sent
		shadowOf(detail).receiveResult(started.intent, shadowOf(push).getResultCode(), null);
		View caseBar = detail.findViewById(R.id.construction_case_line_bar);
		idleUntil(() -> "滨江花苑".equals(text(caseBar, R.id.tv_sample_name)));
	}

	// ------------------------------- scheme rules -------------------------------

	@Test
	public void schemeFormAsksForEachMissingFieldInTurn() {
		EditDesignSchemeActivity edit = open(EditDesignSchemeActivity.class,
				new Intent(app(), EditDesignSchemeActivity.class));
		// Every refused press below must leave the number of schemes unchanged.
		int before = sServer.list("blueprints").size();
		View next = edit.findViewById(R.id.btn_right);
		// Each press shows a toast for the first empty field, in this order: name, description,
		// housing, house type, area, style and budget.
		click(next);
		assertEquals(edit.getString(R.string.txt_please_fill_scheme_name), lastToast());
		setInfo(edit, R.id.tv_scheme_name, "新方案");
		click(next);
		assertEquals(edit.getString(R.string.txt_please_fill_scheme_description), lastToast());
		setInfo(edit, R.id.tv_scheme_description, "描述");
		click(next);
		assertEquals(edit.getString(R.string.txt_choose_district), lastToast());
		click(edit.findViewById(R.id.tv_house_name));
		chooseHousing(edit, "钱江");
		// a housing without house types leaves the type to be picked from the room numbers
		click(next);
		// With no house types, the type toast stays until a room number is picked and the area is
		// typed in.
		assertEquals(edit.getString(R.string.txt_please_choose_scheme), lastToast());
		click(edit.findViewById(R.id.tv_house_type));
		// Item 1 of the room-number chooser is 两居, saved below as room_number 2.
		pickItem(1);
		assertEquals("两居", info(edit, R.id.tv_house_type));
		click(next);
		assertEquals(edit.getString(R.string.txt_please_fill_square), lastToast());
		setInfo(edit, R.id.tv_house_area, "95");
		click(next);
		assertEquals(edit.getString(R.string.txt_please_choose_type), lastToast());
		click(edit.findViewById(R.id.tv_house_style));
		pickItem(0);
		click(next);
		assertEquals(edit.getString(R.string.txt_please_fill_cost), lastToast());
		assertEquals(before, sServer.list("blueprints").size());

		setInfo(edit, R.id.tv_house_budget, "20");
		click(next);
		idleUntil(edit::isFinishing);
		JSONObject saved = last(sServer.list("blueprints"));
		assertEquals(2, saved.getJSONObject("house_type").getIntValue("room_number"));
		// The typed area 95 is saved inside house_type.
		assertEquals(95f, saved.getJSONObject("house_type").getFloatValue("area"), 0f);
	}

	@Test
	public void editingASchemeLoadsItAndReplacesTheChangedPicture() throws IOException {
		// The FLAG_BLUEPRINT_ID extra makes the form load and update scheme 1 instead of making a
		// new one.
		Intent intent = new Intent(app(), EditDesignSchemeActivity.class)
				.putExtra(EditDesignSchemeActivity.FLAG_BLUEPRINT_ID, "1");
		EditDesignSchemeActivity edit = open(EditDesignSchemeActivity.class, intent);
		// The fields are filled asynchronously, so this waits until the scheme's name is shown.
		idleUntil(() -> "西湖花园现代三居".equals(info(edit, R.id.tv_scheme_name)));
		assertEquals("西湖花园", info(edit, R.id.tv_house_name));
		assertEquals("三室两厅", info(edit, R.id.tv_house_type));
		assertEquals("现代简约", info(edit, R.id.tv_house_style));
		GridView photos = (GridView) edit.findViewById(R.id.gv_photos);
		assertEquals(2, photos.getAdapter().getCount());

		setInfo(edit, R.id.tv_house_budget, "18");
		File photo = writeImage(edit, "new-huxing.png");
		// Tapping cell 0, which already holds the existing floor plan, replaces that picture.
		photos.performItemClick(null, 0, 0);
		pickImage(edit, photo);
		click(edit.findViewById(R.id.btn_right));
		idleUntil(edit::isFinishing);

		assertEquals(edit.getString(R.string.txt_update_scheme_suc), lastToast());
		JSONObject scheme = item("blueprints", 1);
		assertEquals(18f, scheme.getFloatValue("budget"), 0f);
		// Editing keeps the seeded scheme public (0), unlike a new one.
		assertEquals(0, scheme.getIntValue("is_private"));
		// Still four schemes: the update added none.
		assertEquals(4, sServer.list("blueprints").size());
		JSONArray huxing = sServer.list("hx_images");
		// The old floor plan was replaced, not joined by a second one, so exactly one hx_images
		// entry remains, for scheme 1.
		assertEquals(1, huxing.size());
		assertEquals(1, huxing.getJSONObject(0).getIntValue("blueprint_id"));
		assertUploaded(photo, huxing.getJSONObject(0).getJSONObject("image").getString("img_path"));
	}

	@Test
	public void anEditedSchemeKeepsItsHouseType() {
		// the first of its housing's two house types
		JSONObject type = item("blueprints", 1).getJSONObject("house_type");
		// Changes the server's copy of scheme 1 before the form loads it, so the test can check
		// that saving writes id 11 and its name back unchanged.
		type.put("id", 11);
		type.put("name", "两室一厅");
		Intent intent = new Intent(app(), EditDesignSchemeActivity.class)
				.putExtra(EditDesignSchemeActivity.FLAG_BLUEPRINT_ID, "1");
		EditDesignSchemeActivity edit = open(EditDesignSchemeActivity.class, intent);
		// Waits until the loaded type is shown, then saves with no edits.
		idleUntil(() -> "两室一厅".equals(info(edit, R.id.tv_house_type)));
		click(edit.findViewById(R.id.btn_right));
		idleUntil(edit::isFinishing);
		type = item("blueprints", 1).getJSONObject("house_type");
		assertEquals(11, type.getIntValue("id"));
		assertEquals("两室一厅", type.getString("name"));
	}

	@Test
	public void filterBarNarrowsTheSchemeList() {
		PushBlueprintActivity push = open(PushBlueprintActivity.class, pushIntent(PushBlueprintActivity.class));
		ExpandableListView list = (ExpandableListView) push.findViewById(R.id.exp_list_push);
		// Waits for all 3 schemes before filtering.
		idleUntil(() -> children(list, 1) == 3);
		// 户型 三居
		chooseFilter(push, R.id.tv_filter_left, 3);
		idleUntil(() -> children(list, 1) == 1);
		assertEquals(Arrays.asList("西湖花园现代三居"), titles(list, 1));
		assertEquals("三居", text(push, R.id.tv_filter_left));
		// back to 全部, then 预算 5-10万
		chooseFilter(push, R.id.tv_filter_left, 0);
		assertEquals(push.getString(R.string.txt_filter_house_type), text(push, R.id.tv_filter_left));
		// Option 2 of the budget tab keeps the two schemes inside that range, in their list order.
		chooseFilter(push, R.id.tv_filter_right, 2);
		idleUntil(() -> children(list, 1) == 2);
		assertEquals(Arrays.asList("钱江新城欧式两居", "滨江花苑中式一居"), titles(list, 1));
	}

	@Test
	public void pushRefusedByTheServerShowsWhyAndStays() {
		// The other foreman's client, for whom the server refuses the push.
		Intent intent = new Intent(app(), PushBlueprintActivity.class).putExtra("client_id", sOthersClient);
		PushBlueprintActivity push = open(PushBlueprintActivity.class, intent);
		ExpandableListView list = (ExpandableListView) push.findViewById(R.id.exp_list_push);
		idleUntil(() -> children(list, 1) == 3);
		// another foreman's client gets no recommendation and no push
		assertEquals(0, children(list, 0));
		clickChild(list, 1, 0);
		click(dialogView(R.id.btn_dialog_positive));
		// The server's error message is shown as a toast, the screen stays open and no sent_plan
		// is written.
		idleUntil(() -> "记录不存在".equals(lastToast()));
		assertFalse(push.isFinishing());
		assertNull(client(sOthersClient).get("sent_plan"));
	}

	// ------------------------------- sketch photo rules -------------------------------

	@Test
	public void sketchPhotoFormAsksForEachMissingFieldInTurn() throws IOException {
		// A new photo for scheme 1, so the finish button validates instead of editing.
		Intent intent = new Intent(app(), EditDesignSketchPhotoActivity.class)
				.putExtra("blueprint_index_id", "1");
		EditDesignSketchPhotoActivity add = open(EditDesignSketchPhotoActivity.class, intent);
		int before = sServer.list("xg_images").size();
		View finish = add.findViewById(R.id.btn_right);
		// Each press shows a toast for the first missing piece, in this order: description, room
		// space, room detail, and at least one picture.
		click(finish);
		assertEquals(add.getString(R.string.txt_info_desc_not_empty), lastToast());
		((EditText) add.findViewById(R.id.edt_input_desc)).setText("卧室");
		click(finish);
		assertEquals(add.getString(R.string.txt_select_room_space), lastToast());
		click((View) add.findViewById(R.id.tv_space).getParent());
		// Item 1 of the room-space chooser is 卧室.
		pickItem(1);
		assertEquals("卧室", text(add, R.id.tv_space));
		click(finish);
		assertEquals(add.getString(R.string.txt_select_room_detail), lastToast());
		choosePartSpaces(add, 1);
		click(finish);
		assertEquals(add.getString(R.string.txt_info_upload_file_more_than_one), lastToast());
		// None of the refused presses saved a photo.
		assertEquals(before, sServer.list("xg_images").size());
	}

	@Test
	public void photoScreenSetsTheCoverAndDeletesTheChosenPhotos() {
		DesignSketchPhotoActivity photos = openPhotos();
		GridView grid = (GridView) photos.findViewById(R.id.gv_photos);
		// photo 2 is the cover; photo 1 becomes it
		assertFalse(grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_set_conver).isEnabled());
		click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_set_conver));
		click(dialogView(R.id.btn_dialog_positive));
		// The cover is written to the server's thumb_id before the grid redraws, so this check
		// needs no wait.
		assertEquals(1, item("blueprints", 1).getIntValue("thumb_id"));
		idleUntil(() -> !grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_set_conver).isEnabled());

		// deleting needs a chosen photo
		click(photos.findViewById(R.id.btn_right));
		assertEquals(View.GONE, photos.findViewById(R.id.btn_add).getVisibility());
		click(photos.findViewById(R.id.btn_delete));
		// Deleting with nothing ticked only shows a toast.
		assertEquals(photos.getString(R.string.txt_info_please_select_more_than_one), lastToast());
		// Ticks position 0, photo 1, which is the cover now.
		tick(grid, 0);
		click(photos.findViewById(R.id.btn_delete));
		click(dialogView(R.id.btn_dialog_positive));
		idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, photos.findViewById(R.id.btn_add).getVisibility());
		// Deleting the cover photo sets the scheme's thumb_id back to 0.
		assertEquals(0, item("blueprints", 1).getIntValue("thumb_id"));
		// Photo 1 is gone; photo 3 was never in this scheme's grid, which showed only photos 1 and
		// 2.
		assertEquals(Arrays.asList(2, 3), ids(sServer.list("xg_images")));
	}

	@Test
	public void editedPhotoMovesToTheSchemeChosenForIt() {
		DesignSketchPhotoActivity photos = openPhotos();
		GridView grid = (GridView) photos.findViewById(R.id.gv_photos);
		click(photos.findViewById(R.id.btn_edit));
		// Editing with nothing ticked only shows a toast.
		assertEquals(photos.getString(R.string.txt_info_please_select_more_than_one), lastToast());
		click(photos.findViewById(R.id.btn_right));
		// Position 1 is photo 2, 主卧, which is also the seeded cover.
		tick(grid, 1);
		click(photos.findViewById(R.id.btn_edit));
		ShadowActivity.IntentForResult started = shadowOf(photos).getNextStartedActivityForResult();
		EditDesignSketchPhotoActivity edit = open(EditDesignSketchPhotoActivity.class, started.intent);
		assertEquals("主卧", ((EditText) edit.findViewById(R.id.edt_input_desc)).getText().toString());
		assertEquals("卧室", text(edit, R.id.tv_space));
		// The share zone stays hidden when an existing photo is edited.
		assertEquals(View.GONE, edit.findViewById(R.id.ll_share_zone).getVisibility());

		click(edit.findViewById(R.id.select_scheme_line_bar));
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(AddToDesignSchemeActivity.class.getName(), pick.intent.getComponent().getClassName());
		AddToDesignSchemeActivity schemes = open(AddToDesignSchemeActivity.class, pick.intent);
		ListView list = (ListView) schemes.findViewById(R.id.design_solution_listview);
		idleUntil(() -> items(list) == 3);
		// The header count is added because the list's positions include headers; index 1 is
		// 滨江花苑中式一居, scheme 2.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		click(dialogView(R.id.btn_dialog_positive));
		// The scheme picker's result intent carries the choice, so it is passed on along with its
		// code.
		shadowOf(edit).receiveResult(pick.intent, shadowOf(schemes).getResultCode(),
				shadowOf(schemes).getResultIntent());
		assertEquals("滨江花苑中式一居", text(edit.findViewById(R.id.select_scheme_line_bar), R.id.tv_sample_name));
		((EditText) edit.findViewById(R.id.edt_input_desc)).setText("茶室");
		click(edit.findViewById(R.id.btn_right));
		idleUntil(edit::isFinishing);

		JSONObject moved = item("xg_images", 2);
		assertEquals(2, moved.getIntValue("blueprint_id"));
		assertEquals("茶室", moved.getString("desc"));
		// Moving the cover photo to another scheme resets scheme 1's thumb_id to 0.
		assertEquals(0, item("blueprints", 1).getIntValue("thumb_id"));
		shadowOf(photos).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
		// Once the result is handed back, the moved photo leaves scheme 1's grid, leaving one.
		idleUntil(() -> grid.getAdapter().getCount() == 1);
	}

	@Test
	public void tappedPhotoOpensTheBrowserAtIt() {
		DesignSketchPhotoActivity photos = openPhotos();
		GridView grid = (GridView) photos.findViewById(R.id.gv_photos);
		// Position 1 is the 主卧 photo, and the browser opens at it.
		grid.performItemClick(null, 1, 0);
		Intent browse = nextScreen(photos);
		assertEquals(XgImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
		XgImageBrowseActivity browser = open(XgImageBrowseActivity.class, browse);
		assertEquals("主卧", text(browser, R.id.tv_desc));
	}

	// ------------------------------------ helpers ------------------------------------

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The client detail as the client lists open it. */
	private static Intent clientIntent() {
		// Uses the id chosen in seedAndLogin, so it must be called after that has run.
		return new Intent(app(), ClientDetailActivity.class)
				.putExtra(ClientDetailActivity.EXTRA_CLIENT_ID, sClient);
	}

	/** A push screen as the client detail opens it. */
	private static Intent pushIntent(Class<?> screen) {
		// The push screens read the client from the plain "client_id" extra.
		return new Intent(app(), screen).putExtra("client_id", sClient);
	}

	/** Long-presses scheme 西湖花园现代三居 in the push list and opens its photo screen. */
	private static DesignSketchPhotoActivity openPhotos() {
		PushBlueprintActivity push = open(PushBlueprintActivity.class, pushIntent(PushBlueprintActivity.class));
		ExpandableListView list = (ExpandableListView) push.findViewById(R.id.exp_list_push);
		idleUntil(() -> children(list, 1) == 3);
		// Group 1, child 2 is 西湖花园现代三居, scheme 1, the third row of the "all" group.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2));
		// Calls the listener directly; true means it handled the long press and started the photo
		// screen.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0));
		Intent intent = nextScreen(push);
		assertEquals(DesignSketchPhotoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra(DesignSketchPhotoActivity.EXTRA_BLUEPRINT_ID));
		DesignSketchPhotoActivity photos = open(DesignSketchPhotoActivity.class, intent);
		GridView grid = (GridView) photos.findViewById(R.id.gv_photos);
		// Waits for scheme 1's two seeded photos so callers can index positions 0 and 1.
		idleUntil(() -> grid.getAdapter().getCount() == 2);
		return photos;
	}

	private static JSONObject client(String id) {
		return item("clients", id);
	}

	/** The item of that id in a list of the server's state. */
	private static JSONObject item(String list, Object id) {
		try {
			// The checked ApiException becomes an AssertionError, so a missing id fails the test
			// without a throws clause.
			return sServer.find(list, id);
		} catch (ApiServer.ApiException e) {
			throw new AssertionError(e);
		}
	}

	private static int children(ExpandableListView list, int group) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Gives -1 while no adapter is set, so wait conditions on counts of 0 or more stay false
		// until the list has loaded.
		return adapter == null ? -1 : adapter.getChildrenCount(group);
	}

	/** The first line of each row of a group. */
	private static List<String> titles(ExpandableListView list, int group) {
		List<String> titles = new ArrayList<String>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Each row view is built anew with no view to recycle, so the titles come straight from
		// the adapter's current data.
		for (int child = 0; child < adapter.getChildrenCount(group); child++) {
			titles.add(text(adapter.getChildView(group, child, false, null, list),
					R.id.tv_push_case_title));
		}
		return titles;
	}

	/** Ticks a photo's check box while managing. */
	private static void tick(GridView grid, int position) {
		// Builds the row's view and clicks its check box, as the cover button is clicked in the
		// tests above.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.ckb_select).performClick();
	}

	private static void clickChild(ExpandableListView list, int group, int child) {
		// performItemClick takes flat positions, which count group headers too, so the group and
		// child are packed and converted first.
		list.performItemClick(null,
				list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		settle();
	}

	/** Opens a tab of the filter bar and taps its option at index (0 is 全部). */
	private static void chooseFilter(Activity screen, int tab, int index) {
		click(screen.findViewById(tab));
		// The drop-down options grid is looked up in the same screen as the tab.
		GridView options = (GridView) screen.findViewById(R.id.gv_drop_down);
		options.performItemClick(null, index, 0);
		settle();
	}

	/** Hands back a picture as ImageSelectActivity does for the picker just started. */
	private static void pickImage(Activity screen, File photo) {
		// Fails unless the last screen started for a result was the image picker.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Answers with RESULT_OK and the file's Uri under "image-path-uri", the extra the screens
		// read the picture from.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("image-path-uri", Uri.fromFile(photo)));
	}

	/** Ticks the room details at those indexes in the multi-choice screen and confirms. */
	private static void choosePartSpaces(Activity screen, int... indexes) {
		// Like the room space, the chooser opens from the row holding tv_part_space.
		click((View) screen.findViewById(R.id.tv_part_space).getParent());
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(CommonMultiChoiceActivity.class.getName(), started.intent.getComponent().getClassName());
		CommonMultiChoiceActivity choice = open(CommonMultiChoiceActivity.class, started.intent);
		ListView list = (ListView) choice.findViewById(R.id.service_list);
		ListAdapter adapter = list.getAdapter();
		for (int index : indexes) {
			// The list's adapter counts its header rows, so each index is shifted past them before
			// its row is clicked.
			click(adapter.getView(list.getHeaderViewsCount() + index, null, list));
		}
		// The confirm button sets the chooser's result, which is then handed back with its data.
		click(choice.findViewById(R.id.img_btn_right));
		shadowOf(screen).receiveResult(started.intent, shadowOf(choice).getResultCode(),
				shadowOf(choice).getResultIntent());
	}

	/**
	 * The form fields are CommonEditTextArrowsView widgets, so the text goes through setInfo
	 * rather than an EditText.
	 */
	private static void setInfo(Activity screen, int id, String text) {
		((CommonEditTextArrowsView) screen.findViewById(id)).setInfo(text);
	}

	/**
	 * Keeps the ids in the list's order, so the comparison above also checks the order.
	 */
	private static List<Integer> ids(JSONArray array) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < array.size(); i++) {
			ids.add(array.getJSONObject(i).getIntValue("id"));
		}
		return ids;
	}
}
