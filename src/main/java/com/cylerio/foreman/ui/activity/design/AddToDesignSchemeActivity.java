/*
 * Shows a paged, pull-to-refresh list of blueprints and returns the one the user confirms to the
 * activity that started it. onCreate loads the first page with a full-screen loading view. After
 * that, pull refresh and load-more reuse httpRequestQueryBlueprintListTask without that view.
 * Paging is keyed by mMinId, the id of the last item shown, which is set before each request is
 * built. Tapping a row stores that blueprint and opens a yes/no dialog. "Yes" puts it in the
 * result intent under EXTRA_BLUEPRINT with RESULT_OK and closes the screen.
 */
package com.cylerio.foreman.ui.activity.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.design.GetBlueprintListTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.AddDesignSolutionListAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 将图纸加入设计方案
 * 
 */
public class AddToDesignSchemeActivity extends OrderTipsActivity {

	private static final String TAG = AddToDesignSchemeActivity.class
			.getSimpleName();

	/**
	 * Result extra key; its value is the BluePrintList the user confirmed.
	 */
	public static final String EXTRA_BLUEPRINT = "extra_blueprint";

	private DataLoadingLayout mDataLoadingLayout;

	private XListView mXListView;
	private AddDesignSolutionListAdapter mAddDesignSolutionListAdapter;

	private CommonAlertDialog mCommonAlertDialog;

	/**
	 * Paging cursor sent with each request: 0 asks for the first page, otherwise it is the id of
	 * the last loaded blueprint.
	 */
	private int mMinId = 0;

	/**
	 * Set on every row tap and read only when "yes" is pressed, so the dialog always returns the
	 * row tapped last.
	 */
	private BluePrintList mBluePrintList;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_add_to_design_sheme);
		initActionBar();
		initViews();
		httpRequestQueryBlueprintListTask(
				Constants.XListRefreshType.ON_PULL_REFRESH, true);
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_title_add_to_design_scheme);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnBackOnClick();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");

		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);

		mXListView = (XListView) findViewById(R.id.design_solution_listview);

		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(true);
		mXListView.setAutoRefreshEnable(false);
		// Loads the next page automatically when the list end is reached, not only on a manual
		// pull.
		mXListView.setAutoLoadMoreEnable(true);

		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The task captures mMinId when it is built, so the cursor is reset before the
				// call.
				mMinId = 0;
				httpRequestQueryBlueprintListTask(
						Constants.XListRefreshType.ON_PULL_REFRESH, false);
			}

			@Override
			public void onLoadMore() {
				int itemCount = mAddDesignSolutionListAdapter.getCount();
				// With an empty list the cursor keeps its previous value; otherwise, for example,
				// a last row with id 57 makes the next request use 57.
				if(itemCount > 0) {
					BluePrintList bluePrintList = mAddDesignSolutionListAdapter.getItem(itemCount - 1);
					mMinId = bluePrintList.getId();
				}
				httpRequestQueryBlueprintListTask(
						Constants.XListRefreshType.ON_LOAD_MORE, false);
			}
		});

		// Pauses image loading while the list scrolls and while it flings, so rows don't decode
		// images mid-scroll.
		mXListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mBluePrintList = (BluePrintList) ((Adapter) parent.getAdapter())
						.getItem(position);
				showSelectSchemeDialog();
			}
		});
		
		mAddDesignSolutionListAdapter = new AddDesignSolutionListAdapter(this);
		mXListView.setAdapter(mAddDesignSolutionListAdapter);
	}

	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}

	private void showSelectSchemeDialog() {
		LoggerUtil.d(TAG, "showSetCoverDialog");
		// The dialog is built once and reused; its listeners read mBluePrintList when clicked, not
		// when built.
		if (mCommonAlertDialog == null) {
			mCommonAlertDialog = new CommonAlertDialog(this);
			mCommonAlertDialog.setTitle(getString(R.string.txt_dialog_title_default_tip));
			mCommonAlertDialog.setMessage(getString(R.string.txt_dialog_msg_select_this_scheme));
			mCommonAlertDialog.setPositiveButton(R.string.txt_dialog_btn_yes,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mCommonAlertDialog.dismiss();
							// getIntent returns the intent that launched this screen, so the
							// caller's own extras go back with the blueprint.
							Intent intent = getIntent();
							intent.putExtra(EXTRA_BLUEPRINT, mBluePrintList);
							setResult(RESULT_OK, intent);
							finish();

						}
					});
			mCommonAlertDialog.setNegativeButton(R.string.txt_dialog_btn_no,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mCommonAlertDialog.dismiss();
						}
					});
		}
		mCommonAlertDialog.show();
	}

	private void httpRequestQueryBlueprintListTask(
			final Constants.XListRefreshType xListRefreshType,
			final boolean showDataLoading) {
		GetBlueprintListTask getBlueprintListTask = new GetBlueprintListTask(
				mMinId);
		// The response is parsed as an array into a List of BluePrintList, matching the callback's
		// type.
		getBlueprintListTask.setBeanClass(BluePrintList.class, BaseHttpTask.TYPE_ARRAY);
		getBlueprintListTask
				.setCallBack(new IHttpResponseHandler<List<BluePrintList>>() {

					@Override
					public void onStart() {
						// The loading view is used only for the first load from onCreate; refresh
						// and load-more show only the list's own indicators.
						if (showDataLoading) {
							mDataLoadingLayout.showDataLoading();
						}
					}

					@Override
					public void onSuccess(int statusCode,
							List<BluePrintList> result) {
						if (showDataLoading) {
							mDataLoadingLayout.showDataLoadSuccess();
						}
						// An empty or null page turns off load-more, so paging stops at the end of
						// the data until a later page returns items.
						if (result == null || result.size() == 0) {
							mXListView.setPullLoadEnable(false);
						} else {
							mXListView.setPullLoadEnable(true);
						}
						// Refresh replaces the whole list, while load-more appends to it.
						if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
							mAddDesignSolutionListAdapter.setList(result);
						} else {
							mAddDesignSolutionListAdapter.addList(result);
						}
					}

					@Override
					public void onFinish() {
						// Stops whichever indicator this request started, refresh or load-more.
						if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
							mXListView.onRefreshComplete();
						} else {
							mXListView.onLoadMoreComplete();
						}
					}

					@Override
					public void onError(int statusCode, String msg) {
						// Errors appear in the loading view only for the initial load; later
						// failures leave the current list in place.
						if (showDataLoading) {
							mDataLoadingLayout.showDataLoadFailed(msg);
						}
					}

					@Override
					public void onDataError(int statusCode, String msg) {
						if (showDataLoading) {
							mDataLoadingLayout.showDataLoadFailed(msg);
						}
					}

				});
		getBlueprintListTask.doGet(this);
	}
}
