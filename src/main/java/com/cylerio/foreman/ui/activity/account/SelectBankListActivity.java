/*
 * Shows a list of banks fetched from the server and returns the tapped bank to the calling
 * activity. onCreate builds the action bar and the list, then starts the single request, whose
 * callbacks drive the loading layout and fill the adapter. A tap puts the bank in the result under
 * the key "bank", sets RESULT_OK and finishes. Leaving by the back arrow finishes without setting
 * a result, so the caller gets RESULT_CANCELED.
 */
package com.cylerio.foreman.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.Bank;
import com.cylerio.foreman.http.task.account.GetSelectBankTask;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.SelectBankCardListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;

import java.util.List;

/**
 * 选择银行卡列表
 * 
 */
public class SelectBankListActivity extends OrderTipsActivity {

	/**
	 * 标题栏
	 */
	private CommonActionBar mCommonActionBar;

	private DataLoadingLayout mDataLoadingLayout;

	private XListView mBankListView;

	private SelectBankCardListAdapter mSelectBankCardListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank_card_list);
		initActionBar();
		initViews();
		httpRequestQueryBankCardList();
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
		mBankListView = (XListView) findViewById(R.id.xlv_bank_card);
		// Paging and refresh gestures are switched off; the whole list arrives from the single
		// request made in onCreate.
		mBankListView.setPullRefreshEnable(false);
		mBankListView.setPullLoadEnable(false);
		mBankListView.setAutoRefreshEnable(false);
		mBankListView.setAutoLoadMoreEnable(false);
		mSelectBankCardListAdapter = new SelectBankCardListAdapter(this);
		mBankListView.setAdapter(mSelectBankCardListAdapter);
		mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions run one ahead of adapter indexes, so a tap on position 1 sends adapter
				// item 0. With no cast, this line compiles only because getItem's return type is
				// Serializable.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bank", mSelectBankCardListAdapter.getItem(position-1));
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 初始化action bar
	 */
	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle(R.string.title_choice_bank);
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
	 * 获得银行列表
	 *
	 */
	private void httpRequestQueryBankCardList() {
		GetSelectBankTask getSelectBankTask = new GetSelectBankTask();
		// TYPE_ARRAY pairs with the List<Bank> callback. If the server returns no banks, the list
		// is just empty and the layout still shows success.
		getSelectBankTask.setBeanClass(Bank.class, BaseHttpTask.TYPE_ARRAY);
		getSelectBankTask
				.setCallBack(new IHttpResponseHandler<List<Bank>>() {

					@Override
					public void onSuccess(int statusCode,
							List<Bank> bankList) {
						mDataLoadingLayout.showDataLoadSuccess();
						mSelectBankCardListAdapter.setList(bankList);
					}

					@Override
					public void onStart() {
						mDataLoadingLayout.showDataLoading();
					}

					@Override
					public void onFinish() {
					}

					// Both error paths show the failed state with the message they received, and
					// nothing here retries.
					@Override
					public void onError(int statusCode, String error) {
						mDataLoadingLayout.showDataLoadFailed(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						mDataLoadingLayout
								.showDataLoadFailed(error);
					}
				});
		getSelectBankTask.doGet(this);
	}
}
