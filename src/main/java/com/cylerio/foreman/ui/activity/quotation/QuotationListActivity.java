/*
 * Shows a paged, filterable and searchable list of the user's quotes. Each request goes through
 * httpRequestQueryQuoteList, which sends the current mFilter, mKeyWord and mMinId to
 * GetMyQuoteListTask. listItemOnRefresh clears the cursor and replaces the adapter's rows.
 * listItemOnLoadMore sets the cursor to the last row's id and appends the result. The title's
 * filter popup, the search popup and the reload button each change that shared state and then call
 * listItemOnRefresh. The task's callbacks switch the DataLoadingLayout between loading, failed and
 * loaded states, and they turn paging on or off from the size of each page.
 */
package com.cylerio.foreman.ui.activity.quotation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.quotation.Quote;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.quotation.GetMyQuoteListTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.client.ClientQuoteActivity;
import com.cylerio.foreman.ui.activity.client.ClientQuoteModelActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.QuotationListAdapter;
import com.cylerio.foreman.view.searchbar.TopSearchBar;
import com.cylerio.foreman.view.widget.ClientSearchBar;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.QuotationFilterView;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class QuotationListActivity extends OrderTipsActivity {

    protected static final String TAG = QuotationListActivity.class.getSimpleName();

    private View mRootView;
    private CommonActionBar mCommonActionBar;
    private DataLoadingLayout mDataLoadingLayout;
    private TopSearchBar mTopSearchBar;
    private XListView mXListView;
    private QuotationListAdapter mQuotationListAdapter;
    private PopupWindow mPopupWindow;
    private PopupWindow mSearchBarPopWindow;
    /**
     * This is the paging cursor. null asks for the first page; otherwise it holds the id of the
     * last loaded quote.
     */
    private String mMinId;
    /**
     * null means no filter. The filter popup stores "-1" for option 3 and id - 1 for other nonzero
     * ids.
     */
    private String mFilter;
    /**
     * This is set only by the search popup and is kept for every later request, including load
     * more; nothing in this class clears it.
     */
    private String mKeyWord;
    /**
     * A filter choice sets this to true, so the next request's onStart shows the full loading
     * layout even when rows exist. Pull refresh and load more set it back to false.
     */
    private boolean mNeedShowLoadingLayout = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_quotation);

        initActionBar();
        initView();
        // This first load runs only after initView has created the adapter, which the callbacks
        // read.
        listItemOnRefresh();

    }

    private void initActionBar() {
        mCommonActionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        mCommonActionBar.setActionBarTitle("我的报价");
        // The down arrow marks the title as the trigger for the filter dropdown wired just below.
        mCommonActionBar.addActionBarTitleWithRightDrawable(R.drawable.ic_arrow_down);
        mCommonActionBar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemActionBarTitleOnClick(v);
            }
        });
        mCommonActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCommonActionBar.setRightBtn(R.string.txt_edit_quote_model, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemEditModelOnclick();
            }
        });
    }

    /**
     * 编辑选项
     */
    private void itemEditModelOnclick() {
        // Opens ClientQuoteModelActivity with no extras.
        ActivityUtil.next(QuotationListActivity.this, ClientQuoteModelActivity.class);
    }

    private void initView() {

        mRootView = findViewById(R.id.rl_root);

        //网络数据加载失败，缺省布局
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        // Reload retries from the first page with the current filter and keyword.
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemOnRefresh();
            }
        });

        mTopSearchBar = (TopSearchBar) findViewById(R.id.top_search_bar);
        mTopSearchBar.setSearchBarOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }

            private void showSearchBar() {
                // The top bar stays hidden while the search popup is up; both popup callbacks make
                // it visible again.
                mTopSearchBar.setVisibility(View.GONE);
                // The popup and its listener are built once, on the first tap, and reused on later
                // taps.
                if (mSearchBarPopWindow == null) {
                    mSearchBarPopWindow = new PopupWindow(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ClientSearchBar clientSearchBar = new ClientSearchBar(QuotationListActivity.this);
                    clientSearchBar.setOnItemClickListener(new ClientSearchBar.OnItemsClickListener() {
                        @Override
                        public void onGetData(String searchData) {
                            mTopSearchBar.setVisibility(View.VISIBLE);
                            mSearchBarPopWindow.dismiss();
                            // The keyword is stored before refreshing, so the new first-page
                            // request includes it.
                            mKeyWord = searchData;
                            listItemOnRefresh();
                        }

                        @Override
                        public void onFinish() {
                            mSearchBarPopWindow.dismiss();
                            mTopSearchBar.setVisibility(View.VISIBLE);
                        }
                    });
                    mSearchBarPopWindow.setContentView(clientSearchBar);
                    mSearchBarPopWindow.setFocusable(true);
                }
                if (!mSearchBarPopWindow.isShowing()) {
                    // The popup is shown at the top of the root view, shifted 50 pixels down.
                    mSearchBarPopWindow.showAtLocation(mRootView, Gravity.TOP, 0, 50);
                }
            }
        });

        mXListView = (XListView) findViewById(R.id.client_listview);
        mXListView.setPullRefreshEnable(true);
        // Load more starts off and is turned on in onSuccess only after a full page arrives.
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        View emptyView = findViewById(R.id.client_list_empty_view);
        mXListView.setEmptyView(emptyView);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mNeedShowLoadingLayout = false;
                listItemOnRefresh();
            }

            @Override
            public void onLoadMore() {
                mNeedShowLoadingLayout = false;
                listItemOnLoadMore();
            }
        });
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                // List positions are offset by one from adapter indexes. Position 1 opens adapter
                // item 0, and position 0 is ignored.
                if (position > 0) {
                    Bundle bd = new Bundle();
                    bd.putString("client_id", mQuotationListAdapter.getItem(position-1).getClient().getId());
                    bd.putString("quote_id", mQuotationListAdapter.getItem(position-1).getId());
                    // The chosen quote's id and its client's id go to ClientQuoteActivity in the
                    // bundle.
                    ActivityUtil.next(QuotationListActivity.this, ClientQuoteActivity.class, bd, -1);
                }
            }
        });
        mQuotationListAdapter = new QuotationListAdapter(this);
        mXListView.setAdapter(mQuotationListAdapter);
    }

    @Override
    protected boolean isHideActionbar() {
        // Answers true to the base class, unlike the details screen; this screen uses the
        // CommonActionBar from its own layout.
        return true;
    }

    private void itemActionBarTitleOnClick(View v) {
        LoggerUtil.d(TAG, "itemActionBarTitleOnClick View = " + v);
        // The filter popup is created lazily once; later title taps only show it again.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            QuotationFilterView filterView = new QuotationFilterView(QuotationListActivity.this);
            filterView.setOnViewClickListener(new QuotationFilterView.OnViewClickListener() {
                @Override
                public void onItemClickListener(int id, String name) {
                    // The menu id maps to a filter value. For example, 0 gives null (all), 1 gives
                    // "0", 2 gives "1", 3 gives "-1" and 4 gives "3".
                    if (3 == id) {
                        mFilter = "-1";
                    } else if (id == 0) {
                        mFilter = null;
                    } else {
                        mFilter = String.valueOf(id - 1);
                    }
                    LoggerUtil.i(TAG, "PopupWindow onItemClickListener mFilter = " + mFilter);
                    mCommonActionBar.setActionBarTitle(name);
                    // Forces the full loading layout and scrolls to the top, because the old rows
                    // are about to be replaced.
                    mNeedShowLoadingLayout = true;
                    mXListView.setSelection(0);
                    listItemOnRefresh();
                    mPopupWindow.dismiss();
                }

                @Override
                public void onBottomClick() {
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow.setFocusable(true);
            mPopupWindow.setContentView(filterView);
        }
        if (!mPopupWindow.isShowing()) {
            // The dropdown opens directly below the action bar.
            mPopupWindow.showAsDropDown(mCommonActionBar, 0, 0);
        }
    }


    /**
     * 下拉刷新在列表顶端
     */
    private void listItemOnRefresh() {
        // Clearing the cursor makes the request return the first page, and onSuccess then replaces
        // the list instead of appending.
        mMinId = null;
        httpRequestQueryQuoteList(Constants.XListRefreshType.ON_PULL_REFRESH);
    }

    /**
     * 加载更多在列表底端
     */
    private void listItemOnLoadMore() {
        int listItemCount = mQuotationListAdapter.getCount();
        // With an empty adapter, mMinId keeps its old value, which is null after any refresh.
        if (listItemCount > 0) {
            Quote quote = mQuotationListAdapter.getItem(listItemCount - 1);
            mMinId = quote.getId();
        }
        httpRequestQueryQuoteList(Constants.XListRefreshType.ON_LOAD_MORE);
    }

    /**
     * @param xListRefreshType 列表刷新状态
     */
    private void httpRequestQueryQuoteList(final Constants.XListRefreshType xListRefreshType) {
        LoggerUtil.d(TAG, "httpRequestQueryQuoteList XListRefreshType = " + xListRefreshType);

        GetMyQuoteListTask getQuoteListTask = new GetMyQuoteListTask(mFilter, mKeyWord, null, mMinId);

        // The response body is parsed as an array of Quote objects.
        getQuoteListTask.setBeanClass(Quote.class, BaseHttpTask.TYPE_ARRAY);
        getQuoteListTask.setCallBack(new IHttpResponseHandler<List<Quote>>() {

            @Override
            public void onSuccess(int statusCode, List<Quote> clientList) {
                LoggerUtil.d(TAG, "onSuccess List<Client> = " + clientList);

                mDataLoadingLayout.showDataLoadSuccess();

                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    // A refresh replaces the rows; load more appends the new page after the
                    // existing ones.
                    mQuotationListAdapter.setList(clientList);
                } else {
                    mQuotationListAdapter.addList(clientList);
                }

                if (null != clientList) {
                    // A short page means there are no more quotes. For example, with a page count
                    // of 20, a reply of 12 quotes turns load more off and a reply of 20 turns it
                    // on.
                    if (clientList.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(true);
                    }
                } else {
                    // A null list is treated as the end of the data.
                    mXListView.setPullLoadEnable(false);
                }

            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The full loading layout appears after a filter change, or on a first-page load
                // into an empty list. Otherwise the XListView's own indicator is the only sign of
                // loading.
                if (mNeedShowLoadingLayout) {
                    mDataLoadingLayout.showDataLoading();
                } else if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType
                        && mQuotationListAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // Stops whichever indicator, refresh or load more, matches the request type
                // captured when the request was made.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);
                // A failure on a refresh into an empty list shows the failed layout with its
                // reload button. Otherwise a toast keeps the existing rows visible.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType
                        && mQuotationListAdapter.getCount() == 0) {
                    mDataLoadingLayout.showDataLoadFailed(error);
                } else {
                    showToastMsg(error);
                }
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);
                // Unlike onError, a data error always shows the failed layout, whether or not rows
                // are already loaded.
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        // The request is sent only after the bean class and the callback are set, since the
        // callbacks must be attached before any response can arrive.
        getQuoteListTask.doGet(QuotationListActivity.this);

    }

}
