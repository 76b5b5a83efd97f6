/*
 * Drives the scene-photo screen of a construction stage, where each demo photo is paired with a
 * photo taken on the site. openScene walks from the client list into the record and on to the
 * scene list, and waits for its two rows; item reads a row's data from the list's adapter. One
 * test takes a photo for an open stage and checks the upload and the title's count; the other
 * browses and deletes a photo of a submitted stage and checks that its row comes back empty.
 */
package com.cylerio.foreman.working;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.WorkingClientSceneItem;
import com.cylerio.foreman.ui.activity.client.ClientUnderWoking;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingScene;
import com.cylerio.foreman.ui.activity.image.ImageSimpleBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The scene photos of a stage: each demo photo matched by a photo of the site.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingSceneTest extends WorkingTestCase {

	private static ClientUnderWokingScene openScene(int orderId) {
		ClientUnderWoking record = openRecord(orderId);
		// The arrow beside the client's address opens the scene screen.
		click(record.findViewById(R.id.client_detail_rl_address_right));
		ClientUnderWokingScene scene = openNext(record, ClientUnderWokingScene.class);
		ListView rows = (ListView) scene.findViewById(R.id.message_list);
		// The stages under test each have two demo photos, so two rows mean the list has loaded.
		idleUntil(() -> rows(rows).getCount() == 2);
		return scene;
	}

	private static WorkingClientSceneItem item(ClientUnderWokingScene scene, int position) {
		return (WorkingClientSceneItem) rows((ListView) scene.findViewById(R.id.message_list))
				.getItem(position);
	}

	@Test
	public void scenePhotoTakenIsUploaded() throws Exception {
		ClientUnderWokingScene scene = openScene(ORDER_KAIGONG);
		// The title counts the demos that have a site photo against all of them: one of two before
		// the photo is taken.
		idleUntil(() -> "开工阶段验收 (1/2)".equals(text(scene, R.id.tv_action_bar_title)));
		assertEquals("开工交底", item(scene, 1).getDemo_title());
		// An empty thumbnail path marks the demo that still lacks a site photo.
		assertEquals("", item(scene, 1).getScene_thumb_path());

		ListView rows = (ListView) scene.findViewById(R.id.message_list);
		click(row(rows, 1).findViewById(R.id.real));
		pickPhotos(scene, photoOnPhone("site.png"));

		idleUntil(() -> "开工阶段验收 (2/2)".equals(text(scene, R.id.tv_action_bar_title)));
		List<JSONObject> photos = ofStage("scene_photos", 1);
		assertEquals(2, photos.size());
		// The first demo's photo was on the server already; the new photo follows it, paired with
		// demo 102.
		assertEquals("101", photos.get(0).getString("demo_id"));
		assertEquals("102", photos.get(1).getString("demo_id"));
		assertTrue(photos.get(1).getString("img_path").endsWith("site.png"));
		// The row takes the thumbnail path the server gave the new photo.
		idleUntil(() -> item(scene, 1).getScene_thumb_path().equals(
				photos.get(1).getString("thumb_path")));
	}

	@Test
	public void scenePhotoOfASubmittedStageIsBrowsedAndDeleted() {
		ClientUnderWokingScene scene = openScene(ORDER_SHUIDIAN);
		ListView rows = (ListView) scene.findViewById(R.id.message_list);
		// In a submitted stage, tapping a site photo opens it for viewing, not for picking a new
		// one.
		click(row(rows, 0).findViewById(R.id.real));
		ImageSimpleBrowseActivity browse = openNext(scene, ImageSimpleBrowseActivity.class);
		assertEquals("水电阶段查看", text(browse, R.id.tv_action_bar_title));

		// The right-hand button of the viewer deletes the photo, once the dialog is confirmed.
		click(actionBar(browse, R.id.img_btn_right));
		confirmDialog();
		idleUntil(() -> "删除成功".equals(lastToast()));
		assertTrue(ofStage("scene_photos", 2).isEmpty());
		ClientUnderWokingScene back = openNext(browse, ClientUnderWokingScene.class);
		idleUntil(() -> rows((ListView) back.findViewById(R.id.message_list)).getCount() == 2);
		// Back on the scene list, the first demo's row has an empty photo path again.
		assertEquals("", item(back, 0).getScene_img_path());
	}
}
