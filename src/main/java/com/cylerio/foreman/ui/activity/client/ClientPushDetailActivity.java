/*
 * Detail screen for a message sent to a client. onCreate reads the client id, name and address
 * from the intent extras. It then sets a fixed title with a back button that finishes the
 * activity, and inflates the detail layout.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

/**
 * 发送给用户的信息详情
 * 
 */
public class ClientPushDetailActivity extends BaseActivity {

	protected static final String TAG = ClientPushDetailActivity.class.getSimpleName();

	private String mClientId;
	private String mClientName;
	private String mClientAddress;
	/**
	 * Public so callers can use the same key when they put the client id into the intent.
	 */
	public static final String EXTRA_CLIENT_ID = "client_id";

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		getIntentExtras();
		initActionBar();
		setContentView(R.layout.activity_push_detail);
		initViews();
	}

	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		// All three values come from one extras bundle; the name and address use literal keys
		// rather than a constant.
		mClientId = getIntent().getExtras().getString(EXTRA_CLIENT_ID);
		mClientName = getIntent().getExtras().getString("clientName");
		mClientAddress = getIntent().getExtras().getString("clientAddress");
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_tv_push_detail);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.i(TAG, "initViews");

	}

}
