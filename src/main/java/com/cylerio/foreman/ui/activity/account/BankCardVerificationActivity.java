/*
 * Checks an SMS code and then uses it for one of three requests, chosen by the extras this screen
 * was started with: unbind an account by card_id, submit a new bank card from AddBankCardActivity,
 * or bind an Alipay account. initExtras sets the mode fields once. The next button then picks the
 * request in a fixed order: delete mode first, then a present card_no, else Alipay. A get-code tap
 * asks for the delete or the add code. On success it starts a background thread that counts
 * mInitTime down once per second and posts each value to mTimeHandler, which updates the label on
 * the main thread and re-enables it at zero. onDestroy stops the countdown and drops queued
 * messages.
 */
package com.cylerio.foreman.ui.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.AlipayAccount;
import com.cylerio.foreman.http.task.account.AddBankCardTask;
import com.cylerio.foreman.http.task.account.BindingAlipayTask;
import com.cylerio.foreman.http.task.account.DeleteMyAlipayTask;
import com.cylerio.foreman.http.task.account.GetAddBankCardCodeDeleteTask;
import com.cylerio.foreman.http.task.account.GetAddBankCardCodeTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

/**
 * 银行卡绑定验证界面
 *
 */
public class BankCardVerificationActivity extends OrderTipsActivity {

    private static final String TAG = BankCardVerificationActivity.class
            .getSimpleName();

    private CommonActionBar mCommonActionBar;
    private EditText mEtCheckCode;
    private TextView mTvGetCode;
    private Button mBtnNext;

