/*
 * Drives the account screens under Robolectric against the server from ServerTestCase (sServer),
 * whose JSON lists such as users, sms and housings each test seeds and then inspects after the
 * screens have called it. A test opens an activity with open(), acts on views by id through text()
 * and click(), and moves on by reading the intent the current screen started, through expect() or
 * through waitForNextScreen(), which first idles until such an intent is queued. Screens started
 * for a result, such as the housing picker, the image picker and the foreman info, are answered by
 * handing an Intent back through ShadowActivity.receiveResult. Every test calls baseData() first,
 * because the forms read the dictionary options and the city lists from the application object.
 * SMS codes are read from the server's sms list, so no test depends on which code was generated.
 */
package com.cylerio.foreman.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.ServerTestCase;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.user.UserForget;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.SelectHousingActivity;
import com.cylerio.foreman.ui.activity.account.AccountForemanInfoActivity;
import com.cylerio.foreman.ui.activity.account.UserAgainSettingPwdActivity;
import com.cylerio.foreman.ui.activity.account.UserForgetActivity;
import com.cylerio.foreman.ui.activity.account.UserLoginActivity;
import com.cylerio.foreman.ui.activity.account.UserRegisterActivity;
import com.cylerio.foreman.ui.activity.account.UserRegisterIdentifyingStatuActivity;
import com.cylerio.foreman.ui.activity.account.UserRegisterUploadImageActivity;
import com.cylerio.foreman.ui.activity.guide.GuideSettingActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.view.widget.CommonEditTextArrowsView;
import com.cylerio.foreman.view.widget.CommonTextArrowsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration with its audit, the forgotten password and the first-run guide, through the
 * screens against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTestCase {

	/** The photo screens need the storage that a phone has. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Walks registration through its three screens, checks the user record the server stored, then
	 * logs in with the password sent by SMS and expects the audit-pending status.
	 */
	@Test
	public void registerThenLogInAndSeeTheAuditStatus() throws IOException {
		baseData();
		UserLoginActivity login = open(UserLoginActivity.class, new Intent());
		click(login.findViewById(R.id.btn_register));
		UserRegisterActivity register = open(UserRegisterActivity.class, expect(login, UserRegisterActivity.class));
		text(register, R.id.et_user_phone, "13900000002");
		click(register.findViewById(R.id.tv_get_code));
		// waitForSms idles until the server has recorded an SMS of type "reg" for this mobile, so
		// the code entered is whatever the server generated.
		String code = waitForSms("13900000002", "reg").getString("code");
		// Once a code has been requested, the get-code view must no longer be clickable.
		assertFalse(register.findViewById(R.id.tv_get_code).isClickable());
		text(register, R.id.et_check_code, code);
		click(register.findViewById(R.id.btn_submit));
		Intent next = waitForNextScreen(register, UserRegisterUploadImageActivity.class);
		// The mobile entered on the first screen is passed on as the "mobile" extra.
		assertEquals("13900000002", next.getStringExtra("mobile"));

		// fillPersonalInfo returns the intent the info screen started, which opens the audit
		// screen directly, chaining the second and third steps.
		UserRegisterIdentifyingStatuActivity audit = open(UserRegisterIdentifyingStatuActivity.class,
				fillPersonalInfo(open(UserRegisterUploadImageActivity.class, next), "李师傅"));
		submitCase(audit);
		// String.valueOf turns a missing toast into the text "null", so startsWith returns false
		// instead of throwing while no toast has shown yet.
		idleUntil(() -> String.valueOf(lastToast()).startsWith("提交成功"));
		expect(audit, UserLoginActivity.class);
		// The newest user is taken as the last element of the users list.
		JSONObject user = sServer.list("users").getJSONObject(sServer.list("users").size() - 1);
		assertEquals("13900000002", user.getString("mobile"));
		assertEquals("李师傅", user.getString("name"));
		assertEquals(330100, user.getIntValue("area_id"));
		assertEquals(2, user.getIntValue("state"));
		assertEquals(0, user.getIntValue("auth"));
		// The housing name and the single case image are the values submitCase hands back as the
		// housing picker's and image picker's results.
		assertEquals("翠苑小区", user.getJSONObject("audit_case").getString("housing_name"));
		assertEquals("2", user.getJSONObject("audit_case").getString("sg_node"));
		assertEquals(1, user.getJSONObject("audit_case").getJSONArray("images").size());
		// The stored image path must start with the server's base URL plus /uploads/, so the photo
		// reached the server as an upload.
		assertTrue(user.getJSONObject("image").getString("img_path").startsWith(sServer.url() + "/uploads/"));

		// the first password came by SMS: the new account logs in and sees that it waits for the audit
		UserLoginActivity again = open(UserLoginActivity.class, new Intent());
		logIn(again, "13900000002", waitForSms("13900000002", "password").getString("code"));
		// A user whose audit is pending is sent to the upload screen after login, not to
		// HomeActivity.
		next = waitForNextScreen(again, UserRegisterUploadImageActivity.class);
		UserRegisterUploadImageActivity status = open(UserRegisterUploadImageActivity.class, next);
		idleUntil(() -> "审核中，请耐心等待".equals(text(status, R.id.content)));
		// While the audit is pending the submit button stays unclickable.
		assertFalse(status.findViewById(R.id.btn_submit).isClickable());
	}

	/**
	 * Resets the password through the forget and set-password screens, then checks that only the
	 * new password logs in.
	 */
	@Test
	public void forgottenPasswordIsReset() {
		baseData();
		UserLoginActivity login = open(UserLoginActivity.class, new Intent());
		click(login.findViewById(R.id.btn_forget));
		UserForgetActivity forget = open(UserForgetActivity.class, expect(login, UserForgetActivity.class));
		text(forget, R.id.et_user_phone, "13800000001");
		click(forget.findViewById(R.id.tv_get_code));
		text(forget, R.id.et_check_code, waitForSms("13800000001", "reset").getString("code"));
		click(forget.findViewById(R.id.btn_next));
		UserAgainSettingPwdActivity reset = open(UserAgainSettingPwdActivity.class,
				waitForNextScreen(forget, UserAgainSettingPwdActivity.class));
		text(reset, R.id.et_setting_pwd, "abcdef1");
		click(reset.findViewById(R.id.btn_sure));
		waitForNextScreen(reset, HomeActivity.class);
		// Index 0 of the users list is expected to be the account with this mobile.
		assertEquals("abcdef1", sServer.list("users").getJSONObject(0).getString("password"));
		// The token the app keeps after the reset must equal the one the server holds for that
		// user.
		assertEquals(sServer.list("users").getJSONObject(0).getString("token"),
				CyleRioApplication.getInstance().getUserLogin().getToken());

		// Clears the stored login so the next login screen starts with no user.
		CyleRioApplication.getInstance().setUserLogin(null);
		UserLoginActivity again = open(UserLoginActivity.class, new Intent());
		// Any password other than the new one must end in the wrong-password toast.
		logIn(again, "13800000001", "123456");
		idleUntil(() -> "密码错误".equals(lastToast()));
		logIn(again, "13800000001", "abcdef1");
		waitForNextScreen(again, HomeActivity.class);
	}

	@Test
	public void firstLoginSetsThePasswordThenTheGuideLeadsHome() {
		baseData();
		// addUser sets change_password to 1, which makes login lead to the set-password screen.
		JSONObject user = addUser("13900000003", 3, 1);
		UserLoginActivity login = open(UserLoginActivity.class, new Intent());
		logIn(login, "13900000003", "111111");
		Intent next = waitForNextScreen(login, UserAgainSettingPwdActivity.class);
		// The isLogin extra tells the set-password screen it was reached from login rather than
		// from the forget flow.
		assertTrue(next.getBooleanExtra("isLogin", false));
		UserAgainSettingPwdActivity reset = open(UserAgainSettingPwdActivity.class, next);
		text(reset, R.id.et_setting_pwd, "222222");
		click(reset.findViewById(R.id.btn_sure));
		GuideSettingActivity guide = open(GuideSettingActivity.class,
				waitForNextScreen(reset, GuideSettingActivity.class));
		// user is the same JSONObject held in the server's list, so the server's changes show here
		// without reloading.
		assertEquals("222222", user.getString("password"));
		// Setting the new password clears change_password from 1 to 0.
		assertEquals(0, user.getIntValue("change_password"));

		assertEquals("完善资料", text(guide, R.id.btn_next));
		click(guide.findViewById(R.id.btn_next));
		// Pressing the guide's button starts AccountForemanInfoActivity for a result rather than
		// navigating away.
		ShadowActivity.IntentForResult info = startedForResult(guide);
		assertEquals(AccountForemanInfoActivity.class.getName(), info.intent.getComponent().getClassName());
		// Answering with RESULT_OK and settling lets the guide switch its button text, after which
		// the next press leads home.
		shadowOf(guide).receiveResult(info.intent, Activity.RESULT_OK, new Intent());
		settle();
		assertEquals("立即开启", text(guide, R.id.btn_next));
		click(guide.findViewById(R.id.btn_next));
		expect(guide, HomeActivity.class);
	}

	/**
	 * The server, not the screen, refuses registration codes for registered mobiles, reset codes
	 * for unknown mobiles, and wrong codes.
	 */
	@Test
	public void smsCodesAreCheckedByTheServer() {
		baseData();
		UserRegisterActivity register = open(UserRegisterActivity.class, new Intent());
		// a registered mobile gets no registration code
		text(register, R.id.et_user_phone, "13800000001");
		click(register.findViewById(R.id.tv_get_code));
		idleUntil(() -> "该手机号已注册".equals(lastToast()));
		text(register, R.id.et_user_phone, "13900000004");
		click(register.findViewById(R.id.tv_get_code));
		String code = waitForSms("13900000004", "reg").getString("code");
		// Picks a code that surely differs from the real one: a sent 000000 gets 000001, any other
		// code gets 000000.
		text(register, R.id.et_check_code, code.equals("000000") ? "000001" : "000000");
		click(register.findViewById(R.id.btn_submit));
		idleUntil(() -> "验证码错误".equals(lastToast()));
		// nextScreen returning null shows that the wrong code started no screen.
		assertNull(nextScreen(register));

		UserForgetActivity forget = open(UserForgetActivity.class, new Intent());
		text(forget, R.id.et_user_phone, "13900000009");
		click(forget.findViewById(R.id.tv_get_code));
		idleUntil(() -> "该手机号尚未注册".equals(lastToast()));
		text(forget, R.id.et_user_phone, "13800000001");
		// No reset code was requested for this mobile in this test, so the server has none to
		// match.
		text(forget, R.id.et_check_code, "999999");
		click(forget.findViewById(R.id.btn_next));
		idleUntil(() -> "验证码错误".equals(lastToast()));
		assertNull(nextScreen(forget));
	}

	/**
	 * Each toast is checked right after its click, with no idling, because these checks run in the
	 * screen before any request.
	 */
	@Test
	public void formsCheckTheirFieldsFirst() {
		baseData();
		UserRegisterActivity register = open(UserRegisterActivity.class, new Intent());
		click(register.findViewById(R.id.btn_submit));
		assertEquals("请输入账号信息", lastToast());
		text(register, R.id.et_user_phone, "12345");
		click(register.findViewById(R.id.btn_submit));
		assertEquals("请输入正确的手机号码", lastToast());
		text(register, R.id.et_user_phone, "13900000005");
		click(register.findViewById(R.id.btn_submit));
		assertEquals("请输入验证码", lastToast());

		// The two extras are the ones registration passes on; "x" is enough since no form here
		// gets past validation.
		Intent intent = new Intent().putExtra("mobile", "13900000005").putExtra("sms_code", "x");
		UserRegisterUploadImageActivity info = open(UserRegisterUploadImageActivity.class, intent);
		click(info.findViewById(R.id.btn_submit));
		assertEquals("请选择工龄", lastToast());
		UserRegisterIdentifyingStatuActivity audit = open(UserRegisterIdentifyingStatuActivity.class, intent);
		click(audit.findViewById(R.id.btn_submit));
		assertEquals("请选择小区", lastToast());

		UserForgetActivity forget = open(UserForgetActivity.class, new Intent());
		click(forget.findViewById(R.id.btn_next));
		assertEquals("请输入手机号码", lastToast());
		UserAgainSettingPwdActivity reset = open(UserAgainSettingPwdActivity.class,
				new Intent().putExtra("userForget", new UserForget()));
		click(reset.findViewById(R.id.btn_sure));
		assertEquals("请输入密码", lastToast());
		// Five characters fail the password format check.
		text(reset, R.id.et_setting_pwd, "12345");
		click(reset.findViewById(R.id.btn_sure));
		assertEquals("密码格式错误", lastToast());
	}

	@Test
	public void refusedAccountSeesTheRemarkAndSendsItsInformationAgain() throws IOException {
		baseData();
		// state -2 with a remark puts the account in the refused state this test expects.
		JSONObject user = addUser("13900000006", -2, 1);
		user.put("audit_remark", "身份证照片不清晰");
		UserLoginActivity login = open(UserLoginActivity.class, new Intent());
		logIn(login, "13900000006", "111111");
		UserRegisterUploadImageActivity info = open(UserRegisterUploadImageActivity.class,
				waitForNextScreen(login, UserRegisterUploadImageActivity.class));
		idleUntil(() -> "身份证照片不清晰".equals(text(info, R.id.content)));
		// Unlike the pending state, the refused state keeps submit clickable so the information
		// can be sent again.
		assertTrue(info.findViewById(R.id.btn_submit).isClickable());

		UserRegisterIdentifyingStatuActivity audit = open(UserRegisterIdentifyingStatuActivity.class,
				fillPersonalInfo(info, "王师傅"));
		submitCase(audit);
		idleUntil(() -> String.valueOf(lastToast()).startsWith("提交成功"));
		assertEquals("王师傅", user.getString("name"));
		assertEquals(2, user.getIntValue("state"));
		assertEquals(0, user.getIntValue("auth"));
		// Sending again clears the remark to the empty string and resets state and auth as a new
		// registration does.
		assertEquals("", user.getString("audit_remark"));
	}

	@Test
	public void typeAndAreaFollowTheChosenHousingAndType() {
		baseData();
		// Adds a type with area 0 to the second housing, so choosing that housing leaves the area
		// empty for the foreman to fill.
		sServer.list("housings").getJSONObject(1).getJSONArray("house_types").add(JSON.parseObject(
				"{\"id\":22,\"name\":\"两室一厅\",\"room_number\":2,\"area\":0}"));
		UserRegisterIdentifyingStatuActivity audit = open(UserRegisterIdentifyingStatuActivity.class,
				new Intent().putExtra("mobile", "13900000007").putExtra("sms_code", "x"));
		CommonEditTextArrowsView area = (CommonEditTextArrowsView) audit.findViewById(R.id.cv_area);
		click(audit.findViewById(R.id.cv_housing));
		chooseHousing(audit, "西湖");
		// The first chosen housing's type carries an area, which fills the area field.
		assertEquals("89.5", area.getInfo());
		// 滨江花苑's types have no area: the foreman gives it
		click(audit.findViewById(R.id.cv_housing));
		chooseHousing(audit, "滨江");
		assertEquals("", area.getInfo());
		assertTrue(area.findViewById(R.id.et_info).isEnabled());
		click(audit.findViewById(R.id.cv_type));
		// Index 1 is expected to be the type added above.
		pickItem(1);
		assertEquals("两室一厅", ((CommonTextArrowsView) audit.findViewById(R.id.cv_type)).getInfo());
	}

	/** Leaves the app as the start screen does before any login: the base options and the cities. */
	private static void baseData() {
		// Fills the three application fields the forms read; the city list is parsed twice so each
		// setter receives its own list of objects.
		CyleRioApplication app = CyleRioApplication.getInstance();
		app.setDictionaryOption(JSON.parseObject(sServer.state.getString("base_options"), DictionaryOption.class));
		app.setmAllCityOptins(JSON.parseArray(sServer.list("cities").toJSONString(), BaseCityOption.class));
		app.setBaseCityOptins(JSON.parseArray(sServer.list("cities").toJSONString(), BaseCityOption.class));
	}

	/** A foreman in the state whose first password 111111 still has to be changed. */
	private static JSONObject addUser(String mobile, int state, int auth) {
		JSONObject user = new JSONObject();
		// nextId gives an id the users list does not already use.
		user.put("id", sServer.nextId("users"));
		user.put("mobile", mobile);
		user.put("password", "111111");
		user.put("change_password", 1);
		user.put("state", state);
		user.put("auth", auth);
		user.put("audit_remark", "");
		user.put("auth_remark", "");
		// The returned object is the one added to the live list, so tests can change or read it
		// later.
		sServer.list("users").add(user);
		return user;
	}

	/** Fills the personal information screen and goes on; answers the screen it opens. */
	private static Intent fillPersonalInfo(UserRegisterUploadImageActivity info, String name) throws IOException {
		// The phone and city views each open a picker dialog, and pressing ensure accepts its
		// default choice.
		click(info.findViewById(R.id.et_user_phone));
		click(latestDialog().findViewById(R.id.btn_ensure));
		click(info.findViewById(R.id.tv_service_city));
		click(latestDialog().findViewById(R.id.btn_ensure));
		assertEquals("杭州市", text(info, R.id.tv_service_city));
		text(info, R.id.tv_name, name);
		// Head and id photos are both picked through the image picker result before submitting.
		pickImage(info, R.id.iv_head, "head.png");
		pickImage(info, R.id.iv_id, "id.png");
		click(info.findViewById(R.id.btn_submit));
		// Submitting must start the audit screen; its intent is returned for the caller to open.
		return expect(info, UserRegisterIdentifyingStatuActivity.class);
	}

	/** Fills the construction case of the audit screen and submits it. */
	private static void submitCase(UserRegisterIdentifyingStatuActivity audit) throws IOException {
		click(audit.findViewById(R.id.cv_housing));
		// Tapping the housing field starts SelectHousingActivity for a result, which the code
		// below answers.
		ShadowActivity.IntentForResult housing = startedForResult(audit);
		assertEquals(SelectHousingActivity.class.getName(), housing.intent.getComponent().getClassName());
		Housing chosen = new Housing();
		chosen.setId(5);
		chosen.setName("翠苑小区");
		HouseType type = new HouseType();
		type.setId(9);
		type.setName("两室一厅");
		type.setRoom_number(2);
		type.setArea(89);
		ArrayList<HouseType> types = new ArrayList<HouseType>();
		types.add(type);
		shadowOf(audit).receiveResult(housing.intent, Activity.RESULT_OK,
				new Intent().putExtra("housing", chosen).putParcelableArrayListExtra("houseType_list", types));
		assertEquals("两室一厅", ((CommonTextArrowsView) audit.findViewById(R.id.cv_type)).getInfo());
		((CommonEditTextArrowsView) audit.findViewById(R.id.cv_budget)).setInfo("12");
		click(audit.findViewById(R.id.cv_renovation_way));
		click(latestDialog().findViewById(R.id.btn_ensure));
		GridView grid = (GridView) audit.findViewById(R.id.gv_image);
		// Clicking position 0 of the image grid starts the image picker.
		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = startedForResult(audit);
		assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		ArrayList<String> images = new ArrayList<String>();
		images.add(writeImage(audit, "case.png").getPath());
		shadowOf(audit).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("more", true).putExtra("image_more", images));
		// After one image is picked the grid holds two items.
		assertEquals(2, grid.getAdapter().getCount());
		click(audit.findViewById(R.id.btn_submit));
	}

	/** Taps the photo, then hands back a picked image as ImageSelectActivity does. */
	private static void pickImage(Activity screen, int id, String file) throws IOException {
		click(screen.findViewById(id));
		ShadowActivity.IntentForResult pick = startedForResult(screen);
		assertEquals(ImageSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		// A single picked image comes back as a file Uri under "image-path-uri"; writeImage writes
		// the file the screen reads.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("image-path-uri", Uri.fromFile(writeImage(screen, file))));
	}

	/** The screen started last for a result; forgets the earlier starts. */
	private static ShadowActivity.IntentForResult startedForResult(Activity screen) {
		// Keeps the first entry the queue yields, then drains the rest so a later call sees only
		// requests made after this one.
		ShadowActivity.IntentForResult last = shadowOf(screen).getNextStartedActivityForResult();
		while (shadowOf(screen).getNextStartedActivityForResult() != null) {
			// the queue is shared by all screens
		}
		return last;
	}

	private static void logIn(UserLoginActivity login, String mobile, String password) {
		text(login, R.id.et_username, mobile);
		text(login, R.id.et_password, password);
		click(login.findViewById(R.id.btn_login));
	}

	private static Dialog latestDialog() {
		// The most recently shown dialog, which is the picker opened by the click just before.
		return ShadowDialog.getLatestDialog();
	}

	/** The last SMS of that type the server sent to the mobile. */
	private static JSONObject waitForSms(String mobile, String type) {
		// A one-element array lets the lambda store the match, since captured locals cannot be
		// reassigned.
		JSONObject[] sms = new JSONObject[1];
		idleUntil(() -> {
			// The scan runs over the whole list so the last matching record wins; sms[0] stays
			// null until one exists and idleUntil repeats.
			for (Object o : sServer.list("sms")) {
				JSONObject s = (JSONObject) o;
				if (mobile.equals(s.getString("mobile")) && type.equals(s.getString("type"))) {
					sms[0] = s;
				}
			}
			return sms[0] != null;
		});
		return sms[0];
	}

	private static Intent waitForNextScreen(Activity screen, Class<?> next) {
		// Idles until the screen has queued a started intent, then expect takes it.
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return expect(screen, next);
	}

	private static Intent expect(Activity screen, Class<?> next) {
		// Takes the next started intent; if none was started, getComponent throws a
		// NullPointerException instead of an assertion failure.
		Intent intent = nextScreen(screen);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void text(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
