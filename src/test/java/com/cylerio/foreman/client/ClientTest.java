/*
 * Robolectric tests of the client list tab, the client detail with its order buttons, its dial,
 * map, quote and push links, and the state screen's remarks. They also call GetClientListTask and
 * UpdateClientStatusTask directly against the server state. The screen tests open a screen and
 * wait with idleUntil until the server's answer is bound. They then act as a user would and check
 * both the views and the client JSON that the action changed in sServer. Results coming back from
 * other screens are delivered with shadowOf(detail).receiveResult after the server state is
 * edited, so what the detail shows next reflects the edit.
 */
package com.cylerio.foreman.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.bean.client.UpdateClientStatus;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.GetClientListTask;
import com.cylerio.foreman.http.task.client.UpdateClientStatusTask;
import com.cylerio.foreman.ui.activity.client.ClientDetailActivity;
import com.cylerio.foreman.ui.activity.client.ClientDetailSolutionActivity;
import com.cylerio.foreman.ui.activity.client.ClientMapActivity;
import com.cylerio.foreman.ui.activity.client.ClientQuoteActivity;
import com.cylerio.foreman.ui.activity.client.ClientSolutionActivity;
import com.cylerio.foreman.ui.activity.client.ClientStateActivity;
import com.cylerio.foreman.ui.activity.push.PushBlueprintActivity;
import com.cylerio.foreman.ui.activity.push.PushShowCaseActivity;
import com.cylerio.foreman.view.widget.ClientSearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The client list and detail: ClientFragment on ClientTabActivity, ClientDetailActivity and ClientStateActivity with
 * its record and remind pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest extends ClientTestCase {

	private static List<Client> clientList(String filter, String keyword, String minId) {
		GetClientListTask task = new GetClientListTask(filter, keyword, null, minId);
		// The Client bean in array mode makes data come back as a list of clients. The tests pass
		// null for any filter, keyword or minId they don't use.
		task.setBeanClass(Client.class, BaseHttpTask.TYPE_ARRAY);
		return get(task).data;
	}

	@Test
	public void listShowsTheClientsAndOpensTheDetail() {
		Activity host = tab(R.id.btn_client);
		ListView list = (ListView) host.findViewById(R.id.client_listview);
		// The seeded foreman has four clients. Row 0 is checked for name, status label, house name
		// and area, and row 3 for name, status label and money.
		idleUntilRows(list, () -> rows(list).size() == 4);
		List<String> rows = rows(list);
		assertTrue(rows.get(0), rows.get(0).contains("王建国") && rows.get(0).contains("待量房")
				&& rows.get(0).contains("西湖花园") && rows.get(0).contains("89.5"));
		assertTrue(rows.get(3), rows.get(3).contains("赵明") && rows.get(3).contains("已完工")
				&& rows.get(3).contains("2000.00"));

		clickRow(list, "李红");
		Intent next = nextScreen(host);
		assertEquals(ClientDetailActivity.class.getName(), next.getComponent().getClassName());
		// Clicking 李红's row starts the detail with her client id, 33, as the EXTRA_CLIENT_ID
		// extra.
		assertEquals("33", next.getStringExtra(ClientDetailActivity.EXTRA_CLIENT_ID));
	}

	@Test
	public void listFiltersByStatusAndSearchesByKeyword() {
		Activity host = tab(R.id.btn_client);
		ListView list = (ListView) host.findViewById(R.id.client_listview);
		idleUntilRows(list, () -> rows(list).size() == 4);

		click(host.findViewById(R.id.tv_action_bar_title));
		PopupWindow filter = latestPopup();
		ListView choices = (ListView) filter.getContentView().findViewById(R.id.filter_list);
		// The title opens a filter popup. Choosing 待签合同 leaves one row and puts the choice into
		// the title.
		clickRow(choices, "待签合同");
		idleUntilRows(list, () -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).contains("李红"));
		assertEquals("待签合同", ((TextView) host.findViewById(R.id.tv_action_bar_title)).getText());

		// Clicking the popup's own title clears the filter, bringing back all four rows.
		click(filter.getContentView().findViewById(R.id.txt_title));
		idleUntilRows(list, () -> rows(list).size() == 4);

		click(host.findViewById(R.id.top_search_bar).findViewById(R.id.ll_search_bar));
		ClientSearchBar search = (ClientSearchBar) latestPopup()
				.getContentView();
		EditText keyword = (EditText) search.findViewById(R.id.et_input);
		keyword.setText("西湖花园");
		// onEditorAction fires the input's editor action with code 0, which submits the keyword.
		// 西湖花园 matches two clients, and 孙丽 is the second.
		keyword.onEditorAction(0);
		idleUntilRows(list, () -> rows(list).size() == 2);
		assertTrue(rows(list).get(1).contains("孙丽"));
	}

	@Test
	public void detailShowsTheOrderAndMovesItOn() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "34"));
		idleUntil(() -> "王建国".equals(((TextView) detail.findViewById(R.id.tv_client_name)).getText().toString()));
		assertEquals("13900000031", ((TextView) detail.findViewById(R.id.tv_client_telephone)).getText());
		// The detail joins house type with area, and style with budget and package, using '/'.
		assertEquals("两室一厅/89.5平米", ((TextView) detail.findViewById(R.id.tv_house_type_and_square)).getText());
		assertEquals("现代简约/10-15万/全包", ((TextView) detail.findViewById(R.id.tv_house_style_and_price)).getText());
		assertTrue(rows((ListView) detail.findViewById(R.id.progress_info_listview)).get(0).contains("接单成功"));

		Button next = (Button) detail.findViewById(R.id.btn_operate_right);
		assertEquals("已量房", next.getText());
		click(next);
		idleUntil(() -> "完成设计单".equals(next.getText().toString()));
		// Client 34 starts at status 2. 已量房 moves it to 3 and appends the log text 已完成量房, after
		// which the same button reads 完成设计单.
		assertEquals(3, client(34).getIntValue("status"));
		JSONArray logs = client(34).getJSONArray("operation_logs");
		assertEquals("已完成量房", logs.getJSONObject(logs.size() - 1).getString("text"));

		click(next);
		// The second click moves status to 4 and starts the quote screen for client 34.
		idleUntil(() -> client(34).getIntValue("status") == 4);
		Intent quote = nextScreen(detail);
		assertEquals(ClientQuoteActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals("34", quote.getStringExtra("client_id"));
	}

	@Test
	public void detailSignsOnTheChosenDay() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "33"));
		Button next = (Button) detail.findViewById(R.id.btn_operate_right);
		idleUntil(() -> "已签约".equals(next.getText().toString()));

		click(next);
		clickDialog(R.id.btn_ensure);
		// For client 33 the right button reads 已签约. Confirming the date dialog sets status 5 and a
		// contract_time above 0, and the button stays visible.
		idleUntil(() -> client(33).getIntValue("status") == 5);
		assertTrue(client(33).getLongValue("contract_time") > 0);
		assertEquals(View.VISIBLE, next.getVisibility());
	}

	@Test
	public void detailCompletesASignedOrder() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "32"));
		Button next = (Button) detail.findViewById(R.id.btn_operate_right);
		idleUntil(() -> "已完成".equals(next.getText().toString()));
		assertTrue(next.isShown() && next.isEnabled());

		click(next);
		clickDialog(R.id.btn_dialog_positive);
		// For client 32 the positive dialog button sets status 6, and the button is then disabled.
		idleUntil(() -> client(32).getIntValue("status") == 6);
		assertFalse(next.isEnabled());
	}

	@Test
	public void cannotMeasureAsksFirstAndEndsTheOrder() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "34"));
		Button cannot = (Button) detail.findViewById(R.id.btn_operate_left);
		idleUntil(() -> cannot.getVisibility() == View.VISIBLE);
		assertEquals("无法量房", cannot.getText());
		click(cannot);
		clickDialog(R.id.btn_dialog_negative);
		// The status is checked right after the negative button, and it is still the starting 2.
		assertEquals(2, client(34).getIntValue("status"));
		click(cannot);
		clickDialog(R.id.btn_dialog_positive);
		// Confirming sets status -4, hides the left button and disables the right one.
		idleUntil(() -> client(34).getIntValue("status") == -4);
		assertEquals(View.GONE, cannot.getVisibility());
		assertFalse(detail.findViewById(R.id.btn_operate_right).isEnabled());
	}

	@Test
	public void detailCallsMapsQuotesAndPushes() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "33"));
		View quoteLine = detail.findViewById(R.id.quotation_line_bar);
		idleUntil(() -> quoteLine.getVisibility() == View.VISIBLE);
		assertTrue(text(quoteLine).contains("报价单号：BJ201501001"));

		click(detail.findViewById(R.id.btn_client_dial));
		// Dialling asks first. The positive button starts ACTION_DIAL with the client's number as
		// a tel: URI.
		clickDialog(R.id.btn_dialog_positive);
		Intent dial = nextScreen(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000032", dial.getDataString());

		click(detail.findViewById(R.id.btn_client_location));
		Intent map = nextScreen(detail);
		assertEquals(ClientMapActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries the housing latitude, compared within 1e-6, and the house name.
		assertEquals(30.208, map.getDoubleExtra("latitude", 0), 1e-6);
		assertEquals("滨江花苑", map.getStringExtra("house_name"));

		click(quoteLine);
		Intent quote = nextScreen(detail);
		assertEquals(ClientQuoteActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals("1", quote.getStringExtra("quote_id"));

		click(detail.findViewById(R.id.push_solution_line_bar));
		Intent blueprint = nextScreen(detail);
		assertEquals(PushBlueprintActivity.class.getName(), blueprint.getComponent().getClassName());
		assertEquals("33", blueprint.getStringExtra("client_id"));

		View caseLine = detail.findViewById(R.id.construction_case_line_bar);
		click(caseLine);
		Intent showcase = nextScreen(detail);
		assertEquals(PushShowCaseActivity.class.getName(), showcase.getComponent().getClassName());
		// the push screen sends the case, and the detail shows it on coming back
		JSONObject sent = new JSONObject();
		sent.put("id", "7");
		sent.put("name", "西溪花园工地");
		client(33).put("sent_case", sent);
		// The case pushed on the server is shown only after the detail receives RESULT_OK and
		// loads again.
		shadowOf(detail).receiveResult(showcase, Activity.RESULT_OK, null);
		idleUntil(() -> text(caseLine).contains("西溪花园工地"));
	}

	@Test
	public void planLineComesBackWithTheSentPlanWhenTheOrderIsOperableAgain() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "33"));
		View planLine = detail.findViewById(R.id.push_solution_line_bar);
		click(planLine);
		Intent blueprint = nextScreen(detail);
		// Starts the blueprint screen and then the case screen, so two results can be delivered
		// later in a chosen order.
		click(detail.findViewById(R.id.construction_case_line_bar));
		client(33).put("can_operate", 0);
		// nextScreen here returns the case screen started last. Its result arrives while
		// can_operate is 0, so the plan line is hidden.
		shadowOf(detail).receiveResult(nextScreen(detail), Activity.RESULT_OK, null);
		idleUntil(() -> planLine.getVisibility() == View.GONE);
		JSONObject sent = new JSONObject();
		sent.put("id", "3");
		sent.put("name", "钱江新城欧式两居");
		client(33).put("sent_plan", sent);
		client(33).put("can_operate", 1);
		// The blueprint's result, with sent_plan set and can_operate back at 1, brings the line
		// back showing the plan name.
		shadowOf(detail).receiveResult(blueprint, Activity.RESULT_OK, null);
		idleUntil(() -> text(planLine).contains("钱江新城欧式两居"));
	}

	@Test
	public void solutionCaseDialsTheClientOfTheRow() {
		Intent intent = new Intent(CyleRioApplication.getInstance(), ClientSolutionActivity.class);
		// client_state 1 selects which clients the solutions list shows.
		intent.putExtra("client_state", 1);
		ClientSolutionActivity solutions = open(ClientSolutionActivity.class, intent);
		ListView list = (ListView) solutions.findViewById(R.id.xlv_client);
		idleUntilRows(list, () -> !rows(list).isEmpty());
		clickRow(list, "王建国");
		ClientDetailSolutionActivity detail = open(ClientDetailSolutionActivity.class, nextScreen(solutions));
		click(detail.findViewById(R.id.client_detail_ibtn_phone));
		clickDialog(R.id.btn_dialog_positive);
		// The number comes from the clicked row's client: 王建国's 13900000031, the same number the
		// detail tests dial.
		assertEquals("tel:13900000031", nextScreen(detail).getDataString());
	}

	@Test
	public void locationWithoutCoordinatesSaysSo() {
		// Removing lat from client 34's housing leaves no coordinates. The location button then
		// only toasts, and nextScreen stays null.
		client(34).getJSONObject("housing").remove("lat");
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "34"));
		idleUntil(() -> "王建国".equals(((TextView) detail.findViewById(R.id.tv_client_name)).getText().toString()));
		click(detail.findViewById(R.id.btn_client_location));
		assertEquals("不能获取到GPS数据", lastToast());
		assertNull(nextScreen(detail));
	}

	@Test
	public void dynamicShowsTheRecordAndTakesARemark() {
		ClientDetailActivity detail = open(ClientDetailActivity.class, withClient(ClientDetailActivity.class, "34"));
		click(detail.findViewById(R.id.btn_client_dynamic));
		Intent next = nextScreen(detail);
		assertEquals(ClientStateActivity.class.getName(), next.getComponent().getClassName());

		ClientStateActivity state = open(ClientStateActivity.class, next);
		// The record and conversation lists are looked up until both exist, since they appear only
		// after loading.
		idleUntil(() -> state.findViewById(R.id.listview_record) != null
				&& state.findViewById(R.id.listview_conversation) != null);
		assertTrue(rows((ListView) state.findViewById(R.id.listview_record)).get(0).contains("接单成功"));
		List<String> companies = rows((ListView) state.findViewById(R.id.listview_company_progress));
		assertTrue(companies.toString(), companies.get(0).contains("美家装饰") && companies.get(1).contains("家和装饰"));
		ListView talk = (ListView) state.findViewById(R.id.listview_conversation);
		assertTrue(rows(talk).get(0).contains("管家小李|"));

		Button send = (Button) state.findViewById(R.id.btn_send);
		click(send);
		// An empty send only toasts. The filled one adds a second conversation row and stores a
		// remark at index 1 with author_type designer.
		assertEquals("请输入反馈内容", lastToast());
		((EditText) state.findViewById(R.id.et_my_feedback)).setText("已约周六上午量房");
		click(send);
		idleUntil(() -> rows(talk).size() == 2);
		assertTrue(rows(talk).get(1).contains("已约周六上午量房"));
		JSONObject remark = client(34).getJSONArray("remarks").getJSONObject(1);
		assertEquals("已约周六上午量房", remark.getString("content"));
		assertEquals("designer", remark.getString("author_type"));
	}

	@Test
	public void listPagesNewestFirstFromTheLastShown() {
		// The first page is newest first, starting at 34. minId 32 returns only the older client
		// 31. Filter 5 with keyword 孙 finds 32, and filter 2 with 钱多多 finds nothing.
		List<Client> first = clientList(null, null, null);
		assertEquals("34", first.get(0).getId());
		List<Client> older = clientList(null, null, "32");
		assertEquals(1, older.size());
		assertEquals("31", older.get(0).getId());
		assertEquals("32", clientList("5", "孙", null).get(0).getId());
		assertTrue(clientList("2", "钱多多", null).isEmpty());
	}

	@Test
	public void statusChangesOnlyAlongTheOrderAndOnlyForTheForemansClients() {
		// A jump from 2 to 5 is refused and the status stays 2. Client 35 is not the foreman's, so
		// the server answers 记录不存在 and leaves it unchanged. The step from 2 to 3 returns no error.
		assertEquals("客户当前状态不能进行该操作", updateStatus("34", 5));
		assertEquals(2, client(34).getIntValue("status"));
		assertEquals("记录不存在", updateStatus("35", 3));
		assertEquals(2, client(35).getIntValue("status"));
		assertNull(updateStatus("34", 3));
	}

	private String updateStatus(String clientId, int status) {
		UpdateClientStatusTask task = new UpdateClientStatusTask(clientId, status, null);
		task.setBeanClass(UpdateClientStatus.class);
		// Returns the server's error text, or null on success, so the tests compare refusals by
		// message.
		return get(task).error;
	}
}
