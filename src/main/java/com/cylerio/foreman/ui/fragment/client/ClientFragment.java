/*
 * Shows a paged list of clients and reloads it from GetClientListTask whenever the filter, the
 * search keyword or the paging cursor changes. Three fields (mFilter, mKeyWord, mMinId) hold the
 * query state, and httpRequestQueryClientList reads them when it builds each request. A refresh
 * clears the cursor and replaces the adapter contents. A load-more sets the cursor to the last
 * loaded client's id and appends the new rows. Each response turns pull-up loading on or off by
 * page size, and handleMessage shows or hides a badge on the action bar's right button.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.GetClientListTask;
import com.cylerio.foreman.ui.activity.client.ClientDetailActivity;
import com.cylerio.foreman.ui.activity.client.ClientMessageActivity;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientListAdapter;
import com.cylerio.foreman.view.searchbar.TopSearchBar;
import com.cylerio.foreman.view.widget.BadgeView;
import com.cylerio.foreman.view.widget.ClientFilterView;
import com.cylerio.foreman.view.widget.ClientSearchBar;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

public class ClientFragment extends BaseFragment {

    private static final String TAG = ClientFragment.class.getSimpleName();

    /**
     * Filter sent with every request; null means no filter, otherwise the decimal form of the
     * chosen filter id, e.g. id 4 gives "4".
     */
    private String mFilter;
    private PopupWindow mPopupWindow;
    /**
     * Search keyword sent with every request; only a new search replaces it, so a later refresh or
     * filter change keeps the last keyword.
     */
    private String mKeyWord;
    /**
     * Paging cursor: null asks for the first page; before a load-more it holds the id of the last
     * client in the adapter.
     */
    private String mMinId;
    /**
     * When true, onStart shows the full-screen loading layout even if rows are already listed; a
     * filter choice sets it and the pull-down gesture clears it, while reload and search leave it
     * as it was.
     */
    private boolean mNeedShowLoadingLayout = false;
    private XListView mXListView;
    private ClientListAdapter mClientListAdapter;
    private BadgeView mMessageBadgView;
    private DataLoadingLayout mDataLoadingLayout;
    private View mRootView;
    /**
     * Created on the first tap of the top search bar and reused on later taps.
     */
    private PopupWindow mSearchBarPopWindow;
    private TopSearchBar mTopSearchBar;
    private CommonActionBar mCommonActionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LoggerUtil.d(TAG, "onCreateView Bundle = " + savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_client, container,
                false);
        initActionBar(view);
        initViews(view);
        return view;
    }

    private void initActionBar(View view) {
        LoggerUtil.d(TAG, "initActionBar View = " + view);
        mCommonActionBar = (CommonActionBar) view
                .findViewById(R.id.common_action_bar);
        mCommonActionBar.setActionBarTitle(R.string.txt_bottom_tab_client_all);
        mCommonActionBar.addActionBarTitleWithRightDrawable(R.drawable.ic_arrow_down);
        mCommonActionBar.setTitleOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemActionBarTitleOnClick(v);
            }
        });
        mCommonActionBar.setLeftBtn(R.string.txt_main_index, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mCommonActionBar.setRightImgBtn(R.drawable.btn_client_remind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the client button id and an empty text to the host's exchange listener
                // before opening the message screen.
                getOnFragmentExchangeListener().onHandleMessage(R.id.btn_client, "");
                ActivityUtil.next(getActivity(), ClientMessageActivity.class);
            }
        });

        // 红点提示
        ImageButton mBtnRightTips=(ImageButton)view.findViewById(R.id.img_btn_right);
        // Badge is attached to the right image button; handleMessage shows or hides it.
        mMessageBadgView = new BadgeView(getActivity(), mBtnRightTips);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is a refresh with mMinId still null, so it replaces the adapter contents,
        // and onStart shows the loading layout because the adapter is empty.
        httpRequestQueryClientList(XListRefreshType.ON_PULL_REFRESH);
    }

    private void initViews(View view) {
        LoggerUtil.d(TAG, "initViews View = " + view);

        mRootView = view.findViewById(R.id.rl_root);

        mDataLoadingLayout = (DataLoadingLayout) view
                .findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload from the failure layout runs an ordinary refresh from the first page with
                // the current filter and keyword.
                listItemOnRefresh();
            }
        });

        mTopSearchBar = (TopSearchBar) view.findViewById(R.id.top_search_bar);
        mTopSearchBar.setSearchBarOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }

            private void showSearchBar() {
                // The top bar is hidden while the search popup is up; both callbacks below make it
                // visible again.
                mTopSearchBar.setVisibility(View.GONE);
                if (mSearchBarPopWindow == null) {
                    mSearchBarPopWindow = new PopupWindow(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    ClientSearchBar clientSearchBar = new ClientSearchBar(getActivity());
                    clientSearchBar.setOnItemClickListener(new ClientSearchBar.OnItemsClickListener() {
                        @Override
                        public void onGetData(String searchData) {
                            mTopSearchBar.setVisibility(View.VISIBLE);
                            mSearchBarPopWindow.dismiss();
                            // The keyword is stored before the refresh so the new request carries
                            // it; the listener is set once, when the popup is first built.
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
                    // Focusable lets the search view inside the popup receive key input and lets
                    // the popup close on outside touches.
                    mSearchBarPopWindow.setFocusable(true);
                }
                mSearchBarPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // 显示软键盘
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mTopSearchBar, 0);
                // Guard against showing an already visible popup a second time; the popup is
                // placed at the top of mRootView, 50 pixels down.
                if (!mSearchBarPopWindow.isShowing()) {
                    mSearchBarPopWindow.showAtLocation(mRootView, Gravity.TOP, 0, 50);
                }
            }
        });


        mXListView = (XListView) view.findViewById(R.id.client_listview);
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);

        View emptyView = view.findViewById(R.id.client_list_empty_view);
        mXListView.setEmptyView(emptyView);

        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down gesture has its own progress indicator in the list, so the full
                // loading layout is shown only when the list is empty.
                mNeedShowLoadingLayout = false;
                listItemOnRefresh();
            }

            @Override
            public void onLoadMore() {
                listItemOnLoadMore();
            }
        });
        // Image loading is paused while the list scrolls and while it flings.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true));
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LoggerUtil.d(TAG, "onItemClick position = " + position);
                AnalyticsUtil.onEvent(getActivity(), "3");
                // Position 0 is not treated as a client row; rows from 1 on are looked up through
                // parent.getAdapter() with the raw position.
                if (position > 0) {
                    Client client = (Client) parent.getAdapter().getItem(position);
                    String clientId = client.getId();
                    LoggerUtil.d(TAG, "onItemClick position = " + position + " clientId = " + clientId);
                    Bundle bundle = new Bundle();
                    bundle.putString("client_id", clientId);
                    ActivityUtil.next(getActivity(), ClientDetailActivity.class, bundle, -1);
                }
            }
        });
        // The adapter is set after the listeners; it starts empty until onActivityCreated's first
        // request returns.
        mClientListAdapter = new ClientListAdapter(getActivity());
        mXListView.setAdapter(mClientListAdapter);
    }

    private void itemActionBarTitleOnClick(View v) {
        LoggerUtil.d(TAG, "itemActionBarTitleOnClick View = " + v);
        // The filter popup is built once, on the first title tap, and reused on later taps.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ClientFilterView filterView = new ClientFilterView(getActivity());
            filterView.setOnViewClickListener(new ClientFilterView.OnViewClickListener() {

                @Override
                public void onItemClickListener(int id, String name) {
                    // Filter id 0 clears the filter (null); any other id becomes its string, e.g.
                    // 2 becomes "2". The title then shows the chosen name.
                    mFilter = id == 0 ? null : String.valueOf(id);
                    LoggerUtil.i(TAG, "PopupWindow onItemClickListener mFilter = " + mFilter);
                    mCommonActionBar.setActionBarTitle(name);

                    // Forces the loading layout so rows from the old filter are covered while the
                    // new list loads.
                    mNeedShowLoadingLayout = true;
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
            // Drops down under the action bar, only if it isn't already showing.
            mPopupWindow.showAsDropDown(mCommonActionBar, 0, 0);
        }
    }

    private void listItemOnRefresh() {
        // Clearing the cursor first makes the request start from the first page, and the refresh
        // type makes the result replace the list.
        mMinId = null;
        httpRequestQueryClientList(XListRefreshType.ON_PULL_REFRESH);
    }

    private void listItemOnLoadMore() {
        // The cursor is the id of the last row, e.g. with 20 rows it is the id of the item at
        // index 19; with no rows mMinId keeps its previous value.
        int listItemCount = mClientListAdapter.getCount();
        if (listItemCount > 0) {
            Client client = mClientListAdapter.getItem(listItemCount - 1);
            mMinId = client.getId();
        }

        httpRequestQueryClientList(XListRefreshType.ON_LOAD_MORE);
    }

    private void httpRequestQueryClientList(final XListRefreshType xListRefreshType) {
        LoggerUtil.d(TAG, "httpRequestQueryClientList XListRefreshType = " + xListRefreshType);
        // The request captures filter, keyword and cursor as they are at call time; later changes
        // affect only the next request.
        GetClientListTask getClientListTask = new GetClientListTask(mFilter, mKeyWord, null,
                mMinId);
        getClientListTask.setBeanClass(Client.class, BaseHttpTask.TYPE_ARRAY);
        getClientListTask.setCallBack(new IHttpResponseHandler<List<Client>>() {
            @Override
            public void onSuccess(int statusCode, List<Client> clientList) {
                LoggerUtil.d(TAG, "onSuccess List<Client> = " + clientList);
                mDataLoadingLayout.showDataLoadSuccess();

                // A refresh replaces the adapter contents; a load-more appends to them.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mClientListAdapter.setList(clientList);
                } else {
                    mClientListAdapter.addList(clientList);
                }
                if (clientList != null) {
                    // A page shorter than AppConfig.DEFAULT_ONE_PAGE_COUNT counts as the last one
                    // and turns pull-up loading off; a full page turns it back on, so a refresh
                    // after a filter change restores paging.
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
                // The loading layout appears when forced, or on a refresh while the list is empty;
                // a load-more, and a refresh over existing rows, rely on the list's own
                // indicators.
                if (mNeedShowLoadingLayout) {
                    mDataLoadingLayout.showDataLoading();
                } else if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    if (mClientListAdapter.getCount() == 0) {
                        mDataLoadingLayout.showDataLoading();
                    }
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // Stops whichever indicator matches the request type, so the list can start its
                // next refresh or load-more.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mXListView.onRefreshComplete();
                } else {
                    mXListView.onLoadMoreComplete();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = "
                        + error);
                // A failed refresh on an empty list shows the failure layout, whose reload button
                // refreshes again; if rows are already listed they are kept and only a toast is
                // shown.
                if (XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    if (mClientListAdapter.getCount() == 0) {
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
                // Data errors show the failure layout whatever the request type, even over
                // existing rows.
                mDataLoadingLayout.showDataLoadFailed(error);
            }

        });
        getClientListTask.doGet(getActivity());
    }

    @Override
    public void handleMessage(String txt) {
        // The base class handles the message first; then a null or empty text hides the badge and
        // any other text is shown on it.
        super.handleMessage(txt);
        if (!TextUtils.isEmpty(txt)) {
            mMessageBadgView.setText(txt);
            mMessageBadgView.show();
        } else {
            mMessageBadgView.hide();
        }
    }
}
