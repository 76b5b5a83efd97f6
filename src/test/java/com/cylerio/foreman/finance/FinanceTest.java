/*
 * Drives the finance screens end to end under Robolectric, then checks both what the screens show
 * and what lands in the server's JSON lists: flows, withdraw_orders, bank_cards and sms. Each test
 * rebuilds the state from seed() and logs in. It then taps views and builds each next screen from
 * the Intent the previous one started, through openNext or open. The helpers reduce a ListView row
 * to its visible texts joined by "|", so a row compares as a plain string. The balance is
 * recomputed from the flows of store 1. An Alipay account is the bank_cards entry whose card_type
 * is 3.
 */
package com.cylerio.foreman.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.security.TripleDES;
import com.cylerio.foreman.ui.activity.account.AccountFlowActivity;
import com.cylerio.foreman.ui.activity.account.AddBankCardActivity;
import com.cylerio.foreman.ui.activity.account.BankBindResultActivity;
import com.cylerio.foreman.ui.activity.account.BankCardVerificationActivity;
import com.cylerio.foreman.ui.activity.account.CanTakeMoneyListActivity;
import com.cylerio.foreman.ui.activity.account.MyAlipayActivity;
import com.cylerio.foreman.ui.activity.account.MyBankCardListActivity;
import com.cylerio.foreman.ui.activity.account.PersonalAccountActivity;
import com.cylerio.foreman.ui.activity.account.SelectBankListActivity;
import com.cylerio.foreman.ui.activity.account.TakeMoneyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Income, withdrawals, bank cards and Alipay, from the personal account screen that the home
 * screen and the account screen open. The seeded foreman has 9345 yuan, three flows, five orders
 * (5000 and 3000 withdrawable, 1345 refused, 1000 under review, 2000 withdrawn), a card of
 * 招商银行 ending in 1234 and no Alipay account.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest extends ServerTestCase {

	@Before
	public void resetState() throws IOException {
		// The state is replaced before login, so each test starts from the same data whatever an
		// earlier test wrote.
		replaceState(seed());
		login();
	}

	// ---- the jobs, through the screens

	@Test
	public void incomeShowsTheBalanceAndTheFilteredFlows() {
		PersonalAccountActivity account = openAccount();
		// No card_type 3 entry exists in bank_cards yet, so the Alipay line reads as unbound.
		// alipayIsBoundThroughTheSmsCheck checks the bound text.
		assertEquals("未绑定", shown(account, R.id.my_alipay_not_useable));

		// The balance line itself opens the flow list.
		click(account.findViewById(R.id.tv_can_draw_money));
		AccountFlowActivity flows = openNext(account, AccountFlowActivity.class);
		ListView list = (ListView) flows.findViewById(R.id.flow_listview);
		// A flow row reads type|client and house|date|signed yuan|. The newer add_time comes
		// first, so the 1796600000 withdrawal is row 0 and the 1796000000 income is row 2.
		idleUntil(() -> rows(list).size() == 3);
		assertEquals("提现|陈 钱江新城|" + date(1796600000) + "|-1000|", rows(list).get(0));
		assertEquals("收入|褚 西湖花园|" + date(1796000000) + "|+12345|", rows(list).get(2));

		// The action bar title opens the filter as a PopupWindow, which is fetched as the
		// application's latest one.
		click(flows.findViewById(R.id.tv_action_bar_title));
		PopupWindow filter = shadowOf(CyleRioApplication.getInstance()).getLatestPopupWindow();
		clickRow((ListView) filter.getContentView().findViewById(R.id.filter_list), "收入流水");
		// The income filter leaves only the +12345 row and also renames the title.
		idleUntil(() -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).endsWith("|+12345|"));
		assertEquals("收入流水", shown(flows, R.id.tv_action_bar_title));

		// The same popup stays usable. The expense filter leaves the two outgoing flows, and
		// tapping the popup's own title brings back all three.
		clickRow((ListView) filter.getContentView().findViewById(R.id.filter_list), "支出流水");
		idleUntil(() -> rows(list).size() == 2);
		click(filter.getContentView().findViewById(R.id.txt_title));
		idleUntil(() -> rows(list).size() == 3);
	}

	@Test
	public void aBalanceWithCentsShowsTwoDecimals() {
		// Adds 50 fen of income to store 1, so 934500 + 50 = 934550 fen must show as ￥9345.50.
		// openAccount is not used because it waits for "￥9345", which never appears here.
		sServer.list("flows").add(JSON.parseObject(
				"{\"id\":9,\"store_id\":1,\"amount\":50,\"op_type\":1,\"op_type_name\":\"收入\"}"));
		PersonalAccountActivity account = open(PersonalAccountActivity.class,
				new Intent(CyleRioApplication.getInstance(), PersonalAccountActivity.class));
		idleUntil(() -> "￥9345.50".equals(shown(account, R.id.tv_can_draw_money)));
	}

	@Test
	public void tickedOrdersAreWithdrawnToAlipay() {
		// The account is bound before the order list opens, so the withdrawal finds it on the
		// first try.
		bindAlipay("zhang@example.com");
		CanTakeMoneyListActivity orders = openOrders();
		ListView list = (ListView) orders.findViewById(R.id.take_money_listview);
		// An order row reads client|house/area|￥amount|state|. The refused order 3 also carries
		// its deny reason and a retry label.
		assertEquals("褚|西湖花园/89㎡|￥5000|可提现|", rows(list).get(0));
		assertEquals("李红|滨江花苑/45㎡|开户名与实名不符|￥1345|重新提现|", rows(list).get(2));

		// Rows 0 and 1 are orders 1 and 2, 5000 and 3000 yuan. The header count is added inside
		// tick.
		tick(list, 0);
		tick(list, 1);
		click(orders.findViewById(R.id.alipay));
		idleUntil(() -> "申请成功".equals(lastToast()));
		// After the success toast the list reloads, and order 1 now reads as under review.
		idleUntil(() -> rows(list).get(0).endsWith("|审核中|"));
		// Status 1 means under review. Order 3 was not ticked and stays at -1, refused.
		assertEquals(1, order(1).getIntValue("status"));
		assertEquals(1, order(2).getIntValue("status"));
		assertEquals(-1, order(3).getIntValue("status"));
		// The balance falls by both orders: 934500 - 500000 - 300000 = 134500 fen. The last flow
		// holds only order 2's 300000, so order 1's amount lies in an earlier flow.
		assertEquals(134500, balance());
		JSONObject flow = lastFlow();
		assertEquals(-300000, flow.getIntValue("amount"));
		assertEquals("提现到支付宝(zhang@example.com)", flow.getString("remark"));

		click(orders.findViewById(R.id.ll_filter));
		PopupWindow filter = shadowOf(CyleRioApplication.getInstance()).getLatestPopupWindow();
		clickRow((ListView) filter.getContentView().findViewById(R.id.filter_list), "审核中");
		// Three orders are under review: the two just sent plus the seeded 1000 yuan order.
		idleUntil(() -> rows(list).size() == 3);
		assertEquals("审核中", shown(orders, R.id.tv_filter));
		// In this filter the Alipay withdrawal button is no longer clickable.
		assertFalse(orders.findViewById(R.id.alipay).isClickable());
	}

	@Test
	public void anOrderIsWithdrawnToTheFirstCard() {
		CanTakeMoneyListActivity orders = openOrders();
		ListView list = (ListView) orders.findViewById(R.id.take_money_listview);
		// The 李红 row is order 3, the refused 1345 yuan one, and a tap opens its single withdrawal.
		clickRow(list, "李红");
		TakeMoneyInfoActivity withdraw = openNext(orders, TakeMoneyInfoActivity.class);
		// The card block turns visible once the cards load, and the first card, 招商银行 ending in
		// 1234, is preselected.
		idleUntil(() -> withdraw.findViewById(R.id.rl_bank_card_Info).getVisibility() == View.VISIBLE);
		assertEquals("招商银行", shown(withdraw, R.id.tv_name));
		assertEquals("尾号1234", shown(withdraw, R.id.tv_number));
		// The earlier deny reason is shown on the withdrawal screen.
		assertEquals("开户名与实名不符", shown(withdraw, R.id.tv_info));
		assertEquals("可提现金额: 1345元", shown(withdraw, R.id.tv_can_take_money));

		click(withdraw.findViewById(R.id.btn_take_money));
		idleUntil(() -> "提交成功".equals(lastToast()));
		assertTrue(withdraw.isFinishing());
		// Resubmitting puts order 3 back under review on card 1 and drops its deny reason.
		assertEquals(1, order(3).getIntValue("status"));
		assertEquals(1, order(3).getIntValue("card_id"));
		assertNull(order(3).get("deny_reason"));
		// 934500 - 134500 = 800000 fen.
		assertEquals(800000, balance());
		assertEquals("提现到招商银行(尾号1234)", lastFlow().getString("remark"));
		// the list hears of it and reloads
		idleUntil(() -> rows(list).get(2).endsWith("|审核中|"));
	}

	@Test
	public void aCardIsAddedThroughTheSmsCheck() throws Exception {
		MyBankCardListActivity cards = openCards();
		// The right action bar button opens the add-card form.
		click(actionBar(cards, R.id.img_btn_right));
		AddBankCardActivity add = openNext(cards, AddBankCardActivity.class);
		((EditText) add.findViewById(R.id.et_bank_num)).setText("6217000010001234567");
		((EditText) add.findViewById(R.id.et_user_name)).setText("张工长");
		((EditText) add.findViewById(R.id.et_open_bank)).setText("杭州文三路支行");

		// The bank picker is started for a result. The test builds it from the recorded Intent and
		// later hands its result back with receiveResult.
		click(add.findViewById(R.id.tv_bank_name));
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		SelectBankListActivity banks = open(SelectBankListActivity.class, pick.intent);
		ListView bankList = (ListView) banks.findViewById(R.id.xlv_bank_card);
		// The picker lists four banks. 中国建设银行 is stored later as bank_id 2.
		idleUntil(() -> rows(bankList).size() == 4);
		clickRow(bankList, "中国建设银行");
		assertTrue(banks.isFinishing());
		shadowOf(add).receiveResult(pick.intent, shadowOf(banks).getResultCode(),
				shadowOf(banks).getResultIntent());
		assertEquals("中国建设银行", shown(add, R.id.tv_bank_name));

		click(add.findViewById(R.id.tv_open_bank_city));
		// Confirming the city dialog without changes keeps its preset city. The server stores that
		// city as code 330100.
		click(dialogView(R.id.btn_ensure));
		assertEquals("杭州市", shown(add, R.id.tv_open_bank_city));

		click(add.findViewById(R.id.btn_next));
		BankCardVerificationActivity verify = openNext(add, BankCardVerificationActivity.class);
		// Card binding uses SMS codes of type "finance".
		enterCode(verify, "finance");
		click(verify.findViewById(R.id.btn_next));
		BankBindResultActivity result = openNext(verify, BankBindResultActivity.class);

		// bank_cards held two entries before, so the new card is at index 2.
		JSONObject card = sServer.list("bank_cards").getJSONObject(2);
		assertEquals("6217000010001234567", card.getString("card_no"));
		assertEquals(2, card.getIntValue("bank_id"));
		assertEquals("张工长", card.getString("account_name"));
		assertEquals("杭州文三路支行", card.getString("bank_branch"));
		assertEquals("330100", card.getString("bank_city"));
		assertEquals(1, card.getIntValue("store_id"));
		// The code is used up once the binding succeeds, which leaves no sms entry.
		assertTrue(sServer.list("sms").isEmpty());

		// The result screen's right button starts a fresh card list, which now shows two rows.
		click(actionBar(result, R.id.btn_right));
		Intent back = nextScreen(result);
		assertEquals(MyBankCardListActivity.class.getName(), back.getComponent().getClassName());
		MyBankCardListActivity again = open(MyBankCardListActivity.class, back);
		ListView list = (ListView) again.findViewById(R.id.xlv_bank_card);
		idleUntil(() -> rows(list).size() == 2);
		assertEquals("中国建设银行|尾号4567|", rows(list).get(1));
	}

	@Test
	public void aCardIsDeletedByALongPress() {
		MyBankCardListActivity cards = openCards();
		ListView list = (ListView) cards.findViewById(R.id.xlv_bank_card);
		assertEquals("招商银行|尾号1234|", rows(list).get(0));

		// Position 1, not 0, is the first card, because the list puts a header view in front of
		// the rows.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除吗？", ((TextView) dialog.findViewById(R.id.txt_dialog_message)).getText());
		click(dialog.findViewById(R.id.btn_dialog_positive));
		idleUntil(() -> rows(list).isEmpty());
		// Only store 1's card goes. The other store's entry stays in bank_cards.
		assertTrue(sServer.list("bank_cards").stream()
				.noneMatch(c -> ((JSONObject) c).getIntValue("store_id") == 1));
		assertEquals(View.VISIBLE, cards.findViewById(R.id.client_list_empty_view).getVisibility());
	}

	@Test
	public void alipayIsBoundThroughTheSmsCheck() {
		PersonalAccountActivity account = openAccount();
		// Tapping the Alipay line finishes the account screen. After binding, the verification
		// screen opens a new one, as checked below.
		click(account.findViewById(R.id.alipay));
		assertTrue(account.isFinishing());
		MyAlipayActivity alipay = openNext(account, MyAlipayActivity.class);
		((EditText) alipay.findViewById(R.id.edit_account)).setText("13800000001");
		((EditText) alipay.findViewById(R.id.edit_name)).setText("张工长");
		// With both fields filled, the button goes on to SMS verification and closes the form.
		click(alipay.findViewById(R.id.btn_take_money));
		assertTrue(alipay.isFinishing());

		BankCardVerificationActivity verify = openNext(alipay, BankCardVerificationActivity.class);
		enterCode(verify, "finance");
		click(verify.findViewById(R.id.btn_next));
		idleUntil(() -> "绑定成功".equals(lastToast()));
		// The bound account is stored as a card_type 3 entry in bank_cards.
		JSONObject bound = alipayInState();
		assertEquals("13800000001", bound.getString("card_no"));
		assertEquals("张工长", bound.getString("account_name"));

		PersonalAccountActivity after = openNext(verify, PersonalAccountActivity.class);
		idleUntil(() -> "已绑定".equals(shown(after, R.id.my_alipay_not_useable)));
	}

	@Test
	public void boundAlipayIsShownAndRemoved() {
		// With an account bound, the form shows it read-only and its button turns into an unbind
		// button.
		bindAlipay("zhang@example.com");
		MyAlipayActivity alipay = open(MyAlipayActivity.class,
				new Intent(CyleRioApplication.getInstance(), MyAlipayActivity.class));
		idleUntil(() -> "解除绑定".equals(shown(alipay, R.id.btn_take_money)));
		assertEquals("zhang@example.com", shown(alipay, R.id.edit_account));
		assertFalse(alipay.findViewById(R.id.edit_account).isFocusable());

		click(alipay.findViewById(R.id.btn_take_money));
		BankCardVerificationActivity verify = openNext(alipay, BankCardVerificationActivity.class);
		// Unbinding asks for a "delete_alipay" code, not a "finance" one.
		enterCode(verify, "delete_alipay");
		click(verify.findViewById(R.id.btn_next));
		idleUntil(() -> "解绑成功".equals(lastToast()));
		assertNull(alipayInState());
	}

	// ---- the rules and error paths

	@Test
	public void formsAreCheckedBeforeTheyAreSent() {
		// Fields are checked in order: number, name, then bank. Only the first missing one is
		// toasted, and no screen is started while any is missing.
		AddBankCardActivity add = open(AddBankCardActivity.class,
				new Intent(CyleRioApplication.getInstance(), AddBankCardActivity.class));
		click(add.findViewById(R.id.btn_next));
		assertEquals("请填写银行卡号", lastToast());
		((EditText) add.findViewById(R.id.et_bank_num)).setText("6217000010001234567");
		click(add.findViewById(R.id.btn_next));
		assertEquals("请填写姓名", lastToast());
		((EditText) add.findViewById(R.id.et_user_name)).setText("张工长");
		click(add.findViewById(R.id.btn_next));
		assertEquals("请选择银行", lastToast());
		assertNull(nextScreen(add));

		MyAlipayActivity alipay = open(MyAlipayActivity.class,
				new Intent(CyleRioApplication.getInstance(), MyAlipayActivity.class));
		click(alipay.findViewById(R.id.btn_take_money));
		assertEquals("请输入账号", lastToast());
		((EditText) alipay.findViewById(R.id.edit_account)).setText("13800000001");
		click(alipay.findViewById(R.id.btn_take_money));
		assertEquals("请输入姓名", lastToast());

		CanTakeMoneyListActivity orders = openOrders();
		click(orders.findViewById(R.id.alipay));
		assertEquals("请选择提现项目", lastToast());

		// With no cards at all, the withdrawal shows the add-card row instead of card info, and it
		// refuses to submit.
		sServer.list("bank_cards").clear();
		TakeMoneyInfoActivity withdraw = open(TakeMoneyInfoActivity.class, orderScreen(orders, "褚"));
		idleUntil(() -> withdraw.findViewById(R.id.data_loading_layout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rl_add_bank_card).getVisibility());
		click(withdraw.findViewById(R.id.btn_take_money));
		assertEquals("请先选择一张银行卡", lastToast());
		// Nothing was withdrawn, so the balance stays at the seeded 934500 fen.
		assertEquals(934500, balance());
	}

	@Test
	public void smsCodesAndCardsAreCheckedByTheServer() throws Exception {
		// a card already bound, a card number that is none, a wrong code: nothing is bound
		BankCardVerificationActivity verify = open(BankCardVerificationActivity.class, cardScreen("6225880100001234"));
		click(verify.findViewById(R.id.tv_get_code));
		// The code is only requested here, so a "finance" code exists for the next two attempts.
		idleUntil(() -> sServer.list("sms").size() == 1);
		((EditText) verify.findViewById(R.id.et_check_code)).setText("wrong");
		click(verify.findViewById(R.id.btn_next));
		idleUntil(() -> "该银行卡已绑定".equals(lastToast()));

		// A right code with a malformed number is refused for the number.
		verify = open(BankCardVerificationActivity.class, cardScreen("123"));
		((EditText) verify.findViewById(R.id.et_check_code)).setText(smsCode("finance"));
		click(verify.findViewById(R.id.btn_next));
		idleUntil(() -> "银行卡号有误".equals(lastToast()));

		// A new, valid number with a wrong code is refused for the code, and still no card is
		// added.
		verify = open(BankCardVerificationActivity.class, cardScreen("6217000010001234567"));
		((EditText) verify.findViewById(R.id.et_check_code)).setText("wrong");
		click(verify.findViewById(R.id.btn_next));
		idleUntil(() -> "验证码错误".equals(lastToast()));
		assertEquals(2, sServer.list("bank_cards").size());

		// removing the Alipay account needs its own code
		bindAlipay("zhang@example.com");
		// A removal is opened with the card_id and delete extras, as the Alipay screen starts it.
		Intent remove = new Intent(CyleRioApplication.getInstance(), BankCardVerificationActivity.class);
		remove.putExtra("card_id", alipayInState().getString("id"));
		remove.putExtra("delete", "delete");
		BankCardVerificationActivity unbind = open(BankCardVerificationActivity.class, remove);
		((EditText) unbind.findViewById(R.id.et_check_code)).setText(smsCode("finance"));
		click(unbind.findViewById(R.id.btn_next));
		idleUntil(() -> "验证码错误".equals(lastToast()));
		assertNotNull(alipayInState());
	}

	@Test
	public void withdrawalsNeedAnAlipayAccountAndTheBalance() {
		CanTakeMoneyListActivity orders = openOrders();
		ListView list = (ListView) orders.findViewById(R.id.take_money_listview);
		// Without an Alipay account the withdrawal stops at the binding prompt.
		tick(list, 0);
		click(orders.findViewById(R.id.alipay));
		idleUntil(() -> "请先绑定支付宝账号".equals(lastToast()));

		bindAlipay("zhang@example.com");
		// A -500000 flow leaves 934500 - 500000 = 434500 fen, less than order 1's 500000. The
		// request is refused and order 1 stays at status 0.
		sServer.list("flows").add(JSON.parseObject(
				"{\"id\":9,\"store_id\":1,\"amount\":-500000,\"op_type\":2,\"op_type_name\":\"提现\"}"));
		click(orders.findViewById(R.id.alipay));
		idleUntil(() -> "余额不足".equals(lastToast()));
		assertEquals(0, order(1).getIntValue("status"));
		assertEquals(434500, balance());
	}

	@Test
	public void flowsComePagedBelowTheLastOne() {
		// Twelve incomes of 10000 fen, newer than every seeded flow, bring the list to 15 flows.
		for (int i = 0; i < 12; i++) {
			sServer.list("flows").add(JSON.parseObject("{\"id\":" + (10 + i)
					+ ",\"store_id\":1,\"amount\":10000,\"op_type\":1,\"op_type_name\":\"收入\","
					+ "\"client_name\":\"褚\",\"housing_name\":\"西湖花园\",\"add_time\":1797000000}"));
		}
		AccountFlowActivity flows = open(AccountFlowActivity.class,
				new Intent(CyleRioApplication.getInstance(), AccountFlowActivity.class));
		ListView list = (ListView) flows.findViewById(R.id.flow_listview);
		// The first page holds 10 rows. The footer is tapped only if the next page did not load on
		// its own.
		idleUntil(() -> rows(list).size() >= 10);
		if (rows(list).size() == 10) {
			click(list.findViewById(R.id.xlistview_footer_content));
		}
		idleUntil(() -> rows(list).size() == 15);
		// Row 0 is one of the new +100 yuan flows, and row 14 is the oldest seeded income.
		assertTrue(rows(list).get(0).endsWith("|+100|"));
		assertTrue(rows(list).get(14).endsWith("|+12345|"));
	}

	// ---- helpers

	/** The personal account, loaded, as HomeActivity and AccountActivity open it. */
	private static PersonalAccountActivity openAccount() {
		// The screen is ready once it shows the seeded balance of ￥9345.
		PersonalAccountActivity account = open(PersonalAccountActivity.class,
				new Intent(CyleRioApplication.getInstance(), PersonalAccountActivity.class));
		idleUntil(() -> "￥9345".equals(shown(account, R.id.tv_can_draw_money)));
		return account;
	}

	private static CanTakeMoneyListActivity openOrders() {
		PersonalAccountActivity account = openAccount();
		// The withdraw button opens the order list, which is ready at all five seeded orders.
		click(account.findViewById(R.id.btn_take_money));
		CanTakeMoneyListActivity orders = openNext(account, CanTakeMoneyListActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.take_money_listview);
		idleUntil(() -> rows(list).size() == 5);
		return orders;
	}

	private static MyBankCardListActivity openCards() {
		PersonalAccountActivity account = openAccount();
		// The card row opens the card list, which is ready at its single seeded card.
		click(account.findViewById(R.id.rl_bank_card));
		MyBankCardListActivity cards = openNext(account, MyBankCardListActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.xlv_bank_card);
		idleUntil(() -> rows(list).size() == 1);
		return cards;
	}

	/** The Intent with which tapping that client's row opens the withdrawal. */
	private static Intent orderScreen(CanTakeMoneyListActivity orders, String client) {
		// The row is clicked, and the Intent the order list started is returned without opening
		// the screen.
		clickRow((ListView) orders.findViewById(R.id.take_money_listview), client);
		return started(orders, TakeMoneyInfoActivity.class);
	}

	/** The verification screen as AddBankCardActivity opens it for that card number. */
	private static Intent cardScreen(String number) throws Exception {
		Intent intent = new Intent(CyleRioApplication.getInstance(), BankCardVerificationActivity.class);
		// The card number travels TripleDES-encrypted in the extra. The other extras are plain
		// strings, with bank_city as an area code.
		intent.putExtra("card_no", TripleDES.encryData(number));
		intent.putExtra("account_name", "张工长");
		intent.putExtra("bank_id", "1");
		intent.putExtra("bank_branch", "杭州文三路支行");
		intent.putExtra("bank_city", "330100");
		return intent;
	}

	/** Asks for the code and types the one that the server sent. */
	private static void enterCode(BankCardVerificationActivity verify, String type) {
		// Requesting the code makes the server add an sms entry, which smsCode then reads back.
		click(verify.findViewById(R.id.tv_get_code));
		idleUntil(() -> smsCode(type) != null);
		((EditText) verify.findViewById(R.id.et_check_code)).setText(smsCode(type));
	}

	private static String smsCode(String type) {
		for (Object o : sServer.list("sms")) {
			JSONObject sms = (JSONObject) o;
			// Only a code of that type sent to 13800000001 counts. The first match wins, and the
			// result is null if none exists.
			if (type.equals(sms.getString("type")) && "13800000001".equals(sms.getString("mobile"))) {
				return sms.getString("code");
			}
		}
		return null;
	}

	private static void bindAlipay(String account) {
		// Inserts the Alipay account directly as entry 7 of store 1, without the SMS check.
		sServer.list("bank_cards").add(JSON.parseObject("{\"id\":7,\"store_id\":1,\"card_type\":3,"
				+ "\"card_no\":\"" + account + "\",\"account_name\":\"张工长\"}"));
	}

	private static JSONObject alipayInState() {
		for (Object o : sServer.list("bank_cards")) {
			// Returns the first card_type 3 entry, or null when no account is bound.
			if (((JSONObject) o).getIntValue("card_type") == 3) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject order(int id) {
		for (Object o : sServer.list("withdraw_orders")) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		// A missing order fails the test at once, rather than returning null into later calls.
		throw new AssertionError("no order " + id);
	}

	/** The foreman's balance in fen: the sum of his flows. */
	private static int balance() {
		int balance = 0;
		for (Object o : sServer.list("flows")) {
			// Flows of other stores are skipped. Amounts are in fen, so 934500 means 9345 yuan.
			if (((JSONObject) o).getIntValue("store_id") == 1) {
				balance += ((JSONObject) o).getIntValue("amount");
			}
		}
		return balance;
	}

	private static JSONObject lastFlow() {
		// Flows are appended at the end, so the last element is the newest written.
		return sServer.list("flows").getJSONObject(sServer.list("flows").size() - 1);
	}

	/** Ticks the row's box as a tap on it does. */
	private static void tick(ListView list, int row) {
		// Adapter positions count the header views, so row 0 sits at position
		// getHeaderViewsCount().
		int position = row + list.getHeaderViewsCount();
		click(list.getAdapter().getView(position, null, list).findViewById(R.id.checkBox));
	}

	private static String date(long seconds) {
		// The seconds are turned into milliseconds for Date, in long arithmetic, then formatted as
		// year/month/day.
		return new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date(seconds * 1000));
	}

	private static String shown(Activity screen, int id) {
		View view = screen.findViewById(id);
		// Ids that are not in the content view are looked up in the action bar's custom view.
		if (view == null) {
			view = actionBar(screen, id);
		}
		return ((TextView) view).getText().toString();
	}

	/** The shown texts of each row of the list, joined by "|". */
	private static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		// Header and footer views are skipped, so index 0 of the result is the first data row.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder text = new StringBuilder();
			collect(adapter.getView(i, null, list), text);
			rows.add(text.toString());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder text) {
		// Hidden views and empty texts add nothing, so a row of "招商银行", "" and "尾号1234" reads
		// "招商银行|尾号1234|".
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			if (((TextView) view).getText().length() > 0) {
				text.append(((TextView) view).getText()).append('|');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static void clickRow(ListView list, String content) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// The first row containing the text as a substring is clicked. The test fails with all
			// rows listed when none matches.
			if (rows.get(i).contains(content)) {
				int position = i + list.getHeaderViewsCount();
				list.performItemClick(list.getAdapter().getView(position, null, list), position,
						list.getAdapter().getItemId(position));
				// The click's effects, such as a started screen, are run before returning.
				settle();
				return;
			}
		}
		throw new AssertionError(content + " not in " + rows);
	}
}
