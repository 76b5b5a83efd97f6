/*
 * Shows the reply thread of one client leave message and lets the user post text or a photo into
 * it. The message is chosen by the int MESSAGE_ID extra. Pages come from
 * GetClientLeaveMessageDetailListTask using two string cursors. mMinId is the id of the first
 * adapter row, taken on pull-down, and mMaxId is the id of the last row, taken on load-more and
 * cleared before every pull refresh. Refreshed rows go in front of the existing ones and load-more
 * rows are appended after them. Leaving by the back button or the back key returns RESULT_OK to
 * the caller.
 */
package com.cylerio.foreman.ui.activity.client;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.MailMessageDetail;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientSendLeaveMessageImgTask;
import com.cylerio.foreman.http.task.client.ClientSendLeaveMessageTextTask;
import com.cylerio.foreman.http.task.client.GetClientLeaveMessageDetailListTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientMailMessageDetailAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ClientMailMessageDetailListActivity extends OrderTipsActivity
		implements View.OnClickListener {

	private static final String TAG = ClientMailMessageDetailListActivity.class
			.getSimpleName();

	private XListView mXListView;

	private List<MailMessageDetail> mNewMailMessageDetailList;

	private DataLoadingLayout mDataLoadingLayout;

	private ClientMailMessageDetailAdapter mAdapter;

	public static final String MESSAGE_ID = "messageId";
	/**
	 * Read from the MESSAGE_ID extra, or 0 when the extra is absent, and sent with every list,
	 * text and image request.
	 */
	private int messageId;
	/**
	 * These cursors are kept as strings, and null means "not sent". They are set only in the
	 * XListView listener, so they carry whatever the last pull or load-more left.
	 */
	private String mMaxId;
	private String mMinId;
	/**
	 * Tags the image picker launch so onActivityResult can tell its result apart.
	 */
	private final int REQ_IMAGE_CAPTURE_CODE = 0x3c;
    private EditText mEtContent;
	private CommonActionBar mCommonActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_mail_message_detail_list);
		initItentExtras();
		initActionBar();
		initViews();
	}

	private void initItentExtras() {
		messageId = getIntent().getIntExtra(MESSAGE_ID, 0);
	}

	private void initActionBar() {
		// The action bar comes from the layout because isHideActionbar returns true and the
		// inherited bar is hidden.
		mCommonActionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
		mCommonActionBar.setActionBarTitle(R.string.txt_client_mail_message);
		mCommonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	ClientMailMessageDetailListActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
	}

	private void initViews() {

		mEtContent = (EditText) findViewById(R.id.et_my_content);

		findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);

		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		mDataLoadingLayout
				.setOnReloadClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Retry issues a load-more request, so it reuses the current mMaxId and
						// appends whatever comes back instead of replacing the list.
						httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_LOAD_MORE);
					}
				});

		mXListView = (XListView) findViewById(R.id.xlv_mail_message);
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);

		mAdapter = new ClientMailMessageDetailAdapter(this);
		mXListView.setAdapter(mAdapter);

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// On an empty list mMinId is not touched and stays null on the first load, so the
				// request carries no lower bound. The success handler uses that null to decide
				// whether to update load-more.
				if(mAdapter.getList().size()>0){
					mMinId=mAdapter.getList().get(0).getId()+"";
				}
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// With 25 rows the cursor becomes the id of getItem(24), the last row shown.
				int listItemCount = mAdapter.getCount();
				if (listItemCount > 0) {
					MailMessageDetail mailMessageDetail = mAdapter
							.getItem(listItemCount - 1);
					mMaxId= mailMessageDetail.getId() + "";
				}
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_LOAD_MORE);
			}
		});

		mAdapter.notifyDataSetChanged();

	}

	private void httpRequestQueryClientMessageList(
			final Constants.XListRefreshType xListRefreshType) {

		LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = "
				+ xListRefreshType);

		/**
		 * 如果下拉刷新就不带最大id
		 */
		if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
			mMaxId=null;
		}

		// Both cursors are passed as they stand. A load-more keeps the mMinId from the last pull,
		// and a pull refresh sends mMinId with a null mMaxId.
		GetClientLeaveMessageDetailListTask task = new GetClientLeaveMessageDetailListTask(
				messageId, mMaxId, mMinId);
		task.setBeanClass(MailMessageDetail.class, BaseHttpTask.TYPE_ARRAY);

		task.setCallBack(new IHttpResponseHandler<List<MailMessageDetail>>() {
			@Override
			public void onSuccess(int statusCode,
					List<MailMessageDetail> mailMessageDetailList) {

				LoggerUtil
						.d(TAG, "onSuccess List<MailMessageDetail> = "
								+ mailMessageDetailList);

				mDataLoadingLayout.showDataLoadSuccess();

				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					// Builds a fresh list with the new rows first and the old rows after, so 3 new
					// rows and 10 existing ones give 13 rows with the new ones on top.
					mNewMailMessageDetailList = new ArrayList<MailMessageDetail>();
					if (mailMessageDetailList != null) {
						mNewMailMessageDetailList.addAll(mailMessageDetailList);
					}
					if (mAdapter.getList().size() > 0) {
						mNewMailMessageDetailList.addAll(mAdapter.getList());
					}

					mAdapter.setList(mNewMailMessageDetailList);
				} else {
					mAdapter.addList(mailMessageDetailList);

				}
				// A load-more or first page of fewer than 10 rows, or null, turns load-more off.
				// Ten or more leaves it on.
				if (Constants.XListRefreshType.ON_PULL_REFRESH != xListRefreshType || mMinId == null) {
					if (mailMessageDetailList != null) {
						if (mailMessageDetailList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
							mXListView.setPullLoadEnable(false);
						} else {
							mXListView.setPullLoadEnable(true);
						}
					} else {
						mXListView.setPullLoadEnable(false);
					}
				}

			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The full-screen loading state appears only when a pull refresh starts on an
				// empty list. Otherwise the list's own indicator is the only feedback.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					if (mAdapter.getCount() == 0) {
						mDataLoadingLayout.showDataLoading();
					}
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");

				// Ends whichever indicator the request started, on success and on failure alike.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {

					mXListView.onRefreshComplete();
				} else {

					mXListView.onLoadMoreComplete();
				}

			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				// The list is replaced by the failed state only when a pull refresh fails with
				// nothing shown yet. Every other failure keeps the rows and shows a toast.
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					if (mAdapter.getCount() == 0) {
						mDataLoadingLayout.showDataLoadFailed(error);
					} else {
						showToastMsg(error);
					}
				} else {
					showToastMsg(error);
				}

			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType
						&& mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}

			}
		});

		task.doPost(this);
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_camera:
			capture();
			break;
		case R.id.btn_send:
			// Only an empty field is skipped. Text made only of spaces is still sent.
			if (!TextUtils.isEmpty(mEtContent.getText().toString())) {
				httpRequestQuerySendMessage(mEtContent.getText().toString());
			}
			break;
		}

	}

	private void httpRequestQuerySendMessage(String string) {
		ClientSendLeaveMessageTextTask clientSendLeaveeMssageTask = new ClientSendLeaveMessageTextTask(
				messageId, string);
		clientSendLeaveeMssageTask.setBeanClass(String.class);
		clientSendLeaveeMssageTask
				.setCallBack(new IHttpResponseHandler<String>() {

					@Override
					public void onSuccess(int statusCode, String result) {
						LoggerUtil.d(TAG, "onSuccess result = " + result);
						mXListView.onLoad();
						// The input is cleared only after the server accepts the message, so a
						// failed send leaves the text for the user to resend.
						mEtContent.setText("");
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "onFinish");
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " error = " + error);
						showToastMsg(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onDataError statusCode = "
								+ statusCode + " error = " + error);
						showToastMsg(error);
					}
				});

		clientSendLeaveeMssageTask.doPost(this);

	}

	private void capture() {
		// If no image path can be created, the picker is not opened and the tap does nothing.
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			Intent intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			// The same "image-path" key is read back from the result intent in onActivityResult.
			bundle.putString("image-path", imagePath);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			LoggerUtil.e(TAG, "RESULT_OK = " + RESULT_OK);
			// Only a RESULT_OK from this request code starts an upload, so a cancelled picker
			// sends nothing.
			if (requestCode == REQ_IMAGE_CAPTURE_CODE) {
				String imagePath = data
						.getStringExtra("image-path");
				httpRequestEditPhoto(new File(imagePath));
				LoggerUtil.i(TAG, "imagePath:" + imagePath);
			}
		}
	}

	private void httpRequestEditPhoto(File imgage) {
		ClientSendLeaveMessageImgTask clientSendLeaveMessageImgTask = null;
		// If the file cannot be opened, the task stays null and no upload happens; only the stack
		// trace is printed.
		try {
			clientSendLeaveMessageImgTask = new ClientSendLeaveMessageImgTask(
					messageId, imgage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (clientSendLeaveMessageImgTask != null) {
			clientSendLeaveMessageImgTask.setBeanClass(String.class);
			clientSendLeaveMessageImgTask
					.setCallBack(new IHttpResponseHandler<String>() {

						@Override
						public void onSuccess(int status, String result) {
							LoggerUtil.d(TAG, "onSuccess status = " + status
									+ " result = " + result);

							mXListView.onLoad();
						}

						@Override
						public void onStart() {
							LoggerUtil.d(TAG, "onStart");
							// The wait dialog blocks the screen for the whole upload and is closed
							// in onFinish whatever the outcome.
							showProgreessDialog(getResources().getString(
									R.string.txt_on_wait));
						}

						@Override
						public void onFinish() {
							LoggerUtil.d(TAG, "onFinish");
							dismissProgressDialog();
						}

						@Override
						public void onError(int statusCode, String content) {
							LoggerUtil.d(TAG, "onError statusCode = "
									+ statusCode + " content = " + content);
							showToastMsg(content);
						}

						@Override
						public void onDataError(int status, String error) {
							// Shows the server's data error as a toast through ToastUtil rather
							// than showToastMsg.
							ToastUtil.showMessage(
									ClientMailMessageDetailListActivity.this,
									error);
							LoggerUtil.d(TAG, "onDataError status = " + status
									+ " error = " + error);
						}

					});

			clientSendLeaveMessageImgTask.doPost(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pressing back returns the same RESULT_OK as the action-bar back button, and the key
			// event is still passed to the superclass afterwards.
			setResult(RESULT_OK);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
