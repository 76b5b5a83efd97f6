/*
 * Walks the foreman's order screens under Robolectric against the shared server state in sServer,
 * and asserts both what the screens show and what the server records. Each test opens an activity,
 * waits with idleUntil for its list or dialog to fill, then clicks a view. It follows the intent
 * the click starts with awaitNextScreen, often opening that intent as the next screen. Some tests
 * edit server records between loading and clicking, so the screen acts on an order that was
 * meanwhile taken, expired or answered. Tests change these records in place, which is why reseed
 * restores them after each one.
 */
package com.cylerio.foreman.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.ui.activity.AutoEditTTextActivity;
import com.cylerio.foreman.ui.activity.HomeOrderForMeActivity;
import com.cylerio.foreman.ui.activity.HomeOrderMissedActivity;
import com.cylerio.foreman.ui.activity.HomeOrderSettingActivity;
import com.cylerio.foreman.ui.activity.HomeWaitForOrderActivity;
import com.cylerio.foreman.ui.activity.OrderNotifyActivity;
import com.cylerio.foreman.ui.activity.SettingLoationActivity;
import com.cylerio.foreman.ui.activity.client.ClientMapActivity;
import com.cylerio.foreman.ui.activity.client.ClientOrderSuccessActivity;
import com.cylerio.foreman.ui.activity.client.ClientWaitDealFragmentActivity;
import com.cylerio.foreman.view.adapter.design.CommonMultiChoiceAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order hall: waiting orders, orders for me, missed orders, the map and the order settings.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ServerTestCase {

	/** Logged in, with the foreman's details that the home screen loads. */
	@Before
	public void logIn() {
		// The login gives requests their token, and the User record is set as well for the screens
		// that read it from the application.
		login();
		// The first seeded user is round-tripped through JSON text so the application holds its
		// own parsed User bean rather than the server's JSONObject.
		CyleRioApplication.getInstance().setUser(JSON.parseObject(
				sServer.list("users").getJSONObject(0).toJSONString(), User.class));
	}

	/** Each test starts from the seeded orders, clients, foreman and places. */
	@After
	public void reseed() throws Exception {
		// Only these four lists are replaced, because tests edit their records directly or through
		// the screens, and later tests expect the seeded counts, such as two waiting orders.
		JSONObject seed = seed();
		for (String list : new String[] { "orders", "clients", "users", "places" }) {
			sServer.state.put(list, seed.getJSONArray(list));
		}
		// permanentAddressChosenNearbyComesBackOnTheNextOpen sets these coordinates, and clearing
		// them keeps other tests from starting at that position.
		System.clearProperty("foreman.latitude");
		System.clearProperty("foreman.longitude");
	}

	@Test
	public void waitingOrderTakenOpensTheSuccessScreenAndLeavesTheHall() throws Exception {
		HomeWaitForOrderActivity hall = open(HomeWaitForOrderActivity.class, null);
		ListView list = (ListView) hall.findViewById(R.id.message_list);
		// The hall lists the two waiting orders, and row 1 is order 1, as the success intent below
		// confirms.
		idleUntil(() -> rows(list) == 2);
		View row = row(list, 1);
		assertEquals("西溪花园", text(row, R.id.tv_community));
		assertEquals("89m²", text(row, R.id.tv_area));

		// tv_jiedan takes the order: the server marks it taken by foreman 1, and the hall starts
		// the success screen with the order and the foreman's name as extras.
		click(row.findViewById(R.id.tv_jiedan));
		Intent next = awaitNextScreen(hall, ClientOrderSuccessActivity.class);
		assertEquals("1", ((JobOrder) next.getSerializableExtra("order_object")).getOrder_id());
		assertEquals("张工长", next.getStringExtra("foreman_name"));
		JSONObject order = sServer.find("orders", 1);
		assertEquals("taken", order.getString("state"));
		assertEquals(1, order.getIntValue("foreman_id"));

		ClientOrderSuccessActivity success = open(ClientOrderSuccessActivity.class, next);
		assertEquals("业主：王先生", text(success.getWindow().getDecorView(), R.id.tv_client_name));

		// Reopening reloads from the server, so the taken order is gone and only the other waiting
		// order is left.
		HomeWaitForOrderActivity again = open(HomeWaitForOrderActivity.class, null);
		ListView listAgain = (ListView) again.findViewById(R.id.message_list);
		idleUntil(() -> rows(listAgain) == 1);
		assertEquals("江南豪园", text(row(listAgain, 0), R.id.tv_community));

		// its client now awaits the deal, to measure: the third newest after 郑 and 王 of 西溪诚园
		assertEquals(1, last(sServer.list("clients")).getIntValue("order_id"));
		// The client list is only awaited until it has any rows, and reading row 2 relies on the
		// newest-first order described above.
		ClientWaitDealFragmentActivity deals = open(ClientWaitDealFragmentActivity.class, new Intent(
				CyleRioApplication.getInstance(), ClientWaitDealFragmentActivity.class));
		ListView clients = (ListView) deals.findViewById(R.id.xlv_client);
		idleUntil(() -> rows(clients) > 0);
		assertEquals("王先生|西溪花园|待量房", text(row(clients, 2), R.id.wait_deal_client_name) + "|"
				+ text(row(clients, 2), R.id.wait_deal_client_address) + "|"
				+ text(row(clients, 2), R.id.wait_deal_state));
	}

	@Test
	public void orderTakenMeanwhileSaysByWhomAndTheMissedOrdersListIt() throws Exception {
		HomeWaitForOrderActivity hall = open(HomeWaitForOrderActivity.class, null);
		ListView list = (ListView) hall.findViewById(R.id.message_list);
		idleUntil(() -> rows(list) == 2);
		// Editing the record after the list loaded leaves the hall's copy stale, so the take
		// request meets an order that foreman 9 already holds.
		JSONObject order = sServer.find("orders", 2);
		order.put("state", "taken");
		order.put("foreman_id", 9);
		order.put("foreman_name", "刘工长");

		click(row(list, 0).findViewById(R.id.tv_jiedan));
		// The refusal comes as a dialog naming the other foreman, and the server record keeps
		// foreman 9.
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("订单已被刘工长抢走了", text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_title));
		assertEquals(9, sServer.find("orders", 2).getIntValue("foreman_id"));

		// btn_right in the title bar leads to the missed orders.
		click(hall.getWindow().getDecorView().findViewById(R.id.btn_right));
		HomeOrderMissedActivity missed = open(HomeOrderMissedActivity.class,
				awaitNextScreen(hall, HomeOrderMissedActivity.class));
		ListView missedList = (ListView) missed.findViewById(R.id.message_list);
		// newest first: the order sent to him that 刘工长 took, this one, 刘工长's older one, the expired one
		idleUntil(() -> rows(missedList) == 4);
		// Row 1 is order 2, edited above, and row 3 is the expired order, which shows a different
		// reason.
		assertEquals("江南豪园", text(row(missedList, 1), R.id.tv_community));
		assertEquals("已被刘工长接单", text(row(missedList, 1), R.id.tv_jiedan_missed));
		assertEquals("订单已失效", text(row(missedList, 3), R.id.tv_jiedan_missed));
	}

	@Test
	public void orderForMeAcceptedOpensTheSuccessScreen() throws Exception {
		HomeOrderForMeActivity forMe = open(HomeOrderForMeActivity.class, null);
		ListView list = (ListView) forMe.findViewById(R.id.message_list);
		// Three orders were sent to this foreman, and row 2 was already accepted, so its button
		// shows that state instead of an action.
		idleUntil(() -> rows(list) == 3);
		assertEquals("已接单", text(row(list, 2), R.id.tv_jiedan));
		View row = row(list, 0);
		assertEquals("嘉绿苑", text(row, R.id.tv_community));

		// Accepting sets choice 1 and foreman 1 on order 5, then starts the success screen with
		// that order.
		click(row.findViewById(R.id.tv_jiedan));
		Intent next = awaitNextScreen(forMe, ClientOrderSuccessActivity.class);
		assertEquals("5", ((JobOrder) next.getSerializableExtra("order_object")).getOrder_id());
		JSONObject order = sServer.find("orders", 5);
		assertEquals(1, order.getIntValue("choice"));
		assertEquals(1, order.getIntValue("foreman_id"));
	}

	@Test
	public void orderForMeRejectedLeavesTheListAndStaysRejected() throws Exception {
		HomeOrderForMeActivity forMe = open(HomeOrderForMeActivity.class, null);
		ListView list = (ListView) forMe.findViewById(R.id.message_list);
		idleUntil(() -> rows(list) == 3);

		// tv_bujie rejects the order: choice becomes 2 while the order itself stays waiting, and
		// the row leaves this list at once.
		click(row(list, 0).findViewById(R.id.tv_bujie));
		idleUntil(() -> rows(list) == 2);
		assertEquals("操作成功", lastToast());
		assertEquals("金色家园", text(row(list, 0), R.id.tv_community));
		assertEquals(2, sServer.find("orders", 5).getIntValue("choice"));
		assertEquals("waiting", sServer.find("orders", 5).getString("state"));

		// After reopening, the server lists the rejected order again as row 0 with a rejected
		// label, so there are three rows once more.
		HomeOrderForMeActivity again = open(HomeOrderForMeActivity.class, null);
		ListView listAgain = (ListView) again.findViewById(R.id.message_list);
		idleUntil(() -> rows(listAgain) == 3);
		assertEquals("已拒绝", text(row(listAgain, 0), R.id.tv_jiedan));
	}

	@Test
	public void orderForMeTakenByAnotherForemanLeadsToTheMissedOrders() throws Exception {
		HomeOrderForMeActivity forMe = open(HomeOrderForMeActivity.class, null);
		ListView list = (ListView) forMe.findViewById(R.id.message_list);
		idleUntil(() -> rows(list) == 3);

		// Row 1 is order 6, seeded as taken by another foreman, so accepting it opens a dialog
		// whose positive button leads to the missed orders, and choice on the order stays 0.
		click(row(list, 1).findViewById(R.id.tv_jiedan));
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("该订单已被刘工长抢走了", text(dialog, R.id.txt_dialog_title));
		click(dialog.findViewById(R.id.btn_dialog_positive));
		awaitNextScreen(forMe, HomeOrderMissedActivity.class);
		assertEquals(0, sServer.find("orders", 6).getIntValue("choice"));
	}

	@Test
	public void eachTipsDialogShowsItsOwnMessage() throws Exception {
		HomeOrderForMeActivity forMe = open(HomeOrderForMeActivity.class, null);
		ListView list = (ListView) forMe.findViewById(R.id.message_list);
		idleUntil(() -> rows(list) == 3);
		// Expiring order 5 with an offline_by value after the list loaded makes the same take
		// button show a dialog naming who took it offline.
		sServer.find("orders", 5).put("state", "expired");
		sServer.find("orders", 5).put("offline_by", "业主");
		click(row(list, 0).findViewById(R.id.tv_jiedan));
		idleUntil(() -> tipsShowing());
		assertEquals("该订单已被业主下线", text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_title));
		// Each dialog is dismissed with its positive button before the next click, and only the
		// taken-by-another dialog goes on to the missed orders.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));

		click(row(list, 1).findViewById(R.id.tv_jiedan));
		idleUntil(() -> tipsShowing());
		assertEquals("该订单已被刘工长抢走了", text(ShadowDialog.getLatestDialog(), R.id.txt_dialog_title));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
		awaitNextScreen(forMe, HomeOrderMissedActivity.class);
	}

	@Test
	public void ordersForMeAnsweredMeanwhileAreRefused() throws Exception {
		HomeOrderForMeActivity forMe = open(HomeOrderForMeActivity.class, null);
		ListView list = (ListView) forMe.findViewById(R.id.message_list);
		idleUntil(() -> rows(list) == 3);
		// On the server, choice 2 marks the order as already answered, so take and reject are each
		// refused with a toast, and the list and the order's state stay as they were.
		sServer.find("orders", 5).put("choice", 2);

		click(row(list, 0).findViewById(R.id.tv_jiedan));
		idleUntil(() -> "已经抢过单了".equals(lastToast()));
		click(row(list, 0).findViewById(R.id.tv_bujie));
		idleUntil(() -> "该订单已处理".equals(lastToast()));
		assertEquals(3, rows(list));
		assertEquals("waiting", sServer.find("orders", 5).getString("state"));
	}

	@Test
	public void orderTakenFromTheMapOfTheHall() throws Exception {
		HomeWaitForOrderActivity hall = open(HomeWaitForOrderActivity.class, null);
		ListView list = (ListView) hall.findViewById(R.id.message_list);
		idleUntil(() -> rows(list) == 2);
		// detail_map opens the map for order 1, the same row the first test takes.
		click(row(list, 1).findViewById(R.id.detail_map));
		ClientMapActivity map = open(ClientMapActivity.class,
				awaitNextScreen(hall, ClientMapActivity.class));
		View screen = map.getWindow().getDecorView();
		assertEquals("西溪花园  西湖区", text(screen, R.id.tv_action_bar_title));
		assertEquals("杭州市西湖区文二西路558号", text(screen, R.id.tv_location));
		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.baidu_map_view);
		// The test reads the map view's last child as the order's marker, a Button labelled with
		// the community.
		assertEquals("西溪花园", ((Button) mapView.getChildAt(mapView.getChildCount() - 1)).getText());

		// Taking from the map ends the same way as in the hall, with order 1 held by foreman 1.
		click(map.findViewById(R.id.tv_jiedan));
		awaitNextScreen(map, ClientOrderSuccessActivity.class);
		assertEquals(1, sServer.find("orders", 1).getIntValue("foreman_id"));
	}

	@Test
	public void pushedOrderOpensItsMap() throws Exception {
		// A push payload is built from order 2's server record with order_id added as a string,
		// wrapped under data and sent as JSON text in the extras string.
		JSONObject order = sServer.find("orders", 2).clone();
		order.put("order_id", "2");
		JSONObject extras = new JSONObject();
		extras.put("data", order);
		Intent intent = new Intent(CyleRioApplication.getInstance(), OrderNotifyActivity.class);
		intent.putExtra("extras", extras.toJSONString());
		OrderNotifyActivity notify = open(OrderNotifyActivity.class, intent);
		assertEquals("江南豪园", text(notify.getWindow().getDecorView(), R.id.tv_push_title));
		assertEquals("滨江区", text(notify.getWindow().getDecorView(), R.id.tv_push_district));

		click(notify.findViewById(R.id.btn_detail));
		Intent next = awaitNextScreen(notify, ClientMapActivity.class);
		// The notification screen finishes itself when it hands over to the map.
		assertTrue(notify.isFinishing());
		ClientMapActivity map = open(ClientMapActivity.class, next);
		click(map.findViewById(R.id.tv_jiedan));
		awaitNextScreen(map, ClientOrderSuccessActivity.class);
		assertEquals("taken", sServer.find("orders", 2).getString("state"));
	}

	@Test
	public void mapShowsWhyAnOrderCannotBeTaken() throws Exception {
		// Order 4 is the expired one, so taking it from the map hides take_order and shows
		// take_order_fail with the reason.
		ClientMapActivity expired = openMap(4);
		click(expired.findViewById(R.id.tv_jiedan));
		idleUntil(() -> expired.findViewById(R.id.take_order_fail).getVisibility() == View.VISIBLE);
		assertEquals("订单已失效", text(expired.getWindow().getDecorView(), R.id.tv_take_order_fail));
		assertEquals(View.GONE, expired.findViewById(R.id.take_order).getVisibility());

		// Setting state 2 on the seeded user makes the take fail for a foreman not yet audited,
		// and order 2 stays waiting.
		sServer.list("users").getJSONObject(0).put("state", 2);
		ClientMapActivity notAudited = openMap(2);
		click(notAudited.findViewById(R.id.tv_jiedan));
		idleUntil(() -> notAudited.findViewById(R.id.take_order_fail).getVisibility() == View.VISIBLE);
		assertEquals("您的资料尚未通过审核，暂时不能抢单",
				text(notAudited.getWindow().getDecorView(), R.id.tv_take_order_fail));
		assertEquals("waiting", sServer.find("orders", 2).getString("state"));
	}

	@Test
	public void hallWithALoginGoneStaleShowsTheFailure() {
		// The stored token no longer matches the server's, so the hall's first load fails and the
		// failure panel shows the re-login message instead of the list.
		CyleRioApplication.getInstance().getUserLogin().setToken("stale");
		HomeWaitForOrderActivity hall = open(HomeWaitForOrderActivity.class, null);
		idleUntil(() -> hall.findViewById(R.id.ll_data_failed).getVisibility() == View.VISIBLE);
		assertEquals("请重新登录", text(hall.getWindow().getDecorView(), R.id.tv_data_failed_info));
	}

	@Test
	public void permanentAddressChosenNearbyComesBackOnTheNextOpen() throws Exception {
		// These coordinates become the app's current position, and the test waits for them before
		// opening the search.
		System.setProperty("foreman.latitude", "30.2700");
		System.setProperty("foreman.longitude", "120.1400");
		SettingLoationActivity settings = open(SettingLoationActivity.class, null);
		idleUntil(() -> CyleRioApplication.getInstance().getCur_lat() == 30.27);
		click(settings.findViewById(R.id.tv_tips));
		AutoEditTTextActivity search = open(AutoEditTTextActivity.class,
				awaitNextScreen(settings, AutoEditTTextActivity.class));
		ListView places = (ListView) search.findViewById(R.id.lv_places);
		// the places within reach, the nearest first; the one across the river is too far
		idleUntil(() -> places.getCount() == 4);
		assertEquals("黄龙体育中心", text(row(places, 0), R.id.tv_name));

		((EditText) search.findViewById(R.id.et_keyword)).setText("文三");
		assertEquals(1, places.getCount());
		// Choosing a place saves it on the server as baidu_house, baidu_address and baidu_city,
		// and returns to the settings with an intent.
		click(row(places, 0).findViewById(R.id.item_choose));
		Intent next = awaitNextScreen(search, SettingLoationActivity.class);
		JSONObject user = sServer.list("users").getJSONObject(0);
		assertEquals("文三路电子市场", user.getString("baidu_house"));
		assertEquals("杭州市西湖区文三路252号", user.getString("baidu_address"));
		assertEquals("杭州市", user.getString("baidu_city"));

		// The returned intent is opened as the settings screen, which must then show the chosen
		// place.
		SettingLoationActivity again = open(SettingLoationActivity.class, next);
		idleUntil(() -> "文三路电子市场".equals(text(again.getWindow().getDecorView(), R.id.tv_name)));
		assertEquals("杭州市西湖区文三路252号", text(again.getWindow().getDecorView(), R.id.tv_location));
	}

	@Test
	public void orderAreasSavedComeBackOnTheNextOpen() throws Exception {
		SettingLoationActivity settings = open(SettingLoationActivity.class, null);
		click(settings.findViewById(R.id.tv_order_area));
		HomeOrderSettingActivity areas = open(HomeOrderSettingActivity.class,
				awaitNextScreen(settings, HomeOrderSettingActivity.class));
		ListView list = (ListView) areas.findViewById(R.id.service_list);
		// Three service areas are listed, and the seeded user already has 330106 selected.
		assertEquals(3, rows(list));
		assertEquals("330106", choices(list).getSelectIds());

		// Clicking row 2 adds its area to the selection, and img_btn_right saves it and finishes
		// the screen.
		click(row(list, 2));
		click(areas.getWindow().getDecorView().findViewById(R.id.img_btn_right));
		idleUntil(areas::isFinishing);
		assertEquals("保存成功!", lastToast());
		JSONArray saved = sServer.list("users").getJSONObject(0).getJSONArray("area_business");
		// The saved ids keep list order, 330106 then 330108, and each entry also carries its name.
		assertEquals("[330106,330108]", JSON.toJSONString(saved.stream()
				.map(area -> ((JSONObject) area).getIntValue("id")).toArray()));
		assertEquals("滨江区", saved.getJSONObject(1).getString("name"));

		SettingLoationActivity again = open(SettingLoationActivity.class, null);
		// Waits until the reopened settings have loaded the user with both areas, so the area
		// screen is built from the saved choice.
		idleUntil(() -> CyleRioApplication.getInstance().getUser_2().getArea_business().size() == 2);
		click(again.findViewById(R.id.tv_order_area));
		HomeOrderSettingActivity areasAgain = open(HomeOrderSettingActivity.class,
				awaitNextScreen(again, HomeOrderSettingActivity.class));
		assertEquals("330106,330108",
				choices((ListView) areasAgain.findViewById(R.id.service_list)).getSelectIds());
	}

	/**
	 * Builds the map screen for one server order without going through the hall: the record is
	 * parsed into a JobOrder, and its id is set from the argument as a string, as in the
	 * pushed-order test.
	 */
	private static ClientMapActivity openMap(int orderId) throws Exception {
		JobOrder order = JSON.parseObject(sServer.find("orders", orderId).toJSONString(), JobOrder.class);
		order.setOrder_id(String.valueOf(orderId));
		Intent intent = new Intent(CyleRioApplication.getInstance(), ClientMapActivity.class);
		intent.putExtra("order_object", order);
		return open(ClientMapActivity.class, intent);
	}

	/** Waits for the screen that the activity starts next, which must be of that class. */
	private static Intent awaitNextScreen(Activity activity, Class<? extends Activity> screen) {
		// Robolectric records started activities instead of launching them, so this waits until
		// one is recorded, then takes it and checks its class.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = nextScreen(activity);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The rows of a list, without its header and footer. */
	private static int rows(ListView list) {
		// getCount includes header and footer views, so a count of 4 with one header and one
		// footer means 2 rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of a row of a list, laid out as on a phone's screen. */
	private static View row(ListView list, int position) {
		// Under Robolectric the ListView has no child views until it is measured and laid out, and
		// 720 by 4000 pixels is tall enough for the short lists these tests use.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		// Children exist only for laid-out positions, so the row is shifted past the headers and
		// back by the first visible position; with one header and first visible 0, row 2 is child
		// 3.
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	private static CommonMultiChoiceAdapter choices(ListView list) {
		// The adapter is wrapped in a HeaderViewListAdapter, and unwrapping it reaches the
		// multi-choice adapter that holds the selected ids.
		return (CommonMultiChoiceAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** A tips dialog (not a request's progress dialog) shows in front. */
	private static boolean tipsShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// All three checks are needed: the latest dialog may be null, may be dismissed but still
		// the latest, or may have no title view.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txt_dialog_title) != null;
	}

	private static String text(Dialog dialog, int id) {
		// Throws if the id is not a TextView in that dialog, since the view is cast without a
		// check.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
