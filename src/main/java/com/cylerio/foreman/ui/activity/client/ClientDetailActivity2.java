/*
 * Shows one pending client order and moves the foreman through its stages: measuring, design
 * quote, signing appointment and waiting for the client to confirm. The order passed in the
 * launching intent fills the header and picks the starting stage from its status. A detail query
 * then loads the rating, the chat remarks and the server's status. The stage button acts on
 * mBtnType: in the measuring stage it compresses and uploads the grid's images, and in the later
 * stages it re-queries with change status 1 and moves the screen to the next stage. A second tab
 * shows the chat with the client; each sent message is posted to the server and appended to the
 * local list at once.
 */
package com.cylerio.foreman.ui.activity.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientChat;
import com.cylerio.foreman.http.bean.client.ClientDetail;
import com.cylerio.foreman.http.bean.client.ClientWaitDeal;
import com.cylerio.foreman.http.bean.client.ClientWaitDealDetail;
import com.cylerio.foreman.http.bean.client.CyleRioLips;
import com.cylerio.foreman.http.task.client.ClientWaitDealDetailTask;
import com.cylerio.foreman.http.task.client.UploadChatMsgTask;
import com.cylerio.foreman.http.task.client.UploadMeasureResultTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.GetMsgUtil;
import com.cylerio.foreman.util.ImageCompress;
import com.cylerio.foreman.util.ImageLoaderUriUtils;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.adapter.ClientServiceChatAdapter;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.adapter.client.ClientWaitDealLipsAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientDetailActivity2 extends OrderTipsActivity implements
        OnClickListener {
    /**
     * The four stage keys held in mBtnType. It is compared with == everywhere, so it must only
     * ever be assigned these constants, never an equal string built elsewhere.
     */
    private static final String TYPE_TO_DEAL = "to_deal";
    private static final String TYPE_WAIT_CONFIRM_DEAL = "wait_confirm_deal";
    private static final String TYPE_HAS_MEASURE = "has_measure";
    private static final String TYPE_HAS_DESIGN = "has_design";
    /**
     * Upper bound on measurement images. The grid adapter keeps its own limit with the same value,
     * and the two must stay equal or the add cell and the picker gate will disagree.
     */
    private static final int MAX_UPLOAD_IMAGE_COUNT = 2;
    public static final String EXTRA_CLIENT_ID = "client_id";
    protected static final String TAG = ClientDetailActivity2.class
            .getSimpleName();
    private ImageView mIvBack;
    private ImageButton mIvIM;
    private ImageButton mIvPhone;
    private ScrollView mScrollview;
    private TextView mTvLips;
    private ImageView mIvLips;
    private TextView mTvRemind;
    private ImageView mIvRemind;
    private TextView mTvClientName;
    private TextView mTvDate;
    private TextView mTvMsg;
    private TextView mTvBaoDianState;
    private RatingBar mRatingBar;
    private EditText mEtInput;
    private TextView mTvSend;
    private TextView mTvAddress;

    private RelativeLayout mRlRemind;
    private RelativeLayout mRlLips;
    private RelativeLayout mRlUpload;
    private RelativeLayout mRlMsg;
    private RelativeLayout mRlAppraise;

    /**
     * Chat remarks shown on the chat tab. The chat adapter is given this same list object, so it
     * is changed in place and never reassigned.
     */
    private List<ClientChat> mListClientChat;
    private ClientServiceChatAdapter mClientChatAdapter;
    private ListView mLvChat;
    private Button mBtnState;

    private ListView mListView;
    private DataLoadingLayout mDataLoadingLayout;
    private ClientDetail mClientDetail;
    /**
     * Order id taken from the intent; every query and upload uses it.
     */
    private int mClientId;
    private int mMesuringTime;

    private String mClientAddress;
    private String mClientName;
    private String mClientDate;
    /**
     * Order status. Values 1 to 4 select a stage in initViews. After each successful detail query
     * it is overwritten with the server's value and passed back on the next query.
     */
    private int mClientStatus;
    private String mClientMsg;
    private ClientWaitDealLipsAdapter mClientLipsAdapter;
    private String mClientMobile;
    private DisplayImageOptions mOptions;

    private ImageView mIvUpload;
    private final int REQ_IMAGE_CAPTURE_CODE = 662;
    private GridView mImageGridView;
    private ImageGridViewAdapter mGvImageAdapter;
    /**
     * Image paths returned by the picker. It can hold more paths than the grid shows, because
     * onActivityResult copies only the first MAX_UPLOAD_IMAGE_COUNT into the adapter when the list
     * is over the limit.
     */
    private List<String> mImageUrls;
    private ClientWaitDeal mClientWaitDeal;
    private Uri mImageUri;
    private String mThumb_path;
    private String mUriStr;
    private boolean mIsEnable;
    /**
     * Measuring score text from the last successful detail query, parsed with Float.valueOf when
     * shown. It stays null until a response arrives.
     */
    private String mRating;
    /**
     * Current stage key: one of the TYPE_ constants, or null when the status matched no stage. It
     * decides what the stage button does and how the request callbacks restyle the button.
     */
    private String mBtnType;
    private int sex;
    private List<File> files = null;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_client_detail_wait_deal);
        // Extras must be read first: the query needs mClientId, and initViews reads the name,
        // status and remark they fill. The chat list is created before the query so that its
        // success callback has a list to clear and fill.
        getIntentExtras();
        mListClientChat = new ArrayList<ClientChat>();
        // The initial load passes change status 0; the stage actions later pass 1.
        httpRequestQueryClientDetail(mClientId, 0, mClientStatus);
        initViews();
        setListener();
    }

    private void getIntentExtras() {
        LoggerUtil.i(TAG, "getIntentExtras");
        // Requires a ClientWaitDeal stored under the key mClient. If it is absent, the cast yields
        // null and the next line throws.
        mClientWaitDeal = (ClientWaitDeal) getIntent().getExtras()
                .getSerializable("mClient");
        mClientId = mClientWaitDeal.getOrder_id();
        mClientName = mClientWaitDeal.getName();
        mClientAddress = mClientWaitDeal.getHousing_name();
        mClientStatus = mClientWaitDeal.getStates();
        mClientMsg = mClientWaitDeal.getRemark();
        // A value of zero means no measuring time is set, and initViews shows the unset text in
        // that case.
        mMesuringTime = mClientWaitDeal.getLiang_date();
        mClientMobile = mClientWaitDeal.getMobile();
        // The values 1 and 2 select the honorific appended to the name; any other value shows the
        // bare name.
        sex = mClientWaitDeal.getSex();
    }

    private void initViews() {
        LoggerUtil.i(TAG, "initViews");
        mIvBack = (ImageView) findViewById(R.id.client_detail_iv_back);
        mIvIM = (ImageButton) findViewById(R.id.client_detail_ibtn_IM);
        mIvPhone = (ImageButton) findViewById(R.id.client_detail_ibtn_phone);
        mIvLips = (ImageView) findViewById(R.id.client_detail_iv_lips);
        mIvRemind = (ImageView) findViewById(R.id.client_detail_iv_remind);
        mTvClientName = (TextView) findViewById(R.id.client_detail_tv_name);
        mTvDate = (TextView) findViewById(R.id.client_detail_tv_date);
        mTvMsg = (TextView) findViewById(R.id.client_detail_tv_msg);
        mBtnState = (Button) findViewById(R.id.client_detail_bt_state);
        mIvLips = (ImageView) findViewById(R.id.client_detail_iv_lips);
        mIvRemind = (ImageView) findViewById(R.id.client_detail_iv_remind);
        mTvLips = (TextView) findViewById(R.id.client_detail_tv_lips);
        mTvRemind = (TextView) findViewById(R.id.client_detail_tv_remind);

        mTvBaoDianState = (TextView) findViewById(R.id.lips_tv_state);
        mRatingBar = (RatingBar) findViewById(R.id.client_detail_bar);

        mTvAddress = (TextView) findViewById(R.id.client_detail_tv_address_detail);
        mScrollview = (ScrollView) findViewById(R.id.client_detail_scroll_gv_lips);
        mScrollview.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        mListView = (ListView) findViewById(R.id.lips_lv_make_deal);
        mListView.setFocusable(false);
        mRlRemind = (RelativeLayout) findViewById(R.id.client_detail_rl_remind_include);
        mRlLips = (RelativeLayout) findViewById(R.id.client_detail_rl_lips);
        mRlUpload = (RelativeLayout) findViewById(R.id.lips_rl_upload);
        mRlMsg = (RelativeLayout) findViewById(R.id.client_detail_rl_msg);
        mRlAppraise = (RelativeLayout) findViewById(R.id.client_detail_rl_appraise);
        // An empty remark hides the message row. The remark must not be null, because length() is
        // called on it.
        if (mClientMsg.length() < 1) {
            mRlMsg.setVisibility(View.GONE);
        } else {
            mRlMsg.setVisibility(View.VISIBLE);
            mTvMsg.setText(mClientMsg);
        }
        // mRating is only assigned in the detail query's onSuccess, so the appraise row shows here
        // only if that response has already been handled. The stage actions check it again later.
        if (mRating != null) {
            mRlAppraise.setVisibility(View.VISIBLE);
            mRatingBar.setRating(Float.valueOf(mRating));
        } else {
            mRlAppraise.setVisibility(View.INVISIBLE);
        }
        mTvAddress.setText(mClientAddress);// 地址
        if (sex == 1) {
            mTvClientName.setText(mClientName + "先生");// 姓名
        } else if (sex == 2) {
            mTvClientName.setText(mClientName + "女士");

        } else {
            mTvClientName.setText(mClientName);
        }
        if (mMesuringTime != 0) {
            // The stored time is turned into a date string and then into a friendly form before
            // the measuring suffix is added.
            String showDate = DateUtil.getFriendlyDate(DateUtil.timestampToSdate(String.valueOf(mMesuringTime), "yyyy-MM-dd HH:mm:ss"));
            mTvDate.setText(showDate + "量房");
        } else {
            mTvDate.setText("量房时间未定");
        }
        List<CyleRioLips> listLips = new ArrayList<CyleRioLips>();
        // Each status sets the button's enabled state, texts, tips list and mBtnType. Status 1
        // starts disabled and is enabled only after images are picked. Status 4 stays disabled.
        // Any other status leaves mBtnType null, so the button does nothing.
        switch (mClientStatus) {
            case 1:
                mBtnState.setEnabled(false);// 不可点击
                mBtnState.setText("我已完成量房");
                mTvBaoDianState.setText("量房阶段");
                // Only this stage keeps the upload row visible; the other three stages hide it.
                listLips = GetMsgUtil.getDataMeasure();
                mBtnType = TYPE_HAS_MEASURE;
                break;
            case 2:
                mBtnState.setEnabled(true);// 可点击
                mBtnState.setBackgroundResource(R.drawable.title_bg);
                mBtnState.setText("我已经完成设计报价");
                mRlUpload.setVisibility(View.GONE);
                mTvBaoDianState.setText("设计报价");
                listLips = GetMsgUtil.getDataDesign();
                mBtnType = TYPE_HAS_DESIGN;
                break;
            case 3:
                mBtnState.setEnabled(true);// 可点击
                mBtnState.setBackgroundResource(R.drawable.title_bg);
                mBtnState.setText("我要到服务站签约");
                mTvBaoDianState.setText("预约签约");
                mRlUpload.setVisibility(View.GONE);
                listLips = GetMsgUtil.getDataDeal();
                mBtnType = TYPE_TO_DEAL;
                break;
            case 4:
                mBtnState.setEnabled(false);// 不可点击
                mBtnState.setBackgroundResource(R.drawable.wait_deal_msg_bg);
                mBtnState.setText("等待客户确认签约");
                mTvBaoDianState.setText("签约阶段");
                mRlUpload.setVisibility(View.GONE);
                listLips = GetMsgUtil.getDataDeal();
                mBtnType = TYPE_WAIT_CONFIRM_DEAL;
                break;
            default:
                break;
        }
        mClientLipsAdapter = new ClientWaitDealLipsAdapter(this);
        mClientLipsAdapter.setList(listLips);
        mListView.setAdapter(mClientLipsAdapter);
        // The image grid starts empty, so at first it shows only the add cell.
        mGvImageAdapter = new ImageGridViewAdapter(this);
        mImageGridView = (GridView) findViewById(R.id.gv_image);
        mImageGridView.setAdapter(mGvImageAdapter);
        // While fewer than the maximum images are held, any cell opens the picker, including cells
        // that already show an image. Once the grid is full, taps are ignored.
        mImageGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtil.e("size():", mGvImageAdapter.getImageList().size() + "");
                if (mGvImageAdapter.getImageList().size() < MAX_UPLOAD_IMAGE_COUNT) {
                    capture();

                }
            }
        });
        mIvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvIM.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnSmsOnClick(v);
            }
        });
        mIvPhone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnDialOnClick(v);
            }
        });
    }

    public void btnSmsOnClick(View v) {
        LoggerUtil.i(TAG, "btnSmsOnClick");
        // Does nothing when the intent carried no mobile number.
        if (null != mClientMobile) {
            AndroidUtil.callSystemSmsAction(this, mClientMobile);
        }
    }

    public void btnDialOnClick(View v) {
        LoggerUtil.i(TAG, "btnDialOnClick");
        showDialAlertDialog();
    }

    private CommonAlertDialog mDialAlertDialog;

    /**
     * The dialog is built once and reused, so its title and message keep the name and number from
     * the first call. Both come from the intent and are not changed afterwards.
     */
    private void showDialAlertDialog() {
        LoggerUtil.d(TAG, "showDialAlertDialog");
        if (mDialAlertDialog == null) {
            mDialAlertDialog = new CommonAlertDialog(this);
            mDialAlertDialog.setTitle(mClientName);
            mDialAlertDialog.setMessage(getString(R.string.txt_dial_dialog_message_dial, mClientMobile));
            mDialAlertDialog.setPositiveButton(R.string.txt_dial_number, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialAlertDialog.dismiss();
                    if (null != mClientMobile) {
                        AndroidUtil.callSystemDialAction(ClientDetailActivity2.this, mClientMobile);
                    }
                }
            });
            mDialAlertDialog.setNegativeButton(R.string.txt_cancel, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialAlertDialog.dismiss();
                }
            });
        }
        mDialAlertDialog.show();
    }

    /**
     * 查询待处理订单的详情
     */
    private void httpRequestQueryClientDetail(int clientId, int change_status, int order_status) {
        // change_status is 0 for the initial load and 1 after the foreman advances a stage, and
        // order_status is the last known status. The callbacks restyle the stage button by
        // mBtnType, which the stage actions set right after calling this method.
        LoggerUtil.i(TAG, "httpRequestQueryClientDetail clientId = " + clientId);
        ClientWaitDealDetailTask clientWaitDealDetailTask = new ClientWaitDealDetailTask(
                clientId, change_status, order_status);
        clientWaitDealDetailTask.setBeanClass(ClientWaitDealDetail.class);
        clientWaitDealDetailTask.setCallBack(new IHttpResponseHandler<ClientWaitDealDetail>() {

            @Override
            public void onSuccess(int statusCode, ClientWaitDealDetail clientDetail) {
                LoggerUtil.i(TAG, "onSuccess statusCode = " + statusCode + " result =" + clientDetail);
                // The design and signing-appointment stages become clickable again, while the
                // measuring and waiting-for-confirmation stages stay disabled.
                if (mBtnType == TYPE_HAS_DESIGN) {
                    mBtnState.setEnabled(true);
                    mBtnState.setBackgroundResource(R.drawable.title_bg);
                }
                if (mBtnType == TYPE_TO_DEAL) {
                    mBtnState.setEnabled(true);
                    mBtnState.setBackgroundResource(R.drawable.title_bg);
                }
                if (mBtnType == TYPE_WAIT_CONFIRM_DEAL || mBtnType == TYPE_HAS_MEASURE) {
                    mBtnState.setEnabled(false);
                    mBtnState.setBackgroundResource(R.drawable.wait_deal_msg_bg);
                }
                // Stored for the stage actions, which show the rating row from it.
                mRating = clientDetail.getMeasuring_score();
                // Each successful query's remarks replace the list, in place: the chat adapter
                // holds this very list.
                mListClientChat.clear();
                mListClientChat.addAll(clientDetail.getRemarks());
                if (mClientChatAdapter != null) {
                    mClientChatAdapter.notifyDataSetChanged();
                }
                // The server's status replaces the one from the intent and is sent with the next
                // query.
                mClientStatus = clientDetail.getOrder_status();
            }

            @Override
            public void onStart() {
                // The button is disabled while the request runs. onSuccess re-enables it by stage,
                // but only TYPE_HAS_DESIGN and TYPE_TO_DEAL are re-enabled. On error those two
                // stages are re-enabled as well.
                mBtnState.setEnabled(false);
                mBtnState.setBackgroundResource(R.drawable.wait_deal_msg_bg);
                LoggerUtil.i(TAG, "onStart");
            }

            @Override
            public void onFinish() {
                LoggerUtil.i(TAG, "onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.i(TAG, "onError statusCode =" + statusCode + " error =" + error);
                if (mBtnType == TYPE_HAS_DESIGN || mBtnType == TYPE_TO_DEAL) {
                    mBtnState.setEnabled(true);
                    mBtnState.setBackgroundResource(R.drawable.title_bg);
                }
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.i(TAG, "onDataError statusCode =" + statusCode + " error =" + error);
                if (mBtnType == TYPE_HAS_DESIGN || mBtnType == TYPE_TO_DEAL) {
                    mBtnState.setEnabled(true);
                    mBtnState.setBackgroundResource(R.drawable.title_bg);
                }
                showToastMsg(error);
            }
        });
        clientWaitDealDetailTask.doPost(this);
    }

    /**
     * Takes files that are already compressed. On success the screen moves to the design stage
     * without waiting for the follow-up detail query, so the mRating used there comes from the
     * previous response.
     */
    private void httpUploadMeasureResult(int clientId, List<File> files) {
        LoggerUtil.i(TAG, "httpUploadMeasureResult clientId = " + clientId);
        UploadMeasureResultTask measureResultTask = new UploadMeasureResultTask(clientId, files);
        measureResultTask.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, String result) {
                LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
                        + "result=" + result);
                // 重新查询订单详情 状态一
                httpRequestQueryClientDetail(mClientId, 1, mClientStatus);
                mBtnState.setText("我已经完成设计报价");
                mRlUpload.setVisibility(View.GONE);
                mTvBaoDianState.setText("设计报价");
                List<CyleRioLips> listLips = GetMsgUtil.getDataDesign();
                mClientLipsAdapter.setList(listLips);
                mClientLipsAdapter.notifyDataSetChanged();
                mListView.setAdapter(mClientLipsAdapter);
                if (mRating != null) {
                    mRlAppraise.setVisibility(View.VISIBLE);
                    mRatingBar.setRating(Float.valueOf(mRating));
                }
                mBtnType = TYPE_HAS_DESIGN;
            }

            @Override
            public void onStart() {
                LoggerUtil.i(TAG, "onStart ");
                // The progress dialog covers the whole upload and is closed in onFinish.
                showProgreessDialog("上传中...");

            }

            @Override
            public void onFinish() {
                LoggerUtil.i(TAG, "onFinish ");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " error = " + error);
                showToastMsg(error);
                // Both the server text and a generic failure message are shown. The stage and
                // mBtnType are left as they were, so the button can be pressed again once the
                // two-second guard has passed.
                showToastMsg("上传失败");
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode + " error = " + error);
                showToastMsg(error);
                showToastMsg("上传失败");
            }
        });
        measureResultTask.doPost(this);
    }

    /**
     * Posts one chat message. The send handler has already appended the message locally, so
     * success only scrolls and refreshes, and failure shows the error without removing the local
     * entry. It relies on mLvChat and mClientChatAdapter, which exist only after chatWithClient
     * has run.
     */
    public void httpUploadChatMsg(int order_id, String remark) {
        LoggerUtil.i(TAG, "httpUploadChatMsg order_id = " + order_id + " remark =" + remark);
        UploadChatMsgTask uploadChatMsgTask = new UploadChatMsgTask(order_id, remark);
        uploadChatMsgTask.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int statusCode, String result) {
                LoggerUtil.i(TAG, "onSuccess statusCode = " + statusCode + " result=" + result);
                // The list has one header at position 0, so position size() is the last message:
                // with 3 messages, they sit at positions 1 to 3.
                mLvChat.smoothScrollToPositionFromTop(
                        mListClientChat.size(), 0);
                mClientChatAdapter.notifyDataSetChanged();
                mLvChat.setAdapter(mClientChatAdapter);
            }

            @Override
            public void onStart() {
                LoggerUtil.i(TAG, "onStart");
            }

            @Override
            public void onFinish() {
                LoggerUtil.i(TAG, "onFinish");
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.i(TAG, "onError statusCode= " + statusCode + " error =" + error);
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.i(TAG, "onDataError statusCode= "
                        + statusCode + " error =" + error);
                showToastMsg(error);
            }

        });
        uploadChatMsgTask.doPost(this);
    }

    /**
     * The tab labels and the stage button share the onClick below. This must run after initViews
     * has found those views.
     */
    public void setListener() {
        mTvLips.setOnClickListener(this);
        mTvRemind.setOnClickListener(this);
        mBtnState.setOnClickListener(this);
    }

    /**
     * Time in milliseconds of the last accepted stage-button press. Because it starts at 0, the
     * first press always passes the guard.
     */
    long lastClick = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tips tab: shows the stage button and hides the chat area.
            case R.id.client_detail_tv_lips:
                mIvRemind.setVisibility(View.INVISIBLE);
                mIvLips.setVisibility(View.VISIBLE);
                mRlRemind.setVisibility(View.GONE);
                mBtnState.setVisibility(View.VISIBLE);
                break;
            // Chat tab: hides the stage button and rebuilds the chat list on every visit.
            case R.id.client_detail_tv_remind:
                mIvRemind.setVisibility(View.VISIBLE);
                mIvLips.setVisibility(View.INVISIBLE);
                mRlRemind.setVisibility(View.VISIBLE);
                mBtnState.setVisibility(View.GONE);
                chatWithClient();
                break;
            case R.id.client_detail_bt_state:
                // Presses within two seconds of the last accepted one are dropped without updating
                // lastClick. For example, after a press accepted at 10,000 ms, a press at 11,500
                // ms is ignored and one at 12,100 ms goes through.
                if ((System.currentTimeMillis() - lastClick) > 2000) {
                    lastClick = System.currentTimeMillis();
                    // The measuring stage only uploads here; the stage changes in the upload's
                    // success callback.
                    if (mBtnType == TYPE_HAS_MEASURE) {
                        AnalyticsUtil.onEvent(this, "30");
                        uploadMeasureResult();
                    } else if (mBtnType == TYPE_HAS_DESIGN) {
                        AnalyticsUtil.onEvent(this, "31");
                        // 重新查询订单详情 状态一
                        httpRequestQueryClientDetail(mClientId, 1, mClientStatus);
                        // The screen moves to the signing-appointment stage right away, before the
                        // query answers. The query call above still carries the old mClientStatus.
                        mBtnState.setText("我要到服务站签约");
                        mTvBaoDianState.setText("预约签约");
                        List<CyleRioLips> listLips = GetMsgUtil.getDataDeal();
                        mClientLipsAdapter.setList(listLips);
                        mClientLipsAdapter.notifyDataSetChanged();
                        mListView.setAdapter(mClientLipsAdapter);
                        if (mRating != null) {
                            mRlAppraise.setVisibility(View.VISIBLE);
                            mRatingBar.setRating(Float.valueOf(mRating));
                        }
                        // With the key advanced, the next accepted press takes the TYPE_TO_DEAL
                        // branch.
                        mBtnType = TYPE_TO_DEAL;
                    } else if (mBtnType == TYPE_TO_DEAL) {
                        AnalyticsUtil.onEvent(this, "32");
                        // Same re-query with change status 1 as the design branch. This stage ends
                        // with the button disabled, so no further presses are handled.
                        httpRequestQueryClientDetail(mClientId, 1, mClientStatus);
                        mBtnState.setText("等待客户确认签约");
                        mBtnState.setEnabled(false);// 不可点击
                        mBtnState.setBackgroundResource(R.drawable.wait_deal_msg_bg);
                        mTvBaoDianState.setText("签约阶段");
                        List<CyleRioLips> listLips = GetMsgUtil.getDataDeal();
                        mClientLipsAdapter.setList(listLips);
                        mClientLipsAdapter.notifyDataSetChanged();
                        mListView.setAdapter(mClientLipsAdapter);
                        if (mRating != null) {
                            mRlAppraise.setVisibility(View.VISIBLE);
                            mRatingBar.setRating(Float.valueOf(mRating));
                        }
                        mBtnType = TYPE_WAIT_CONFIRM_DEAL;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void capture() {
        // If no image path can be created, nothing opens.
        String path = Util.createImagePath(this);
        if (path != null) {

            Intent intent = new Intent(this, ImageSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", true);
            bundle.putString("image-path", path);
            // The adapter's current images are sent as image_more so the picker can start from
            // them. When the grid is empty, mImageUrls keeps its previous value.
            if (mGvImageAdapter.getImageList() != null
                    && (mGvImageAdapter.getImageList().size() > 0)) {
                mImageUrls = mGvImageAdapter.getImageList();
            }
            if (mImageUrls != null) {
                bundle.putSerializable("image_more", (Serializable) mImageUrls);
            }
            // The more flag is sent here, and the result is read back with the same key to choose
            // between a returned list and a single captured path.
            bundle.putBoolean("more", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this request code with RESULT_OK are handled, and in that case data is
        // read without a null check.
        if (requestCode == REQ_IMAGE_CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
            boolean isMore = data.getBooleanExtra("more", false);
            // When more is true, the returned list replaces mImageUrls; otherwise the single
            // image's path is appended to it.
            if (isMore) {
                LoggerUtil.e("more:", "more()");
                mImageUrls = (List<String>) data.getSerializableExtra("image_more");
            } else {
                LoggerUtil.e("camera:", "camera()");
                Uri picUri = (Uri) data.getParcelableExtra("image-path-uri");
                if (null == mImageUrls) {
                    mImageUrls = new ArrayList<>();
                }
                mImageUrls.add(picUri.getPath());
            }
            // Only the first MAX_UPLOAD_IMAGE_COUNT paths go to the grid. With 3 paths, indices 0
            // and 1 are copied into a new list while mImageUrls keeps all 3. At or under the
            // limit, the adapter is given mImageUrls itself.
            if (mImageUrls.size() > MAX_UPLOAD_IMAGE_COUNT) {
                List<String> listImageUrls = new ArrayList<>();
                for (int i = 0; i < MAX_UPLOAD_IMAGE_COUNT; i++) {
                    listImageUrls.add(mImageUrls.get(i));
                }
                mGvImageAdapter.setList(listImageUrls);
            } else {
                mGvImageAdapter.setList(mImageUrls);
            }
            // Any accepted result turns the button into the measuring upload, whatever stage was
            // shown before.
            mBtnState.setEnabled(true);
            mBtnState.setBackgroundResource(R.drawable.title_bg);
            mBtnType = TYPE_HAS_MEASURE;
        }
    }

    /**
     * Compresses every image the grid holds, in grid order, through ImageCompress.scal, and
     * uploads the results in one request.
     */
    public void uploadMeasureResult() {
        mGvImageAdapter.getImageList();
        List<File> files = new ArrayList<>();
        for (String uriStr : mGvImageAdapter.getImageList()) {
            File imgFile = ImageCompress.scal(uriStr);
            files.add(imgFile);
        }
        httpUploadMeasureResult(mClientId, files);
    }

    /**
     * Called on every chat tab visit. Each call makes a new adapter over the shared chat list, and
     * the header check keeps the list to a single header.
     */
    public void chatWithClient() {
        mLvChat = (ListView) findViewById(R.id.client_detail_lv_contact);
        mLvChat.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        mClientChatAdapter = new ClientServiceChatAdapter(this);
        mClientChatAdapter.setList(mListClientChat);
        // The ListView is kept between visits, so without this check its header would be added
        // again on every visit.
        if (mLvChat.getHeaderViewsCount() < 1) {
            mLvChat.addHeaderView(View.inflate(this,
                    R.layout.adapter_remind_listview_head_new, null), null,
                    false);
        }
        mLvChat.setAdapter(mClientChatAdapter);
        mEtInput = (EditText) findViewById(R.id.client_detail_et_input);
        mTvSend = (TextView) findViewById(R.id.client_detail_tv_send);
        // Sending validates the input, posts the text, then appends a local entry at once so the
        // message shows before the server answers.
        mTvSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Empty input shows an error on the field and sends nothing.
                if (TextUtils.isEmpty(mEtInput.getText().toString())) {
                    mEtInput.setError("can not be null!");
                } else {
                    if (null != mEtInput.getText().toString()) {
                        httpUploadChatMsg(mClientId, mEtInput.getText().toString());
                        // The local entry is stamped with the current time in milliseconds.
                        ClientChat clientChat = new ClientChat(mEtInput.getText().toString(), String
                                .valueOf(System.currentTimeMillis()), 123, "王老五", "designer", null);
                        mListClientChat.add(clientChat);
                        mLvChat.smoothScrollToPositionFromTop(mListClientChat
                                .size(), 0);
                        mClientChatAdapter.setList(mListClientChat);
                        mClientChatAdapter.notifyDataSetChanged();
                    }
                    // After each send the field is cleared and the keyboard is hidden.
                    mEtInput.setText("");
                    imm.hideSoftInputFromWindow(mEtInput.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * Square grid of picked images, plus a trailing add cell while fewer than MAX_IMAGE_COUNT
     * images are held.
     */
    class ImageGridViewAdapter extends CommonBaseAdapter<String> {
        private final int MAX_IMAGE_COUNT = 2;
        private int mWidth = 0;
        private List<String> mImageList = new ArrayList<String>();

        public ImageGridViewAdapter(Context context) {
            super(context);
            // Cell side is a quarter of the screen width after subtracting 20 dp. For example, on
            // a 1080 px screen where 20 dp is 60 px, the side is (1080 - 60) / 4 = 255 px.
            mWidth = (DensityUtil.getScreenWidth((Activity) context) - DensityUtil.dip2px(context, 20)) / 4;
        }

        public List<String> getImageList() {
            return mImageList;
        }

        public void cleatList() {
            if (null != mImageList) {
                mImageList.clear();
            }
        }

        @Override
        public void setList(List<String> imageList) {
            // Keeps the caller's list rather than copying it, so later changes to that list show
            // after the next refresh.
            mImageList = imageList;
            notifyDataSetChanged();
        }

        public void addImageAndNotify(String imageUri) {
            // New images go to the front of the list.
            mImageList.add(0, imageUri);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Adds one extra cell for the add button while under the limit: 0 images give 1 cell,
            // 1 image gives 2 cells, and 2 images give 2 cells. A null list still reports the add
            // cell.
            return mImageList == null ? 1 : mImageList.size() < MAX_IMAGE_COUNT ? mImageList.size() + 1 : mImageList.size();
        }

        @Override
        public String getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ImageView ivImage;
            if (convertView == null) {
                convertView = ClientDetailActivity2.this.getLayoutInflater().inflate(R.layout.item_image, viewGroup, false);
                ivImage = (ImageView) convertView.findViewById(R.id.imgView);
                ivImage.setLayoutParams(new AbsListView.LayoutParams(mWidth, mWidth));
            } else {
                // A recycled view is used directly as the ImageView, so item_image's root must be
                // that ImageView, with id imgView.
                ivImage = (ImageView) convertView;
            }
            // 图片未满时最后一格显示添加按钮
            if ((mImageList.size() < MAX_IMAGE_COUNT) && (position == getCount() - 1)) {
                ImageLoader.getInstance().displayImage(null, ivImage,
                        ImageLoaderOptions.optionsUploadPhotoAdd);
            } else {
                // Other cells load their stored local path through an image URI. The add cell can
                // only be the last one, because images fill positions 0 to size - 1.
                String path = getItem(position);
                String urliStr = ImageLoaderUriUtils.getUriFromLocalFile(path);

                ImageLoader.getInstance().displayImage(urliStr, ivImage);
            }
            return convertView;
        }
    }

}
