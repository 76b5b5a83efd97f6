/*
 * Collects a new bank card's number, holder name, bank, branch and city, and sends them on to
 * BankCardVerificationActivity for SMS verification. The bank comes back from
 * SelectBankListActivity through onActivityResult, and the city comes from a wheel panel. Both are
 * kept in fields that onNextButtonClick reads together with the typed text. The card number is
 * passed through TripleDES.encryData before it leaves this screen. When the screen was opened from
 * the take-money flow, the ADD_BANK_CARD request code is carried forward, so a successful
 * verification also closes this screen with RESULT_OK.
 */
package com.cylerio.foreman.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.account.Bank;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.security.TripleDES;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.weel.CommonSeleteCityPanel;

public class AddBankCardActivity extends OrderTipsActivity {


    private EditText mEtCardNum;
    private EditText mEtUserName;
    private EditText mEtOpenBank;
    private TextView mTvOpenBankCity;
    private TextView mtvBankName;
    private Button mBtnNext;
    private CommonActionBar mCommonActionBar;
    /**
     * Request code for the bank list screen; onActivityResult matches it to tell a bank pick apart
     * from the verification result.
     */
    private static final int SELECT_BAND_CARD = 600;
    /**
     * Set only from the bank list result. The null check in onNextButtonClick is what requires the
     * user to pick a bank.
     */
    private Bank mBank;
    /**
     * Set only by the city panel's confirm button; its id, not the shown name, is what gets sent
     * as bank_city.
     */
    private BaseCityOption mBaseCityOption;
    private CommonSeleteCityPanel mWheelSelectPanel;
    private String mCardNum;
    private String mUserName;
    private String mOpenBank;
    private String mOpenBankCity;
    /**
     * True when the starting intent carries the ADD_BANK_CARD marker. It decides which request
     * code is used and whether the verification result closes this screen.
     */
    private boolean mIsTakeMoneyCome = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Extras are read before the views are built so that mIsTakeMoneyCome is ready before any
        // click can happen.
        initExtras();
        initActionBar();
        initViews();
    }

    private void initViews() {
        mEtCardNum = (EditText) findViewById(R.id.et_bank_num);
        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mtvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mEtOpenBank = (EditText) findViewById(R.id.et_open_bank);
        mTvOpenBankCity = (TextView) findViewById(R.id.tv_open_bank_city);
        mBtnNext = (Button) findViewById(R.id.btn_next);
    }

    private void initExtras() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // getInt returns 0 when the key is absent, so an intent with other extras but no
            // marker leaves the flag false.
            if (intent.getExtras().getInt("takeMoneyActitivty") == TakeMoneyInfoActivity.ADD_BANK_CARD) {
                mIsTakeMoneyCome = true;
            }
        }
    }

    /**
     * Checks fields in a fixed order and shows a toast for only the first missing one, e.g. empty
     * card number and empty name toast only about the card number. The branch is checked after the
     * city, even though the city is picked after the bank.
     */
    public void onNextButtonClick(View view) {
        mCardNum = mEtCardNum.getText().toString();
        mUserName = mEtUserName.getText().toString();
        mOpenBank = mEtOpenBank.getText().toString();
        mOpenBankCity = mTvOpenBankCity.getText().toString();
        // The city is judged by its label text, which is written only together with
        // mBaseCityOption, so a non-empty label means the option is set.
        if (TextUtils.isEmpty(mCardNum)) {
            showToastMsg("请填写银行卡号");
        } else if (TextUtils.isEmpty(mUserName)) {
            showToastMsg("请填写姓名");
        } else if (mBank == null) {
            showToastMsg("请选择银行");
        } else if (TextUtils.isEmpty(mOpenBankCity)) {
            showToastMsg("请选择开卡城市");
        } else if (TextUtils.isEmpty(mOpenBank)) {
            showToastMsg("请选择开户行");
        } else {

            try {
                // The returned string replaces the typed number, so only this value goes into the
                // bundle. If it throws, a toast asks the user to retry and nothing is sent.
                mCardNum = TripleDES.encryData(mCardNum);
            } catch (Exception e) {
                e.printStackTrace();
                showToastMsg("银行卡号处理失败，请重试");
                return;
            }

            // The keys here are the ones BankCardVerificationActivity.initExtras reads; a non-null
            // card_no is what puts that screen into add-card mode.
            Bundle bundle = new Bundle();
            bundle.putString("card_no", mCardNum);
            bundle.putString("account_name", mUserName);
            bundle.putString("bank_id", String.valueOf(mBank.getId()));
            bundle.putString("bank_branch", String.valueOf(mOpenBank));
            bundle.putString("bank_city", String.valueOf(mBaseCityOption.getId()));
            // The marker is put back in the bundle so the verification screen also knows it should
            // return a result instead of moving on to the bind result screen.
            if (mIsTakeMoneyCome) {
                bundle.putInt("takeMoneyActitivty", TakeMoneyInfoActivity.ADD_BANK_CARD);
                ActivityUtil.next(AddBankCardActivity.this, BankCardVerificationActivity.class, bundle, TakeMoneyInfoActivity.ADD_BANK_CARD);
            } else {
                // Outside the take-money flow, RESULT_OK is passed as the last argument, and
                // onActivityResult has no branch for it.
                ActivityUtil.next(AddBankCardActivity.this, BankCardVerificationActivity.class, bundle, RESULT_OK);
            }

        }
    }

    public void onChoiceBankClick(View view) {
        // The bank list is expected to return a Serializable Bank under the key bank; see
        // onActivityResult.
        ActivityUtil.next(AddBankCardActivity.this, SelectBankListActivity.class, null, SELECT_BAND_CARD);
    }

    public void onChoiceOpenBankCityClick(View view) {
        showSelectItemDialog();
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.txt_my_bank_card);
        mCommonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddBankCardActivity.this.finish();
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_BAND_CARD) {
            if (resultCode == RESULT_OK) {
                mBank = (Bank) data.getSerializableExtra("bank");
                mtvBankName.setText(mBank.getName());
            }
        } else if (requestCode == TakeMoneyInfoActivity.ADD_BANK_CARD) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void showSelectItemDialog() {
        // The panel and its confirm listener are made once and reused on every later tap.
        if (mWheelSelectPanel == null) {
            mWheelSelectPanel = new CommonSeleteCityPanel(this);
            mWheelSelectPanel.setEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city is read from the panel's second level only when confirm is tapped;
                    // closing the panel any other way keeps the previous choice.
                    mBaseCityOption = mWheelSelectPanel.getSelectCityTwo();
                    mTvOpenBankCity.setText(mBaseCityOption.getName());
                    mWheelSelectPanel.dismissDialog();
                }
            });
        }
        mWheelSelectPanel.setTitle("服务区域");
        // The city list is loaded again on each open, so every open starts from the application's
        // current list.
        mWheelSelectPanel.initData(CyleRioApplication.getInstance().getmAllCityOptins(), 0);
        mWheelSelectPanel.showDialog();
    }
}
