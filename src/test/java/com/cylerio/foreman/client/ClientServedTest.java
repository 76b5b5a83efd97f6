/*
 * Robolectric tests of the served-clients screens, each run against the in-memory server state
 * that ClientTestCase signs into and puts back after every test. They cover the served list opened
 * from the home screen and its paging, the finished list with its load-more, reload and refresh
 * paths, and the waiting list opening a client's detail. Each test opens a screen and waits with
 * idleUntilRows until the adapter holds the expected rows. It then asserts on the row texts or on
 * the intent started next. Some tests edit sServer's clients first, and the restore in
 * ClientTestCase keeps those edits from reaching later tests.
 */
package com.cylerio.foreman.client;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.client.ClientDetailActivity2;
import com.cylerio.foreman.ui.activity.client.ClientServedActivity;
import com.cylerio.foreman.ui.activity.client.ClientServicedActivity;
import com.cylerio.foreman.ui.activity.client.ClientWaitDealActivity;
import com.cylerio.foreman.view.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The served clients from the home screen, the finished ones and the waiting ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientServedTest extends ClientTestCase {

	/** The foreman's completed clients: status 6 here, or after the deal the last node done. */
	private static int completed() {
		// Scans every client in the server state instead of using a fixed number, so a test that
		// adds clients gets the right expected count.
		int count = 0;
		for (Object o : sServer.list("clients")) {
			JSONObject client = (JSONObject) o;
			// A client counts when its store_id is 1 and either its status is 6, or its states is
			// at least 6 and its node at least 5. For example, states 6 with node 4 and status 5
			// is not counted.
			if (client.getIntValue("store_id") == 1 && (client.getIntValue("status") == 6
					|| client.getIntValue("states") >= 6 && client.getIntValue("node") >= 5)) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void homeOpensTheServedClientsLastServedFirst() {
		// the home screen's tip sound (raw/tips) plays as on a phone
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// setup() takes the activity through create, start and resume, so its views exist before
		// the click.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		click(home.findViewById(R.id.click_service_client));
		Intent next = nextScreen(home);
		// destroying the home screen stops its timer
		controller.destroy();
		// The destroy comes before this assertion, so the home screen's timer is stopped even if
		// the check fails.
		assertEquals(ClientServedActivity.class.getName(), next.getComponent().getClassName());

		ClientServedActivity served = open(ClientServedActivity.class, next);
		ListView list = (ListView) served.findViewById(R.id.message_list);
		// The test waits for the full count from completed(), so it doesn't read a list that is
		// still partly loaded.
		idleUntilRows(list, () -> rows(list).size() == completed());
		List<String> rows = rows(list);
		String last = rows.get(rows.size() - 1);
		// The last row must be 赵明's, with the '|' separated fields that rows() yields holding the
		// house name and district.
		assertTrue(rows.toString(), last.startsWith("赵明先生|") && last.contains("|钱江新城|上城区|"));
	}

	@Test
	public void servedClientsComeInPagesOfTen() {
		// Adds ten copies of client 31 with ids 200 to 209 and names 客户0 to 客户9, so more clients
		// qualify than one page holds.
		for (int i = 0; i < 10; i++) {
			JSONObject client = client(31).clone();
			client.put("id", 200 + i);
			client.put("name", "客户" + i);
			sServer.list("clients").add(client);
		}
		ClientServedActivity served = open(ClientServedActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientServedActivity.class));
		ListView list = (ListView) served.findViewById(R.id.message_list);
		// The first load stops at ten rows even though more clients qualify.
		idleUntilRows(list, () -> rows(list).size() == 10);
		// 查看更多 asks for page 2
		ListAdapter adapter = list.getAdapter();
		// getView on the adapter's last position gives the footer, and its content view takes the
		// click.
		click(adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content));
		idleUntilRows(list, () -> rows(list).size() == completed());
	}

	@Test
	public void finishedClientsShowTheSignedOnes() {
		ClientServicedActivity finished = open(ClientServicedActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientServicedActivity.class));
		ListView list = (ListView) finished.findViewById(R.id.xlv_client);
		idleUntilRows(list, () -> rows(list).toString().contains("孙丽"));
		// The first row must carry the finished label '已经完工|'.
		assertTrue(rows(list).toString(), rows(list).get(0).contains("已经完工|"));
	}

	@Test
	public void finishedClientsLoadMoreAddsNoClientTwice() {
		ClientServicedActivity finished = open(ClientServicedActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientServicedActivity.class));
		ListView list = (ListView) finished.findViewById(R.id.xlv_client);
		View more = finished.findViewById(R.id.xlistview_footer_content);
		// Waits for at least one row before using the footer found above.
		idleUntilRows(list, () -> items(list) > 0);
		// the first page is full: 查看更多 asks for the clients after the last one shown, a short page
		click(more);
		// The footer hides once the short second page arrives. Splitting the joined rows on 孙丽
		// gives one more piece than there are occurrences, so exactly one occurrence yields 2
		// pieces, and 2 − 1 = 1.
		idleUntil(() -> more.getVisibility() == View.GONE);
		assertEquals(rows(list).toString(), 1, rows(list).toString().split("孙丽").length - 1);
	}

	@Test
	public void finishedClientsListNoOtherClient() {
		ClientServicedActivity finished = open(ClientServicedActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientServicedActivity.class));
		ListView list = (ListView) finished.findViewById(R.id.xlv_client);
		idleUntilRows(list, () -> items(list) > 0);
		List<String> rows = rows(list);
		// The finished list holds one row, and that row must be 孙丽's.
		assertEquals(rows.toString(), 1, rows.size());
		assertTrue(rows.toString(), rows.get(0).startsWith("孙丽|"));
	}

	@Test
	public void finishedClientsReloadAfterAFailedLoad() {
		// An expired token makes the first load fail, which shows the reload button. The token is
		// set back to test-token before the click, so the retry succeeds.
		sServer.list("users").getJSONObject(0).put("token", "expired");
		ClientServicedActivity finished = open(ClientServicedActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientServicedActivity.class));
		View reload = finished.findViewById(R.id.btn_data_reload);
		idleUntil(() -> reload.isShown());
		sServer.list("users").getJSONObject(0).put("token", "test-token");
		click(reload);
		ListView list = (ListView) finished.findViewById(R.id.xlv_client);
		idleUntilRows(list, () -> rows(list).toString().contains("孙丽"));
	}

	@Test
	public void finishedClientsAreRefreshedAgain() {
		ClientServicedActivity finished = open(ClientServicedActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientServicedActivity.class));
		XListView list = (XListView) finished.findViewById(R.id.xlv_client);
		idleUntilRows(list, () -> rows(list).toString().contains("孙丽"));
		for (Object o : sServer.list("clients")) {
			if ("孙丽".equals(((JSONObject) o).getString("name"))) {
				((JSONObject) o).put("name", "钱丽");
			}
		}
		// The rename is made directly on the server's JSON, so only a fresh request through
		// onRefresh can show 钱丽.
		list.onRefresh();
		idleUntilRows(list, () -> rows(list).toString().contains("钱丽"));
	}

	@Test
	public void waitingClientsAreListedNewestFirst() {
		ClientWaitDealActivity waiting = open(ClientWaitDealActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientWaitDealActivity.class));
		ListView list = (ListView) waiting.findViewById(R.id.xlv_client);
		idleUntilRows(list, () -> rows(list).size() == 10);
		// Ten rows load, and the first one must be 郑先生's.
		assertTrue(rows(list).toString(), rows(list).get(0).contains("郑先生"));
	}

	@Test
	public void aWaitingClientOpensItsDetail() {
		ClientWaitDealActivity waiting = open(ClientWaitDealActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientWaitDealActivity.class));
		ListView list = (ListView) waiting.findViewById(R.id.xlv_client);
		idleUntilRows(list, () -> rows(list).size() == 10);
		// Adapter positions count the header, so getHeaderViewsCount() is the position of the
		// first client row.
		click(list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.deal_state));
		ClientDetailActivity2 detail = openNext(waiting, ClientDetailActivity2.class);
		assertEquals("郑先生", text(detail, R.id.client_detail_tv_name));
	}
}
