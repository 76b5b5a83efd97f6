package com.cylerio.foreman.working;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.client.WorkingItem;
import com.cylerio.foreman.ui.activity.client.ClientUnderWoking;
import com.cylerio.foreman.ui.activity.client.ClientUnderwokingListActivity;
import com.cylerio.foreman.view.widget.XListView;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of the clients under construction share: the seeded state back before each test,
 * the way from the list into a client's record, and the photo that ImageSelectActivity hands back.
 */
public abstract class WorkingTestCase extends ServerTestCase {

	/** Order ids of the seeded clients: stage 1 open, stage 2 submitted, stage 5 open. */
	static final int ORDER_KAIGONG = 21;
	static final int ORDER_SHUIDIAN = 9;
	static final int ORDER_JUNGONG = 10;

	@Before
	public void resetState() throws IOException {
		replaceState(seed());
		login();
		// a phone with its storage in place, where the screens put the pictures they take
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The rows of a list that the screen's adapter holds (an XListView has a header and footer). */
	static Adapter rows(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static View row(ListView list, int position) {
		return rows(list).getView(position, null, list);
	}

	/** Confirms the CommonTipsDialog that is showing. */
	static void confirmDialog() {
		idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(R.id.btn_dialog_positive));
	}

	/** The client list, loaded, as HomeActivity opens it. */
	static ClientUnderwokingListActivity openList() {
		ClientUnderwokingListActivity list = open(ClientUnderwokingListActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientUnderwokingListActivity.class));
		XListView rows = (XListView) list.findViewById(R.id.message_list);
		idleUntil(() -> rows(rows).getCount() > 0);
		return list;
	}

	/** Taps the row of that order in the list and opens the record that the tap asks for. */
	static ClientUnderWoking openRecord(int orderId) {
		ClientUnderwokingListActivity list = openList();
		ListView rows = (ListView) list.findViewById(R.id.message_list);
		for (int i = 0; i < rows(rows).getCount(); i++) {
			if (((WorkingItem) rows(rows).getItem(i)).getOrder_id() == orderId) {
				click(row(rows, i).findViewById(R.id.deal_state));
				ClientUnderWoking screen = openNext(list, ClientUnderWoking.class);
				idleUntil(() -> screen.findViewById(R.id.gv_image) != null
						&& ((GridView) screen.findViewById(R.id.gv_image))
								.getAdapter() != null);
				return screen;
			}
		}
		throw new AssertionError("no row for order " + orderId);
	}

	/** A small picture on the phone's storage, as the picker finds it. */
	static String photoOnPhone(String name) throws IOException {
		File dir = new File(CyleRioApplication.getInstance().getCacheDir(), "storage/DCIM");
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff43a047);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** The items of a state list that belong to a stage. */
	static List<JSONObject> ofStage(String list, int stageId) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Object o : sServer.list(list)) {
			if (((JSONObject) o).getIntValue("stage_id") == stageId) {
				items.add((JSONObject) o);
			}
		}
		return items;
	}
}
