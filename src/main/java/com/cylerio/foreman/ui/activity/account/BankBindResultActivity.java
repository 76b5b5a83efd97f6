/*
 * Shows the result after a bank card has been bound, with two exits: the action bar's finish
 * button goes to the bank card list, and the take-money button goes to the list of withdrawable
 * items. Both use ActivityUtil.nextActivityWithClearTop, so each one goes to its target instead of
 * returning through the binding screens.
 */
package com.cylerio.foreman.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

/**
 * 绑定银行卡结果界面
 *
 */
public class BankBindResultActivity extends OrderTipsActivity {

    private CommonActionBar mCommonActionBar;
    private Button btnTakeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_bind_result);
        initActionBar();
        initViews();
    }

    private void initViews() {
        btnTakeMoney = (Button) findViewById(R.id.btn_take_money);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.title_bind_bankcard_result);
        mCommonActionBar.setRightBtn(R.string.txt_btn_finish, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes to the card list instead of finishing, so the user does not step back into
                // the verification screen.
                ActivityUtil.nextActivityWithClearTop(BankBindResultActivity.this, MyBankCardListActivity.class);
            }
        });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    /**
     * Its capitalised name must match the onClick attribute in the layout exactly.
     */
    public void OnTakeMoneyBtnClick(View v) {
        ActivityUtil.nextActivityWithClearTop(this, CanTakeMoneyListActivity.class);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }
}
