/*
 * Shows a paged list of a client's leave messages. Tapping a row opens that message's detail
 * screen, and a long press followed by a confirm dialog deletes the message. A string cursor,
 * mMinId, drives paging. When it is null the first page is fetched and replaces the rows; when it
 * holds the last row's id the next page is fetched and appended. Load-more stays on only while
 * full pages come back, and an empty result shows the empty view when the list has no rows. Reload
 * and a RESULT_OK return start over from the first page, and a successful delete calls onRefresh
 * on the list view.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class ClientConsultMessageListFragment extends BaseFragment {
	private static final String TAG = ClientConsultMessageListFragment.class.getSimpleName();

	/**
	 * onActivityResult never compares against this code, so it only tags the request.
	 */
	public static final int REQ_TO_MESSAGE_DETAIL_CODE = 50;

	
	private XListView mXListView;
	private DataLoadingLayout mDataLoadingLayout;
	private ClientMailMessageAdapter mAdapter;
	/**
	 * Paging cursor kept as a string. Null asks for the first page; otherwise it holds the id of
	 * the last message shown.
	 */
	private String mMinId;
	private CommonAlertDialog mCommonAlertDialog;
	/**
	 * Id of the message the delete dialog acts on. It is rewritten on every long press before the
	 * dialog is shown.
	 */
	private int mDeleteMessageId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_client_mail_message_list, container, false);

		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initViews(View view) {

		mDataLoadingLayout = (DataLoadingLayout) view.findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMinId = null;
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_PULL_REFRESH);
			}
		});
		mXListView = (XListView) view.findViewById(R.id.xlv_message);
		mXListView.setPullRefreshEnable(true);
		// Unlike the visit record list, load-more starts enabled here, and each successful page
		// then sets it again by the page's length.
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mMinId = null;
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {
				int listItemCount = mAdapter.getCount();
				if (listItemCount > 0) {
					// Example: with 20 messages in the adapter, the item at index 19 is read; if
					// its id is 88, the cursor becomes "88".
					ClientLeaveMessage clientLeaveMessage = mAdapter.getItem(listItemCount - 1);
					mMinId = clientLeaveMessage.getId() + "";
				}
				httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_LOAD_MORE);
			}

		});
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
				// Position 0 is treated as a row that is not a message, so the adapter index is
				// position - 1. Tapping position 3 opens the message at index 2.
				if (position > 0) {
					ClientLeaveMessage clientLeaveMessage = mAdapter.getItem(position - 1);
					int messageId = clientLeaveMessage.getId();
					LoggerUtil.d(TAG, "onItemClick position = " + position + " messageId = " + messageId);
					Intent intent = new Intent(getActivity(), ClientMailMessageDetailListActivity.class);
					intent.putExtra("messageId", messageId);
					// The detail screen is started for a result so that a RESULT_OK coming back
					// reloads this list.
					startActivityForResult(intent, REQ_TO_MESSAGE_DETAIL_CODE);
				}
			}
		});
		mXListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on position 0 returns false and is not consumed. Any other row
				// opens the delete dialog and consumes the press.
				if (position <= 0) {
					return false;
				}
				ClientLeaveMessage clientLeaveMessage = mAdapter.getItem(position - 1);
				int messageId = clientLeaveMessage.getId();
				showExitAlertDialog(messageId);
				return true;
			}
		});

		mAdapter = new ClientMailMessageAdapter(getActivity());
		mXListView.setAdapter(mAdapter);
	}
	

	private void httpRequestQueryClientMessageList(final Constants.XListRefreshType xListRefreshType) {
		LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = " + xListRefreshType);

		// Only the cursor changes between calls; the other two arguments are always 0 and null.
		GetClientLeaveMessageListTask task = new GetClientLeaveMessageListTask(0, null, mMinId);
		task.setBeanClass(ClientLeaveMessage.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<ClientLeaveMessage>>() {

			@Override
			public void onSuccess(int statusCode, List<ClientLeaveMessage> clientLeaveMessageList) {
				LoggerUtil.d(TAG, "onSuccess List<ClientLeaveMessage> = " + clientLeaveMessageList);

				// The success layout is shown first so that the empty-view call below can override
				// it.
				mDataLoadingLayout.showDataLoadSuccess();
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mAdapter.setList(clientLeaveMessageList);
				} else {
					mAdapter.addList(clientLeaveMessageList);
				}

				// A page shorter than 10 messages, or a null list, ends paging. An empty list with
				// no rows shown also brings up the empty view.
				if (clientLeaveMessageList != null) {
					if (clientLeaveMessageList.size() == 0 && mAdapter.getCount() == 0) {
						mDataLoadingLayout.showDataEmptyView();
					}
					if (clientLeaveMessageList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
						mXListView.setPullLoadEnable(false);
					} else {
						mXListView.setPullLoadEnable(true);
					}
				} else {
					mXListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");

				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType && mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					mXListView.onRefreshComplete();
				} else {
					mXListView.onLoadMoreComplete();
				}
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);

				if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType && mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}

			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);

				// As in the visit record list, a data error replaces the screen with the failed
				// layout even when rows are shown.
				mDataLoadingLayout.showDataLoadFailed(error);
			}

		});
		task.doPost(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so a RESULT_OK from any request reloads from the first
		// page.
		if(resultCode == Activity.RESULT_OK){
			mMinId = null;
			httpRequestQueryClientMessageList(Constants.XListRefreshType.ON_PULL_REFRESH);
		}
	}
	
	private void showExitAlertDialog(final int messageId) {
		LoggerUtil.d(TAG, "showExitAlertDialog");

		// the dialog is reused, so the id to delete is kept in a field
		mDeleteMessageId = messageId;
		// The dialog is built on first use; later long presses reuse it and only update
		// mDeleteMessageId.
		if(mCommonAlertDialog == null){
			mCommonAlertDialog = new CommonAlertDialog(getActivity());
			mCommonAlertDialog.setTitle("删除提示");
			mCommonAlertDialog.setMessage("是否确定删除该会话?");
			mCommonAlertDialog.setPositiveButton(R.string.btn_confirm, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCommonAlertDialog.dismiss();
					// This reads the field rather than the messageId parameter, which this
					// listener would keep from the first call. Example: long-press message 12,
					// cancel, long-press message 30, then confirm, and message 30 is deleted.
					httpRequestQueryDeleteMessage(mDeleteMessageId);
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
	
	private void httpRequestQueryDeleteMessage(int messagId) {

		ClientSendLeaveMessageDeleteTask task = new ClientSendLeaveMessageDeleteTask(messagId);
		// The delete response is read as a plain String.
		task.setBeanClass(String.class);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.d(TAG, "onSuccess result = " + result);

				// The list is not edited locally after a delete; the list view's onRefresh is
				// called instead.
				mXListView.onRefresh();
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// A progress dialog covers the delete request, and onFinish dismisses it.
				showProgreessDialog("加载中");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);

				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);

				showToastMsg(error);
			}

		});
		task.doPost(getActivity());
	}

}
