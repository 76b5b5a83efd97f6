/*
 * Drives the home screen and the screens it opens under Robolectric, and compares what they show
 * with JSON lists on the server, such as orders, clients, flows, comments, news, news_replies,
 * feedbacks and users. Each test restarts the server and logs in. Every activity is built through
 * start(), so @After can destroy it and clear the login. Screens started by another screen are
 * opened from that screen's last started Intent, after checking its target class. Where no user
 * action exists, the test calls into the activity by reflection, for the timer's Handler and for
 * onActivityResult.
 */
package com.cylerio.foreman.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.bean.common.NewsItem;
import com.cylerio.foreman.ui.activity.ClientCommentsDetailActivity;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.HomeClientCommentsActivity;
import com.cylerio.foreman.ui.activity.HomeOfficialNewsActivity;
import com.cylerio.foreman.ui.activity.HomeOrderForMeActivity;
import com.cylerio.foreman.ui.activity.HomeWaitForOrderActivity;
import com.cylerio.foreman.ui.activity.OrderNotifyActivity;
import com.cylerio.foreman.ui.activity.SettingLoationActivity;
import com.cylerio.foreman.ui.activity.account.AccountActivity;
import com.cylerio.foreman.ui.activity.account.NewsReplyActivity;
import com.cylerio.foreman.ui.activity.account.PersonalAccountActivity;
import com.cylerio.foreman.ui.activity.client.ClientMapActivity;
import com.cylerio.foreman.ui.activity.client.ClientServedActivity;
import com.cylerio.foreman.ui.activity.client.ClientUnderwokingListActivity;
import com.cylerio.foreman.ui.activity.client.ClientTabActivity;
import com.cylerio.foreman.ui.activity.client.ClientWaitDealFragmentActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionCaseActivity;
import com.cylerio.foreman.util.ExitAppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, the order tips, the official news and the client comments, against the API
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestCase {

	/**
	 * Holds every screen built by start(), in order, for closeScreens to destroy.
	 */
	private final List<ActivityController<?>> mControllers = new ArrayList<ActivityController<?>>();

	/** Each test starts from the seeded state. */
	@Before
	public void freshServer() throws IOException {
		// Stopping, then starting the server gives each test the seeded lists again.
		stopServer();
		startServer();
		login();
		// the tip sound (raw/tips) plays as on a phone
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Destroys the screens, which stops the home screen's timer. */
	@After
	public void closeScreens() {
		destroy(mControllers);
		// The login and user are cleared so none carries into the next test, which logs in anew.
		CyleRioApplication.getInstance().setUserLogin(null);
		CyleRioApplication.getInstance().setUser(null);
	}

	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		mControllers.add(controller);
		settle();
		return controller.get();
	}

	private HomeActivity home() {
		HomeActivity home = start(HomeActivity.class, null);
		// The home screen counts as loaded once the score, served count and income texts are all
		// filled.
		idleUntil(() -> text(home, R.id.tv_client_comment_score).length() > 0
				&& text(home, R.id.tv_service_client_count).length() > 0
				&& text(home, R.id.tv_total_income).length() > 0);
		return home;
	}

	/** Opens the screen that the activity started last, as the system would. */
	private <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = nextScreen(from);
		// The class check gives a clear failure when a tap opened another screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	private static String badge(Activity activity, int id) {
		TextView badge = (TextView) activity.findViewById(id);
		// A hidden badge reads as "", so a test can tell no badge from a badge of 0.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/** The rows of a list that hold a view of that id. */
	private static List<View> rows(ListView list, int id) {
		List<View> rows = new ArrayList<View>();
		// Only child views that are laid out are seen, and only those holding the id are kept.
		// This drops headers, footers and nested rows without it.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private static JSONObject news(int id) {
		for (int i = 0; i < sServer.list("news").size(); i++) {
			if (sServer.list("news").getJSONObject(i).getIntValue("id") == id) {
				return sServer.list("news").getJSONObject(i);
			}
		}
		return null;
	}

	/** A JSON object of the given keys and values. */
	private static JSONObject item(Object... keysAndValues) {
		JSONObject item = new JSONObject();
		// Keys and values alternate, so item("id", 1) gives {"id":1}. An odd number of arguments
		// throws on the missing value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			item.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return item;
	}

	/** Does what the home screen's timer task does: posts the refresh to the screen. */
	private static void timerTick(HomeActivity home) {
		// The Handler is read from the activity's doActionHandler field, and message 1 is the
		// refresh.
		Handler handler = ReflectionHelpers.getField(home, "doActionHandler");
		handler.sendEmptyMessage(1);
	}

	private static JSONObject waitingOrder(int id) {
		// The date is the current time in seconds as a string, so the order counts as new.
		return item("id", id, "name", "新", "house_name", "新小区", "state", "waiting",
				"date", String.valueOf(System.currentTimeMillis() / 1000));
	}

	private static void drag(View view, float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		// For a drag from 50 to 450 the pointer goes down at 50, moves through 150 and 250 to 450,
		// and is lifted 50 ms after going down.
		float[] ys = { fromY, fromY + (toY - fromY) / 4, fromY + (toY - fromY) / 2, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE };
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], 50, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	private static Dialog shownDialog(String title) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null unless the latest dialog is still showing and its title matches. This lets
		// idleUntil wait for the dialog.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		TextView titleView = (TextView) dialog.getWindow().findViewById(R.id.txt_dialog_title);
		return titleView != null && title.equals(titleView.getText().toString()) ? dialog : null;
	}

	// ---- the jobs, through the screens

	@Test
	public void homeShowsTheFiguresAndBadgesFromTheServer() {
		// Each list is cleared first, so every figure below follows only from these rows.
		sServer.list("orders").clear();
		sServer.list("orders").add(item("id", 1, "state", "waiting"));
		sServer.list("orders").add(item("id", 2, "state", "waiting"));
		sServer.list("orders").add(item("id", 3, "state", "waiting", "to_foreman_id", 1, "choice", 0));
		sServer.list("orders").add(item("id", 4, "state", "taken", "to_foreman_id", 1, "choice", 1,
				"foreman_id", 1));
		sServer.list("orders").add(item("id", 5, "state", "taken", "foreman_id", 9));
		sServer.list("clients").clear();
		sServer.list("clients").add(item("id", 1, "store_id", 1, "states", 1, "node", 0));
		sServer.list("clients").add(item("id", 2, "store_id", 1, "states", 3, "node", 0));
		sServer.list("clients").add(item("id", 3, "store_id", 1, "states", 6, "node", 2));
		sServer.list("clients").add(item("id", 4, "store_id", 1, "states", 7, "node", 5));
		sServer.list("clients").add(item("id", 5, "store_id", 9, "states", 1, "node", 0));
		sServer.list("flows").clear();
		// Store 1's flows give 1234500 - 200000 = 1034500 fen, shown as 10345元. Store 9's 100 fen
		// is left out.
		sServer.list("flows").add(item("id", 1, "store_id", 1, "amount", 1234500));
		sServer.list("flows").add(item("id", 2, "store_id", 1, "amount", -200000));
		sServer.list("flows").add(item("id", 3, "store_id", 9, "amount", 100));
		sServer.list("comments").clear();
		// The score is (5 + 4) / 2 = 4.5.
		sServer.list("comments").add(item("id", 1, "store_id", 1, "score", 5));
		sServer.list("comments").add(item("id", 2, "store_id", 1, "score", 4));
		HomeActivity home = home();
		idleUntil(() -> !badge(home, R.id.tv_order_undertaking_count).isEmpty());

		assertEquals("1次", text(home, R.id.tv_service_client_count));
		assertEquals("10345元", text(home, R.id.tv_total_income));
		assertEquals("4.5", text(home, R.id.tv_client_comment_score));
		// Orders 1 and 2 are waiting with no to_foreman_id. Order 3 is aimed at foreman 1 with
		// choice 0 and counts as an appointment instead.
		assertEquals("2", badge(home, R.id.tv_wait_order_count));
		assertEquals("1", badge(home, R.id.tv_appointment_order_count));
		assertEquals("2", badge(home, R.id.tv_waitsign_order_count));
		assertEquals("2", badge(home, R.id.tv_order_undertaking_count));
		ViewPager slides = (ViewPager) home.findViewById(R.id.vp_slide_show);
		// The slide show holds one page per ads entry.
		idleUntil(() -> slides.getAdapter().getCount() == sServer.list("ads").size());
	}

	@Test
	public void theBuildingBadgeCountsTheRowsOfItsList() {
		HomeActivity home = home();
		idleUntil(() -> !badge(home, R.id.tv_order_undertaking_count).isEmpty());
		home.findViewById(R.id.click_order_undertaking).performClick();
		ListView building = (ListView) follow(home, ClientUnderwokingListActivity.class)
				.findViewById(R.id.message_list);
		idleUntil(() -> items(building) > 0);
		// The badge and the list come from the same server data, so the badge equals the list's
		// item count.
		assertEquals(String.valueOf(items(building)), badge(home, R.id.tv_order_undertaking_count));
	}

	@Test
	public void pullToRefreshReloadsTheFigures() {
		HomeActivity home = home();
		idleUntil(() -> !badge(home, R.id.tv_wait_order_count).isEmpty());
		// The figures are read before the server changes, so the expected values are plus one.
		int served = Integer.parseInt(text(home, R.id.tv_service_client_count).replace("次", ""));
		int waiting = Integer.parseInt(badge(home, R.id.tv_wait_order_count));
		// A store 1 client with states 7 and node 5 is the same kind that made "1次" above, so
		// served rises by one.
		sServer.list("clients").add(item("id", sServer.nextId("clients"), "store_id", 1, "states", 7,
				"node", 5));
		sServer.list("orders").add(waitingOrder(sServer.nextId("orders")));

		// A drag down the pull-to-refresh view reloads both figures.
		drag(home.findViewById(R.id.prv), 50, 450);
		idleUntil(() -> ((served + 1) + "次").equals(text(home, R.id.tv_service_client_count)));
		idleUntil(() -> String.valueOf(waiting + 1).equals(badge(home, R.id.tv_wait_order_count)));
	}

	@Test
	public void timerRefreshesTheBadges() {
		HomeActivity home = home();
		idleUntil(() -> !badge(home, R.id.tv_wait_order_count).isEmpty());
		int waiting = Integer.parseInt(badge(home, R.id.tv_wait_order_count));
		sServer.list("orders").add(waitingOrder(sServer.nextId("orders")));

		// Sends the timer's message directly instead of waiting for the real timer.
		timerTick(home);
		idleUntil(() -> String.valueOf(waiting + 1).equals(badge(home, R.id.tv_wait_order_count)));
	}

	@Test
	public void eachEntryOpensItsScreen() {
		HomeActivity home = home();
		// The two arrays run in parallel: the i-th entry must start the i-th screen. performClick
		// returning true shows a listener is set.
		int[] entries = { R.id.iv_logo, R.id.click_service_client, R.id.click_totle_income,
				R.id.click_client_comment, R.id.click_wait_order, R.id.click_appointment_order,
				R.id.click_waitsign_order, R.id.click_order_undertaking, R.id.click_working_order,
				R.id.click_order_setting, R.id.click_official_news, R.id.click_all_client };
		Class<?>[] screens = { AccountActivity.class, ClientServedActivity.class,
				PersonalAccountActivity.class, HomeClientCommentsActivity.class,
				HomeWaitForOrderActivity.class, HomeOrderForMeActivity.class,
				ClientWaitDealFragmentActivity.class, ClientUnderwokingListActivity.class,
				SolutionCaseActivity.class, SettingLoationActivity.class,
				HomeOfficialNewsActivity.class, ClientTabActivity.class };
		for (int i = 0; i < entries.length; i++) {
			assertTrue(home.findViewById(entries[i]).performClick());
			assertEquals(screens[i].getName(), nextScreen(home).getComponent().getClassName());
		}
	}

	@Test
	public void leavingTheHomeScreenClosesEveryScreen() {
		HomeActivity home = home();
		home.findViewById(R.id.click_client_comment).performClick();
		HomeClientCommentsActivity comments = follow(home, HomeClientCommentsActivity.class);

		// Back on the home screen asks to quit. Confirming finishes the home screen and the
		// comments screen, and empties ExitAppUtil's list.
		home.onBackPressed();
		Dialog dialog = shownDialog(home.getString(R.string.txt_quit_app));
		dialog.findViewById(R.id.btn_dialog_positive).performClick();

		assertTrue(home.isFinishing());
		assertTrue(comments.isFinishing());
		assertTrue(ExitAppUtil.getInstance().getActivityList().isEmpty());
	}

	@Test
	public void newOrderOfTheHeartbeatIsAnnouncedOnTheScreenInFront() {
		HomeActivity home = home();
		home.findViewById(R.id.iv_logo).performClick();
		// With the account screen in front, the tip dialog still has to appear.
		follow(home, AccountActivity.class);
		sServer.list("orders").add(waitingOrder(sServer.nextId("orders")));

		// the heartbeat goes with the timer's refresh
		timerTick(home);
		idleUntil(() -> shownDialog(home.getString(R.string.job_for_order_have)) != null);
	}

	@Test
	public void newOrderTipOpensTheOrderWhichIsTakenFromItsMap() {
		// no other order to tip of than the new one
		sServer.list("orders").clear();
		HomeActivity home = home();
		home.findViewById(R.id.iv_logo).performClick();
		AccountActivity account = follow(home, AccountActivity.class);
		JSONObject order = waitingOrder(1);
		// liang_date is set to the same time as date.
		order.put("liang_date", order.getString("date"));
		sServer.list("orders").add(order);
		timerTick(home);
		idleUntil(() -> shownDialog(home.getString(R.string.job_for_order_have)) != null);

		// Accepting the tip starts the order screen from the screen in front, the account screen.
		click(shownDialog(home.getString(R.string.job_for_order_have)).findViewById(R.id.btn_dialog_positive));
		OrderNotifyActivity notify = follow(account, OrderNotifyActivity.class);
		assertEquals("新小区", text(notify, R.id.tv_push_title));
		click(notify.findViewById(R.id.btn_detail));
		ClientMapActivity map = follow(notify, ClientMapActivity.class);
		// Taking the order changes the same JSONObject held in the server's list, so the local
		// reference shows the new state.
		click(map.findViewById(R.id.tv_jiedan));
		idleUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
		assertEquals("taken", order.getString("state"));
		assertEquals(1, order.getIntValue("foreman_id"));
	}

	@Test
	public void officialNewsAreListedAndLiked() {
		HomeActivity home = home();
		home.findViewById(R.id.click_official_news).performClick();
		HomeOfficialNewsActivity news = follow(home, HomeOfficialNewsActivity.class);
		ListView list = (ListView) news.findViewById(R.id.message_list);
		// Both seeded news rows are laid out when two like buttons are present.
		idleUntil(() -> rows(list, R.id.tv_news_favour).size() == 2);

		// the newest first
		View newest = rows(list, R.id.tv_news_favour).get(0);
		assertEquals("年底订单多，请及时处理给我的订单。",
				((TextView) newest.findViewById(R.id.tv_news_content)).getText().toString());
		click(newest.findViewById(R.id.tv_news_favour));
		// The like count shown goes to 1, and news 2, the newest, stores favour 1.
		idleUntil(() -> "赞1".equals(((TextView) rows(list, R.id.tv_news_favour).get(0)
				.findViewById(R.id.tv_news_favour)).getText().toString()));
		assertEquals(1, news(2).getIntValue("favour"));
	}

	@Test
	public void officialNewsAreRepliedInTheirRow() {
		HomeOfficialNewsActivity news = start(HomeOfficialNewsActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.message_list);
		idleUntil(() -> rows(list, R.id.tv_news_reply).size() == 2);

		// the oldest news, the first one, is the last row
		click(rows(list, R.id.tv_news_reply).get(1).findViewById(R.id.tv_news_reply));
		// The row is fetched again after the click, since the list may have rebuilt its views.
		View row = rows(list, R.id.tv_news_reply).get(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.news_reply_content).getVisibility());
		((EditText) row.findViewById(R.id.et_news_reply_edit)).setText("好的，收到");
		click(row.findViewById(R.id.tv_news_reply_edit_submit));

		idleUntil(() -> rows(list, R.id.tv_news_reply).get(1).findViewById(R.id.news_reply_content_list)
				.getVisibility() == View.VISIBLE);
		// news_replies holds one seeded reply, so the new one is at index 1, with mid set to news
		// 1.
		assertEquals("好的，收到", sServer.list("news_replies").getJSONObject(1).getString("reply_content"));
		assertEquals(1, sServer.list("news_replies").getJSONObject(1).getIntValue("mid"));
		ListView replies = (ListView) rows(list, R.id.tv_news_reply).get(1)
				.findViewById(R.id.message_reply_list);
		// News 1 now lists two replies, the seeded one and the new one.
		assertEquals(2, replies.getAdapter().getCount() - replies.getHeaderViewsCount()
				- replies.getFooterViewsCount());
	}

	@Test
	public void replyOpensReadsAndSendsItsOwnRow() {
		HomeOfficialNewsActivity news = start(HomeOfficialNewsActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.message_list);
		idleUntil(() -> rows(list, R.id.tv_news_reply).size() == 2);

		click(rows(list, R.id.tv_news_reply).get(0).findViewById(R.id.tv_news_reply));
		// Opening the first row's editor leaves the second row's editor hidden.
		assertEquals(View.GONE, rows(list, R.id.tv_news_reply).get(1)
				.findViewById(R.id.news_reply_content).getVisibility());
		((EditText) rows(list, R.id.tv_news_reply).get(0).findViewById(R.id.et_news_reply_edit)).setText("马上处理");
		click(rows(list, R.id.tv_news_reply).get(0).findViewById(R.id.tv_news_reply_edit_submit));
		idleUntil(() -> rows(list, R.id.tv_news_reply).get(0).findViewById(R.id.news_reply_content_list)
				.getVisibility() == View.VISIBLE);
		assertEquals("马上处理", last(sServer.list("news_replies")).getString("reply_content"));
		// The newest news, in row 0, has id 2.
		assertEquals(2, last(sServer.list("news_replies")).getIntValue("mid"));
		assertEquals("回复成功", lastToast());
	}

	@Test
	public void loadMoreBringsTheOlderNews() {
		// Eleven more news make 13 in all, the seeded two included.
		for (int i = 0; i < 11; i++) {
			sServer.list("news").add(item("id", sServer.nextId("news"), "content", "消息" + i, "input_time", 1797000000L));
		}
		HomeOfficialNewsActivity news = start(HomeOfficialNewsActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.message_list);
		// The first page shows 10 items, and the footer loads the remaining 3.
		idleUntil(() -> items(list) == 10);
		// the list's own footer, not the one of a row's reply list
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_content));
		idleUntil(() -> items(list) == 13);
		// The last item, at index 12, is the oldest seeded message.
		assertEquals("欢迎使用工长，接单前请先完善资料。",
				((NewsItem) list.getItemAtPosition(list.getHeaderViewsCount() + 12)).getContent());
	}

	@Test
	public void replyToTheOfficialsIsSent() {
		HomeOfficialNewsActivity news = start(HomeOfficialNewsActivity.class, null);
		// The action bar's right button opens the free reply to the officials.
		click(news.getSupportActionBar().getCustomView().findViewById(R.id.btn_right));
		NewsReplyActivity reply = follow(news, NewsReplyActivity.class);

		((EditText) reply.findViewById(R.id.et_opinion)).setText("希望多推送订单");
		click(reply.getSupportActionBar().getCustomView().findViewById(R.id.btn_right));

		// The screen closes once the server has stored the feedback.
		idleUntil(reply::isFinishing);
		assertEquals("提交成功", lastToast());
		assertEquals("希望多推送订单", sServer.list("feedbacks").getJSONObject(0).getString("message"));
	}

	@Test
	public void clientCommentsOpenTheirDetail() {
		HomeActivity home = home();
		home.findViewById(R.id.click_client_comment).performClick();
		HomeClientCommentsActivity comments = follow(home, HomeClientCommentsActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.message_list);
		idleUntil(() -> rows(list, R.id.right).size() == 2);

		assertEquals("共2条评论", text(comments, R.id.commments_numbers));
		assertEquals(4.5f, ((RatingBar) comments.findViewById(R.id.indicator_ratingbar_comments))
				.getRating(), 0.01f);
		assertEquals("业主已完成评价", ((TextView) rows(list, R.id.right).get(0)
				.findViewById(R.id.content)).getText().toString());

		click(rows(list, R.id.right).get(1).findViewById(R.id.right));
		ClientCommentsDetailActivity detail = follow(comments, ClientCommentsDetailActivity.class);
		assertEquals("褚女士", text(detail, R.id.tv_name));
		assertEquals("竣工阶段", text(detail, R.id.tv_title));
		assertEquals("施工质量", text(detail, R.id.tv_item_name));
		assertEquals("做工细致，工期准时，很满意", text(detail, R.id.tv_content));
	}

	// ---- the rules and error paths

	@Test
	public void staleLoginIsToldOnTheHomeScreen() {
		// With a token the server rejects, loading the home screen ends in the re-login toast.
		CyleRioApplication.getInstance().getUserLogin().setToken("stale");
		start(HomeActivity.class, null);
		idleUntil(() -> "请重新登录".equals(lastToast()));
	}

	@Test
	public void likeOncePerDay() {
		HomeOfficialNewsActivity news = start(HomeOfficialNewsActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.message_list);
		idleUntil(() -> rows(list, R.id.tv_news_favour).size() == 2);

		// The first like raises news 1 to favour 4. The second tap is stopped in the app with a
		// toast and never reaches the server.
		click(rows(list, R.id.tv_news_favour).get(1).findViewById(R.id.tv_news_favour));
		idleUntil(() -> news(1).getIntValue("favour") == 4);
		click(rows(list, R.id.tv_news_favour).get(1).findViewById(R.id.tv_news_favour));

		assertEquals("今天已经赞过了", lastToast());
		assertEquals(4, news(1).getIntValue("favour"));
	}

	@Test
	public void aFailedLikeLeavesTheDaysLike() {
		HomeOfficialNewsActivity news = start(HomeOfficialNewsActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.message_list);
		idleUntil(() -> rows(list, R.id.tv_news_favour).size() == 2);
		// The like fails with a stale token, so the day's like is not used up. With the token
		// restored, the next tap goes through.
		CyleRioApplication.getInstance().getUserLogin().setToken("stale");
		click(rows(list, R.id.tv_news_favour).get(1).findViewById(R.id.tv_news_favour));
		idleUntil(() -> "请重新登录".equals(lastToast()));

		CyleRioApplication.getInstance().getUserLogin().setToken("test-token");
		click(rows(list, R.id.tv_news_favour).get(1).findViewById(R.id.tv_news_favour));
		idleUntil(() -> news(1).getIntValue("favour") == 4);
	}

	@Test
	public void incomeIsShownToTheCent() {
		sServer.list("flows").clear();
		// 136 fen is shown as 1.36元, cents kept.
		sServer.list("flows").add(item("id", 1, "store_id", 1, "amount", 136));
		assertEquals("1.36元", text(home(), R.id.tv_total_income));
	}

	@Test
	public void emptyOrTooLongRepliesAreNotSent() {
		HomeOfficialNewsActivity news = start(HomeOfficialNewsActivity.class, null);
		ListView list = (ListView) news.findViewById(R.id.message_list);
		idleUntil(() -> rows(list, R.id.tv_news_reply).size() == 2);
		click(rows(list, R.id.tv_news_reply).get(1).findViewById(R.id.tv_news_reply));

		// An empty reply is refused first. Then 101 characters exceed the limit of 100.
		click(rows(list, R.id.tv_news_reply).get(1).findViewById(R.id.tv_news_reply_edit_submit));
		assertEquals("请输入回复内容", lastToast());
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 101; i++) {
			longText.append('字');
		}
		((EditText) rows(list, R.id.tv_news_reply).get(1).findViewById(R.id.et_news_reply_edit))
				.setText(longText);
		click(rows(list, R.id.tv_news_reply).get(1).findViewById(R.id.tv_news_reply_edit_submit));
		assertEquals("输入字符不得超过100个", lastToast());

		NewsReplyActivity reply = start(NewsReplyActivity.class, null);
		// The free reply is refused when empty, and the screen stays open.
		click(reply.getSupportActionBar().getCustomView().findViewById(R.id.btn_right));
		assertEquals("请填写回复内容", lastToast());
		assertFalse(reply.isFinishing());
		// Neither list gained an entry: news_replies still holds only its seeded reply.
		assertEquals(1, sServer.list("news_replies").size());
		assertTrue(sServer.list("feedbacks").isEmpty());
	}

	@Test
	public void noCommentsShowTheEmptyView() {
		// With no comments the count reads 共0条评论 and the empty view is shown.
		sServer.list("comments").clear();
		HomeClientCommentsActivity comments = start(HomeClientCommentsActivity.class, null);
		idleUntil(() -> text(comments, R.id.commments_numbers).length() > 0);

		assertEquals("共0条评论", text(comments, R.id.commments_numbers));
		assertEquals(View.VISIBLE, comments.findViewById(R.id.ll_data_empty).getVisibility());
	}

	@Test
	public void areaBusinessResultIsSaved() {
		HomeActivity home = home();
		Intent data = new Intent();
		Bundle extras = new Bundle();
		// Area codes come comma-separated in the "id" extra, here two areas.
		extras.putString("id", "330102,330108");
		data.putExtras(extras);
		// onActivityResult is called by reflection, as if the area picker had returned, with the
		// request code the home screen uses for it.
		ReflectionHelpers.callInstanceMethod(home, "onActivityResult",
				ReflectionHelpers.ClassParameter.from(int.class, Constants.ACCOUNT_FOREMAN_ORDER_AREA_CODE),
				ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
				ReflectionHelpers.ClassParameter.from(Intent.class, data));

		idleUntil(() -> "修改成功".equals(lastToast()));
		// The server stored the areas by name, and the app's user now holds both.
		assertEquals("上城区", sServer.list("users").getJSONObject(0).getJSONArray("area_business")
				.getJSONObject(0).getString("name"));
		assertEquals(2, CyleRioApplication.getInstance().getUser_2().getArea_business().size());
	}
}
