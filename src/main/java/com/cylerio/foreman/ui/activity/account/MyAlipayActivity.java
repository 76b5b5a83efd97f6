/*
 * Shows the Alipay account bound to the user and moves on to BankCardVerificationActivity, either
 * to bind a new account or to unbind the current one. httpRequestMyalipay runs from onCreate and
 * its reply sets isexist and card_id. The button listener reads these to pick which extras to
 * send. Until a reply arrives, isexist stays false, so the button follows the binding path. After
 * a failed query the button is disabled.
 */
package com.cylerio.foreman.ui.activity.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.MyAlipay;
import com.cylerio.foreman.http.task.account.MyAlipayTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

/**
 * 支付宝账号界面
 */
public class MyAlipayActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = MyAlipayActivity.class.getSimpleName();
    private EditText name, account;
    private String card_id;
    private Button btn_take_money;
    /**
     * Set only by the query reply. true means an account is bound, so the button unbinds instead
     * of binding.
     */
    private boolean isexist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_my_alipay);
        initViews();
        // initViews runs before the request, so the reply callbacks find the fields and the button
        // already set up.
        initActionBar();
        //请求接口
        httpRequestMyalipay();
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.txt_my_alipay);
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar back button opens PersonalAccountActivity and then finishes. The
                // hardware back key only finishes.
                ActivityUtil.next(MyAlipayActivity.this, PersonalAccountActivity.class, null, -1);
                finish();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        account = (EditText) findViewById(R.id.edit_account);
        name = (EditText) findViewById(R.id.edit_name);
        btn_take_money = (Button) findViewById(R.id.btn_take_money);
        btn_take_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not bound, the typed account and name are sent only if checkValid passes.
                // When bound, card_id and a "delete" extra are sent instead. Both paths close this
                // screen.
                if (!isexist) {
                    if (checkValid()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", account.getText().toString());
                        bundle.putString("name", name.getText().toString());
                        ActivityUtil.next(MyAlipayActivity.this, BankCardVerificationActivity.class, bundle, -1);
                        finish();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("card_id", card_id);
                    bundle.putString("delete", "delete");
                    ActivityUtil.next(MyAlipayActivity.this, BankCardVerificationActivity.class, bundle, -1);
                    finish();
                }
            }
        });
    }

    /**
     * Checks the account first and then the name. Only the first empty field is reported, and
     * false is returned.
     */
    private boolean checkValid() {
        boolean valid = false;
        if (account.getText().toString().isEmpty()) {
            showToastMsg("请输入账号");
        } else if (name.getText().toString().isEmpty()) {
            showToastMsg("请输入姓名");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击结束当前页
            case R.id.tv_tips:
                finish();
                break;
        }
    }


    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             android.view.KeyEvent event) {
        // Back finishes without going to PersonalAccountActivity, unlike the action bar's back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 查询已绑定的支付宝账号
     */
    private void httpRequestMyalipay() {
        MyAlipayTask task = new MyAlipayTask();
        task.setBeanClass(MyAlipay.class);
        task.setCallBack(new IHttpResponseHandler<MyAlipay>() {
            // Start and finish do nothing. If the query fails, the error is shown and the button
            // is disabled, since whether an account is bound is unknown.
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, MyAlipay result) {
                // The account counts as unbound only when both card_no and account_name are null.
                // If either is present, both fields are filled and locked, and the button becomes
                // "解除绑定".
                if (result.getCard_no() == null && result.getAccount_name() == null) {
                    name.setFocusable(true);
                    account.setFocusable(true);
                    isexist = false;
                } else {
                    account.setText(result.getCard_no());
                    name.setText(result.getAccount_name());
                    name.setFocusable(false);
                    account.setFocusable(false);
                    btn_take_money.setText("解除绑定");
                    isexist = true;
                }
                // card_id is stored in both branches. The unbinding path is the only one that
                // sends it on.
                card_id = String.valueOf(result.getCard_id());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                showToastMsg(error);
                btn_take_money.setEnabled(false);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                showToastMsg(error);
                btn_take_money.setEnabled(false);
            }
        });
        task.doGet(this);
    }


}
