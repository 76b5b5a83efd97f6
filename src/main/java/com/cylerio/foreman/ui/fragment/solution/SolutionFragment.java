/*
 * Shows solution cases in a pull-to-refresh list, fetched page by page from the server using the
 * id of the last loaded item as a cursor. Pulling to refresh, tapping reload on the loading
 * layout, or returning OK from the edit screen clears the cursor and replaces the list; loading
 * more sets the cursor and appends. One request method builds the task and its callback, which
 * moves the loading layout between loading, empty and failed states and enables load-more only
 * when a full page came back. Tapping a row opens the detail screen with that case's id and
 * housing name.
 */
package com.cylerio.foreman.ui.fragment.solution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.solution.SolutionCase2;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.solution.SolutionCaseTask2;
import com.cylerio.foreman.ui.activity.solution.SolutionDetailActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionEditActivity;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.SolutionCaseListAdapter2;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class SolutionFragment extends BaseFragment implements OnClickListener {

	protected static final String TAG = SolutionFragment.class.getSimpleName();

	/**
	 * Request code for the edit screen; onActivityResult reloads only when the result carries this
	 * code.
	 */
	private final int REQ_EDIT_CODE = 100;
	private DataLoadingLayout mDataLoadingLayout;
	private XListView mXListView;
	private SolutionCaseListAdapter2 mAdapter;
	/**
	 * Cursor sent with each query, where null asks for the first page; listItemOnLoadMore sets it
	 * and listItemOnRefresh clears it.
	 */
	private String mMinId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_solution, container,
				false);
		initActionBar(view);
		initViews(view);
		return view;
	}

	private void initActionBar(View view) {
		LoggerUtil.i(TAG, "initActionBar");
		CommonActionBar commonActionBar = (CommonActionBar) view
				.findViewById(R.id.common_action_bar);
		commonActionBar.setActionBarTitle(R.string.txt_title_solution);
		commonActionBar.setLeftBtn(R.string.txt_main_index,
				R.drawable.back, new OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		commonActionBar.setRightImgBtn(R.drawable.ic_actionbar_add,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SolutionEditActivity.class);
						startActivityForResult(intent, REQ_EDIT_CODE);
					}
				});
	}

	private void initViews(View view) {
		mDataLoadingLayout = (DataLoadingLayout) view
				.findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequestQuerySolutionCase(XListRefreshType.ON_PULL_REFRESH);
			}
		});

		mXListView = (XListView) view.findViewById(R.id.xlv_solution);
		mXListView.setPullRefreshEnable(true);
		// Load-more starts disabled and is switched on only after a response returns a full page.
		mXListView.setPullLoadEnable(false);
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(true);
		mXListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				listItemOnRefresh();
			}

			@Override
			public void onLoadMore() {
				listItemOnLoadMore();
			}
		});
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		mXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.d(TAG, "onItemClick position = " + position);
				// The list puts a row ahead of the adapter's items at position 0, so adapter
				// indexes are shifted by one: tapping position 3 opens adapter item 2, and
				// position 0 is ignored.
				if (position > 0) {
					Bundle bd = new Bundle();
					bd.putInt("showcase_id", mAdapter.getItem(
							position - 1).getId());
					bd.putString("housing_name", mAdapter.getItem(
							position - 1).getHousing_name());
					ActivityUtil.next(getActivity(),
							SolutionDetailActivity.class, bd, -1);
				}
			}
		});

		mAdapter = new SolutionCaseListAdapter2(getActivity());
		mXListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {

	}

	private void listItemOnRefresh() {
		// Clearing the cursor makes the query start from the beginning, and the success callback
		// then replaces the adapter contents instead of appending.
		mMinId = null;
		httpRequestQuerySolutionCase(XListRefreshType.ON_PULL_REFRESH);
	}

	private void listItemOnLoadMore() {
		// With an empty list the cursor keeps its previous value, which is null after a refresh,
		// so that request fetches the first page again.
		if (mAdapter.getList().size() > 0) {
			// If the last loaded item has id 57, the cursor becomes "57".
			mMinId = new StringBuilder().append(
					mAdapter.getList().get(mAdapter.getList().size() - 1)
							.getId()).toString();
		}
		httpRequestQuerySolutionCase(XListRefreshType.ON_LOAD_MORE);
	}

	private void httpRequestQuerySolutionCase(
			final XListRefreshType xListRefreshType) {
		LoggerUtil.d(TAG, "httpRequestQueryClientList"
				+ " XListRefreshType = " + xListRefreshType);

		// The task receives the cursor when it is constructed, so changing mMinId afterwards does
		// not alter a request already built.
		SolutionCaseTask2 task = new SolutionCaseTask2(mMinId);
		task.setBeanClass(SolutionCase2.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<SolutionCase2>>() {

			@Override
			public void onSuccess(int statusCode, List<SolutionCase2> clientList) {
				LoggerUtil.d(TAG, "onSuccess List<Client> = " + clientList);
				mDataLoadingLayout.showDataLoadSuccess();
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
					// A refresh replaces the adapter's list, while load-more appends the new page
					// after the existing items.
					mAdapter.setList(clientList);
				} else {
					mAdapter.addList(clientList);
				}
				// Checked after the update, so the empty view appears only when the adapter holds
				// nothing at all, not merely when a page came back empty.
				if (mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataEmptyView();
				}
				if (null != clientList) {
					// A short page means the server has nothing further; with a page size of 10, a
					// response of 7 items disables load-more and 10 items enables it.
					if (clientList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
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
				// The full-screen loading view appears only for a refresh while the list is empty;
				// otherwise the list's own indicator covers the wait.
				if (xListRefreshType == XListRefreshType.ON_PULL_REFRESH
						&& mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				// Stops whichever indicator matches this request's type, so the list does not stay
				// stuck in a refreshing or loading state.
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

				// The failure view replaces the screen only when there is nothing to show;
				// otherwise a toast reports the error and the loaded items stay visible.
				if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType
						&& mAdapter.getCount() == 0) {
					mDataLoadingLayout.showDataLoadFailed(error);
				} else {
					showToastMsg(error);
				}
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				// Data errors are handled exactly like request errors.
				onError(statusCode, error);
			}
		});
		task.doGet(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_EDIT_CODE && resultCode == Activity.RESULT_OK) {
			listItemOnRefresh();
		}
	}

}
