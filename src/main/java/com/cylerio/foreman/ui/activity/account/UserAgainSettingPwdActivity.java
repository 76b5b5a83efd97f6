/*
 * Reads a UserForget and an isLogin flag from the intent, checks the typed password locally, then
 * calls ResetPwdTask with the UserForget's pwd token. On success the returned UserLogin is saved
 * in preferences under "UserLogin" and set on the application before resetSuccess navigates. The
 * eye icon flips mIsShowCode and switches the field between masked and visible input.
 */
package com.cylerio.foreman.ui.activity.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.user.UserForget;
import com.cylerio.foreman.http.bean.user.UserLogin;
import com.cylerio.foreman.http.task.user.ResetPwdTask;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.ui.activity.guide.GuideSettingActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

/**
 * Last step of the password reset. It posts the new password with the token from UserForget,
 * stores the returned login and opens the home screen (the first-run guide after a first login).
 */
public class UserAgainSettingPwdActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = UserAgainSettingPwdActivity.class
            .getSimpleName();

    /**
     * Starts false, matching the masked input type the field is expected to start with; each tap
     * on the eye icon flips it.
     */
    private boolean mIsShowCode = false;
    /**
     * Chooses the destination in resetSuccess: true goes to GuideSettingActivity, false to
     * HomeActivity.
     */
    private boolean mIsLogin = false;
    private EditText mEtSettingPwd;
    private ImageView mIvShowCode;
    private UserForget mUserForget;
    private CommonActionBar mCommonActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_again_setting_pwd);
        initExtras();
        initActionBar();
        initViews();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    /**
     * 获取Intent传过来的Extras
     */
    private void initExtras() {
        mUserForget = (UserForget) getIntent().getExtras().getSerializable(
                "userForget");
        // Bundle.getBoolean returns false when the key is missing, so a caller that omits
        // "isLogin" sends the user to HomeActivity after the reset.
        mIsLogin = getIntent().getExtras().getBoolean("isLogin");
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar
                .setActionBarTitle(R.string.txt_setting_new_password);
        mCommonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back does not just finish this step; it returns to UserLoginActivity and clears
                // the screens above it.
                ActivityUtil.nextActivityWithClearTop(UserAgainSettingPwdActivity.this, UserLoginActivity.class);
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findViewById(R.id.im_showCode).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        mEtSettingPwd = (EditText) findViewById(R.id.et_setting_pwd);
        mIvShowCode = (ImageView) findViewById(R.id.im_showCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 确认修改提交
     */
    private void httpRequestEditPwd() {
        // The length check is inclusive at both ends: "abc12" (5 characters) is rejected, "abcdef"
        // (6) passes, and a 16-character password is rejected.
        String settingPwd = mEtSettingPwd.getText().toString();
        if (TextUtils.isEmpty(settingPwd)) {
            showToastMsg("请输入密码");
        } else {
            if (settingPwd.length() < 6 || settingPwd.length() > 15) {
                showToastMsg("密码格式错误");
            } else {
                httpRequestResetPwd(settingPwd);
            }
        }
    }

    /**
     * 重置密码请求
     */
    private void httpRequestResetPwd(String settingPwd) {
        // The token comes from the earlier UserForget step and is sent together with the new
        // password.
        ResetPwdTask resetPwdTask = new ResetPwdTask(
                mUserForget.getPwd_token(), settingPwd);
        // The response body is parsed into a UserLogin, which onSuccess receives.
        resetPwdTask.setBeanClass(UserLogin.class);
        resetPwdTask
                .setCallBack(new IHttpResponseHandler<UserLogin>() {

                    @Override
                    public void onSuccess(int status, UserLogin userLogin) {
                        // A failure while saving is only printed; resetSuccess still runs, so
                        // navigation happens even if the login was not persisted.
                        try {
                            PrefersUtil.getInstance().saveObject(
                                    CyleRioApplication.getInstance(),
                                    "UserLogin", userLogin);
                            CyleRioApplication.getInstance().setUserLogin(
                                    userLogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        resetSuccess();
                        LoggerUtil.d(TAG, "onSuccess status = " + status);
                    }

                    @Override
                    public void onStart() {
                        LoggerUtil.d(TAG, "onStart");
                        showProgreessDialog("请稍等...");
                    }

                    @Override
                    public void onFinish() {
                        LoggerUtil.d(TAG, "onFinish");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(int statusCode, String content) {
                        LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                                + " content = " + content);
                        showToastMsg(content);
                    }

                    @Override
                    public void onDataError(int status, String error) {
                        LoggerUtil.d(TAG, "onDataError status = " + status
                                + " error = " + error);
                        showToastMsg(error);
                    }
                });
        resetPwdTask.doPost(this);
    }

    /**
     * 提交成功
     */
    private void resetSuccess() {
        // A first login (the password the server gave has to be changed) goes on to the guide.
        if (mIsLogin) {
            ActivityUtil.nextActivityWithClearTop(this, GuideSettingActivity.class);
        } else {
            ActivityUtil.nextActivityWithClearTop(this, HomeActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.im_showCode:
            // Each tap flips the flag and swaps the icon to match, then showCode applies the
            // matching input type.
            if (mIsShowCode) {
                mIsShowCode = false;
                mIvShowCode.setImageDrawable(getResources().getDrawable(
                        R.drawable.code_hide));
            } else if (!mIsShowCode) {
                mIsShowCode = true;
                mIvShowCode.setImageDrawable(getResources().getDrawable(
                        R.drawable.code_show));
            }
            showCode(mIsShowCode);
            break;
        case R.id.btn_sure:
            httpRequestEditPwd();
            break;

        default:
            break;
        }
    }

    /**
     * 显示密码 明文密文切换
     */
    private void showCode(boolean boo) {
        if (boo) {
            // The password variations only apply together with TYPE_CLASS_TEXT; VISIBLE_PASSWORD
            // shows the typed characters, while PASSWORD in the else branch masks them.
            mEtSettingPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEtSettingPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
