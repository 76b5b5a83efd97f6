package com.cylerio.foreman.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;

/**
 * Tracks whether the screen is in the foreground. mActive is true only between onResume and
 * onPause.
 */
public abstract class OrderTipsActivity extends BaseActivity {

	private static final String TAG = OrderTipsActivity.class.getSimpleName();

	private boolean mActive = false;

	private Context mContext;

	private CommonAlertDialog mCommonAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mActive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mActive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerUtil.i(TAG, "onDestroy");
	}

	private void showOrderDialog(String orderId) {
		// Built once and reused on later calls. Both buttons only dismiss, and the order id does
		// not change the text.
		if (mCommonAlertDialog == null) {
			mCommonAlertDialog = new CommonAlertDialog(this);
			mCommonAlertDialog.setTitle(getString(R.string.job_for_order_have));
			mCommonAlertDialog.setMessage(getString(R.string.job_for_order_tips_txt));
			mCommonAlertDialog.setPositiveButton(R.string.btn_confirm, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCommonAlertDialog.dismiss();
				}
			}); 
			mCommonAlertDialog.setNegativeButton(R.string.txt_cancel, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCommonAlertDialog.dismiss();
				}
			}); 
		} 
		mCommonAlertDialog.show();
	}
}
