/*
 * Drives the foreman's account screens end to end under Robolectric against the test server,
 * asserting both on the views and on the JSON the server holds. Started screens are not launched
 * on their own: the helpers read the intent a screen started, build that activity from it with
 * start, and pass results back by hand with receiveResult. Each test must therefore follow every
 * hop in order. Every controller built is kept in mControllers for teardown, and the server's data
 * is reseeded before each test because the tests change it in place.
 */
package com.cylerio.foreman.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.RecommendForemanActivity;
import com.cylerio.foreman.ui.activity.account.AccountActivity;
import com.cylerio.foreman.ui.activity.account.AccountDetailActivity;
import com.cylerio.foreman.ui.activity.account.AccountForemanInfoActivity;
import com.cylerio.foreman.ui.activity.common.CommonMaxEditTextActivity;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionEditActivity;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.widget.timepicker.WheelView;
import com.cylerio.foreman.view.widget.weel.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen with the online application, the foreman's page, editing the profile and
 * the recommendations, through the screens against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTestCase {

	/**
	 * 52 characters long, so it passes the introduction editor's minimum of 50 that
	 * theEditorsCheckWhatIsTyped runs into; completeProfile also stores it so the account stops
	 * asking for the profile.
	 */
	private static final String INTRO = "从业十年，擅长老房翻新和小户型改造，工地干净整洁，材料环保，"
			+ "施工节点按时验收，业主满意度高，欢迎预约量房。";

	/**
	 * Every screen built by start is added here, including ones the test never finishes, so
	 * closeScreens can destroy them all after the test.
	 */
	private final List<ActivityController<?>> mControllers = new ArrayList<ActivityController<?>>();

	/** Each test starts from the seeded state, logged in, with the storage that a phone has. */
	@Before
	public void freshServer() throws IOException {
		// Stopping before starting gives each test the seeded data again, since tests change
		// state, intro, showcases and recommends in place.
		stopServer();
		startServer();
		login();
		// Reports external storage as mounted and gives every media source a 500 ms duration with
		// no preparation delay, so media playback under Robolectric does not fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** Destroys the screens, which stops the home screen's timer. */
	@After
	public void closeScreens() {
		destroy(mControllers);
		// The application object lives for the whole process, so the logged-in user is cleared
		// here or the next test would start with it.
		CyleRioApplication.getInstance().setUserLogin(null);
		CyleRioApplication.getInstance().setUser(null);
	}

	// ---- the jobs, through the screens

	@Test
	public void accountShowsTheForemanAndOpensHisPage() {
		AccountActivity account = account();
		// The account fills in after its server call, so the test waits for the status text before
		// reading the other fields.
		idleUntil(() -> text(account, R.id.tv_review_status).contains("已上线"));
		assertEquals("张工长", text(account, R.id.tv_name));
		assertEquals("浙江省杭州市", text(account, R.id.tv_city));
		assertEquals("2个施工现场", text(account, R.id.tv_construction_anl_count));
		// the seeded profile lacks the introduction and the photo; the quote draft is there
		idleUntil(() -> visible(account, R.id.iv_foreman_info_remind));
		assertFalse(visible(account, R.id.iv_my_quotation_remind));
		assertFalse(visible(account, R.id.tv_apply_shelves_describe));

		// The header click only starts the detail screen; follow checks its class and builds it
		// from the started intent.
		click(account.findViewById(R.id.rl_head));
		AccountDetailActivity detail = follow(account, AccountDetailActivity.class);
		idleUntil(() -> "张工长".equals(text(detail, R.id.tv_name)));
		assertEquals("杭州市", text(detail, R.id.tv_hail));
		assertEquals("现场	2", text(detail, R.id.tv_show_case_count));
		assertEquals("8", text(detail, R.id.tv_construction_team_count));
		assertEquals("全包", text(detail, R.id.tv_renovation_scope));
		assertEquals("自有团队", text(detail, R.id.tv_construction_style));
		// Same arithmetic the screen is expected to use: milliseconds since the seeded entry time,
		// divided into whole days, then by 365 with truncation. For example, 3700 days gives 10
		// years, and leap days are ignored.
		long years = (System.currentTimeMillis() - 1262304000000L) / (1000L * 60 * 60 * 24) / 365;
		assertEquals(years + "年", text(detail, R.id.tv_work_age));
		assertEquals("暂未填写", text(detail, R.id.tv_personal_introduce));
		assertEquals("西湖花园两居室全包施工", text(detail, R.id.tv_representative_works));
		// sharing the page shows what is shared first
		click(detail.findViewById(R.id.iv_share));
		// Sharing opens a dialog first, so a shown dialog is what the click should produce.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void applyingToGoOnline() {
		JSONObject foreman = foreman();
		// State -2 with an audit remark drives the rejected branch, where the prompt shows the
		// remark after its prefix.
		foreman.put("state", -2);
		foreman.put("audit_remark", "头像不清晰");
		// Completing the profile makes the apply dialog offer submission instead of sending the
		// foreman to the profile screen.
		completeProfile(foreman);
		AccountActivity account = account();
		idleUntil(() -> text(account, R.id.tv_process_prompt).equals("审核未通过：头像不清晰"));
		assertTrue(text(account, R.id.tv_review_status).contains("未上线"));
		idleUntil(() -> !visible(account, R.id.iv_foreman_info_remind));

		click(account.findViewById(R.id.btn_apply_shelves));
		TextView submit = (TextView) dialogView(R.id.btn_submit);
		assertEquals("申请惠装认证", submit.getText().toString());
		click(submit);
		idleUntil(() -> "上线申请已提交，请等待审核".equals(lastToast()));
		// The server moved the state on the application, and the account then shows the review
		// status and hides the prompt.
		assertEquals(2, foreman.getIntValue("state"));
		idleUntil(() -> text(account, R.id.tv_review_status).contains("审核中"));
		assertFalse(visible(account, R.id.tv_process_prompt));
	}

	@Test
	public void editingTheProfileShowsOnReopeningAndOnTheAccount() throws IOException {
		AccountActivity account = account();
		click(account.findViewById(R.id.btn_foreman_info));
		// The account starts the info screen for a result. The request intent is kept so the info
		// screen's result can later be delivered to the account against the same request.
		ShadowActivity.IntentForResult started = startedForResult(account, AccountForemanInfoActivity.class);
		AccountForemanInfoActivity info = start(AccountForemanInfoActivity.class, started.intent);
		idleUntil(() -> "全包".equals(text(info, R.id.tv_service_scope)));
		assertEquals("张工长", text(info, R.id.et_nick_name));
		assertEquals("西湖区", text(info, R.id.tv_order_area));

		((EditText) info.findViewById(R.id.et_nick_name)).setText("李工长");
		((EditText) info.findViewById(R.id.et_construction_team_count)).setText("12");
		// the city and the year work began, on their wheels
		click(info.findViewById(R.id.tv_in_city));
		// The city picker is the latest dialog shown; index 1 on the second wheel is the city
		// checked in the text below and in place_id after saving.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((AbstractWheel) wheels.findViewById(R.id.wl_list_two)).setCurrentItem(1);
		click(wheels.findViewById(R.id.btn_ensure));
		assertEquals("浙江省宁波市", text(info, R.id.tv_in_city));
		click(info.findViewById(R.id.lin_work_age));
		// The year wheel counts from 1950, so index 2015 - 1950 = 65 selects 2015. Month index 5
		// and day index 0 give the first of June, matching the date parsed below.
		wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.wl_year)).setCurrentItem(2015 - 1950);
		((WheelView) wheels.findViewById(R.id.wl_month)).setCurrentItem(5);
		((WheelView) wheels.findViewById(R.id.wl_day)).setCurrentItem(0);
		click(wheels.findViewById(R.id.btn_ensure));
		Date began = DateUtil.strToDate("20150601000000", "yyyyMMddHHmmss");
		// Work age uses the same whole-days-over-365 arithmetic as on the detail screen, measured
		// from midnight on that date.
		long years = (System.currentTimeMillis() - began.getTime()) / (1000L * 60 * 60 * 24) / 365;
		assertEquals(String.valueOf(years), text(info, R.id.tv_work_age));
		// the introduction, in its editor
		click(info.findViewById(R.id.tv_personal_introduce));
		CommonMaxEditTextActivity intro = editor(info);
		((EditText) intro.findViewById(R.id.content)).setText(INTRO);
		click(intro.findViewById(R.id.img_btn_right));
		// Without handing the editor's result back, the info screen would keep its old text and
		// the assertion would fail.
		handBack(info, intro);
		assertEquals(INTRO, text(info, R.id.tv_personal_introduce));
		// one more service, in the multiple choice
		click(info.findViewById(R.id.tv_service_scope));
		CommonMultiChoiceActivity services = choice(info);
		// row finds the list item by its label; clicking it adds a second service to the seeded
		// one.
		click(row(services, "半包"));
		click(services.findViewById(R.id.img_btn_right));
		handBack(info, services);
		assertEquals("全包/半包", text(info, R.id.tv_service_scope));
		// the photo, picked on ImageSelectActivity, is uploaded at once
		click(info.findViewById(R.id.iv_headimg));
		ShadowActivity.IntentForResult pick = startedForResult(info, ImageSelectActivity.class);
		// The picker's result carries the image path under image-path; the screen uploads it at
		// once, so the server's image path changes before saving.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("image-path", writeImage(info, "head.png").getPath()));
		idleUntil(() -> foreman().getJSONObject("image").getString("img_path").endsWith("head.png"));

		// The screen finishes only after the save returns, hence the wait on isFinishing before
		// reading the server's copy.
		click(info.findViewById(R.id.btn_right));
		idleUntil(info::isFinishing);
		assertEquals("保存成功!", lastToast());
		JSONObject foreman = foreman();
		assertEquals("李工长", foreman.getString("name"));
		assertEquals("12", foreman.getString("designer_count"));
		assertEquals(INTRO, foreman.getString("intro"));
		// ids gives the services' id fields without spaces, so the seeded service plus the chosen
		// one reads [1,2].
		assertEquals("[1,2]", ids(foreman.getJSONArray("services")));
		assertEquals("[330106]", ids(foreman.getJSONArray("area_business")));
		assertEquals(330200, foreman.getIntValue("place_id"));
		// The server keeps the entry date in seconds, so the parsed milliseconds are divided by
		// 1000.
		assertEquals(String.valueOf(began.getTime() / 1000), foreman.getString("entry_date"));

		// The account refreshes only when it receives the info screen's result, which Robolectric
		// does not deliver on its own.
		shadowOf(account).receiveResult(started.intent, shadowOf(info).getResultCode(),
				shadowOf(info).getResultIntent());
		idleUntil(() -> "李工长".equals(text(account, R.id.tv_name)));
		idleUntil(() -> !visible(account, R.id.iv_foreman_info_remind));

		// Reopening with the same request intent reloads from the server, so these values show
		// what was stored rather than what the first screen held.
		AccountForemanInfoActivity again = start(AccountForemanInfoActivity.class, started.intent);
		idleUntil(() -> "全包/半包".equals(text(again, R.id.tv_service_scope)));
		assertEquals("李工长", text(again, R.id.et_nick_name));
		assertEquals("12", text(again, R.id.et_construction_team_count));
		assertEquals("宁波市", text(again, R.id.tv_in_city));
		assertEquals(String.valueOf(years), text(again, R.id.tv_work_age));
		assertEquals(INTRO, text(again, R.id.tv_personal_introduce));
	}

	@Test
	public void recommendingAnOwnerAndAForeman() {
		AccountActivity account = account();
		click(account.findViewById(R.id.btn_recommendation_friends));
		RecommendForemanActivity recommend = follow(account, RecommendForemanActivity.class);
		// Page 0 recommends an owner and page 1 a foreman; the server records them with type 1 and
		// type 2.
		ViewPager pager = (ViewPager) recommend.findViewById(R.id.viewpager);
		assertEquals(0, pager.getCurrentItem());

		type(page(recommend, 0), "13900000077");
		click(page(recommend, 0).findViewById(R.id.confirm_recommend));
		idleUntil(() -> "推荐成功".equals(lastToast()));
		// recommends() renders each stored record as mobile and type.
		assertEquals("[13900000077 1]", recommends());

		click(recommend.findViewById(R.id.foreman));
		assertEquals(1, pager.getCurrentItem());
		type(page(recommend, 1), "13900000088");
		click(page(recommend, 1).findViewById(R.id.confirm_recommend));
		// The toast text is the same as for the first recommendation, so the wait also needs the
		// second record, or it could pass before the second send returns.
		idleUntil(() -> "推荐成功".equals(lastToast()) && sServer.list("recommends").size() == 2);
		assertEquals("[13900000077 1, 13900000088 2]", recommends());
	}

	// ---- the rules and error paths they rest on

	@Test
	public void theApplicationWantsTheProfileAndTheSites() {
		JSONObject foreman = foreman();
		// State 0 with the seeded, incomplete profile makes the apply dialog point to the profile
		// instead of submitting.
		foreman.put("state", 0);
		AccountActivity account = account();
		idleUntil(() -> visible(account, R.id.iv_foreman_info_remind));
		// an incomplete profile is sent to the foreman info screen
		click(account.findViewById(R.id.btn_apply_shelves));
		TextView submit = (TextView) dialogView(R.id.btn_submit);
		assertEquals("完善个人资料", submit.getText().toString());
		click(submit);
		// The info request intent is kept so results can be posted to the account later, each of
		// which makes it reload the user.
		Intent info = startedForResult(account, AccountForemanInfoActivity.class).intent;

		// once it is complete, without sites the dialog sends the foreman to write one
		completeProfile(foreman);
		// A copy of the seeded sites is kept so they can be restored after the list is emptied.
		JSONArray sites = (JSONArray) sServer.list("showcases").clone();
		sServer.list("showcases").clear();
		// A result from the info screen makes the account reload; the wait holds until the
		// reloaded user reports no sites.
		shadowOf(account).receiveResult(info, Activity.RESULT_OK, null);
		idleUntil(() -> !visible(account, R.id.iv_foreman_info_remind)
				&& CyleRioApplication.getInstance().getUser_2().getShowcase_nums() == 0);
		click(account.findViewById(R.id.btn_apply_shelves));
		submit = (TextView) dialogView(R.id.btn_submit);
		assertEquals("上传施工现场", submit.getText().toString());
		click(submit);
		// The site editor is started plainly, not for a result, and opens on tab index 2.
		Intent write = nextScreen(account);
		assertEquals(SolutionEditActivity.class.getName(), write.getComponent().getClassName());
		assertEquals(2, write.getIntExtra("tab_index", 0));

		// the server holds to its own rules: the sites it knows, and one application at a time
		sServer.list("showcases").addAll(sites);
		shadowOf(account).receiveResult(info, Activity.RESULT_OK, null);
		idleUntil(() -> CyleRioApplication.getInstance().getUser_2().getShowcase_nums() == 2);
		sServer.list("showcases").clear();
		click(account.findViewById(R.id.btn_apply_shelves));
		submit = (TextView) dialogView(R.id.btn_submit);
		click(submit);
		idleUntil(() -> "请先上传施工现场".equals(lastToast()));
		// A refused application leaves the stored state as it was.
		assertEquals(0, foreman.getIntValue("state"));
		// With state 2 the server refuses a second application; the same dialog button is clicked
		// again.
		foreman.put("state", 2);
		click(submit);
		idleUntil(() -> "您的申请正在审核中".equals(lastToast()));
	}

	@Test
	public void theEditorsCheckWhatIsTyped() {
		AccountActivity account = account();
		click(account.findViewById(R.id.btn_foreman_info));
		AccountForemanInfoActivity info = start(AccountForemanInfoActivity.class,
				startedForResult(account, AccountForemanInfoActivity.class).intent);
		idleUntil(() -> "全包".equals(text(info, R.id.tv_service_scope)));

		click(info.findViewById(R.id.tv_personal_introduce));
		CommonMaxEditTextActivity intro = editor(info);
		// An empty introduction is refused with a toast, and the editor stays open.
		click(intro.findViewById(R.id.img_btn_right));
		assertEquals("个人介绍不能为空", lastToast());
		((EditText) intro.findViewById(R.id.content)).setText("十年经验");
		click(intro.findViewById(R.id.img_btn_right));
		// Four characters are under the introduction's minimum of 50.
		assertEquals("个人介绍不能小于50个字", lastToast());
		assertFalse(intro.isFinishing());

		click(info.findViewById(R.id.tv_experience));
		CommonMaxEditTextActivity experience = editor(info);
		// The experience editor opens with the text the profile already has.
		assertEquals("从事家装施工十年，带过上百个工地", text(experience, R.id.content));
		((EditText) experience.findViewById(R.id.content)).setText("十年经验");
		click(experience.findViewById(R.id.img_btn_right));
		// This field's minimum is 10 characters, and four are typed.
		assertEquals("设计宣言不能小于10个字", lastToast());
		// an empty text may go back, and clears the field
		((EditText) experience.findViewById(R.id.content)).setText("");
		click(experience.findViewById(R.id.img_btn_right));
		handBack(info, experience);
		assertEquals("", text(info, R.id.tv_experience));

		click(info.findViewById(R.id.tv_representative_works));
		CommonMaxEditTextActivity works = editor(info);
		((EditText) works.findViewById(R.id.content)).setText("西湖花园");
		click(works.findViewById(R.id.img_btn_right));
		// Four characters are under this field's minimum of 10.
		assertEquals("代表作品不能小于10个字", lastToast());

		click(info.findViewById(R.id.tv_service_scope));
		CommonMultiChoiceActivity services = choice(info);
		// The seeded profile has only this service, so clicking it leaves nothing chosen, and the
		// editor refuses to finish.
		click(row(services, "全包"));
		click(services.findViewById(R.id.img_btn_right));
		assertEquals("请选择装修范围", lastToast());
		assertFalse(services.isFinishing());

		// what was not handed back is not saved
		click(info.findViewById(R.id.btn_right));
		// Only the experience was handed back, as empty; the rest of the edits were never
		// delivered to the info screen.
		idleUntil(info::isFinishing);
		assertEquals("", foreman().getString("subbranch_describe"));
		assertEquals("", foreman().getString("intro"));
		assertEquals("[1]", ids(foreman().getJSONArray("services")));
	}

	@Test
	public void recommendationsAreCheckedOnThePhoneAndByTheServer() {
		RecommendForemanActivity recommend = start(RecommendForemanActivity.class, new Intent());
		View owner = page(recommend, 0);
		// ten digits are not sent
		type(owner, "1390000007");
		click(owner.findViewById(R.id.confirm_recommend));
		assertFalse(owner.findViewById(R.id.confirm_recommend).isClickable());
		assertTrue(sServer.list("recommends").isEmpty());
		// the server refuses a number it was given already, and one that is not a mobile
		type(owner, "13900000077");
		click(owner.findViewById(R.id.confirm_recommend));
		idleUntil(() -> sServer.list("recommends").size() == 1);
		// The same number a second time reaches the server, which refuses it as already
		// recommended.
		click(owner.findViewById(R.id.confirm_recommend));
		idleUntil(() -> "您已推荐过该号码".equals(lastToast()));
		// Eleven digits pass the phone's check, but a leading 2 makes the server refuse the
		// format.
		type(owner, "23900000077");
		click(owner.findViewById(R.id.confirm_recommend));
		idleUntil(() -> "手机号码格式不正确".equals(lastToast()));

		// the server knows the registered foremen, and a refused number may be sent again
		click(recommend.findViewById(R.id.foreman));
		View foreman = page(recommend, 1);
		// The server holds a registered foreman with this number.
		type(foreman, "13800000001");
		click(foreman.findViewById(R.id.confirm_recommend));
		idleUntil(() -> "该工长已注册".equals(lastToast()));
		// Counting toasts lets the second refusal, which has the same text, be seen as a new
		// toast.
		int shown = ShadowToast.shownToastCount();
		click(foreman.findViewById(R.id.confirm_recommend));
		idleUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("该工长已注册", lastToast());
		// Only the first owner recommendation was stored; every refused number left the list
		// unchanged.
		assertEquals("[13900000077 1]", recommends());
	}

	@Test
	public void aNumberComesFromTheContacts() {
		// Registers Contacts under the contacts authority, so the screen's contact queries reach
		// it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		RecommendForemanActivity recommend = start(RecommendForemanActivity.class, new Intent());
		click(page(recommend, 0).findViewById(R.id.card));
		ShadowActivity.IntentForResult pick = shadowOf(recommend).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result points at contact 7, the one Contacts knows.
		shadowOf(recommend).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
				.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// Of the two numbers, the one with type 2 (the mobile type in ContactsContract) is taken
		// with its spaces removed, and the number makes the button clickable.
		assertEquals("13900000099", text(page(recommend, 0), R.id.phone));
		assertTrue(page(recommend, 0).findViewById(R.id.confirm_recommend).isClickable());
	}

	/** The phone's contacts: contact 7 with a home number and a mobile "139 0000 0099". */
	public static class Contacts extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sortOrder) {
			// Queries under /contacts get the contact row: id 7 with one phone number flag.
			if (uri.getPath().startsWith("/contacts")) {
				MatrixCursor contact = new MatrixCursor(new String[] {
						ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				contact.addRow(new Object[] { 7, 1 });
				return contact;
			}
			// Any other query is answered as the phone lookup. The first selection argument is
			// read as the contact id, so the query must pass one; ids other than 7 get an empty
			// cursor.
			MatrixCursor phones = new MatrixCursor(new String[] {
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.TYPE });
			if ("7".equals(args[0])) {
				phones.addRow(new Object[] { "0571 8888 0000", 1 });
				phones.addRow(new Object[] { "139 0000 0099", 2 });
			}
			return phones;
		}

		/**
		 * The provider is read-only: type, insert, delete and update return nothing.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- helpers

	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start and resume; the controller is recorded for
		// teardown and settle is called before the activity is returned.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		mControllers.add(controller);
		settle();
		return controller.get();
	}

	/** Opens the screen that the activity started last, as the system would. */
	private <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Checking the class makes a wrong hop fail here rather than later on a missing view.
		Intent intent = nextScreen(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** The home screen, once it has the foreman, then the account screen from its logo. */
	private AccountActivity account() {
		// The logo click is only tried once the home screen has loaded the user.
		HomeActivity home = start(HomeActivity.class, null);
		idleUntil(() -> CyleRioApplication.getInstance().getUser_2() != null);
		click(home.findViewById(R.id.iv_logo));
		return follow(home, AccountActivity.class);
	}

	/**
	 * The screen started last for a result, which must be of that class; forgets the others (the
	 * queue is shared by all screens).
	 */
	private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
		// The first entry taken is returned; the empty loop discards the rest, so a later call
		// only sees starts made after this one.
		ShadowActivity.IntentForResult last = shadowOf(from).getNextStartedActivityForResult();
		while (shadowOf(from).getNextStartedActivityForResult() != null) {
			// older starts
		}
		assertEquals(screen.getName(), last.intent.getComponent().getClassName());
		return last;
	}

	/** The text editor that the screen has just started. */
	private CommonMaxEditTextActivity editor(Activity from) {
		return start(CommonMaxEditTextActivity.class,
				startedForResult(from, CommonMaxEditTextActivity.class).intent);
	}

	/** The multiple choice that the screen has just started. */
	private CommonMultiChoiceActivity choice(Activity from) {
		return start(CommonMultiChoiceActivity.class,
				startedForResult(from, CommonMultiChoiceActivity.class).intent);
	}

	/** Hands the result of a finished editor back to the screen that started it. */
	private static void handBack(Activity to, Activity from) {
		// The editor must have finished, which it does only after accepting its input.
		assertTrue(from.isFinishing());
		// The editor's own intent is the request intent, so the result is matched to the request
		// the info screen made.
		Intent started = from.getIntent();
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
		settle();
	}

	/** The row of the multiple choice that shows that name. */
	private static View row(CommonMultiChoiceActivity choice, String name) {
		ListView list = (ListView) choice.findViewById(R.id.service_list);
		// Only laid-out children are searched, so a row scrolled out of the list is not found;
		// children without a label are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = (TextView) list.getChildAt(i).findViewById(R.id.item_tv_name);
			if (label != null && name.equals(label.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The view of the recommendation page at that index. */
	private static View page(RecommendForemanActivity recommend, int index) {
		ViewPager pager = (ViewPager) recommend.findViewById(R.id.viewpager);
		// The page's view comes from the adapter's fragment and is null until that fragment has
		// been created, hence the assertion.
		View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
				.getItem(index).getView();
		assertTrue(page != null);
		return page;
	}

	/**
	 * Sets the number only; nothing is sent until confirm_recommend is clicked.
	 */
	private static void type(View page, String mobile) {
		((EditText) page.findViewById(R.id.phone)).setText(mobile);
	}

	/** The recommendations that the server holds, as "mobile type". */
	private static String recommends() {
		List<String> all = new ArrayList<String>();
		for (Object o : sServer.list("recommends")) {
			JSONObject recommend = (JSONObject) o;
			// Every stored recommendation must carry user_id 1.
			assertEquals(1, recommend.getIntValue("user_id"));
			all.add(recommend.getString("mobile") + " " + recommend.getIntValue("type"));
		}
		return all.toString();
	}

	private static JSONObject foreman() {
		// The tests change this object in place, and the server answers from it, as
		// applyingToGoOnline shows by reading back the state the application set.
		return sServer.list("users").getJSONObject(0);
	}

	/** Fills what the seeded profile lacks: the introduction and the photo. */
	private static void completeProfile(JSONObject foreman) {
		foreman.put("intro", INTRO);
		JSONObject image = new JSONObject();
		// Both paths point at the test server's uploads, so the profile counts as having a photo.
		image.put("img_path", sServer.url() + "/uploads/none.png");
		image.put("thumb_path", sServer.url() + "/uploads/none.png");
		foreman.put("image", image);
	}

	private static String ids(JSONArray keyValues) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < keyValues.size(); i++) {
			ids.add(keyValues.getJSONObject(i).getIntValue("id"));
		}
		// Removes the spaces of the list's text, turning [1, 2] into [1,2].
		return ids.toString().replace(" ", "");
	}

	private static boolean visible(Activity activity, int id) {
		// Throws if the activity has no view with that id.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
