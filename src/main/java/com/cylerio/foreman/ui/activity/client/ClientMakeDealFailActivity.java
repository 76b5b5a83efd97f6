/*
 * Shows a read-only result screen for a client deal that did not go through. onCreate inflates the
 * layout and hides the action bar. It then copies a ClientWaitDeal from the launching intent into
 * fields. initViews fills the name and area views from those fields and wires the back icon to
 * finish. The fields are set once in getIntentExtras and only read afterwards, so that call must
 * come before initViews. The dial dialog helper builds a new CommonAlertDialog on each call and
 * keeps it in a field so its button listeners can dismiss it.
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

public class ClientMakeDealFailActivity extends BaseActivity {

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
	private int sex;

	private TextView mTvAddress, mTvAres;

	private ImageView mIvBack;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_make_deal_fail);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		// Must run before initViews, which reads mClientName, sex and mClientArea from the fields
		// this call sets.
		getIntentExtras();
		initViews();
	}

	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		Bundle bundle = getIntent().getExtras();
		// The caller must put a ClientWaitDeal under the key "mClient". With no extras or no such
		// entry, the next line throws a NullPointerException.
		mClientWaitDeal = (ClientWaitDeal) bundle.getSerializable("mClient");
		mClientId = mClientWaitDeal.getOrder_id();
		mClientName = mClientWaitDeal.getName();
		mClientAddress = mClientWaitDeal.getHousing_name();
		mClientArea = mClientWaitDeal.getDistrict_name();
		mClientMobile = mClientWaitDeal.getMobile();
		sex = mClientWaitDeal.getSex();
	}

	private void initViews() {
		LoggerUtil.i(TAG, "initViews");
		// mTvAddress is bound to the name view, so it carries the client name, while mTvAres shows
		// the district.
		mTvAddress = (TextView) findViewById(R.id.client_detail_tv_name);
		mTvAres = (TextView) findViewById(R.id.client_detail_tv_address);

		mIvBack = (ImageView) findViewById(R.id.client_detail_iv_back);
		mIvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Names longer than five characters, for example a six-character name, get text size 16
		// before the suffix is added; shorter names keep the layout's size. In both branches sex 1
		// appends 先生, sex 2 appends 女士, and any other value shows the bare name.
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
	}

	private void showDialAlertDialog(String title, final String mobile) {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		mDialAlertDialog = new CommonAlertDialog(this);
		mDialAlertDialog.setTitle(title);
		mDialAlertDialog.setMessage(getString(
				R.string.txt_dial_dialog_message_dial, mobile));
		mDialAlertDialog.setPositiveButton(R.string.txt_dial_number,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dismisses before dialing, so the dialog is closed whether or not a call
						// starts. A null mobile only closes it.
						mDialAlertDialog.dismiss();
						if (mobile != null) {
							AndroidUtil.callSystemDialAction(
									ClientMakeDealFailActivity.this, mobile);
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