    /**
     * Written by the main thread and read by the countdown thread, which is why it is volatile.
     * Clearing it ends the loop after its current sleep.
     */
    private volatile boolean mIsContinue = false;
    /**
     * Seconds left before a new code can be requested. It is reset to 60 on each successful send
     * and decremented only by the countdown thread.
     */
    private volatile int mInitTime = 60;
    private String mBankId;
    private String mAccountname;
    private String mBankBranch;
    private String mBankCity;
    private String mCardno;
    private String mSmscode;
    private String alipay_account;
    private String alipay_name;
    private String card_id;
    private String delete;
    /**
     * Set only when the delete extra equals the string delete. It takes priority over every other
     * mode for both the send-code and the submit buttons.
     */
    private boolean isdelete = false;
    /**
     * True only when AddBankCardActivity passed the ADD_BANK_CARD marker; after a successful add,
     * this screen then returns RESULT_OK instead of opening BankBindResultActivity.
     */
    private boolean mIsTakeMoneyCome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_verification);
        initExtras();
        initActionBar();
        initViews();
    }

    private void initExtras() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            alipay_account = intent.getExtras().getString("account");
            alipay_name = intent.getExtras().getString("name");
            // The null check comes first so that equals is never called on a missing extra.
            if (intent.getExtras().getString("delete") != null) {
                if (intent.getExtras().getString("delete").equals("delete")) {
                    isdelete = true;
                }
            } else {
                isdelete = false;
            }

            if (intent.getExtras().getString("card_id") != null) {
                card_id = intent.getExtras().getString("card_id");
            }
            // 添加银行卡时 AddBankCardActivity 传来的卡信息
            mCardno = intent.getExtras().getString("card_no");
            mAccountname = intent.getExtras().getString("account_name");
            mBankId = intent.getExtras().getString("bank_id");
            mBankBranch = intent.getExtras().getString("bank_branch");
            mBankCity = intent.getExtras().getString("bank_city");
            // getInt gives 0 for a missing key, so intents without the marker leave the flag
            // false.
            mIsTakeMoneyCome = intent.getExtras().getInt("takeMoneyActitivty") == TakeMoneyInfoActivity.ADD_BANK_CARD;
        }
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.txt_verification_phone);
        mCommonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens PersonalAccountActivity with RESULT_OK as the last argument, then finishes
                // this screen, instead of returning to whichever screen opened it.
                ActivityUtil.next(BankCardVerificationActivity.this,
                        PersonalAccountActivity.class, null, RESULT_OK);
                finish();
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void initViews() {
        mEtCheckCode = (EditText) findViewById(R.id.et_check_code);
        mTvGetCode = (TextView) findViewById(R.id.tv_get_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty code does nothing. This check still applies when setClickable has not
                // yet been changed by the text watcher, since clickability starts at the layout
                // default.
                if (!mEtCheckCode.getText().toString().isEmpty()) {

                    if (isdelete) {
                        deleteAlipay(card_id, mEtCheckCode.getText().toString());
                    } else if (mCardno != null) {
                        httpRequestAddBankCard();
                    } else {
                        upLoadAlipayAccount(alipay_account, alipay_name, mEtCheckCode.getText().toString());
                    }
                }

            }

        });
        mEtCheckCode.setFocusable(true);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isdelete) {
                    httpRequestGetCodeDelete();
                } else {
                    httpRequestGetCode();
                }

            }
        });

        mEtCheckCode.addTextChangedListener(new TextWatcher() {

            // Makes the button unclickable whenever the field becomes empty; it works alongside
            // the empty check in the click listener.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    mBtnNext.setClickable(false);
                } else {
                    mBtnNext.setClickable(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //添加支付宝
    private void upLoadAlipayAccount(String alipay_account, String alipay_name, String sms_code) {
        // Binds the Alipay account and name from the extras with the typed code. On success it
        // shows a toast, opens PersonalAccountActivity and finishes. Both error callbacks only
        // show the server's message, so the user can retry with the same screen.
        BindingAlipayTask task = new BindingAlipayTask(alipay_account, alipay_name, sms_code);
        task.setBeanClass(AlipayAccount.class);
        task.setCallBack(new IHttpResponseHandler<AlipayAccount>() {

            @Override
            public void onSuccess(int statusCode, AlipayAccount result) {
                LoggerUtil.d(TAG, "onSuccess result = " + result);
                showToastMsg("绑定成功");
                ActivityUtil.next(BankCardVerificationActivity.this,
                        PersonalAccountActivity.class);
                finish();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog("操作中...");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }
        });
        task.doPost(this);
    }

    //删除支付宝
    private void deleteAlipay(String alipay_account, String sms_code) {
        // The card_id extra is passed in as the id to unbind; note that the task constructor takes
        // the SMS code first and the id second.
        DeleteMyAlipayTask task = new DeleteMyAlipayTask(sms_code, alipay_account);
        task.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int statusCode, String result) {
                LoggerUtil.d(TAG, "onSuccess result = " + result);
                showToastMsg("解绑成功");
                ActivityUtil.next(BankCardVerificationActivity.this,
                        PersonalAccountActivity.class);
                finish();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog("操作中...");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }
        });
        task.doPost(this);
    }

    /**
     * The card number sent here is the encrypted string that AddBankCardActivity produced, not the
     * typed digits. It is public and is also reached from onAddBankCardBtnClick, which skips the
     * empty-code check.
     */
    public void httpRequestAddBankCard() {
        AddBankCardTask addBankCardTask = new AddBankCardTask(mBankId,
                mAccountname, mEtCheckCode.getText().toString(), mCardno,
                mBankBranch, mBankCity);
        addBankCardTask.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int statusCode, String result) {
                // The change broadcast is sent before either navigation, so listeners hear about
                // the new card whichever path follows.
                BroadCastUtil.sendBankCardChange(BankCardVerificationActivity.this);
                if (mIsTakeMoneyCome) {
                    // Returns to AddBankCardActivity, which sees the ADD_BANK_CARD request code
                    // with RESULT_OK and finishes too.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // This screen is not finished here, so it stays on the back stack under the
                    // result screen; that screen leaves through clear-top navigation.
                    ActivityUtil.next(BankCardVerificationActivity.this,
                            BankBindResultActivity.class);
                }
            }

            @Override
            public void onStart() {
                showProgreessDialog("提交中");
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                showToastMsg(error);
            }
        });
        addBankCardTask.doPost(this);
    }

    /**
     * Requests a code for adding a card or binding Alipay. Only onSuccess starts the countdown, so
     * after an error the label stays clickable for an immediate retry.
     */
    private void httpRequestGetCode() {
        GetAddBankCardCodeTask getAddBankCardCodeTask = new GetAddBankCardCodeTask();
        getAddBankCardCodeTask.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int status, String result) {
                // Making the label unclickable until the handler sees 0 keeps a second tap from
                // starting another countdown thread.
                mTvGetCode.setClickable(false);
                mIsContinue = true;
                mInitTime = 60;
                new Thread(waitR).start();
                LoggerUtil.d(TAG, "onSuccess status = " + status + " str = "
                        + result);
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
                ToastUtil.showMessage(BankCardVerificationActivity.this, error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
                        + error);
            }
        });
        getAddBankCardCodeTask.doGet(this);
    }


    /**
     * Same flow as httpRequestGetCode, but it asks for the code used by the unbind request. It
     * shares the same countdown fields and thread.
     */
    private void httpRequestGetCodeDelete() {
        GetAddBankCardCodeDeleteTask getAddBankCardCodeTask = new GetAddBankCardCodeDeleteTask();
        getAddBankCardCodeTask.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int status, String result) {
                mTvGetCode.setClickable(false);
                mIsContinue = true;
                mInitTime = 60;
                new Thread(waitR).start();
                LoggerUtil.d(TAG, "onSuccess status = " + status + " str = "
                        + result);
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
                ToastUtil.showMessage(BankCardVerificationActivity.this, error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
                        + error);
            }
        });
        getAddBankCardCodeTask.doGet(this);
    }


    public void onGetCodeBtnClick(View view) {
    }


    /**
     * Posts the current count, stops after posting 0, otherwise sleeps one second and decrements.
     * Starting from 60 it posts 60, 59, ... 0, which is 61 messages over about 60 seconds. If the
     * sleep is interrupted, the step is still counted.
     */
    Runnable waitR = new Runnable() {
        @Override
        public void run() {
            while (mIsContinue) {
                Message msg = mTimeHandler.obtainMessage();
                // The value is copied into a local variable so that the value posted and the value
                // checked against zero are the same, even if the main thread resets mInitTime in
                // between.
                int time = mInitTime;
                msg.arg1 = time;
                mTimeHandler.sendMessage(msg);
                if (time <= 0) {
                    break;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mInitTime--;
            }
        }
    };

    /**
     * Created on the main thread along with the activity, so its messages are handled there and
     * can touch views that the counting thread must not.
     */
    @SuppressLint("HandlerLeak")
    private Handler mTimeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int time = msg.arg1;
            mTvGetCode.setText("已发送(" + time + "s)");
            mTvGetCode.setTextColor(getResources().getColor(
                    R.color.color_cccccc));

            // Only the 0 message restores the label. If the loop is stopped earlier, for example
            // by onDestroy, the label stays grey and unclickable.
            if (time == 0) {
                mTvGetCode.setClickable(true);
                mIsContinue = false;
                mTvGetCode
                        .setText(getResources().getString(
                                R.string.txt_get_check_code));
                mTvGetCode.setTextColor(getResources().getColor(
                        R.color.color_ffa300));
            }
        }
    };

    /**
     * Submits the add-card request directly, with no mode selection and no empty-code check.
     */
    public void onAddBankCardBtnClick(View v) {
        httpRequestAddBankCard();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        mIsContinue = false;
        // Removing queued countdown messages keeps the handler from updating views after the
        // activity is gone; the cleared flag ends the thread after at most one more sleep.
        mTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
