/*
 * Shows a paged list of client leave messages fetched by GetClientLeaveMessageListTask, with
 * pull-to-refresh, load-more, tap to open the detail screen and long-press to delete. mMinId is
 * the paging cursor: it is null for a load from the top, and on load-more it is the id of the last
 * listed item. The refresh type passed into the request decides whether the results replace or
 * extend the adapter and which XListView completion call is made. A delete is confirmed in a
 * dialog that is built once, posted with ClientSendLeaveMessageDeleteTask and followed by a list
 * refresh. A RESULT_OK return from the detail screen reloads the list from the top.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientLeaveMessage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.ClientSendLeaveMessageDeleteTask;
import com.cylerio.foreman.http.task.client.GetClientLeaveMessageListTask;
import com.cylerio.foreman.ui.activity.client.ClientMailMessageDetailListActivity;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.client.ClientMailMessageAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 消息列表通用界面
 */
public class ClientOrderMessageListFragment extends BaseFragment {
	private static final String TAG = ClientOrderMessageListFragment.class
			.getSimpleName();
	/**
	 * Request code used when the detail screen is started, so that its result comes back to
	 * onActivityResult here.
	 */
	public static final int REQ_TO_MESSAGE_DETAIL_CODE = 51;
	private DataLoadingLayout mDataLoadingLayout;
	/**
	 * Paging cursor sent with every list request; null asks for the first page.
	 */
	private String mMinId = null;
	private XListView mXListView;
	private ClientMailMessageAdapter mAdapter;
	/**
	 * Created on the first long-press and reused after that.
	 */
	private CommonAlertDialog mCommonAlertDialog;
	// 待删除会话的id，对话框只创建一次，所以每次弹出时更新
	private int mDeleteMessageId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_client_mail_message_list,
				container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View view) {
		mDataLoadingLayout = (DataLoadingLayout) view
				.findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting the cursor makes the reload fetch the first page again.
				mMinId = null;
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_PULL_REFRESH);
			}
		});
		mXListView = (XListView) view.findViewById(R.id.xlv_message);
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		mXListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				mMinId = null;
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {
				// The cursor is taken from the last adapter item. For example, with 25 items, item
				// 24's id becomes mMinId. When the list is empty, mMinId keeps its previous value.
				int listItemCount = mAdapter.getCount();
				if (listItemCount > 0) {
					ClientLeaveMessage clientLeaveMessage = mAdapter
							.getItem(listItemCount - 1);
					mMinId = clientLeaveMessage.getId() + "";
				}
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_LOAD_MORE);
			}
		});
		// Pauses Universal Image Loader while the list is scrolled or flung, so rows do not start
		// image loads mid-scroll.
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
				// Row 0 is the pull-to-refresh header, so adapter indexes are shifted by one:
				// position 1 maps to item 0.
				if (position > 0) {
					ClientLeaveMessage messageData = mAdapter
							.getItem(position - 1);
					int messageId = messageData.getId();
					LoggerUtil.d(TAG, "onItemClick position = " + position
							+ " messageId = " + messageId);
					Intent intent = new Intent(getActivity(),
							ClientMailMessageDetailListActivity.class);
					intent.putExtra("messageId", messageId);
					startActivityForResult(intent, REQ_TO_MESSAGE_DETAIL_CODE);
				}
			}
		});
		mXListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 为下拉刷新头部
				if (position <= 0) {
					return false;
				}
				ClientLeaveMessage messageData = mAdapter
						.getItem(position - 1);
				int messageId = messageData.getId();
				showExitAlertDialog(messageId);
				return true;
			}
		});
		mAdapter = new ClientMailMessageAdapter(getActivity());
		mXListView.setAdapter(mAdapter);
	}

	private void httpRequestQueryClientMessageList(
			final XListRefreshType xListRefreshType) {
		LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = "
				+ xListRefreshType);
		GetClientLeaveMessageListTask task = new GetClientLeaveMessageListTask(
				1, null, mMinId);
		// TYPE_ARRAY makes the response parse into a list of ClientLeaveMessage, which matches the
		// callback's List type.
		task.setBeanClass(ClientLeaveMessage.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<ClientLeaveMessage>>() {
			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The full-screen loading state is shown only for a top-level refresh of an empty
				// list; otherwise the XListView header or footer shows progress.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType
						&& mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				// Closes whichever indicator matches the request's type, so the header or footer
				// stops spinning on both success and failure.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				// An error replaces the screen only when nothing is listed. With rows already
				// showing, a toast is shown and the rows are kept.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType
						&& mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}

			@Override
			public void onSuccess(int statusCode,
					List<ClientLeaveMessage> clientLeaveMessageList) {
				LoggerUtil
						.d(TAG, "onSuccess List<ClientLeaveMessage> = "
								+ clientLeaveMessageList);
				mDataLoadingLayout.showDataLoadSuccess();
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					// A refresh replaces the rows with setList, and a load-more appends them with
					// addList.
					mAdapter.setList(clientLeaveMessageList);
				} else {
					mAdapter.addList(clientLeaveMessageList);
				}
				// An empty response shows the empty view only when nothing is listed.
				if (clientLeaveMessageList != null) {
					if (clientLeaveMessageList.size() == 0 && mAdapter.getCount() == 0) {
						mDataLoadingLayout.showDataEmptyView();
					}
					// A short page means the end was reached, so load-more is turned off; a full
					// page of DEFAULT_ONE_PAGE_COUNT items turns it back on.
					if (clientLeaveMessageList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
						mXListView.setPullLoadEnable(false);
					} else {
						mXListView.setPullLoadEnable(true);
					}
				} else {
					// A null response is treated as the end of the data.
					mXListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				// Unlike onError, this always switches to the failed state, even when rows are
				// already listed.
				mDataLoadingLayout.showDataLoadFailed(error);
			}
		});
		task.doPost(getActivity());
	}
	
	/**
	 * 删除会话确认对话框
	 */
	private void showExitAlertDialog(final int messageId) {
		LoggerUtil.d(TAG, "showExitAlertDialog");
		// The id goes into a field because the dialog and its listener are created only once. The
		// confirm listener reads mDeleteMessageId at click time, so a captured parameter would
		// keep the first id forever.
		mDeleteMessageId = messageId;
		if (mCommonAlertDialog == null) {
			mCommonAlertDialog = new CommonAlertDialog(getActivity());
			mCommonAlertDialog.setTitle("删除提示");
			mCommonAlertDialog.setMessage("是否确定删除该会话?");
			mCommonAlertDialog.setPositiveButton(R.string.btn_confirm,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mCommonAlertDialog.dismiss();
							httpRequestQueryDeleteMessage(mDeleteMessageId);
						}
					});
			mCommonAlertDialog.setNegativeButton(R.string.txt_cancel,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mCommonAlertDialog.dismiss();
						}
					});
		}
		mCommonAlertDialog.show();
	}

	private void httpRequestQueryDeleteMessage(int messagId) {
		ClientSendLeaveMessageDeleteTask task = new ClientSendLeaveMessageDeleteTask(
				messagId);
		task.setBeanClass(String.class);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// A blocking progress dialog stays up from onStart until onFinish.
				showProgreessDialog("加载中");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.d(TAG, "onSuccess result = " + result);
				// After a successful delete, the list view's onRefresh is called so the list
				// reflects the deletion.
				mXListView.onRefresh();
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}
		});
		task.doPost(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the detail screen with RESULT_OK reloads from the first page, because the
		// cursor is cleared first.
		if (resultCode == Activity.RESULT_OK) {
			// 刷新数据
			mMinId = null;
			httpRequestQueryClientMessageList(XListRefreshType.ON_PULL_REFRESH);
		}
	}
}
