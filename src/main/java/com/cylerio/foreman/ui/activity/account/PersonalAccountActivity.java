/*
 * Shows the user's withdrawable balance, with links to the withdrawal, account flow, bank card and
 * alipay screens. The balance is fetched in onCreate, on every onResume, and whenever a local
 * broadcast with the add-card action arrives; each fetch also sends an account card request whose
 * result is only logged. onResume also fetches the bank card list, which is used only to set the
 * alipay row's label. The receiver registered in initViews is unregistered in onDestroy, and both
 * use the application context's LocalBroadcastManager.
 */
package com.cylerio.foreman.ui.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.BankCard;
import com.cylerio.foreman.http.bean.account.PersonalAccount;
import com.cylerio.foreman.http.task.account.GetBankCardListTask;
import com.cylerio.foreman.http.task.account.GetPersonalAccountCardTask;
import com.cylerio.foreman.http.task.account.GetPersonalAccountTask;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.DataLoadingLayout;

import java.math.BigDecimal;
import java.util.List;

/**
 * 个人账号中心
 * 
 */

public class PersonalAccountActivity extends OrderTipsActivity implements
		View.OnClickListener {

	/**
	 * 标题栏
	 */
	private CommonActionBar mCommonActionBar;

	/**
	 * All three requests share this layout. Each request's onStart shows loading and each success
	 * shows loaded, so whichever callback arrives last decides what is visible.
	 */
	private DataLoadingLayout mDataLoadingLayout;
	private TextView tvCanTakeMoney;
	private Button btnTakeMoney;
	private RelativeLayout mRlBankCard;
	private RelativeLayout alipay;
	/**
	 * Label beside the alipay row. httpRequestQueryBankCardList sets it and nothing here clears
	 * it.
	 */
	private TextView my_alipay_not_useable;

	private BroadcastReceiver mAddBankCardSuccess = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action; this check compares it again,
			// ignoring case.
			if ("action_add_bankcard_success"
					.equalsIgnoreCase(intent.getAction())) {
				httpRequestGetPersonalAccount();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_account);
		initActionBar();
		initViews();
		// onResume runs right after onCreate, so on first show the account request goes out twice:
		// once here and once from onResume.
		httpRequestGetPersonalAccount();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * 操作组件
	 */
	private void initViews() {
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		tvCanTakeMoney = (TextView) findViewById(R.id.tv_can_draw_money);
		btnTakeMoney = (Button) findViewById(R.id.btn_take_money);
		mRlBankCard = (RelativeLayout) findViewById(R.id.rl_bank_card);
		tvCanTakeMoney.setOnClickListener(this);
		mRlBankCard.setOnClickListener(this);
		btnTakeMoney.setOnClickListener(this);
		my_alipay_not_useable = (TextView) findViewById(R.id.my_alipay_not_useable);
		alipay = (RelativeLayout) findViewById(R.id.alipay);
		alipay.setOnClickListener(this);
		// onDestroy must unregister on this same application-context manager, or the receiver
		// stays registered after this activity is gone.
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(mAddBankCardSuccess,
						new IntentFilter("action_add_bankcard_success"));
	}

	/**
	 * 初始化action bar
	 */
	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle(R.string.title_personal_account);
		mCommonActionBar.setLeftImgBtn(R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	/**
	 * 获得账户信息，余额
	 * 
	 */
	private void httpRequestGetPersonalAccount() {
		GetPersonalAccountTask getPersonalAccountTask = new GetPersonalAccountTask();
		getPersonalAccountTask.setBeanClass(PersonalAccount.class);
		getPersonalAccountTask
				.setCallBack(new IHttpResponseHandler<PersonalAccount>() {

					@Override
					public void onSuccess(int statusCode, PersonalAccount result) {
						mDataLoadingLayout.showDataLoadSuccess();
						// A raw first value that both branches below always overwrite with the
						// formatted amount.
						tvCanTakeMoney.setText("￥" + result.getAmount());
						// The amount is read as hundredths. For example, 45 gives 0.45, 300 gives 3
						// and 1250 gives 12.50.
						int num = result.getAmount();
						// Whole yuan (but 0) show no decimals; any other amount shows two.
						if (num / 100 != 0 && num % 100 == 0) {
							tvCanTakeMoney.setText("￥" + num / 100);
						} else {
							// Also reached for 0, since 0 / 100 is 0, which gives ￥0.00.
							// BigDecimal.valueOf(num, 2) moves the decimal point two places, so 7
							// becomes 0.07.
							tvCanTakeMoney.setText("￥" + BigDecimal.valueOf(num, 2).toPlainString());
						}
					}

					@Override
					public void onStart() {
						mDataLoadingLayout.showDataLoading();
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(int statusCode, String error) {
						mDataLoadingLayout.showDataLoadFailed(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						mDataLoadingLayout.showDataLoadFailed(error);
					}
				});
		getPersonalAccountTask.doGet(this);
		// A second request fetches the account card data. Its result is only logged. Both requests
		// drive the same loading layout, but a failure of this one is only logged.
		GetPersonalAccountCardTask getPersonalAccountCardTask = new GetPersonalAccountCardTask();
		getPersonalAccountCardTask.setBeanClass(PersonalAccount.class, BaseHttpTask.TYPE_OBJ);
		getPersonalAccountCardTask
				.setCallBack(new IHttpResponseHandler<PersonalAccount>() {

					@Override
					public void onSuccess(int statusCode, PersonalAccount result) {
						mDataLoadingLayout.showDataLoadSuccess();
						LoggerUtil.d("PersonalAccountActivity",
								"GetPersonalAccountCardTask " + result.toString());
					}

					@Override
					public void onStart() {
						mDataLoadingLayout.showDataLoading();
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d("PersonalAccountActivity",
								"GetPersonalAccountCardTask " + error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d("PersonalAccountActivity",
								"GetPersonalAccountCardTask " + error);
					}
				});
		getPersonalAccountCardTask.doGet(this);

	}

	@Override
	public void onClick(View v) {
		// Each clickable view opens one screen; only the alipay row also closes this activity
		// after starting the next one.
		switch (v.getId()) {
		case R.id.btn_take_money:
			AnalyticsUtil.onEvent(this, "10");
			ActivityUtil.next(this, CanTakeMoneyListActivity.class, null, -1);
			break;
		case R.id.tv_can_draw_money:
			ActivityUtil.next(this, AccountFlowActivity.class);
			break;
		case R.id.rl_bank_card:
			ActivityUtil.next(this, MyBankCardListActivity.class);
			break;
		case R.id.alipay:
			ActivityUtil.next(this, MyAlipayActivity.class, null, -1);
			// Because this activity finishes here, going back from the alipay screen does not
			// return to it.
			finish();
			break;
		}
	}

	private void httpRequestQueryBankCardList() {
		GetBankCardListTask getBankCardListTask = new GetBankCardListTask();
		getBankCardListTask.setBeanClass(BankCard.class, BaseHttpTask.TYPE_ARRAY);
		getBankCardListTask
				.setCallBack(new IHttpResponseHandler<List<BankCard>>() {

					@Override
					public void onSuccess(int statusCode,
							List<BankCard> bankCardList) {
						mDataLoadingLayout.showDataLoadSuccess();
						// Any card whose type is 3 sets the label. If no card matches, the label
						// keeps its layout text, and a later list never undoes an earlier match.
						for (BankCard bankCard : bankCardList) {
							if (bankCard.getCard_type() == 3) {
								my_alipay_not_useable.setText("已绑定");
							}
						}

					}

					@Override
					public void onStart() {
						mDataLoadingLayout.showDataLoading();
					}

					@Override
					public void onFinish() {
					}

					// Failures here are only logged, so this request never switches the loading
					// layout to its failed state.
					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d("PersonalAccountActivity",
								"GetBankCardListTask " + error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d("PersonalAccountActivity",
								"GetBankCardListTask " + error);
					}
				});
		getBankCardListTask.doGet(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the balance and the card-based label each time the screen returns to the
		// front, for example after coming back from adding a card.
		httpRequestGetPersonalAccount();
		httpRequestQueryBankCardList();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(mAddBankCardSuccess);
		super.onDestroy();
	}
}
