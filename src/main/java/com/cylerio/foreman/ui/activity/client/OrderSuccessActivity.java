/*
 * Shows a confirmation screen for one client deal passed in as a serialized ClientWaitDeal, with
 * the client's name plus an honorific, the district, and a phone icon that opens a dial dialog.
 * onCreate copies the deal's fields into members before initViews runs, because initViews and the
 * click handlers read those members. The platform action bar is hidden right after the layout is
 * set, and the layout's own back icon finishes the activity.
 */
package com.cylerio.foreman.ui.activity.client;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientWaitDeal;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;

public class OrderSuccessActivity extends BaseActivity {
    protected static final String TAG = ClientDetailActivity2.class.getSimpleName();
    public static final String EXTRA_CLIENT_ID = "client_id";
    private int mClientId;
    private String mClientName;
    private String mClientAddress;
    private String mClientArea;
    private String mClientMobile;
    private TextView mTvAddress;
    private TextView mTvAres;
    private ImageView mIvPhone;
    //商机电话弹框
    private CommonAlertDialog mDialAlertDialog;
    /**
     * Deal received under the "mClient" extra; every client field below is copied from it in
     * getIntentExtras.
     */
    private ClientWaitDeal mClientWaitDeal;
    /**
     * Sex code from the deal: 1 appends 先生 to the name, 2 appends 女士, any other value shows the
     * bare name.
     */
    private int sex;
    private ImageView mIvBack;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_order_success);
        // Hidden at runtime, so the back icon in the layout is the on-screen way to leave besides
        // the system back key.
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        getIntentExtras();

        initViews();
    }

    private void getIntentExtras() {
        LoggerUtil.i(TAG, "getIntentExtras");
        // Requires the launching intent to carry extras holding a ClientWaitDeal under "mClient";
        // every later step reads fields filled from it.
        mClientWaitDeal = (ClientWaitDeal) getIntent().getExtras().getSerializable("mClient");
        sex = mClientWaitDeal.getSex();
        // mClientId holds the deal's order id, and mClientAddress below holds the housing name.
        mClientId = mClientWaitDeal.getOrder_id();
        mClientName = mClientWaitDeal.getName();
        mClientAddress = mClientWaitDeal.getHousing_name();
        mClientArea = mClientWaitDeal.getDistrict_name();
        mClientMobile = mClientWaitDeal.getMobile();
    }

    private void initViews() {
        LoggerUtil.i(TAG, "initViews");
        mTvAddress = (TextView) findViewById(R.id.client_detail_tv_name);
        mTvAres = (TextView) findViewById(R.id.client_detail_tv_address);
        mIvPhone = (ImageView) findViewById(R.id.make_deal_iv_phone);
        mIvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the fields at click time, so the dialog shows the name and
                // mobile stored by getIntentExtras.
                showDialAlertDialog(mClientName, mClientMobile);
            }
        });
        mIvBack = (ImageView) findViewById(R.id.client_detail_iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Names longer than 5 characters get text size 16; the honorific choice is the same in
        // both branches, e.g. a six-character name with sex 2 is shown at size 16 with 女士
        // appended.
        if (mClientName.length() > 5) {
            mTvAddress.setTextSize(16);
            if (sex == 1) {
                mTvAddress.setText(mClientName + "先生");
            } else if (sex == 2) {
                mTvAddress.setText(mClientName + "女士");
            } else {
                mTvAddress.setText(mClientName);
            }
        } else {
            if (sex == 1) {
                mTvAddress.setText(mClientName + "先生");
            } else if (sex == 2) {
                mTvAddress.setText(mClientName + "女士");
            } else {
                mTvAddress.setText(mClientName);
            }
        }
        // mTvAres shows the district name from the deal.
        mTvAres.setText(mClientArea);
    }

    /**
     * Builds a new dialog on each call and keeps it in mDialAlertDialog so both button handlers
     * can dismiss it.
     */
    private void showDialAlertDialog(String clientName, final String clientMobile) {
        LoggerUtil.d(TAG, "showDialAlertDialog");
        mDialAlertDialog = new CommonAlertDialog(this);
        mDialAlertDialog.setTitle(clientName);
        mDialAlertDialog.setMessage(getString(R.string.txt_dial_dialog_message_dial,
                clientMobile));
        mDialAlertDialog.setPositiveButton(R.string.txt_dial_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialAlertDialog.dismiss();
                // Dials only when a mobile number exists; with a null number the positive button
                // just closes the dialog.
                if (clientMobile != null) {
                    AndroidUtil.callSystemDialAction(OrderSuccessActivity.this, clientMobile);
                }
            }
        });
        mDialAlertDialog.setNegativeButton(R.string.txt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialAlertDialog.dismiss();
            }
        });
        mDialAlertDialog.show();
    }


}
