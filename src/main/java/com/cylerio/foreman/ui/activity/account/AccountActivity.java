/*
 * Builds the signed-in user's account page: avatar, name, city, certification status, showcase
 * count and two reminder badges, and sends taps on its rows to other screens. onCreate reads the
 * cached user from the application, binds the views, then starts three independent GET requests
 * for audit status, profile completion and quotation draft. Their callbacks fill the shared fields
 * and views in whatever order the responses arrive. Pull-to-refresh and a successful apply request
 * reload the status, and the first of these also reloads the user detail. The apply-online dialog
 * relies on mIsSuccessed and mIsCompleted from the progress request and on mUserAuditStatus from
 * the status request, and its button listener either sends the user to finish the profile, to
 * publish a solution, or posts the apply request.
 */
package com.cylerio.foreman.ui.activity.account;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.Share;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.bean.user.UserAuditStatus;
import com.cylerio.foreman.http.task.user.DesignerShelvesTask;
import com.cylerio.foreman.http.task.user.GetDesignerDetailInfoTask;
import com.cylerio.foreman.http.task.user.GetUserInfosProgressTask;
import com.cylerio.foreman.http.task.user.GetUserQuotationDraftTask;
import com.cylerio.foreman.http.task.user.GetUserStatusTask;
import com.cylerio.foreman.ui.activity.RecommendForemanActivity;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.quotation.QuotationListActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionEditActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ProvinceCityUtil;
import com.cylerio.foreman.util.ScreenShotUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.dialog.ApplyOnlineAlertDialog;
import com.cylerio.foreman.view.widget.CircleImageView;
import com.cylerio.foreman.view.widget.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面
 */
