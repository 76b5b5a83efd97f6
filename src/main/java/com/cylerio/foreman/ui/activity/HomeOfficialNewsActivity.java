/*
 * Lists official news messages and lets the user like a message, at most once per calendar day,
 * and post replies to it. Paging follows a cursor: mMinId is null for the first page, and on
 * load-more it holds the mid of the last loaded item, which is passed to GetOfficialNewsTask. The
 * adapter reports taps through mClickHandler, where what 1 means a like and what 3 means a reply
 * whose text arrives in a Bundle in msg.obj. A like passes through canFavour, which compares the
 * stored FAVOUR_TIME date with today, before UpdateOfficialNewsTask is posted. A reply posts
 * RequestReplyTask; on success, showMessageReplyList fetches the replies for messageId and
 * notifyWatchers hands them to the adapter.
 */
package com.cylerio.foreman.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.HomeNews;
import com.cylerio.foreman.http.bean.common.HomeNewsReply;
import com.cylerio.foreman.http.bean.common.NewsReplyItem;
import com.cylerio.foreman.http.task.common.GetOfficialNewsTask;
import com.cylerio.foreman.http.task.common.GetReplyListTask;
import com.cylerio.foreman.http.task.common.RequestReplyTask;
import com.cylerio.foreman.http.task.common.UpdateOfficialNewsTask;
import com.cylerio.foreman.ui.activity.account.NewsReplyActivity;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.OfficialNewsAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 官方消息列表
 */
public class HomeOfficialNewsActivity extends BaseActivity {

    private static final String TAG = HomeOfficialNewsActivity.class
            .getSimpleName();

    private DataLoadingLayout mDataLoadingLayout;

    private XListView mXListView;

    private OfficialNewsAdapter mAdapter;

    /**
     * Paging cursor: null asks for the first page; otherwise it is the mid of the last item
     * already loaded.
     */
    private String mMinId = null;

    /**
     * The mid of the message being replied to, stored before httpReply so that its success
     * callback knows whose replies to fetch.
     */
    private String messageId;

    /**
     * Preference key for an int that canFavour sets to 1 when it refuses a like.
     */
    public static final String FAVOUR_FLAG = "favour_flag";

