/*
 * Lists the user's bank cards and lets a long press delete one after a confirm dialog; when opened
 * from the withdrawal screen, a tap also hands the chosen card back to the caller. onCreate reads
 * the launch extras first, because the action bar and the tap handler both branch on the mode flag
 * that step sets, and then builds the list and fetches the cards. A confirmed delete posts the
 * request, and on success it fetches the list again and sends a bank card change broadcast.
 */
package com.cylerio.foreman.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.BankCard;
import com.cylerio.foreman.http.task.account.DeleteBankCardTask;
import com.cylerio.foreman.http.task.account.GetBankCardListTask;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.BankCardListAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;

import java.io.Serializable;
import java.util.List;

/**
 * 我的银行卡列表
 * 
 */
public class MyBankCardListActivity extends OrderTipsActivity {

	/**
	 * 标题栏
	 */
	private CommonActionBar mCommonActionBar;

	private DataLoadingLayout mDataLoadingLayout;

	private XListView mBankListView;

	private BankCardListAdapter mBankCardListAdapter;

	/**
	 * Built on the first long press and reused after that, so its button listeners are created
	 * only once.
	 */
	private CommonAlertDialog mCommonAlertDialog;

	/* 待删除的银行卡id */
	private String mDeleteBankId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_list);
		// Must run before initActionBar and before any tap, since both read isTakeMoneyCome, which
		// stays false until this call.
		initExtras();
		initActionBar();
		initViews();
		httpRequestQueryBankCardList();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/* 从提现界面跳转过来 */
	private boolean isTakeMoneyCome = false;

	/**
	 * 活动传值
	 */
	private void initExtras() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			// The mode switches only when the caller puts this key with the select value; with no
			// extras at all, the screen stays in its plain list mode.
			if (intent.getExtras().getInt("takeMoneyActitivty") == TakeMoneyInfoActivity.SELECT_BANK_CARD) {
				isTakeMoneyCome = true;
			}
		}
	}

	/**
	 * 操作组件
	 */
	private void initViews() {
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		mBankListView = (XListView) findViewById(R.id.xlv_bank_card);
		// Refresh and load-more gestures are all off. The list is filled by the request from
		// onCreate and again after each successful delete.
		mBankListView.setPullRefreshEnable(false);
		mBankListView.setPullLoadEnable(false);
		mBankListView.setAutoRefreshEnable(false);
		mBankListView.setAutoLoadMoreEnable(false);
		// When the adapter holds no cards, this view shows in place of the rows.
		View emptyView = findViewById(R.id.client_list_empty_view);
		mBankListView.setEmptyView(emptyView);
		mBankCardListAdapter = new BankCardListAdapter(this);
		mBankListView.setAdapter(mBankCardListAdapter);
		mBankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Outside the withdrawal flow a tap does nothing. List positions run one ahead of
				// adapter indexes, so tapping the first card (position 1) reads item 0. The cast
				// throws ClassCastException unless BankCard implements Serializable.
				if (isTakeMoneyCome) {// 从提现界面跳转过来的
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("bankCard", (Serializable) mBankCardListAdapter.getItem(position - 1));
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		
		mBankListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Uses the same offset as the tap handler, so position 3 maps to adapter item 2.
				// The id is turned into text because the delete path takes a String.
				BankCard bankCard = mBankCardListAdapter.getItem(position-1);
				showDeleteBankCardDialog(String.valueOf(bankCard.getId()));
				// Returning true marks the long press as handled, so releasing the touch does not
				// reach the item click listener.
				return true;
			}
		});
	}

	/**
	 * 初始化action bar
	 */
	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle(R.string.txt_my_bank_card);
		mCommonActionBar.setLeftImgBtn(R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The add button is left out when picking a card for a withdrawal, so that flow can only
		// choose an existing card.
		if (!isTakeMoneyCome) {
			mCommonActionBar.setRightImgBtn(R.drawable.ic_account_add_bankcard, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityUtil.next(MyBankCardListActivity.this, AddBankCardActivity.class);
				}
			});
		}
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	/**
	 * 获得银行卡列表
	 *
	 */
	private void httpRequestQueryBankCardList() {
		GetBankCardListTask getBankCardListTask = new GetBankCardListTask();
		getBankCardListTask.setBeanClass(BankCard.class, BaseHttpTask.TYPE_ARRAY);
		getBankCardListTask
				.setCallBack(new IHttpResponseHandler<List<BankCard>>() {

					@Override
					public void onSuccess(int statusCode,
							List<BankCard> bankCardList) {
						mDataLoadingLayout.showDataLoadSuccess();
						mBankCardListAdapter.setList(bankCardList);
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
						mDataLoadingLayout
								.showDataLoadFailed(error);
					}
				});
		getBankCardListTask.doGet(this);
	}

	private void httpDeleteBankCard(String bankId) {
		DeleteBankCardTask deleteBankCardTask = new DeleteBankCardTask(bankId);
		deleteBankCardTask.setBeanClass(String.class);
		deleteBankCardTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				// The list is fetched again rather than the row being dropped locally, so the
				// screen shows what the server now returns; a bank card change broadcast follows.
				httpRequestQueryBankCardList();
				BroadCastUtil.sendBankCardChange(MyBankCardListActivity.this);
			}

			@Override
			public void onStart() {
				// onFinish closes the progress dialog opened here. Errors only show a toast and
				// leave the list as it was.
				showProgreessDialog("处理中...");
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		deleteBankCardTask.doPost(this);
	}
	
	private void showDeleteBankCardDialog(final String bankId){
		// Stored in the field before showing, because the positive button's listener is built only
		// on the first call and would otherwise keep the first bankId. Reading mDeleteBankId makes
		// each later long press delete the card it was opened for.
		mDeleteBankId = bankId;
		if( mCommonAlertDialog == null ){
			mCommonAlertDialog = new CommonAlertDialog(this);
			mCommonAlertDialog.setTitle("删除银行卡");
			mCommonAlertDialog.setMessage("您确定要删除吗？");
			mCommonAlertDialog.setPositiveButton(R.string.text_sure,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCommonAlertDialog.dismiss();
					httpDeleteBankCard(mDeleteBankId);
				}
			});
			mCommonAlertDialog.setNegativeButton(R.string.cancel,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCommonAlertDialog.dismiss();
				}
			});
		}
		mCommonAlertDialog.show();
	}
}
