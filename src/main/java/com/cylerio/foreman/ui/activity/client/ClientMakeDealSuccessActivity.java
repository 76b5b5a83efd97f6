/*
 * Shows the result screen for a client deal that went through. A ClientWaitDeal from the launching
 * intent is copied into fields. initViews then fills the name, area, paid money and payment-state
 * views from them. The phone icon opens a confirm dialog that dials the client's mobile, and the
 * back icon finishes the activity. getIntentExtras must run before initViews, since every view
 * value comes from the fields it sets.
 */
package com.cylerio.foreman.ui.activity.client;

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

public class ClientMakeDealSuccessActivity extends BaseActivity {

	protected static final String TAG = ClientDetailActivity2.class
			.getSimpleName();

	public static final String EXTRA_CLIENT_ID = "client_id";

	private CommonAlertDialog mDialAlertDialog;

	private ClientWaitDeal mClientWaitDeal;

	private int mClientId;
	private String mClientName;
	private String mClientAddress;
	private String mClientArea;
	private String mClientMobile;
	private String mClientMoney;
	private int mClientStatus;
	private int sex;

	/**
	 * mTvAddress shows the client name, mTvAres the district, mTvMoney the paid money and mTvPay
	 * the payment state.
	 */
	private TextView mTvAddress, mTvAres, mTvMoney, mTvPay;

	private ImageView mIvPhone;

	private ImageView mIvBack;

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_make_deal_success);
		// Reads the intent before initViews because the status, money, name and mobile fields are
		// all filled here.
		getIntentExtras();
		initViews();
	}

	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		Bundle bundle = getIntent().getExtras();
		// The caller must put a ClientWaitDeal under "mClient". Missing extras or a missing entry
		// end in a NullPointerException on the next line.
		mClientWaitDeal = (ClientWaitDeal) bundle.getSerializable("mClient");
		mClientId = mClientWaitDeal.getOrder_id();
		mClientName = mClientWaitDeal.getName();
		mClientAddress = mClientWaitDeal.getHousing_name();
		mClientArea = mClientWaitDeal.getDistrict_name();
		mClientMobile = mClientWaitDeal.getMobile();
		mClientMoney = mClientWaitDeal.getPaid_money();
		mClientStatus = mClientWaitDeal.getStates();
		sex = mClientWaitDeal.getSex();
	}

	private void initViews() {
		LoggerUtil.i(TAG, "initViews");
		mTvAddress = (TextView) findViewById(R.id.client_detail_tv_name);
		mTvAres = (TextView) findViewById(R.id.client_detail_tv_address);
		mTvMoney = (TextView) findViewById(R.id.make_deal_tv_name);

		mIvPhone = (ImageView) findViewById(R.id.make_deal_iv_phone);
		mTvPay = (TextView) findViewById(R.id.wait_to_pay);
		// State 6 shows 等待付款 (awaiting payment) and state 7 shows 已付款 (paid). Any other state
		// leaves the text the layout defines.
		if (mClientStatus == 6) {
			mTvPay.setText("等待付款");
		} else if (mClientStatus == 7) {
			mTvPay.setText("已付款");
		}
		mIvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the client name as the dialog title and the mobile copied from the intent.
				// The values are read at tap time, after getIntentExtras has set them.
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
		// Names longer than five characters, such as a six-character name, get text size 16. In
		// both branches sex 1 adds 先生, sex 2 adds 女士, and other values show the name alone.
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
		mTvAres.setText(mClientArea);
		// The paid money is shown as the raw string from the bean, with no formatting.
		mTvMoney.setText(mClientMoney);
	}

	private void showDialAlertDialog(String title, final String mobile) {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		// A fresh dialog is built on every call. The field holds the latest one, and both button
		// listeners dismiss it.
		mDialAlertDialog = new CommonAlertDialog(this);
		mDialAlertDialog.setTitle(title);
		mDialAlertDialog.setMessage(getString(
				R.string.txt_dial_dialog_message_dial, mobile));
		mDialAlertDialog.setPositiveButton(R.string.txt_dial_number,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialAlertDialog.dismiss();
						// The dialog is dismissed first, so a null mobile simply closes it without
						// dialing.
						if (mobile != null) {
							AndroidUtil.callSystemDialAction(
									ClientMakeDealSuccessActivity.this, mobile);
						}
					}
				});
		mDialAlertDialog.setNegativeButton(R.string.txt_cancel,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialAlertDialog.dismiss();
					}
				});
		mDialAlertDialog.show();
	}

}