    /**
     * Preference key for the time, in epoch milliseconds, of the last like or refused like.
     */
    public static final String FAVOUR_TIME = "favour_time";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.common_loading_layout);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.txt_official_news);
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeOfficialNewsActivity.this.finish();
            }
        });
        commonActionBar.setRightBtn(R.string.txt_reply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right bar button opens NewsReplyActivity.
                ActivityUtil.next(HomeOfficialNewsActivity.this, NewsReplyActivity.class);
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is cleared so a retry loads the first page again.
                mMinId = null;
                httpRequestNewsData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }
        });
        mXListView = (XListView) findViewById(R.id.message_list);
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(true);
        mXListView.setAutoLoadMoreEnable(true);
        mAdapter = new OfficialNewsAdapter(this, mClickHandler);
        mXListView.setAdapter(mAdapter);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor and the rows together makes the refresh start over from the
                // first page.
                mMinId = null;
                mAdapter.getList().clear();
                mAdapter.notifyDataSetChanged();
                httpRequestNewsData(Constants.XListRefreshType.ON_PULL_REFRESH);
            }

            @Override
            public void onLoadMore() {
                // With an empty list, mMinId keeps its old value, which is null after a refresh.
                if (mAdapter.getList().size() > 0) {
                    // For example, with loaded mids a, b and c, the next request asks for items
                    // after c.
                    mMinId = mAdapter.getList().get(mAdapter.getList().size() - 1).getMid();
                }
                httpRequestNewsData(Constants.XListRefreshType.ON_LOAD_MORE);
            }
        });
    }

    private void httpRequestNewsData(
            final Constants.XListRefreshType xListRefreshType) {
        // The cursor is read when the task is built, so it must be set before this call.
        GetOfficialNewsTask task = new GetOfficialNewsTask(mMinId);
        task.setBeanClass(HomeNews.class);
        task.setCallBack(new IHttpResponseHandler<HomeNews>() {
            @Override
            public void onSuccess(int statusCode, HomeNews result) {
                LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = " + result);
                mDataLoadingLayout.showDataLoadSuccess();
                // A null result leaves both the rows and the load-more setting unchanged.
                if (result != null && Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mAdapter.setList(result.getList());
                } else if (result != null) {
                    mAdapter.addList(result.getList());
                }
                if (result != null) {
                    // A short page marks the end: if DEFAULT_ONE_PAGE_COUNT were 10, a reply of 7
                    // rows would turn load-more off, and a full 10 would turn it on.
                    if (result.getList().size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
                        mXListView.setPullLoadEnable(false);
                    } else {
                        mXListView.setPullLoadEnable(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // The full-screen loading view is used only for a refresh with an empty list, so
                // visible rows are not hidden.
                if (mAdapter.getCount() == 0 && Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType) {
                    mDataLoadingLayout.showDataLoading();
                }
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                // The indicator that started this request is the one that is ended.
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
                // Failures on an empty refresh get the full-screen error view; any other failure
                // is shown as a toast so the current rows stay.
                if (Constants.XListRefreshType.ON_PULL_REFRESH == xListRefreshType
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
                // Data errors always switch to the failure view, even on a load-more.
                mDataLoadingLayout.showDataLoadFailed(error);
            }
        });
        task.doGet(this);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler mClickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The adapter is redrawn on every message, before the message is acted on.
            mAdapter.notifyDataSetChanged();
            int position = msg.arg1;
            Bundle bd = new Bundle();

            switch (msg.what) {
                case 1:
                    //点赞
                    httpRequestNewsFavour(mAdapter.getList().get(position).getMid(), position);
                    break;
                case 3:
                    // msg.obj must be a Bundle carrying the reply text under content; any other
                    // object makes this cast throw ClassCastException.
                    Bundle bundle = (Bundle) msg.obj;
                    // messageId is saved before the request, because the reply callback reads it
                    // later to fetch the replies.
                    messageId = mAdapter.getList().get(position).getMid();
                    httpReply(mAdapter.getList().get(position).getMid(), bundle.getString("content"));
                    break;
            }

        }
    };

    /**
     * Both the stored FAVOUR_TIME and the current time are formatted as yyyy-MM-dd in the default
     * time zone. A match means a like was already recorded today: the user gets a toast, the time
     * and flag are stored again, and the method returns false. For example, a like at 09:00
     * followed by a tap at 21:00 on the same day is refused, while a tap after midnight gives a
     * different date and returns true.
     */
    private boolean canFavour() {
        if (PrefersUtil.getInstance().getIntValue(FAVOUR_FLAG, 0) == 0) {
            //未赞
        }
        boolean flag = false;
        long start = PrefersUtil.getInstance().getLongValue(FAVOUR_TIME);
        long end = System.currentTimeMillis();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String sp_time = sf.format(start);
        String current_time = sf.format(end);

        if (sp_time.equals(current_time)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.txt_favour_deny));
            // A refused tap also moves FAVOUR_TIME to now, so it keeps pointing at today.
            PrefersUtil.getInstance().setLongValue(FAVOUR_TIME, System.currentTimeMillis());
            PrefersUtil.getInstance().setValue(FAVOUR_FLAG, 1);
        } else {
            flag = true;
        }
        return flag;
    }

    private void httpRequestNewsFavour(String mid, final int position) {
        // Nothing is sent when canFavour refuses.
        if (canFavour()) {
            UpdateOfficialNewsTask task = new UpdateOfficialNewsTask(mid);
            task.setBeanClass(String.class);
            task.setCallBack(new IHttpResponseHandler<String>() {

                @Override
                public void onSuccess(int statusCode, String result) {
                    // The like time is stored only on success, so the daily limit starts from the
                    // accepted like.
                    PrefersUtil.getInstance().setLongValue(FAVOUR_TIME, System.currentTimeMillis());
                    // The row's count is raised by one locally instead of being fetched again.
                    mAdapter.getList().get(position)
                            .setFavour(mAdapter.getList().get(position).getFavour() + 1);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onStart() {
                    LoggerUtil.d(TAG, "onStart");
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
                public void onDataError(int statusCode, String error) {
                    LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                            + " error = " + error);
                    showToastMsg(error);
                }
            });
            task.doPost(this);
        }

    }

    private void httpReply(String mid, String content) {
        // Posts the reply text for the given mid.
        RequestReplyTask task = new RequestReplyTask(mid, content);
        task.setBeanClass(String.class);
        task.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int statusCode, String result) {
                LoggerUtil.d(TAG,
                        "onSuccess result = " + result.toString());
                showToastMsg(getResources().getString(R.string.txt_reply_success));
                // Reloads the replies of the message saved in messageId, which the handler sets
                // before calling httpReply.
                showMessageReplyList(messageId);
                // The keyboard is closed through the list's window token after the reply is
                // accepted.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mXListView
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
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
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }
        });
        task.doPost(this);
    }

    /**
     * 查看留言
     */
    public void showMessageReplyList(String messageId) {

        // Requests the reply list for one message; on success the replies go to notifyWatchers,
        // and on error or data error the message is shown as a toast.
        GetReplyListTask task = new GetReplyListTask(messageId);
        task.setBeanClass(HomeNewsReply.class);
        task.setCallBack(new IHttpResponseHandler<HomeNewsReply>() {

            @Override
            public void onSuccess(int statusCode, HomeNewsReply result) {
                LoggerUtil.d(TAG,
                        "onSuccess result = " + result.toString());
                notifyWatchers(result.getList());
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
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
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
                        + " error = " + error);
                showToastMsg(error);
            }
        });
        task.doPost(this);
    }


    /**
     * Passes fetched replies to the adapter through addComments, which is the last step of the
     * reply flow started in httpReply.
     */
    public void notifyWatchers(List<NewsReplyItem> list) {

        mAdapter.addComments(list);
    }
}