public class AccountActivity extends OrderTipsActivity implements
        View.OnClickListener {
    private static final String TAG = AccountActivity.class.getSimpleName();

    /**
     * Its height is passed to the apply-online dialog together with the scroll offset.
     */
    private LinearLayout mRlHead;
    private CircleImageView mIvHeadimg;
    private TextView mTvName;
    private TextView mTvCity;
    private TextView mReviewStatus;
    private TextView mConstructionAnlCount;
    private TextView mApplyShelvesDescribe;
    private TextView mProcessPrompt;
    private ImageView mForemanRemind;
    private ImageView mQuotationRemind;
    private ScrollView mScrollView;

    /**
     * Stays null until the first status response arrives. Code that reads it after that point
     * either runs from that response or checks it for null first.
     */
    private UserAuditStatus mUserAuditStatus; // 用户审核状态信息
    private User mUser; // 用户信息
    /**
     * Changed only when the progress JSON parses, so a failed parse keeps the earlier value (false
     * at start).
     */
    private boolean mIsCompleted; // 判断个人资料是否全部完成(用于申请上线弹窗)
    /**
     * Set to true as soon as any progress response arrives, even one that fails to parse. Until
     * then the apply button re-requests progress instead of opening the dialog.
     */
    private boolean mIsSuccessed; // 是否成功请求
    /**
     * A new dialog is built on every showApplyOnlineAlertDialog call. The listener and the apply
     * callback dismiss whichever one is current.
     */
    private ApplyOnlineAlertDialog mApplyOnlineAlertDialog;
    private PullToRefreshView mPullToRefreshView;

    /**
     * Avatar URLs ending with this suffix are not loaded, so the layout's default image stays in
     * place.
     */
    public static final String IMG_HEAD_END = "nopic.gif";
    /**
     * The dialog listener compares the user's showcase count with this value to decide between
     * opening the solution editor and posting the apply request.
     */
    private final int mMaxShowcaseCount = 1; // 申请上线所需发布方案的最小数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // May be null at this point. loadBaseInfo in onResume then fetches the user detail.
        mUser = CyleRioApplication.getInstance().getUser_2();
        // Views must be bound before the requests start, because their callbacks write to these
        // views and to mPullToRefreshView.
        initViews();
        httpRequestGetUserStatus();
        httpRequestGetUserInfosProgress();
        httpRequestGetQuotationDraft();
    }

    private void initViews() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.prv);
        // Only pull-down refresh is enabled, so onLoadMore is never triggered and is left empty.
        mPullToRefreshView.setPullRefreshEnable(true);
        mPullToRefreshView.setPullLoadEnable(false);
        mPullToRefreshView
                .setOnPullToRefreshListener(new PullToRefreshView.OnPullToRefreshListener() {
                    @Override
                    public void onRefresh() {
                        LoggerUtil.d(TAG, "onRefresh");
                        // A refresh reloads the status and the user detail but not the completion
                        // or draft badges. The status request's onFinish ends the header refresh
                        // animation.
                        httpRequestGetUserStatus();
                        httpRequestGetUserInfo();
                    }

                    @Override
                    public void onLoadMore() {

                    }
                });

        mRlHead = (LinearLayout) findViewById(R.id.rl_head);
        mIvHeadimg = (CircleImageView) findViewById(R.id.iv_headimg);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mReviewStatus = (TextView) findViewById(R.id.tv_review_status);
        mConstructionAnlCount = (TextView) findViewById(R.id.tv_construction_anl_count);
        mApplyShelvesDescribe = (TextView) findViewById(R.id.tv_apply_shelves_describe);
        mProcessPrompt = (TextView) findViewById(R.id.tv_process_prompt);
        mForemanRemind = (ImageView) findViewById(R.id.iv_foreman_info_remind);
        mQuotationRemind = (ImageView) findViewById(R.id.iv_my_quotation_remind);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.btn_my_message).setOnClickListener(this);
        findViewById(R.id.btn_my_quotation).setOnClickListener(this);
        findViewById(R.id.btn_my_account).setOnClickListener(this);
        findViewById(R.id.btn_foreman_info).setOnClickListener(this);
        findViewById(R.id.btn_apply_shelves).setOnClickListener(this);
        findViewById(R.id.btn_recommendation_friends).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
    }

    /**
     * Http请求 获取用户审核状态
     */
    private void httpRequestGetUserStatus() {
        GetUserStatusTask task = new GetUserStatusTask();
        // Tells the task which bean type to parse the response into. UserAuditStatus here, String
        // for the raw JSON requests below.
        task.setBeanClass(UserAuditStatus.class);
        task.setCallBack(new IHttpResponseHandler<UserAuditStatus>() {
            @Override
            public void onSuccess(int status, UserAuditStatus bean) {

                LoggerUtil.d(TAG, "onSuccess status = " + status
                        + " UserAuditStatus = " + bean);
                // Stored before rendering because loadUserStatus reads the field rather than
                // taking a parameter. The user detail callback also reuses it.
                mUserAuditStatus = bean;
                loadUserStatus();
            }

            @Override
            public void onStart() {

                LoggerUtil.d(TAG, "onStart");
                // This is the only one of the three startup requests that shows a progress dialog.
                // It is dismissed in onFinish.
                showProgreessDialog(getResources().getString(
                        R.string.txt_try_to_load));
            }

            @Override
            public void onFinish() {

                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
                // Called on every finish, including the first load from onCreate, not only after a
                // pull. This keeps the header from staying stuck in its refreshing state.
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(int statusCode, String content) {

                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                showToastMsg(error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
                        + error);
            }
        });
        task.doGet(this);
    }

    /**
     * Http请求 获取用户基本资料信息完成度
     */
    private void httpRequestGetUserInfosProgress() {
        GetUserInfosProgressTask task = new GetUserInfosProgressTask();
        // The response is kept as raw JSON text and parsed in loadUserInfoProgress.
        task.setBeanClass(String.class);
        task.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int status, String bean) {

                LoggerUtil.d(TAG, "onSuccess status = " + status
                        + " UserAuditStatus = " + bean);
                loadUserInfoProgress(bean);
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
            public void onError(int statusCode, String content) {

                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                showToastMsg(error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
                        + error);
            }
        });
        task.doGet(this);
    }

    /**
     * Http请求 获取我的报价草稿
     */
    private void httpRequestGetQuotationDraft() {
        GetUserQuotationDraftTask task = new GetUserQuotationDraftTask();
        // The response is kept as raw JSON text and parsed in loadUserQuotationDraft.
        task.setBeanClass(String.class);
        task.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int status, String bean) {

                LoggerUtil.d(TAG, "onSuccess status = " + status
                        + " UserAuditStatus = " + bean);
                loadUserQuotationDraft(bean);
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
            public void onError(int statusCode, String content) {

                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                showToastMsg(error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
                        + error);
            }
        });
        task.doGet(this);
    }

    /**
     * Http请求 获取用户基本信息
     */
    private void httpRequestGetUserInfo() {
        // Fetches the full user detail by POST and is the only place mUser is replaced after
        // onCreate.
        GetDesignerDetailInfoTask task = new GetDesignerDetailInfoTask();
        task.setBeanClass(User.class);
        task.setCallBack(new IHttpResponseHandler<User>() {
            @Override
            public void onSuccess(int status, User user) {
                try {
                    // Updates the application-wide user copy before the local field, so other
                    // screens read the new data too.
                    CyleRioApplication.getInstance().setUser(user);
                    mUser = user;
                    loadBaseInfo();
                    // The status response may not have arrived yet. When it has, the status
                    // section is redrawn so the showcase count comes from the new user.
                    if (mUserAuditStatus != null) {
                        loadUserStatus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog("");
            }

            @Override
            public void onFinish() {

                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String content) {

                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                showToastMsg(error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
                        + error);
            }
        });
        task.doPost(this);
    }

    /**
     * With no cached user this starts the detail request. A successful response then calls back
     * into this method with mUser set, and the fields are drawn.
     */
    private void loadBaseInfo() {
        if (mUser == null) {
            httpRequestGetUserInfo();

        } else {
            if (mUser.getImage() != null) {
                String imageUrl = mUser.getImage().getImg_path();
                // An empty path or the placeholder suffix leaves the avatar view as it is, so the
                // previously shown image is not replaced.
                if (!TextUtils.isEmpty(imageUrl)
                        && !imageUrl.endsWith(IMG_HEAD_END)) {
                    ImageLoader.getInstance().displayImage(
                            mUser.getImage().getImg_path(), mIvHeadimg);
                }
            }
            mTvName.setText(mUser.getName());
            // The city text is resolved from the application's cached city options by the user's
            // place id.
            String cityName = ProvinceCityUtil.provinceAndCityName(
                    CyleRioApplication.getInstance().getmAllCityOptins(),
                    mUser.getPlace_id(), true);
            mTvCity.setText(cityName);
        }

    }

    /**
     * Maps the audit state to a label. -2 (rejected) shows the audit remark in the prompt. 2 means
     * under review, and 3 means online, which hides the apply description with INVISIBLE so its
     * space is kept. Any other state gets the same label as -2 but without the prompt.
     */
    private void loadUserStatus() {
        String statusDraw = "";
        switch (mUserAuditStatus.getState()) {
        case -2: //审核未通过
            statusDraw = getResources().getString(R.string.txt_long_line);
            mProcessPrompt.setVisibility(View.VISIBLE);
            mProcessPrompt.setText(String.format(getResources().getString(
                    R.string.txt_audit_prompt), mUserAuditStatus
                            .getAudit_remark()));
            mApplyShelvesDescribe.setVisibility(View.VISIBLE);
            break;
        case 2: //审核中
            mProcessPrompt.setVisibility(View.GONE);
            statusDraw = getResources().getString(R.string.txt_cylerio_review);
            mApplyShelvesDescribe.setVisibility(View.VISIBLE);
            break;
        case 3: //已上线
            mApplyShelvesDescribe.setVisibility(View.INVISIBLE);
            mProcessPrompt.setVisibility(View.GONE);
            statusDraw = getResources().getString(R.string.txt_on_line);
            break;
        default:
            mProcessPrompt.setVisibility(View.GONE);
            statusDraw = getResources().getString(R.string.txt_long_line);
            mApplyShelvesDescribe.setVisibility(View.VISIBLE);
            break;
        }
        // The status text is wrapped in a colored font tag and rendered as HTML inside the
        // certification label.
        mReviewStatus.setText(Html.fromHtml("惠装认证(<font color='#febf62'>" + statusDraw
                + "</font>)"));
        // Without a user only the status label is updated, and the showcase count and apply
        // description keep their old text.
        if (mUser == null) {
            return;
        }
        mConstructionAnlCount.setText(Html.fromHtml("<font color='#febf62'>"
                + mUser.getShowcase_nums()
                + "</font>个施工现场"));
        // 距申请上线还需发布的方案数量
        int hasPublishedCount = 1 - mUser.getShowcase_nums() < 0 ? 0 : 1
                - mUser.getShowcase_nums();

        if (hasPublishedCount == 0)
            mApplyShelvesDescribe.setText("赶紧申请惠装认证吧!");
        else
            mApplyShelvesDescribe.setText(String.format(getResources().getString(
                    R.string.txt_hz_launched_apply_count), Integer.valueOf(hasPublishedCount)));
    }

    /**
     * 加载用户资料完成进度
     * 
     * @param bean
     */
    private void loadUserInfoProgress(String bean) {
        // Defaults to false, so a parse failure or a missing key leaves the reminder icon visible.
        // Any nonzero "complete" value counts as completed.
        boolean isCompleted = false;
        // Set before parsing, so the dialog can be opened even if this response fails to parse.
        mIsSuccessed = true;
        try {
            JSONObject jsonObject = new JSONObject(bean);
            isCompleted = jsonObject.getInt("complete") == 0 ? false : true;
            mIsCompleted = isCompleted;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isCompleted) {
            mForemanRemind.setVisibility(View.INVISIBLE);
        } else {
            mForemanRemind.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载用户报价草稿
     * 
     * @param bean
     */
    private void loadUserQuotationDraft(String bean) {
        // Any nonzero "quotation_draft" hides the reminder icon. Zero, a missing key or unparsable
        // text shows it.
        boolean hasQuotationDraft = false;
        try {
            JSONObject jsonObject = new JSONObject(bean);
            hasQuotationDraft = jsonObject.getInt("quotation_draft") == 0 ? false
                    : true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (hasQuotationDraft) {
            mQuotationRemind.setVisibility(View.INVISIBLE);
        } else {
            mQuotationRemind.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen, except back, which closes this one, and apply, which
        // opens the apply-online dialog.
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        case R.id.rl_head:
            ActivityUtil.next(this, AccountDetailActivity.class);
            break;
        case R.id.btn_my_quotation:
            ActivityUtil.next(this, QuotationListActivity.class);
            break;
        case R.id.btn_my_account:
            ActivityUtil.next(this, PersonalAccountActivity.class);
            break;
        case R.id.btn_foreman_info:
            ActivityUtil.next(this, AccountForemanInfoActivity.class, null, 0);
            break;
        case R.id.btn_apply_shelves:
            showApplyOnlineAlertDialog();
            break;
        case R.id.btn_recommendation_friends:
            ActivityUtil.next(this, RecommendForemanActivity.class);
            break;
        case R.id.btn_setting:
            ActivityUtil.next(this, SettingActivity.class);
            break;
        default:
            break;
        }

    }

    /**
     * Reloads only the audit status. It is called after a successful apply so the label shows the
     * new state.
     */
    public void onRefresh() {
        httpRequestGetUserStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the base info from mUser each time the screen comes to the front. mUser itself
        // changes only in onCreate and in the user detail callback.
        loadBaseInfo();
    }

    /**
     * Button handler for the apply-online dialog. It logs an analytics event, then does nothing if
     * the application holds no user. An incomplete profile opens the foreman info screen. A
     * complete profile with a known state below 2 either opens the solution editor on tab 2 (fewer
     * than 1 showcase) or posts the apply request. For state 2 or 3, or an unknown status, the
     * dialog stays open and nothing else happens.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsUtil.onEvent(AccountActivity.this, "8");
            User user = CyleRioApplication.getInstance().getUser_2();
            if (user == null) {
                return;
            }
            if (!mIsCompleted) {
                mApplyOnlineAlertDialog.dismiss();
                ActivityUtil.next(AccountActivity.this,
                        AccountForemanInfoActivity.class, null, 0);
            } else if (mUserAuditStatus != null && mUserAuditStatus.getState() < 2) {
                if (user.getShowcase_nums() < mMaxShowcaseCount) {
                    mApplyOnlineAlertDialog.dismiss();
                    Bundle bd = new Bundle();
                    bd.putInt("tab_index", 2);
                    ActivityUtil.next(AccountActivity.this,
                            SolutionEditActivity.class, bd, -1);
                } else {
                    httpRequestShelves();
                }
            }
        }
    };

    public void showApplyOnlineAlertDialog() {
        // The dialog needs the completion flag, so it is shown only after the progress response
        // has arrived. Otherwise the progress request is sent again and the user has to tap again.
        if (mIsSuccessed) {
            LoggerUtil.d(TAG, "showApplyOnlineAlertDialog");
            int scollY = mScrollView.getScrollY();
            int heitght = mRlHead.getHeight();
            // The dialog receives the audit status, the completion flag, the header height, the
            // current scroll offset and the button listener above.
            mApplyOnlineAlertDialog = new ApplyOnlineAlertDialog(this,
                    mUserAuditStatus, mIsCompleted, heitght, scollY,
                    onClickListener);
            mApplyOnlineAlertDialog.show();
        } else {
            httpRequestGetUserInfosProgress();
        }

    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        // Shares to WeChat Moments through ShareSDK with a text from resources and the current
        // avatar image. The avatar drawable must be a BitmapDrawable, otherwise the cast throws.
        AnalyticsUtil.onEvent(this, "9");
        Share share = new Share();
        /* 点击分享时 需要选择的分享平台名称 */
        share.setPlatformName(WechatMoments.NAME);
        /* 分享的文字内容 */
        String text = getResources().getString(R.string.txt_share_useing_app);
        share.setText(text);
        /* 保存头像图片用于分享 */
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvHeadimg
                .getDrawable();
        // The avatar bitmap is written to a file, and its path is what the share carries.
        String path = ScreenShotUtil.savePic(bitmapDrawable.getBitmap());
        share.setImagePath(path);
        share.setInvitationFriend(true);
        Util.showShare(false, this, share);
    }

    /**
     * Http请求 我要申请上线
     */
    private void httpRequestShelves() {
        // Posts the apply-online request. A success shows a toast, closes the dialog and reloads
        // the status so the label moves on.
        DesignerShelvesTask designerShelvesTask = new DesignerShelvesTask();
        designerShelvesTask.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int status, String data) {
                //如果申请成功 
                showToastMsg(getString(R.string.txt_apply_online_check_post_success));
                LoggerUtil.d(TAG, "onSuccess status = " + data + " user = "
                        + data);
                if (mApplyOnlineAlertDialog != null) {
                    mApplyOnlineAlertDialog.dismiss();
                }
                onRefresh();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                // A progress dialog covers the request and is dismissed in onFinish whatever the
                // outcome.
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
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode
                        + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                ToastUtil.showMessage(AccountActivity.this, error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = "
                        + error);
            }
        });
        designerShelvesTask.doPost(AccountActivity.this);
    }

    @Override
    protected boolean isHideActionbar() {
        return true;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a started screen reports RESULT_OK, completion progress and user detail are
		// reloaded so the badge and base info show the edits. The status is redrawn too if it is
		// already known.
		if (resultCode == RESULT_OK) {
			httpRequestGetUserInfosProgress();
			httpRequestGetUserInfo();
		}
	}

}
