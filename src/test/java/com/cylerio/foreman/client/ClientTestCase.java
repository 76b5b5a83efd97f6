package com.cylerio.foreman.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.ui.activity.client.ClientTabActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The client area's tests, the client quotations' too: signed in as the seeded foreman, with the
 * server's state put back after each test; screens and lists read as a person sees them.
 */
public abstract class ClientTestCase extends ServerTestCase {

	private String mSeed;

	@Before
	public void signIn() {
		mSeed = sServer.state.toJSONString();
		login();
	}

	@After
	public void restoreState() {
		replaceState(JSONObject.parseObject(mSeed));
		CyleRioApplication.getInstance().setUserLogin(null);
		ShadowDialog.reset();
	}

	/** The client screen opened from the home screen, on the tab given (btn_client or btn_mail). */
	static ClientTabActivity tab(int tab) {
		ClientTabActivity host = open(ClientTabActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientTabActivity.class));
		click(host.findViewById(tab));
		return host;
	}

	static Intent withClient(Class<? extends Activity> screen, String clientId) {
		Intent intent = new Intent(CyleRioApplication.getInstance(), screen);
		intent.putExtra("client_id", clientId);
		return intent;
	}

	/** The texts of each row of a list, as its adapter binds them (headers left out). */
	protected static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(text(adapter.getView(i, null, list)));
		}
		return rows;
	}

	/** Clicks the first row of a list that shows the text (the list's position counts headers). */
	protected static void clickRow(ListView list, String content) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(content)) {
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(list.getAdapter().getView(position, null, list), position,
						list.getAdapter().getItemId(position));
				settle();
				return;
			}
		}
		throw new AssertionError(content + " not in " + rows);
	}

	static void idleUntilRows(ListView list, BooleanSupplier shown) {
		idleUntil(() -> list.getAdapter() != null && shown.getAsBoolean());
	}

	static PopupWindow latestPopup() {
		return shadowOf(CyleRioApplication.getInstance()).getLatestPopupWindow();
	}

	/** Clicks a button of the dialog shown last. */
	static void clickDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(button));
	}

	static JSONObject client(int id) {
		for (Object o : sServer.list("clients")) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError("no client " + id);
	}
}
