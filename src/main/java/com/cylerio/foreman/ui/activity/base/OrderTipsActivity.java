/*
 * Base screen that listens on the local broadcast bus for new-order tips from onCreate to
 * onDestroy, but reacts only while resumed. A tip stores its JobOrder in mOrder and shows one
 * reused confirm dialog. Confirming hands that order to OrderNotifyActivity as a JSON string.
 */
package com.cylerio.foreman.ui.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.ui.activity.OrderNotifyActivity;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;

/**
 * Tracks whether the screen is in the foreground. mActive is true only between onResume and
 * onPause, and only then does a new-order tip (ACTION_ORDER_TIPS) show its dialog.
 */
public abstract class OrderTipsActivity extends BaseActivity {

	private static final String TAG = OrderTipsActivity.class.getSimpleName();

	private boolean mActive = false;

	/**
	 * Set in onCreate and used by onDestroy to unregister, so onCreate must have run first.
	 */
	private Context mContext;

	private CommonAlertDialog mCommonAlertDialog;

	/**
	 * 最近一次提示的订单，确定时交给OrderNotifyActivity
	 */
	private JobOrder mOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		mContext = this;
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mOrderTipsReceiver,
				new IntentFilter(BroadCastUtil.ACTION_ORDER_TIPS));
	}

	/**
	 * 新订单提示（首页的心跳发出）：只由前台的界面弹出
	 */
	private BroadcastReceiver mOrderTipsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mActive) {
				// Overwritten by every tip that arrives while active, so confirming opens the
				// latest one. If the extra is absent, mOrder becomes null and the plain id string
				// is read instead.
				mOrder = (JobOrder) intent.getSerializableExtra(BroadCastUtil.EXTRA_ORDER);
				showOrderDialog(mOrder != null ? mOrder.getOrder_id()
						: intent.getStringExtra(BroadCastUtil.EXTRA_ORDER_ID));
			}
		}
	};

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
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOrderTipsReceiver);
	}

	private void showOrderDialog(String orderId) {
		// Built once and reused on later calls. 确定 opens the last tip's order (mOrder) in
		// OrderNotifyActivity, 取消 only dismisses; the order id does not change the text.
		if (mCommonAlertDialog == null) {
			mCommonAlertDialog = new CommonAlertDialog(this);
			mCommonAlertDialog.setTitle(getString(R.string.job_for_order_have));
			mCommonAlertDialog.setMessage(getString(R.string.job_for_order_tips_txt));
			mCommonAlertDialog.setPositiveButton(R.string.btn_confirm, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCommonAlertDialog.dismiss();
					Intent intent = new Intent(mContext, OrderNotifyActivity.class);
					// The order is serialized when the button is clicked, not when the tip
					// arrives, so a newer tip changes what is sent. It travels under "extras",
					// wrapped as {"data": ...}.
					intent.putExtra("extras", "{\"data\":" + JSON.toJSONString(mOrder) + "}");
					startActivity(intent);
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
