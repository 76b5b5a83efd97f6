/*
 * Tests the client message screens through ClientTestCase, whose tab() opens the host screen on a
 * given tab and whose server lists leave_messages and client_messages are seeded and then checked
 * after the screens act. talk() finds a conversation in the server's list by id, and talkLists()
 * walks the view tree for the mail tab's two conversation lists and orders them with the
 * consulting one first. Rows are read as text through rows(), waited for with idleUntilRows(), and
 * navigation is followed through the intent a screen started, read with nextScreen().
 */
package com.cylerio.foreman.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.task.client.ClientSendLeaveMessageTextTask;
import com.cylerio.foreman.ui.activity.client.ClientIMMessageListActivity;
import com.cylerio.foreman.ui.activity.client.ClientMailMessageDetailListActivity;
import com.cylerio.foreman.ui.activity.client.ClientMessageActivity;
import com.cylerio.foreman.ui.activity.client.ClientWaitDealActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notices of the client list, and the clients' leave messages: the consulting and ordering
 * conversations, read, answered with text and a picture, deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientMessageTest extends ClientTestCase {

	/**
	 * Linear search by id; null when the conversation is absent, which is how the delete test
	 * proves removal.
	 */
	private static JSONObject talk(int id) {
		for (Object o : sServer.list("leave_messages")) {
			if (((JSONObject) o).getIntValue("id") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The conversation lists of the tab fragment's pages, the consulting one first. */
	private static ListView[] talkLists(View root) {
		// The lists are searched again inside the idle loop, clearing first, because the pages can
		// be built after the first search.
		List<ListView> lists = new ArrayList<ListView>();
		find(root, lists);
		idleUntil(() -> {
			lists.clear();
			find(root, lists);
			// Waits until exactly two message lists exist and both show rows.
			return lists.size() == 2 && !rows(lists.get(0)).isEmpty() && !rows(lists.get(1)).isEmpty();
		});
		// Page order in the view tree is not relied on: the list holding the ordering
		// conversation's client goes second.
		if (rows(lists.get(0)).toString().contains("王建国")) {
			return new ListView[] { lists.get(1), lists.get(0) };
		}
		return new ListView[] { lists.get(0), lists.get(1) };
	}

	private static void find(View view, List<ListView> lists) {
		// Depth first; a matching list is collected without looking inside it.
		if (view.getId() == R.id.xlv_message) {
			lists.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), lists);
			}
		}
	}

	@Test
	public void noticesOpenFromTheClientListAndAreMarkedRead() {
		Activity host = tab(R.id.btn_client);
		click(host.findViewById(R.id.img_btn_right));
		Intent next = nextScreen(host);
		assertEquals(ClientMessageActivity.class.getName(), next.getComponent().getClassName());

		ClientMessageActivity notices = open(ClientMessageActivity.class, next);
		ListView list = (ListView) notices.findViewById(R.id.message_list);
		idleUntilRows(list, () -> rows(list).size() == 2);
		assertTrue(rows(list).get(0), rows(list).get(0).contains("【美家装饰】已经与客户王建国签约"));
		assertTrue(rows(list).get(1), rows(list).get(1).contains("【家和装饰】已完成对客户李红的量房"));
		// Opening the notices screen marks every stored notice read on the server.
		for (Object o : sServer.list("client_messages")) {
			assertEquals(1, ((JSONObject) o).getIntValue("read"));
		}
	}

	@Test
	public void conversationIsReadAndAnsweredWithTextAndAPicture() throws Exception {
		Activity host = tab(R.id.btn_mail);
		ListView[] lists = talkLists(host.getWindow().getDecorView());
		// Rows are matched as pipe-separated text; the first consulting row carries one more
		// leading field than the second.
		assertTrue(rows(lists[0]).get(0).matches("2\\|陈女士\\|.*\\|两室一厅大概多少钱？\\|"));
		assertTrue(rows(lists[0]).get(1).matches("周先生\\|.*\\|老房翻新能做吗？\\|"));
		assertTrue(rows(lists[1]).get(0).matches("王建国\\|.*\\|可以，上午十点到\\|"));

		clickRow(lists[0], "陈女士");
		Intent next = nextScreen(host);
		// The detail screen receives the conversation id 3 under MESSAGE_ID.
		assertEquals(3, next.getIntExtra(ClientMailMessageDetailListActivity.MESSAGE_ID, 0));
		ClientMailMessageDetailListActivity talk = open(ClientMailMessageDetailListActivity.class, next);
		ListView messages = (ListView) talk.findViewById(R.id.xlv_mail_message);
		idleUntilRows(messages, () -> rows(messages).size() == 2);
		assertTrue(rows(messages).get(0).contains("两室一厅大概多少钱？"));
		// Opening the conversation sets its unread_count on the server to 0.
		assertEquals(0, talk(3).getIntValue("unread_count"));

		click(talk.findViewById(R.id.btn_send));
		// Sending with an empty input adds no message: the count stays at 2.
		assertEquals(2, talk(3).getJSONArray("messages").size());
		((EditText) talk.findViewById(R.id.et_my_content)).setText("全包每平米一千二");
		click(talk.findViewById(R.id.btn_send));
		idleUntilRows(messages, () -> rows(messages).size() == 3);
		// The newest message is shown at row 0.
		assertTrue(rows(messages).get(0).contains("全包每平米一千二"));
		JSONArray sent = talk(3).getJSONArray("messages");
		assertEquals(1, sent.getJSONObject(2).getJSONObject("sender").getIntValue("type"));

		// This class has no @Before, so storage is mounted here before the image picker is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(talk.findViewById(R.id.tv_camera));
		Intent pick = nextScreen(talk);
		assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
		// A three-byte temporary file serves as the picked photo; only its name is checked on the
		// server.
		File photo = File.createTempFile("reply", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		shadowOf(talk).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("image-path", photo.getPath()));
		idleUntilRows(messages, () -> rows(messages).size() == 4);
		JSONObject picture = talk(3).getJSONArray("messages").getJSONObject(3);
		// A picture message is stored with type 2 and an image path ending in the file's name.
		assertEquals(2, picture.getIntValue("type"));
		assertTrue(picture.getJSONArray("image").getJSONObject(0).getJSONObject("path")
				.getString("img_path").endsWith(photo.getName()));
		View row = messages.getAdapter().getView(1, null, messages);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_company_content).getVisibility());

		// back on the list, the conversation shows read and answered
		shadowOf(host).receiveResult(next, Activity.RESULT_OK, null);
		idleUntilRows(lists[0], () -> rows(lists[0]).get(0).contains("[图片]"));
		// Position getHeaderViewsCount() is the first data row, past any header views.
		assertEquals(View.INVISIBLE, lists[0].getAdapter().getView(lists[0].getHeaderViewsCount(), null, lists[0])
				.findViewById(R.id.tv_remind_count).getVisibility());
	}

	@Test
	public void aFullLastPageKeepsTheRowsAndComingBackReloadsTheFirstPage() {
		// Puts eight consulting conversations, ids 100 down to 93, at the front, so with the
		// seeded ones the first page shows 10 rows.
		for (int i = 0; i < 8; i++) {
			JSONObject talk = new JSONObject();
			talk.put("id", 100 - i);
			talk.put("store_id", 1);
			talk.put("type", 0);
			talk.put("username", "客户" + i);
			talk.put("messages", new JSONArray());
			sServer.list("leave_messages").add(i, talk);
		}
		Activity host = tab(R.id.btn_mail);
		ListView consult = talkLists(host.getWindow().getDecorView())[0];
		idleUntilRows(consult, () -> rows(consult).size() == 10);
		View cover = ((View) consult.getParent()).findViewById(R.id.data_loading_layout);
		// The footer is the adapter's last view; pressing it asks for the next page.
		View more = consult.getAdapter().getView(consult.getAdapter().getCount() - 1, null, consult)
				.findViewById(R.id.xlistview_footer_content);
		// the next page is empty: the rows stay in sight
		click(more);
		idleUntil(() -> more.getVisibility() == View.GONE);
		// The loading cover stays hidden while the empty page is fetched.
		assertEquals(View.GONE, cover.getVisibility());

		clickRow(consult, "陈女士");
		Intent next = nextScreen(host);
		JSONObject answer = new JSONObject();
		answer.put("id", 3);
		answer.put("type", 1);
		answer.put("message", "好的，谢谢");
		answer.put("send_time", 1796000200);
		// A reply is added straight into the server's data before returning, so only a reload can
		// show it.
		talk(3).getJSONArray("messages").add(answer);
		shadowOf(host).receiveResult(next, Activity.RESULT_OK, null);
		idleUntilRows(consult, () -> rows(consult).toString().contains("好的，谢谢"));
		// Still 10 rows: coming back reloads the first page in place of the old rows instead of
		// appending to them.
		assertEquals(10, rows(consult).size());
	}

	@Test
	public void conversationIsDeletedAfterAsking() {
		Activity host = tab(R.id.btn_mail);
		ListView consult = talkLists(host.getWindow().getDecorView())[0];
		// The second data row, past the headers; the long press is sent to the listener directly
		// with this position as both position and id.
		int position = consult.getHeaderViewsCount() + 1;
		assertTrue(rows(consult).get(1).contains("周先生"));
		consult.getOnItemLongClickListener().onItemLongClick(consult,
				consult.getAdapter().getView(position, null, consult), position, position);
		clickDialog(R.id.btn_dialog_positive);
		idleUntilRows(consult, () -> rows(consult).size() == 1);
		assertEquals(null, talk(1));
		assertTrue(rows(consult).get(0).contains("陈女士"));
	}

	@Test
	public void onlyTheForemansOwnConversationsAreShownAndAnswered() {
		Activity host = tab(R.id.btn_mail);
		ListView[] lists = talkLists(host.getWindow().getDecorView());
		assertFalse(rows(lists[0]).toString().contains("吴先生"));

		ClientSendLeaveMessageTextTask task = new ClientSendLeaveMessageTextTask(4, "在的");
		task.setBeanClass(String.class);
		// Posting to conversation 4 through the task is refused by the server and leaves that
		// conversation's messages unchanged at one.
		assertEquals("记录不存在", post(task).error);
		assertEquals(1, talk(4).getJSONArray("messages").size());
	}

	@Test
	public void waitingClientsOpenTheTalks() {
		// The waiting-clients screen and the talks screen each open the other from their buttons.
		Activity deals = open(ClientWaitDealActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientWaitDealActivity.class));
		click(deals.findViewById(R.id.client_wait_deal_btn_message));
		assertEquals(ClientIMMessageListActivity.class.getName(), nextScreen(deals).getComponent().getClassName());
	}

	@Test
	public void talksOpenTheWaitingClients() {
		Activity talks = open(ClientIMMessageListActivity.class,
				new Intent(CyleRioApplication.getInstance(), ClientIMMessageListActivity.class));
		click(talks.findViewById(R.id.client_im_message_btn_client));
		assertEquals(ClientWaitDealActivity.class.getName(), nextScreen(talks).getComponent().getClassName());
	}
}
