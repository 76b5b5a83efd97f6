/*
 * Drives the quotation screens under Robolectric against the test server, reading and changing
 * sServer's JSON lists directly, both to set up cases and to check what each screen saved. The
 * static helpers build the ClientQuoteActivity intent, look up records by field, and open an
 * item's edit dialog in an expandable list. Each test opens a screen, waits with idleUntil for the
 * asynchronous load, acts through clicks and dialog fields, then asserts both the shown text and
 * the server record. Records returned by find are the live server objects, so later assertions on
 * them see what a save wrote.
 */
package com.cylerio.foreman.quotation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.client.ClientTestCase;
import com.cylerio.foreman.ui.activity.account.AccountActivity;
import com.cylerio.foreman.ui.activity.client.ClientQuoteActivity;
import com.cylerio.foreman.ui.activity.client.ClientQuoteModelActivity;
import com.cylerio.foreman.ui.activity.quotation.QuotationListActivity;
import com.cylerio.foreman.view.widget.ClientSearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My quotations (QuotationListActivity), a client's quotation (ClientQuoteActivity) and the
 * quotation model (ClientQuoteModelActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class QuotationTest extends ClientTestCase {

	/** Taps an item of a quote screen's list and returns the edit dialog that it opens. */
	private static Dialog editItem(Activity screen, int group, int child) {
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.exp_list);
		// The group must be expanded first: children of a collapsed group have no flat position,
		// so the lookup below would not find the row.
		list.expandGroup(group);
		// Packs (group, child) and converts it to the flat index that performItemClick expects,
		// which counts the group rows and the expanded children above it.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(null, position, 0);
		// The item's dialog is taken as the most recently shown one, so this relies on the click
		// opening exactly one dialog.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The quote_id extra is left out when quoteId is null, which is how a quote is opened for the
	 * client alone.
	 */
	private static Intent quoteScreen(String clientId, String quoteId) {
		Intent intent = new Intent(CyleRioApplication.getInstance(), ClientQuoteActivity.class);
		intent.putExtra("client_id", clientId);
		if (quoteId != null) {
			intent.putExtra("quote_id", quoteId);
		}
		return intent;
	}

	/**
	 * Returns the first record of the named server list whose field, read as a string, equals
	 * value; String.valueOf lets an int such as 2 match a stored id alike. Returns null when
	 * nothing matches.
	 */
	private static JSONObject find(String list, String key, Object value) {
		for (Object o : sServer.list(list)) {
			if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The id of the seeded client of that name. */
	private static String client(String name) {
		// Fails with a NullPointerException when no client has that name, since find then returns
		// null.
		return find("clients", "name", name).getString("id");
	}

	/** The item of a quote or model with that id. */
	private static JSONObject item(JSONObject quote, String itemId) {
		// Walks every category's item_list and returns the first item whose item_id matches; a
		// missing id fails the test instead of returning null.
		for (Object cate : quote.getJSONArray("cate_list")) {
			for (Object o : ((JSONObject) cate).getJSONArray("item_list")) {
				if (itemId.equals(((JSONObject) o).getString("item_id"))) {
					return (JSONObject) o;
				}
			}
		}
		throw new AssertionError("no item " + itemId);
	}

	@Test
	public void myQuotationsOpenFromTheAccountAndOpenAQuote() {
		AccountActivity account = open(AccountActivity.class, null);
		click(account.findViewById(R.id.btn_my_quotation));
		Intent next = nextScreen(account);
		assertEquals(QuotationListActivity.class.getName(), next.getComponent().getClassName());

		QuotationListActivity quotes = open(QuotationListActivity.class, next);
		ListView list = (ListView) quotes.findViewById(R.id.client_listview);
		// The list fills asynchronously, so the rows are read only once all three seeded quotes
		// are shown.
		idleUntil(() -> rows(list).size() == 3);
		List<String> rows = rows(list);
		// Each row's texts are compared as one string with fields separated by |, covering the
		// client, number, send state, housing and total.
		assertTrue(rows.get(0), rows.get(0).contains("李红|(BJ201501001)|已发送|滨江花苑|/7305|"));
		assertTrue(rows.get(1), rows.get(1).contains("孙丽|(BJ201504002)|未发送|西湖花园|/27420|"));
		assertTrue(rows.get(2), rows.get(2).contains("赵明|(BJ201412003)|已过期|钱江新城|/6500|"));

		clickRow(list, "孙丽");
		Intent quote = nextScreen(quotes);
		assertEquals(ClientQuoteActivity.class.getName(), quote.getComponent().getClassName());
		// The opened quote carries both the client's id and the quote's own id, here quote 2.
		assertEquals(client("孙丽"), quote.getStringExtra("client_id"));
		assertEquals("2", quote.getStringExtra("quote_id"));
	}

	@Test
	public void myQuotationsFilterSearchAndPage() {
		// eleven more unsent quotes, changed after the seeded ones
		for (int i = 0; i < 11; i++) {
			// The JSON round trip makes each copy independent, so changing id and update_time
			// leaves quote 2 untouched.
			JSONObject quote = JSONObject.parseObject(find("quotes", "id", 2).toJSONString());
			quote.put("id", 100 + i);
			quote.put("update_time", String.valueOf(1796000000 + i));
			sServer.list("quotes").add(quote);
		}
		QuotationListActivity quotes = open(QuotationListActivity.class, null);
		ListView list = (ListView) quotes.findViewById(R.id.client_listview);
		// 3 seeded plus 11 copies make 14 quotes, and the first page shows 10 of them.
		idleUntil(() -> rows(list).size() == 10);

		// The footer loads the next page with the remaining 4; the later update_time values put
		// the copies first, so row 13 is the oldest seeded quote.
		click(list.findViewById(R.id.xlistview_footer_content));
		idleUntil(() -> rows(list).size() == 14);
		assertTrue(rows(list).get(13).contains("赵明"));

		// The action-bar title opens the state filter as a popup; choosing the expired state
		// leaves one quote, and the title takes that state's name.
		click(quotes.findViewById(R.id.tv_action_bar_title));
		PopupWindow filter = shadowOf(CyleRioApplication.getInstance()).getLatestPopupWindow();
		clickRow((ListView) filter.getContentView().findViewById(R.id.filter_list), "已过期");
		idleUntil(() -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).contains("BJ201412003"));
		assertEquals("已过期", text(quotes, R.id.tv_action_bar_title));

		click(filter.getContentView().findViewById(R.id.txt_title));
		click(quotes.findViewById(R.id.top_search_bar).findViewById(R.id.ll_search_bar));
		ClientSearchBar search = (ClientSearchBar) shadowOf(CyleRioApplication.getInstance())
				.getLatestPopupWindow().getContentView();
		EditText keyword = (EditText) search.findViewById(R.id.et_input);
		keyword.setText("滨江");
		// onEditorAction submits the keyword as the keyboard's action key would; only one quote's
		// housing matches it.
		keyword.onEditorAction(0);
		idleUntil(() -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).contains("李红"));
	}

	@Test
	public void aQuoteForAClientFollowsTheEditsAndComesBack() {
		// as the client detail opens it once the design is done: the client alone
		ClientQuoteActivity screen = open(ClientQuoteActivity.class, quoteScreen(client("王建国"), null));
		// The total 22850 over an area of 89 gives 22850 / 89 = 256.74 per square metre.
		idleUntil(() -> text(screen, R.id.tv_total_price).equals("22850元"));
		// The client's quote record is held so the later assertions see what the save writes into
		// it.
		JSONObject quote = find("quotes", "client_id", client("王建国"));
		assertEquals(0, quote.getIntValue("status"));
		assertEquals("我的报价 (编号 " + quote.getString("number") + ")", text(screen, R.id.tv_my_quote));
		assertEquals("256.74/平米", text(screen, R.id.tv_average_price));

		Dialog dialog = editItem(screen, 0, 0);
		assertEquals("单价：65.0元", ((TextView) dialog.findViewById(R.id.tv_adv_price)).getText().toString());
		EditText number = (EditText) dialog.findViewById(R.id.et_num);
		assertEquals("100", number.getText().toString());
		// Quantity 100 to 150 at 65 per unit adds 50 * 65 = 3250, so the total becomes 26100 and
		// the average 26100 / 89 = 293.26.
		number.setText("150");
		click(dialog.findViewById(R.id.tv_sure));
		assertEquals("26100元", text(screen, R.id.tv_total_price));
		assertEquals("293.26/平米", text(screen, R.id.tv_average_price));

		click(screen.findViewById(R.id.btn_save));
		// The screen finishes only after the server answers the save, so the record is checked
		// after that.
		idleUntil(screen::isFinishing);
		assertEquals("操作完成", lastToast());
		// Item 101 is the one edited above; saving stores the new quantity but keeps the quote
		// unsent at status 0.
		assertEquals(150, item(quote, "101").getIntValue("quantity"));
		assertEquals(0, quote.getIntValue("status"));

		// Reopening by client alone must load the saved quote rather than start another: the total
		// is 26100 and the client still has exactly one quote.
		ClientQuoteActivity again = open(ClientQuoteActivity.class, quoteScreen(client("王建国"), null));
		idleUntil(() -> text(again, R.id.tv_total_price).equals("26100元"));
		assertEquals(1, sServer.list("quotes").stream()
				.filter(o -> client("王建国").equals(((JSONObject) o).getString("client_id"))).count());
	}

	@Test
	public void sendingAQuoteGivesItToTheClient() {
		ClientQuoteActivity screen = open(ClientQuoteActivity.class, quoteScreen(client("孙丽"), "2"));
		idleUntil(() -> text(screen, R.id.tv_total_price).equals("27420元"));
		// 27420 over an area of 120 gives 228.5 per square metre.
		assertEquals("228.5/平米", text(screen, R.id.tv_average_price));

		click(screen.findViewById(R.id.btn_push));
		idleUntil(screen::isFinishing);
		JSONObject quote = find("quotes", "id", 2);
		// Sending sets the quote's status to 1 and records its id and number as the client's
		// sent_quote.
		assertEquals(1, quote.getIntValue("status"));
		JSONObject sent = find("clients", "name", "孙丽").getJSONObject("sent_quote");
		assertEquals("2", sent.getString("id"));
		assertEquals("BJ201504002", sent.getString("number"));
	}

	@Test
	public void aQuoteIsSavedOnlyWithEditsAndOnlyWhileItHolds() {
		ClientQuoteActivity screen = open(ClientQuoteActivity.class, quoteScreen(client("孙丽"), "2"));
		idleUntil(() -> text(screen, R.id.tv_total_price).equals("27420元"));
		// A snapshot of the whole quotes list as JSON text; comparing it later shows that no save
		// reached the server.
		String before = sServer.list("quotes").toJSONString();
		// Saving without any edit only shows a toast and leaves the screen open.
		click(screen.findViewById(R.id.btn_save));
		assertEquals("请先编辑报价单", lastToast());
		assertFalse(screen.isFinishing());

		// a cancelled edit changes nothing
		Dialog dialog = editItem(screen, 2, 0);
		((EditText) dialog.findViewById(R.id.et_num)).setText("1");
		// Cancel discards the typed quantity, so the total stays and a save is still refused as
		// unedited.
		click(dialog.findViewById(R.id.tv_cancel));
		assertEquals("27420元", text(screen, R.id.tv_total_price));
		click(screen.findViewById(R.id.btn_save));
		assertEquals("请先编辑报价单", lastToast());
		assertEquals(before, sServer.list("quotes").toJSONString());

		// Quote 3 is expired: the edit is taken on screen, but the save is refused with an expiry
		// toast, the screen stays, and the stored quantity remains 100.
		ClientQuoteActivity expired = open(ClientQuoteActivity.class, quoteScreen(client("赵明"), "3"));
		idleUntil(() -> text(expired, R.id.tv_total_price).equals("6500元"));
		dialog = editItem(expired, 0, 0);
		((EditText) dialog.findViewById(R.id.et_num)).setText("90");
		click(dialog.findViewById(R.id.tv_sure));
		click(expired.findViewById(R.id.btn_save));
		idleUntil(() -> "报价单已过期".equals(lastToast()));
		assertFalse(expired.isFinishing());
		assertEquals(100, item(find("quotes", "id", 3), "101").getIntValue("quantity"));

		// another foreman's quote does not open
		ClientQuoteActivity other = open(ClientQuoteActivity.class, quoteScreen(client("钱多多"), "4"));
		// Quote 4 ends in the failed-data view with a not-found message, and the client gets no
		// sent_quote.
		idleUntil(() -> "记录不存在".equals(text(other, R.id.tv_data_failed_info)));
		assertNull(find("clients", "name", "钱多多").get("sent_quote"));
	}

	@Test
	public void theQuoteModelChangesPricesForNewQuotes() {
		QuotationListActivity quotes = open(QuotationListActivity.class, null);
		// The list's right action-bar button opens the quote model.
		click(quotes.findViewById(R.id.btn_right));
		Intent next = nextScreen(quotes);
		assertEquals(ClientQuoteModelActivity.class.getName(), next.getComponent().getClassName());

		ClientQuoteModelActivity model = open(ClientQuoteModelActivity.class, next);
		ExpandableListView list = (ExpandableListView) model.findViewById(R.id.exp_list);
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		// The model loads three groups and keeps its bottom button bar hidden.
		assertEquals(View.GONE, model.findViewById(R.id.ll_buttom).getVisibility());

		// Item 202 has price 120 and quantity 20; raising the price to 150 adds 20 * 30 = 600, so
		// 22850 becomes 23450, and 23450 / 100 = 234.50 per square metre.
		Dialog dialog = editItem(model, 1, 1);
		EditText price = (EditText) dialog.findViewById(R.id.et_price);
		EditText desc = (EditText) dialog.findViewById(R.id.tv_info);
		assertEquals("120.0", price.getText().toString());
		assertEquals("石膏板吊顶", desc.getText().toString());
		price.setText("150");
		desc.setText("石膏板吊顶（含乳胶漆）");
		click(dialog.findViewById(R.id.tv_sure));
		assertEquals("23450", text(model, R.id.tv_total_price));
		assertEquals("234.50/平米", text(model, R.id.tv_average_price));

		// Saving the model finishes with RESULT_OK and writes both the new price and the new
		// description into the first stored model.
		click(model.findViewById(R.id.btn_right));
		idleUntil(model::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(model).getResultCode());
		JSONObject saved = item(sServer.list("quote_models").getJSONObject(0), "202");
		assertEquals(150, saved.getIntValue("price"));
		assertEquals("石膏板吊顶（含乳胶漆）", saved.getString("desc"));

		// a new quote starts from the model: 22850 + 20 * 30
		ClientQuoteActivity screen = open(ClientQuoteActivity.class, quoteScreen(client("王建国"), null));
		idleUntil(() -> text(screen, R.id.tv_total_price).equals("23450元"));
	}

	@Test
	public void anEditedQuoteRowShowsItsNewValue() {
		ClientQuoteActivity screen = open(ClientQuoteActivity.class, quoteScreen(client("李红"), "1"));
		idleUntil(() -> text(screen, R.id.tv_total_price).equals("7305元"));
		Dialog dialog = editItem(screen, 0, 0);
		settle(); // the list draws its rows before the edit, as on a phone
		((EditText) dialog.findViewById(R.id.et_num)).setText("50");
		click(dialog.findViewById(R.id.tv_sure));
		// After the edit the row is redrawn with quantity 50; the check reads the list's row texts
		// joined by |.
		idleUntil(() -> text(screen.findViewById(R.id.exp_list)).contains("强弱电布线（含线管）|单价：65.0元|数量：50|"));

		ClientQuoteModelActivity model = open(ClientQuoteModelActivity.class, null);
		idleUntil(() -> ((ExpandableListView) model.findViewById(R.id.exp_list)).getExpandableListAdapter().getGroupCount() == 3);
		// The model list behaves the same way: group 2's first item shows its new price and
		// description after the dialog is confirmed.
		dialog = editItem(model, 2, 0);
		settle();
		((EditText) dialog.findViewById(R.id.et_price)).setText("32");
		((EditText) dialog.findViewById(R.id.tv_info)).setText("墙面乳胶漆（三底三面）");
		click(dialog.findViewById(R.id.tv_sure));
		idleUntil(() -> text(model.findViewById(R.id.exp_list)).contains("墙面乳胶漆（三底三面）|单价：32.0元|"));
	}

	@Test
	public void theQuoteModelTotalCountsEachEdit() {
		ClientQuoteModelActivity model = open(ClientQuoteModelActivity.class, null);
		idleUntil(() -> ((ExpandableListView) model.findViewById(R.id.exp_list)).getExpandableListAdapter().getGroupCount() == 3);
		Dialog dialog = editItem(model, 0, 0);
		((EditText) dialog.findViewById(R.id.et_price)).setText("70");
		click(dialog.findViewById(R.id.tv_sure));
		dialog = editItem(model, 2, 0);
		((EditText) dialog.findViewById(R.id.et_price)).setText("32");
		click(dialog.findViewById(R.id.tv_sure));
		// Both edits count: together they raise the total by 1500 from 22850 to 24350, and 24350 /
		// 100 = 243.50 per square metre.
		assertEquals("24350", text(model, R.id.tv_total_price));
		assertEquals("243.50/平米", text(model, R.id.tv_average_price));

		click(model.findViewById(R.id.btn_right));
		idleUntil(model::isFinishing);
		// Item 301 is group 2's first item; its stored price shows the second edit reached the
		// server too.
		assertEquals(32, item(sServer.list("quote_models").getJSONObject(0), "301").getIntValue("price"));
	}

	@Test
	public void theQuoteModelIsSavedOnlyWithEditsAndPrices() {
		ClientQuoteModelActivity model = open(ClientQuoteModelActivity.class, null);
		ExpandableListView list = (ExpandableListView) model.findViewById(R.id.exp_list);
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 3);
		click(model.findViewById(R.id.btn_right));
		// With no edit, the save is refused with the same edit-first toast as a quote.
		assertEquals("请先编辑报价单", lastToast());

		Dialog dialog = editItem(model, 0, 0);
		((EditText) dialog.findViewById(R.id.et_price)).setText("");
		click(dialog.findViewById(R.id.tv_sure));
		click(model.findViewById(R.id.btn_right));
		idleUntil(() -> "请填写单价".equals(lastToast()));
		assertFalse(model.isFinishing());
		assertEquals(65, item(sServer.list("quote_models").getJSONObject(0), "101").getIntValue("price"));
	}
}
