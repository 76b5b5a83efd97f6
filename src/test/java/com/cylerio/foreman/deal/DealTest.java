/*
 * Robolectric tests of the wait-deal area. They cover the list opened from the home screen, the
 * ClientDetailActivity2 stage button driven by measuring photos, the booked, paid and lost pages,
 * the notes chat, the messages tab and the older solution screens. Direct task calls check the
 * server's rules for deleting and for moving stages. Before each test the server state is replaced
 * from seed(). Every screen is built through start(), which records its controller so closeScreens
 * can hand them to destroy newest first. Rows are found by order id through position() and row()
 * on the adapter that the XListView wraps, so most assertions don't depend on row order.
 */
package com.cylerio.foreman.deal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.bean.client.ClientWaitDeal;
import com.cylerio.foreman.http.bean.client.ClientWaitDealDetail;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientWaitDealDetailTask;
import com.cylerio.foreman.http.task.client.DeleteCustomerTask;
import com.cylerio.foreman.http.task.client.UploadMeasureResultTask;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.client.ClientDetailActivity2;
import com.cylerio.foreman.ui.activity.client.ClientDetailSolutionActivity;
import com.cylerio.foreman.ui.activity.client.ClientMakeDealFailActivity;
import com.cylerio.foreman.ui.activity.client.ClientMakeDealSuccessActivity;
import com.cylerio.foreman.ui.activity.client.ClientSolutionActivity;
import com.cylerio.foreman.ui.activity.client.ClientWaitDealFragmentActivity;
import com.cylerio.foreman.ui.activity.client.OrderSuccessActivity;
import com.cylerio.foreman.view.widget.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Clients awaiting a deal: the list from the home screen, a client's measuring and deal stages,
 * the pages of signed and lost clients, the notes, and the talks tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DealTest extends ServerTestCase {

	/** Seeded order ids: to measure, to design and quote, booked, paid, cancelled, bid lost. */
	private static final int ORDER_MEASURE = 7;
	private static final int ORDER_DESIGN = 81;
	private static final int ORDER_BOOKED = 83;
	private static final int ORDER_PAID = 10;
	private static final int ORDER_CANCELLED = 84;
	private static final int ORDER_LOST = 85;

	/**
	 * Holds the controllers that start() built during one test, in creation order.
	 */
	private final List<ActivityController<?>> mControllers = new ArrayList<ActivityController<?>>();

	@Before
	public void resetState() throws IOException {
		replaceState(seed());
		login();
		// External storage reports mounted, and every media source reports a 500 ms duration with
		// no preparation delay.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// as HomeActivity leaves it after asking for the foreman's profile
		CyleRioApplication.getInstance().setUser(JSON.parseObject(
				sServer.list("users").getJSONObject(0).toJSONString(), User.class));
	}

	@After
	public void closeScreens() {
		// Reversing the list tears down the screens in the opposite order from their start. User
		// login and user are then cleared before the next test's resetState.
		Collections.reverse(mControllers);
		destroy(mControllers);
		CyleRioApplication.getInstance().setUserLogin(null);
		CyleRioApplication.getInstance().setUser(null);
	}

	@Test
	public void homeOpensTheListWhichShowsTheStatesAndDeletesALostBid() {
		ActivityController<HomeActivity> home = start(HomeActivity.class, null);
		click(home.get().findViewById(R.id.click_waitsign_order));
		Intent intent = nextScreen(home.get());
		assertEquals(ClientWaitDealFragmentActivity.class.getName(), intent.getComponent().getClassName());
		ClientWaitDealFragmentActivity screen = start(ClientWaitDealFragmentActivity.class, intent).get();
		ListView list = loadedList(screen);

		assertEquals("王先生", text(row(list, ORDER_DESIGN), R.id.wait_deal_client_name));
		assertEquals("西溪诚园", text(row(list, ORDER_DESIGN), R.id.wait_deal_client_address));
		assertEquals("待设计报价", text(row(list, ORDER_DESIGN), R.id.wait_deal_state));
		assertEquals("待量房", text(row(list, ORDER_MEASURE), R.id.wait_deal_state));
		assertEquals("已支付", text(row(list, ORDER_PAID), R.id.wait_deal_state));
		assertEquals("￥ 123450.50", text(row(list, ORDER_PAID), R.id.wait_deal_client_money));
		assertEquals("已取消订单", text(row(list, ORDER_CANCELLED), R.id.wait_deal_state));
		// Only the lost-bid row shows the delete icon, while a design-stage row keeps it
		// INVISIBLE.
		assertEquals(View.VISIBLE, row(list, ORDER_LOST).findViewById(R.id.wait_deal_del).getVisibility());
		assertEquals(View.INVISIBLE, row(list, ORDER_DESIGN).findViewById(R.id.wait_deal_del).getVisibility());

		click(row(list, ORDER_LOST).findViewById(R.id.wait_deal_del));
		click(dialogView(R.id.btn_dialog_positive));
		// Confirming removes order 85 both from the server state and from the adapter. The wait
		// covers both, and the cancelled order 84 must still exist.
		idleUntil(() -> client(ORDER_LOST) == null && position(list, ORDER_LOST) == -1);
		assertTrue(ShadowToast.showedToast("删除成功！"));
		assertNotNull(client(ORDER_CANCELLED));
	}

	@Test
	public void measuringPhotosAndTheStageButtonBringAClientToWaitForTheSigning() throws IOException {
		ActivityController<ClientWaitDealFragmentActivity> list = openList();
		ListView rows = loadedList(list.get());
		click(row(rows, ORDER_MEASURE).findViewById(R.id.deal_state));
		// Pausing the list as the detail opens is what lets the later resume() make it ask the
		// server again.
		list.pause();
		ClientDetailActivity2 detail = follow(list.get(), ClientDetailActivity2.class);
		Button state = (Button) detail.findViewById(R.id.client_detail_bt_state);
		assertEquals("郑先生", text(detail, R.id.client_detail_tv_name));
		assertEquals("量房阶段", text(detail, R.id.lips_tv_state));
		assertEquals("我已完成量房", state.getText().toString());
		// The stage button stays disabled until there is at least one measuring photo.
		assertFalse(state.isEnabled());

		// a measuring photo from the picker lets the foreman finish measuring
		GridView grid = (GridView) detail.findViewById(R.id.gv_image);
		// Clicking grid position 0 with no view opens the picker. One picked PNG brings the grid
		// to two items and enables the button.
		grid.performItemClick(null, 0, 0);
		pickPhotos(detail, photo("liang.png"));
		assertEquals(2, grid.getAdapter().getCount());
		assertTrue(state.isEnabled());

		tapAfterAWhile(state);
		// Each tap moves states one step: 1 to 2 here with the photo uploaded, then 2 to 3, then 3
		// to 4. Each step changes the label and the stage text.
		idleUntil(() -> "我已经完成设计报价".equals(state.getText().toString()) && state.isEnabled());
		assertEquals(2, client(ORDER_MEASURE).getIntValue("states"));
		assertEquals(1, client(ORDER_MEASURE).getJSONArray("liang_images").size());
		assertEquals("设计报价", text(detail, R.id.lips_tv_state));

		tapAfterAWhile(state);
		idleUntil(() -> client(ORDER_MEASURE).getIntValue("states") == 3 && state.isEnabled());
		assertEquals("我要到服务站签约", state.getText().toString());

		tapAfterAWhile(state);
		idleUntil(() -> client(ORDER_MEASURE).getIntValue("states") == 4);
		assertEquals("等待客户确认签约", state.getText().toString());
		// At 4 the foreman waits for the client to confirm, so the button stays disabled.
		assertFalse(state.isEnabled());

		// back on the list, which asks again on resume
		list.resume();
		idleUntil(() -> "待确认签约".equals(text(row(rows, ORDER_MEASURE), R.id.wait_deal_state)));
	}

	@Test
	public void bookedSignedAndLostClientsOpenTheirOwnPages() {
		ActivityController<ClientWaitDealFragmentActivity> list = openList();
		ListView rows = loadedList(list.get());

		click(row(rows, ORDER_BOOKED).findViewById(R.id.deal_state));
		// The deal_state tap opens a different page for each order's stage: booked opens
		// OrderSuccessActivity, paid opens ClientMakeDealSuccessActivity, and lost opens
		// ClientMakeDealFailActivity.
		OrderSuccessActivity booked = follow(list.get(), OrderSuccessActivity.class);
		assertEquals("吕先生", text(booked, R.id.client_detail_tv_name));
		assertEquals("西湖区", text(booked, R.id.client_detail_tv_address));

		click(row(rows, ORDER_PAID).findViewById(R.id.deal_state));
		ClientMakeDealSuccessActivity paid = follow(list.get(), ClientMakeDealSuccessActivity.class);
		assertEquals("褚女士", text(paid, R.id.client_detail_tv_name));
		assertEquals("123450.50", text(paid, R.id.make_deal_tv_name));
		assertEquals("已付款", text(paid, R.id.wait_to_pay));

		click(row(rows, ORDER_LOST).findViewById(R.id.deal_state));
		ClientMakeDealFailActivity lost = follow(list.get(), ClientMakeDealFailActivity.class);
		assertEquals("张先生", text(lost, R.id.client_detail_tv_name));
		click(lost.findViewById(R.id.client_detail_iv_back));
		// The back icon on the lost page finishes it.
		assertTrue(lost.isFinishing());
	}

	@Test
	public void aNoteOnTheTalkRecordsReachesTheServer() {
		ActivityController<ClientWaitDealFragmentActivity> list = openList();
		ListView rows = loadedList(list.get());
		click(row(rows, ORDER_DESIGN).findViewById(R.id.deal_state));
		ClientDetailActivity2 detail = follow(list.get(), ClientDetailActivity2.class);
		Button state = (Button) detail.findViewById(R.id.client_detail_bt_state);
		assertEquals("预算15万左右", text(detail, R.id.client_detail_tv_msg));

		click(detail.findViewById(R.id.client_detail_tv_remind));
		ListView chat = (ListView) detail.findViewById(R.id.client_detail_lv_contact);
		assertEquals(View.GONE, state.getVisibility());
		// The remind tab hides the stage button and lists the one seeded note as a received
		// message.
		idleUntil(() -> rows(chat).getCount() == 1);
		assertEquals("客户已看过量房结果，请尽快出报价", text(rows(chat).getView(0, null, chat),
				R.id.client_chat_receive_content));

		EditText input = (EditText) detail.findViewById(R.id.client_detail_et_input);
		click(detail.findViewById(R.id.client_detail_tv_send));
		assertNotNull(input.getError());
		// An empty send sets an error on the input and adds no note to the server.
		assertEquals(1, notes(ORDER_DESIGN).size());

		input.setText("明天上午送报价单");
		click(detail.findViewById(R.id.client_detail_tv_send));
		idleUntil(() -> notes(ORDER_DESIGN).size() == 2);
		assertEquals("明天上午送报价单", notes(ORDER_DESIGN).get(1).getString("remark"));
		// The sent note shows as the second chat row, and the input is emptied.
		assertEquals(2, rows(chat).getCount());
		assertEquals("明天上午送报价单", text(rows(chat).getView(1, null, chat),
				R.id.client_chat_send_content));
		assertEquals("", input.getText().toString());

		// the detail, asked again, answers the note with the foreman as its author
		ClientWaitDealDetail again = run(new ClientWaitDealDetailTask(ORDER_DESIGN, 0, 2),
				ClientWaitDealDetail.class).data;
		// The second argument 0 asks without a stage change. The answer gives the stored note its
		// author type and name.
		assertEquals("designer", again.getRemarks().get(1).getAuthor_type());
		assertEquals("张工长", again.getRemarks().get(1).getAuthor_name());
	}

	@Test
	public void theNotesShowOnceAfterAStageTap() {
		ActivityController<ClientWaitDealFragmentActivity> list = openList();
		click(row(loadedList(list.get()), ORDER_DESIGN).findViewById(R.id.deal_state));
		ClientDetailActivity2 detail = follow(list.get(), ClientDetailActivity2.class);
		Button state = (Button) detail.findViewById(R.id.client_detail_bt_state);
		click(state);
		idleUntil(() -> client(ORDER_DESIGN).getIntValue("states") == 3 && state.isEnabled());
		click(detail.findViewById(R.id.client_detail_tv_remind));
		// After a stage tap moves order 81 from 2 to 3, the notes still hold one row rather than a
		// repeat of it.
		assertEquals(1, rows((ListView) detail.findViewById(R.id.client_detail_lv_contact)).getCount());
	}

	@Test
	public void theMessagesTabShowsTheTalksAndRefreshesFromTheServer() {
		ClientWaitDealFragmentActivity screen = openList().get();
		loadedList(screen);
		click(screen.findViewById(R.id.wait_deal_btn_msg));
		// The messages tab is a support fragment, so it is looked up in the support fragment
		// manager.
		XListView list = (XListView) screen.getSupportFragmentManager()
				.findFragmentById(R.id.wait_deal_rl_fragment).getView().findViewById(R.id.xlv_client);
		assertEquals(4, rows(list).getCount());
		assertEquals("张三", text(rows(list).getView(0, null, list), R.id.client_im_message_tv_name));

		// With a null view, position 1 is the first talk because the header takes position 0. The
		// click toasts and clears that talk's badge.
		list.performItemClick(null, 1, 0);
		assertEquals("跳转到IM聊天界面", lastToast());
		assertEquals(View.INVISIBLE, rows(list).getView(0, null, list)
				.findViewById(R.id.client_im_message_badge).getVisibility());

		View loading = ((View) list.getParent()).findViewById(R.id.data_loading_layout);
		assertEquals(View.VISIBLE, loading.getVisibility());
		list.onRefresh();
		// The loading layout stays visible until a refresh answers, and then it is hidden.
		idleUntil(() -> loading.getVisibility() == View.GONE);

		click(screen.findViewById(R.id.wait_deal_btn_client));
		assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.wait_deal_rl_fragment));
		// Back on the clients tab, the support fragment is gone and the framework fragment in the
		// same container is not hidden.
		assertFalse(screen.getFragmentManager().findFragmentById(R.id.wait_deal_rl_fragment).isHidden());
	}

	@Test
	public void theOlderSolutionScreensLoadTheirClientsAndRecord() {
		Intent intent = new Intent(CyleRioApplication.getInstance(), ClientSolutionActivity.class);
		intent.putExtra("client_name", "郑");
		intent.putExtra("house_district", "上城区");
		intent.putExtra("client_state", 1);
		ClientSolutionActivity solutions = start(ClientSolutionActivity.class, intent).get();
		XListView list = (XListView) solutions.findViewById(R.id.xlv_client);
		idleUntil(() -> rows(list).getCount() > 0);
		int mine = 0;
		for (Object o : sServer.list("clients")) {
			mine += ((JSONObject) o).getIntValue("store_id") == 1 ? 1 : 0;
		}
		// The expected count is every client with store_id 1, counted from the server state, so
		// the list must hold all of the foreman's clients.
		assertEquals(mine, rows(list).getCount());
		// Position 1 is the first data row because of the XListView header. The intent it starts
		// must carry clientAddress.
		list.performItemClick(rows(list).getView(0, null, list), 1, 0);
		Intent next = nextScreen(solutions);
		assertEquals(ClientDetailSolutionActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(next.getStringExtra("clientAddress"));

		// a construction record that the solutions area keeps
		Bundle record = new Bundle();
		record.putString(ClientDetailSolutionActivity.EXTRA_CLIENT_ID, "1");
		record.putString(ClientDetailSolutionActivity.EXTRA_CASE_ID, "2");
		record.putString("clientName", "郑先生");
		record.putString("clientAddress", "蓝色钱江");
		ClientDetailSolutionActivity detail = start(ClientDetailSolutionActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientDetailSolutionActivity.class)
						.putExtras(record)).get();
		GridView images = (GridView) detail.findViewById(R.id.gv_image);
		idleUntil(() -> images.getAdapter() != null);
		// The record loads two images and shows the address passed in the extras, along with a
		// non-empty date.
		assertEquals(2, images.getAdapter().getCount());
		assertEquals("蓝色钱江", text(detail, R.id.client_detail_tv_address));
		assertTrue(text(detail, R.id.client_detail_tv_date).length() > 0);
	}

	@Test
	public void theSolutionClientsLoadMoreAddsNoClientTwice() {
		Intent intent = new Intent(CyleRioApplication.getInstance(), ClientSolutionActivity.class);
		intent.putExtra("client_name", "郑");
		ClientSolutionActivity solutions = start(ClientSolutionActivity.class, intent).get();
		XListView list = (XListView) solutions.findViewById(R.id.xlv_client);
		View more = solutions.findViewById(R.id.xlistview_footer_content);
		// 14 rows make a full first page, so the footer offers more.
		idleUntil(() -> rows(list).getCount() == 14);
		// the first page is full, so the list offers more; the next page holds no one shown
		click(more);
		// The wait also ends if rows grew, so the count assertion below reports a repeated client
		// instead of the wait running on.
		idleUntil(() -> more.getVisibility() == View.GONE || rows(list).getCount() > 14);
		assertEquals(14, rows(list).getCount());
	}

	@Test
	public void theSolutionClientsPhoneIconDialsTheRowsClient() {
		Intent intent = new Intent(CyleRioApplication.getInstance(), ClientSolutionActivity.class);
		intent.putExtra("client_name", "郑");
		ClientSolutionActivity solutions = start(ClientSolutionActivity.class, intent).get();
		XListView list = (XListView) solutions.findViewById(R.id.xlv_client);
		idleUntil(() -> rows(list).getCount() == 14);
		click(rows(list).getView(2, null, list).findViewById(R.id.wait_deal_phone));
		click(dialogView(R.id.btn_dialog_positive));
		// getItem(2) on the unwrapped adapter is the same row whose phone icon was clicked, so the
		// dialled number must be that client's mobile.
		assertEquals("tel:" + ((Client) rows(list).getItem(2)).getMobile(),
				nextScreen(solutions).getDataString());
	}

	@Test
	public void theListHoldsOnlyTheForemansClientsInADealState() {
		JSONObject other = client(ORDER_DESIGN).clone();
		other.put("id", 90);
		other.put("order_id", 90);
		other.put("store_id", 9);
		// A copy of order 81 with store 9 belongs to another foreman.
		sServer.list("clients").add(other);
		JSONObject noDeal = client(ORDER_BOOKED).clone();
		noDeal.put("id", 91);
		noDeal.put("order_id", 91);
		noDeal.put("states", 0);
		// A copy of order 83 with states 0 has no deal stage. Neither copy may appear in the list.
		sServer.list("clients").add(noDeal);

		ListView list = loadedList(openList().get());
		assertEquals(-1, position(list, 90));
		assertEquals(-1, position(list, 91));
		assertTrue(position(list, ORDER_BOOKED) >= 0);
		// newest first
		assertTrue(position(list, ORDER_MEASURE) < position(list, ORDER_DESIGN));
	}

	@Test
	public void theListWithoutALoginShowsTheServersRefusal() {
		CyleRioApplication.getInstance().setUserLogin(null);
		ClientWaitDealFragmentActivity screen = openList().get();
		TextView failed = (TextView) screen.findViewById(R.id.tv_data_failed_info);
		// With no login the server refuses, and its message 请重新登录 shows in the failure text.
		idleUntil(() -> "请重新登录".equals(failed.getText().toString()));
	}

	@Test
	public void onlyCancelledOrLostClientsCanBeDeleted() {
		Result<Integer> refused = run(new DeleteCustomerTask(ORDER_DESIGN), null);
		// A design-stage order can't be deleted: error code 2 with the refusal text, and the order
		// stays.
		assertEquals(Integer.valueOf(2), refused.errorCode);
		assertEquals("只能删除已取消或竞标失败的客户", refused.error);
		assertNotNull(client(ORDER_DESIGN));

		assertNull(run(new DeleteCustomerTask(ORDER_CANCELLED), null).errorCode);
		// A cancelled order is deleted with no error code. Deleting it again finds nothing, giving
		// code 404.
		assertNull(client(ORDER_CANCELLED));

		Result<Integer> gone = run(new DeleteCustomerTask(ORDER_CANCELLED), null);
		assertEquals(Integer.valueOf(404), gone.errorCode);
	}

	@Test
	public void stagesMoveOnOnlyFromTheStageTheAppShows() throws IOException {
		// measuring ends only with the photos
		assertEquals(1, run(new ClientWaitDealDetailTask(ORDER_MEASURE, 1, 1),
				ClientWaitDealDetail.class).data.getOrder_status());
		// Order 81 is not measuring, so the upload is refused. Order 7 with no photo fails for the
		// missing image_1, and stays at stage 1.
		Result<String> notMeasuring = run(new UploadMeasureResultTask(ORDER_DESIGN,
				Collections.singletonList(photoFile("a.png"))), null);
		assertEquals("该客户不在量房阶段", notMeasuring.error);
		Result<String> noPhoto = run(new UploadMeasureResultTask(ORDER_MEASURE,
				Collections.<File> emptyList()), null);
		assertEquals("缺少参数image_1", noPhoto.error);
		assertEquals(1, client(ORDER_MEASURE).getIntValue("states"));

		// a second tap with the stage already left does not skip the next one
		assertEquals(3, run(new ClientWaitDealDetailTask(ORDER_DESIGN, 1, 2),
				ClientWaitDealDetail.class).data.getOrder_status());
		// Order 81 at stage 2: the first (1, 2) request moves it to 3. Repeating (1, 2) finds
		// stage 3, not 2, so it stays at 3 instead of skipping to 4.
		assertEquals(3, run(new ClientWaitDealDetailTask(ORDER_DESIGN, 1, 2),
				ClientWaitDealDetail.class).data.getOrder_status());
		// asking without change_status leaves the stage
		assertEquals(3, run(new ClientWaitDealDetailTask(ORDER_DESIGN, 0, 3),
				ClientWaitDealDetail.class).data.getOrder_status());
		// waiting for the client to confirm is as far as the app goes
		run(new ClientWaitDealDetailTask(ORDER_DESIGN, 1, 3), ClientWaitDealDetail.class);
		// After (1, 3) reaches 4, a further (1, 4) still answers 4.
		assertEquals(4, run(new ClientWaitDealDetailTask(ORDER_DESIGN, 1, 4),
				ClientWaitDealDetail.class).data.getOrder_status());
	}

	// ---- helpers ----

	private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// The controller is recorded so closeScreens can destroy the screen even when an assertion
		// fails.
		mControllers.add(controller);
		settle();
		return controller;
	}

	/** The list as HomeActivity opens it. */
	private ActivityController<ClientWaitDealFragmentActivity> openList() {
		return start(ClientWaitDealFragmentActivity.class, new Intent(
				CyleRioApplication.getInstance(), ClientWaitDealFragmentActivity.class));
	}

	private static ListView loadedList(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.xlv_client);
		// Waits for at least one data row, counted on the unwrapped adapter.
		idleUntil(() -> rows(list).getCount() > 0);
		return list;
	}

	/** Opens the screen that the activity started last, as the system would. */
	private <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = nextScreen(from);
		// The class name is checked before building, so a wrong screen fails here rather than
		// during start.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent).get();
	}

	/** The rows that the list's adapter holds (an XListView has a header and a footer). */
	private static Adapter rows(ListView list) {
		Adapter adapter = list.getAdapter();
		// An XListView with a header and footer makes getAdapter a HeaderViewListAdapter. The
		// wrapped adapter numbers the first data row 0, which position() and row() rely on.
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static int position(ListView list, int orderId) {
		for (int i = 0; i < rows(list).getCount(); i++) {
			// The cast assumes the wait-deal list, whose items are ClientWaitDeal. On another list
			// it throws ClassCastException.
			if (((ClientWaitDeal) rows(list).getItem(i)).getOrder_id() == orderId) {
				return i;
			}
		}
		// Returns -1 when no row has the order, which the deletion and filtering tests assert.
		return -1;
	}

	/** The row of that order, as the list draws it. */
	private static View row(ListView list, int orderId) {
		int position = position(list, orderId);
		// Checks for the row first, so a missing order fails with its id and not with an index
		// error.
		assertTrue("no row for order " + orderId, position >= 0);
		return rows(list).getView(position, null, list);
	}

	/**
	 * Taps as a person would, a while after the last tap: the stage button ignores a tap within two
	 * seconds (System.currentTimeMillis, the real clock here) of the last one.
	 */
	private static void tapAfterAWhile(View button) {
		// 2100 ms leaves 100 ms over the two-second guard. A tap at time t thus waits until the
		// clock passes t + 2100.
		long then = System.currentTimeMillis() + 2100;
		idleUntil(() -> System.currentTimeMillis() > then);
		click(button);
	}

	/** The seeded client of that order in the server's state, or null. */
	private static JSONObject client(int orderId) {
		for (Object o : sServer.list("clients")) {
			if (((JSONObject) o).getIntValue("order_id") == orderId) {
				return (JSONObject) o;
			}
		}
		// Returns null rather than throwing, so tests can assert that a deleted order is gone.
		return null;
	}

	private static List<JSONObject> notes(int orderId) {
		List<JSONObject> notes = new ArrayList<JSONObject>();
		// Notes keep the server list's order, so index 1 is the second note for that order.
		for (Object o : sServer.list("order_remarks")) {
			if (((JSONObject) o).getIntValue("order_id") == orderId) {
				notes.add((JSONObject) o);
			}
		}
		return notes;
	}

	private static File photoFile(String name) throws IOException {
		File file = new File(CyleRioApplication.getInstance().getCacheDir(), name);
		// An 8×8 bitmap filled with one opaque colour, written as PNG into the app's cache
		// directory.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff43a047);
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static String photo(String name) throws IOException {
		// The picker takes paths, while the upload task takes File objects.
		return photoFile(name).getAbsolutePath();
	}

	private static <T> Result<T> run(BaseHttpTask<T> task, Class<?> bean) {
		// Tests that ignore the data pass null as the bean. The Result still carries errorCode and
		// error.
		task.setBeanClass(bean);
		return post(task);
	}
}
