/*
 * Lets a user who forgot their password request an SMS verification code for a phone number, then
 * submit the number and code to reach the reset-password screen. Tapping the get-code view checks
 * the phone number and posts GetResetPwdCodeTask. On success the view is disabled and a worker
 * thread running waitR sends one message per second, which mTimeHandler turns into a countdown
 * label on the UI thread. Tapping next checks both fields and posts ForgetTask, whose UserForget
 * result is handed to UserAgainSettingPwdActivity. mIsContinue and mInitTime are shared by the
 * worker thread and the handler, and onDestroy clears both the flag and any queued messages.
 */
package com.cylerio.foreman.ui.activity.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.user.UserForget;
import com.cylerio.foreman.http.task.user.ForgetTask;
import com.cylerio.foreman.http.task.user.GetResetPwdCodeTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

/**
 * <b>功能描述：</b>用户忘记密码，获取验证码的Act<br>
 * <b>使用场景：</b>通过手机号码获取验证码，通过验证后，跳转到重置新密码页面<br>
 */
public class UserForgetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UserForgetActivity.class.getSimpleName();
    private CommonActionBar mCommonActionBar;
    private EditText mEtUserPhone; // 输入用户手机号码
    private EditText mEtCheckCode; // 输入验证码

    private TextView mTvGetCode; // 获取验证码

    // 记录用户是否在继续获取验证码
    private volatile boolean mIsContinue = false;
    /**
     * Seconds left in the countdown. It is set to 60 before each countdown thread starts and
     * lowered only by waitR after each post, so the handler sees 60, 59, … 0.
     */
    private int mInitTime = 60;

    /**
     * Runs on a worker thread and posts the remaining seconds to the UI handler once per second.
     * Starting from 60, it posts 60, 59, … down to 0, about one minute in all. The loop ends
     * once mIsContinue is cleared, by the handler at 0 or when the screen is destroyed.
     */
    Runnable waitR = new Runnable() {
        @Override
        public void run() {
            while (mIsContinue) {
                Message msg = mTimeHandler.obtainMessage();
                // The value travels in arg1, so the handler shows the count as it was at posting
                // time, not the shared field that waitR lowers after sleeping.
                msg.arg1 = mInitTime;
                mTimeHandler.sendMessage(msg);
                try {
                    // An interrupt only cuts this sleep short: the error is printed, the count
                    // still drops by one and the loop keeps running while the flag is set.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mInitTime--;
            }
        }
    };
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * the label changes below run on the UI thread even though waitR posts from a worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mTimeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int time = msg.arg1;
            mTvGetCode.setText("已发送(" + time + "s)");
            mTvGetCode.setTextColor(getResources().getColor(R.color.color_cccccc));
            // The zero message ends the countdown. For example, starting at 60 gives 61 messages,
            // and this last one restores the label text and colour. Clearing the flag also lets
            // waitR leave its loop after its next sleep.
            if (time == 0) {
                // 恢复获取短信验证码按钮状态
                mTvGetCode.setClickable(true);
                mIsContinue = false;
                mTvGetCode.setText(getResources().getString(R.string.txt_get_check_code));
                mTvGetCode.setTextColor(getResources().getColor(R.color.color_ffa300));
            }
        }

    };

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_forget_pwd);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.txt_get_pwd);
        mCommonActionBar.setLeftImgBtn(R.drawable.back,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Puts the action bar built here, with its title and a back button that finishes the
        // screen, into the support action bar as its custom view.
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void initViews() {
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);

        mEtUserPhone = (EditText) findViewById(R.id.et_user_phone);
        mEtCheckCode = (EditText) findViewById(R.id.et_check_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops waitR's loop after its current sleep. Removing messages drops
        // countdown updates that are already queued.
        mIsContinue = false;
        mTimeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks run in order: empty phone, phone format via Util.isMobileNO, then empty code. The
     * first failure shows a toast and returns without sending a request.
     */
    private void httpRequestForget() {
        String userPhone = mEtUserPhone.getText().toString();
        String checkCode = mEtCheckCode.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            showToastMsg("请输入手机号码");
            return;
        }
        if (!Util.isMobileNO(userPhone)) {
            showToastMsg("手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(checkCode)) {
            showToastMsg("请输入验证码");
            return;
        }
        httpRequestForget(userPhone, checkCode);
    }

    /**
     * onStart shows a progress dialog and onFinish dismisses it. Both error callbacks toast the
     * text that the server or parser returns.
     */
    private void httpRequestForget(String userPhone, String checkCode) {
        ForgetTask forgetTask = new ForgetTask(userPhone, checkCode);
        forgetTask.setBeanClass(UserForget.class);
        forgetTask.setCallBack(new IHttpResponseHandler<UserForget>() {

            @Override
            public void onSuccess(int status, UserForget userForget) {
                Bundle bd = new Bundle();
                bd.putSerializable("userForget", userForget);
                // The next screen must read the result under the key "userForget".
                ActivityUtil.next(UserForgetActivity.this, UserAgainSettingPwdActivity.class,
                        bd, -1, true);
                LoggerUtil.d(TAG, "onSuccess status = " + status + " userForget = " + userForget);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog("请稍等中...");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String content) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = " + error);
                showToastMsg(error);
            }
        });
        forgetTask.doPost(this);

    }

    /**
     * 请点击事件<br>
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the two view ids that initViews wires to this listener. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btn_next:
                httpRequestForget();
                break;

            case R.id.tv_get_code:
                httpRequestGetCode();
                break;

            default:
                break;
        }
    }

    /**
     * Performs the same phone checks as the next button, with different messages, but needs no
     * code because the code is what is being requested.
     */
    private void httpRequestGetCode() {
        String userPhone = mEtUserPhone.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            showToastMsg("请输入手机号");
            return;
        }
        if (!Util.isMobileNO(userPhone)) {
            showToastMsg("请输入正确的手机号码");
            return;
        }
        httpRequestGetCode(userPhone);
    }

    private void httpRequestGetCode(String userPhone) {
        GetResetPwdCodeTask getResetPwdCodeTask = new GetResetPwdCodeTask(userPhone);
        getResetPwdCodeTask.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int status, String str) {
                // Disabling the view first means that further taps during the countdown cannot
                // start a second request or a second counting thread.
                mTvGetCode.setClickable(false);
                mIsContinue = true;
                // Resets to 60 because a countdown that already finished leaves the field below
                // zero.
                mInitTime = 60;
                new Thread(waitR).start();
                LoggerUtil.d(TAG, "onSuccess status = " + status + " str = " + str);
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
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                ToastUtil.showMessage(UserForgetActivity.this, error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = " + error);
            }

        });
        getResetPwdCodeTask.doPost(this);
    }

}
