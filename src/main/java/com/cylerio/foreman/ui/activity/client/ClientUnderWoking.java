/*
 * Shows one order's current construction stage and lets the user attach photos and submit that
 * stage. onCreate reads a serialized WorkingItem and lays out views according to its stage node
 * (mClientStatus, 1 to 6). It then posts two requests: a base-info request for the signing date
 * and the amount paid, and a detailed-info request that supplies the stage id, review status, item
 * counts and up to four server image lists. Each photo grid opens either a full-size browser or
 * ImageSelectActivity; the picker's result updates that grid's path list and re-posts the stage
 * images through uploadMeasureResult, whose success reloads the detailed info. The stage button
 * submits through finalEndUp, while a second path through the change-fee and delay requests counts
 * finished steps in final_up_flag until two are done, and several values are also copied onto a
 * static instance of this class and read back from it.
 */
package com.cylerio.foreman.ui.activity.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.cylerio.foreman.http.bean.client.ChangeFees;
import com.cylerio.foreman.http.bean.client.ChangeFeesItem;
import com.cylerio.foreman.http.bean.client.ClientChat;
import com.cylerio.foreman.http.bean.client.DelayItem;
import com.cylerio.foreman.http.bean.client.DetailedWorkingItem;
import com.cylerio.foreman.http.bean.client.CyleRioLips;
import com.cylerio.foreman.http.bean.client.WorkingClientBaseInfo;
import com.cylerio.foreman.http.bean.client.WorkingClientDetailedInfo;
import com.cylerio.foreman.http.bean.client.WorkingItem;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.DelayInfoTask;
import com.cylerio.foreman.http.task.client.FinalUpTask;
import com.cylerio.foreman.http.task.client.UnderworkingBaseInfoTask;
import com.cylerio.foreman.http.task.client.UnderworkingChangeFeesAddTask;
import com.cylerio.foreman.http.task.client.UnderworkingChangeFeesTask;
import com.cylerio.foreman.http.task.client.UnderworkingDetailedInfoTask;
import com.cylerio.foreman.http.task.client.UnderworkingDetailedInfoUploadTask;
import com.cylerio.foreman.http.task.client.UpdateDelayInfoTask;
import com.cylerio.foreman.http.task.client.UploadChatMsgTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.ui.activity.image.ImageSimpleBrowseActivity;
import com.cylerio.foreman.util.ActivityUtil;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one order's stage; it is its own click listener, so onClick handles every view
 * registered with this.
 */
@SuppressLint("SdCardPath")
public class ClientUnderWoking extends OrderTipsActivity implements
		OnClickListener {
	/**
	 * Static object returned by getInstance; it is created with new rather than started by
	 * Android, so it only serves as a holder for the status, ids, stage id and counts copied onto
	 * it.
	 */
	private static ClientUnderWoking instance;
	protected static final String TAG = ClientUnderWoking.class
			.getSimpleName();
	private ImageView mIvBack;
	private TextView mTvMsg;
	private RelativeLayout mRlMsg;
	private RelativeLayout mRlAppraise;
	private RelativeLayout mRlUpload; // 上传功能
	private ImageView mIvUpload;
	private ImageView mIvLips;
	private ImageView mIvRemind;
	private TextView mTvRemind;
	private RelativeLayout mRlRemind;
	private TextView mTvLips;
	private TextView mTvSend;
	private TextView mTvBaoDianState;
	private RatingBar mRatingBar;
	private EditText mEtInput;
	private ListView mListView;
	private ListView mLvChat;
	private ClientWaitDealLipsAdapter mClientLipsAdapter;
	private ClientServiceChatAdapter mClientChatAdapter;
	/**
	 * Chat entries for the remind tab, created in onCreate and kept for the activity's life so
	 * each chatWithClient call rebuilds its adapter over the same entries.
	 */
	private List<ClientChat> mListClientChat;

	private RelativeLayout mRlLips;

	private DataLoadingLayout mDataLoadingLayout;
	public static final String EXTRA_CLIENT_ID = "client_id";
	private String mClientName;
	private String mClientMobile;
	private Button mBtnState;
	private String mClientAddress;
	private String contract_time;
	private String mClientDate;
	private DisplayImageOptions mOptions;
	private int mMesuringTime;

	private int sex;

	private String mark;
	private String mRating;
	private String mThumb_path;
	private boolean mIsEnable;

	private GridView mImageGridView_jia;
	private ImageGridViewAdapter mGvImageAdapter_jia;

	private Uri mImageUri;

	/**
	 * Request codes, one per photo grid, by which onActivityResult routes a picker result to the
	 * matching path list and adapter; the four values must stay distinct.
	 */
	private final int REQ_IMAGE_CAPTURE_CODE_JIA = 0x296;
	private final int REQ_IMAGE_CAPTURE_CODE_YI = 0x297;
	private final int REQ_IMAGE_CAPTURE_CODE_BING = 0x298;
	private final int REQ_IMAGE_CAPTURE_CODE_DING = 0x299;

	private String mUriStr;
	/**
	 * Thumbnail paths behind the first grid: server paths from initList or local paths from the
	 * picker. A path containing "storage" or "mnt" counts as a local file both when drawn and when
	 * uploaded.
	 */
	private List<String> mImageUrls_first = new ArrayList<String>();

	private List<String> mImageUrls_second = new ArrayList<String>();

	private List<String> mImageUrls_third = new ArrayList<String>();

	private List<String> mImageUrls_fouth = new ArrayList<String>();

	/**
	 * Full-size paths in the same order as the thumbnail list, filled only by initList from
	 * getImg_path; a grid cell opens the browser only when its position lies inside this list.
	 */
	private List<String> mImageUrls_first_large = new ArrayList<String>();

	private List<String> mImageUrls_second_large = new ArrayList<String>();

	private List<String> mImageUrls_third_large = new ArrayList<String>();

	private List<String> mImageUrls_fouth_large = new ArrayList<String>();

	private TextView jieduan_tips_one;
	private TextView jieduan_tips_two;

	private ImageView mIvState;
	/**
	 * Stage tag taken from the TYPE_ constants: initViews picks it by stage node and each picker
	 * result resets it to TYPE_HAS_MEASURE.
	 */
	private String mBtnType;
	private int mClientId;
	private int mClientStatus;

	/**
	 * Built on the first dial tap and reused after that.
	 */
	private CommonAlertDialog mDialAlertDialog;

	private ImageGridViewAdapter mGvImageAdapter_yi;
	private GridView mImageGridView_yi;
	private GridView mImageGridView_bing;
	private ImageGridViewAdapter mGvImageAdapter_bing;
	private ImageGridViewAdapter mGvImageAdapter_ding;
	private GridView mImageGridView_ding;
	private RelativeLayout client_underwoking_change_fee; // 变更费用
	private RelativeLayout client_detail_rl_address_right;
	private RelativeLayout end_work; // 完工
	private RelativeLayout end_baoxiu; // 保修
	private TextView jiedian_tips_one;
	public static final String CAN_DELETE_PIC = "can_delete";
	public static final String DELETE_OK = "delete_ok";
	private ScrollView mScrollview_one;
	private ScrollView mScrollview_two;
	private RelativeLayout change_fee_center_one;
	private RelativeLayout change_fee_center_two;
	/**
	 * The order passed in under the "mClient" extra; source of the ids, name, address, mobile, sex
	 * and stage node.
	 */
	private WorkingItem workingClient;
	private int mOrderId;

	/**
	 * Review status from the detailed-info response. Only 0 lets a grid open the picker and lets
	 * switchBtnState enable the stage button; any other value keeps the grids read-only and shows
	 * the waiting label.
	 */
	private int jianli_status;
	/**
	 * Stage id from the detailed-info response, 0 until it arrives. While it is 0 the fee and
	 * delay entries do not open and the stage button stays disabled; uploads and the final submit
	 * send it to the server.
	 */
	private int stage_id;
	private String build_cost_sn;
	private String build_delay_sn;
	private TextView total_pay;
	private int pay_total;
	/**
	 * Rework flag from the detailed-info response: 1 shows the re-upload text in tv_lack and,
	 * together with status 0, the rework-report button label. It is also passed to
	 * ClientUnderWokingScene.
	 */
	private int rebuild;
	private TextView tv_lack;
	private static final String TYPE_HAS_MEASURE = "has_measure";
	private static final String TYPE_HAS_DESIGN = "has_design";
	private static final String TYPE_TO_DEAL = "to_deal";
	private static final String TYPE_WAIT_CONFIRM_DEAL = "wait_confirm_deal";

	/**
	 * Required and completed item counts. They are stored on the static instance and read back
	 * from it; the stage button enables only when the two are equal.
	 */
	public int demonum;
	public int casenum;

	public String getBuild_cost_sn() {
		return build_cost_sn;
	}

	public void setBuild_cost_sn(String build_cost_sn) {
		this.build_cost_sn = build_cost_sn;
	}

	public String getBuild_delay_sn() {
		return build_delay_sn;
	}

	public void setBuild_delay_sn(String build_delay_sn) {
		this.build_delay_sn = build_delay_sn;
	}

	public int getStage_id() {
		return stage_id;
	}

	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}

	public int getJianli_status() {
		return jianli_status;
	}

	public void setJianli_status(int jianli_status) {
		this.jianli_status = jianli_status;
	}

	/**
	 * Lazily creates one static object of this class on the first call and returns that same
	 * object afterwards. getIntentExtras and the detailed-info callback write through it, and
	 * onResume and switchBtnState read the counts from it, so its values stay in place after this
	 * activity finishes.
	 */
	public static ClientUnderWoking getInstance() {
		if (instance == null) {
			instance = new ClientUnderWoking();
		}
		return instance;
	}

	public int getDemonum() {
		return demonum;
	}

	public void setDemonum(int demonum) {
		this.demonum = demonum;
	}

	public int getCasenum() {
		return casenum;
	}

	public void setCasenum(int casenum) {
		this.casenum = casenum;
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	/**
	 * Order matters: getIntentExtras must run before initViews, which reads the stage node,
	 * address, name and sex, and both requests need the ids it sets. The chat list is created
	 * before any tab tap can use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_underwoking);

		getIntentExtras();
		initViews();

		mListClientChat = new ArrayList<ClientChat>();
		httpRequestQueryClientDetail(mOrderId);
		// The grids are built inside this request's success callback, so they do not exist until
		// it answers.
		httpRequestDetailedImage(mClientId, mOrderId);
		setListener();
	}

	/**
	 * Reads the WorkingItem stored under "mClient"; an intent without it fails with a
	 * NullPointerException at the first getter. Status, client id and order id are also copied
	 * onto the static instance.
	 */
	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		workingClient = (WorkingItem) this.getIntent().getExtras()
				.getSerializable("mClient");
		mClientId = workingClient.getUser_id();
		mClientName = workingClient.getName();
		mClientAddress = workingClient.getHouse_name();
		mClientStatus = workingClient.getNode();
		mMesuringTime = workingClient.getLast_time();
		mClientMobile = workingClient.getMobile();

		mOrderId = workingClient.getOrder_id();
		sex = workingClient.getSex();
		getInstance().setmClientStatus(mClientStatus);
		getInstance().setmClientId(mClientId);
		getInstance().setmOrderId(mOrderId);
		
	}

	public int getmOrderId() {
		return mOrderId;
	}

	public void setmOrderId(int mOrderId) {
		this.mOrderId = mOrderId;
	}

	public int getmClientId() {
		return mClientId;
	}

	public void setmClientId(int mClientId) {
		this.mClientId = mClientId;
	}

	public int getmClientStatus() {
		return mClientStatus;
	}

	public void setmClientStatus(int mClientStatus) {
		this.mClientStatus = mClientStatus;
	}

	/**
	 * Binds the views, shows the scroll area for the stage node, fills the name, address and stage
	 * texts, and wires the back, message and phone buttons. It reads fields set by
	 * getIntentExtras, so it must run after that method.
	 */
	private void initViews() {
		LoggerUtil.i(TAG, "initViews");
		tv_lack = (TextView) findViewById(R.id.tv_lack);
		mIvBack = (ImageView) findViewById(R.id.client_detail_iv_back);
		mIvIM = (ImageButton) findViewById(R.id.client_detail_ibtn_IM);
		mIvPhone = (ImageButton) findViewById(R.id.client_detail_ibtn_phone);
		mIvLips = (ImageView) findViewById(R.id.client_detail_iv_lips);
		mIvRemind = (ImageView) findViewById(R.id.client_detail_iv_remind);
		mTvClientName = (TextView) findViewById(R.id.client_detail_tv_name);
		mTvClientAddress = (TextView) findViewById(R.id.client_detail_tv_address);
		mTvDate = (TextView) findViewById(R.id.client_detail_tv_date);
		mTvMsg = (TextView) findViewById(R.id.client_detail_tv_msg);
		mBtnState = (Button) findViewById(R.id.client_detail_bt_state);
		// Node 1 uses the rule list in the first scroll area and every other node the one in the
		// second, matching the visibility switch below.
		if (mClientStatus == 1) {
			mListView = (ListView) findViewById(R.id.lips_lv_make_deal);
		} else {
			mListView = (ListView) findViewById(R.id.lips_lv_make_deal_two);
		}
		mListView.setFocusable(false);

		// Starts disabled; switchBtnState turns it on only after the detailed-info response
		// supplies the stage id, status and counts.
		mBtnState.setEnabled(false);
		mBtnState.setBackgroundResource(R.drawable.wait_deal_msg_bg);

		mIvLips = (ImageView) findViewById(R.id.client_detail_iv_lips);
		mTvLips = (TextView) findViewById(R.id.client_detail_tv_lips);
		mTvRemind = (TextView) findViewById(R.id.client_detail_tv_remind);
		mTvBaoDianState = (TextView) findViewById(R.id.lips_tv_state);
		mRatingBar = (RatingBar) findViewById(R.id.client_detail_bar);

		mScrollview_one = (ScrollView) findViewById(R.id.client_detail_scroll_gv_lips_one);
		mScrollview_one.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mScrollview_two = (ScrollView) findViewById(R.id.client_detail_scroll_gv_lips_two);
		mScrollview_two.setOverScrollMode(View.OVER_SCROLL_NEVER);
		change_fee_center_one = (RelativeLayout) findViewById(R.id.center_one);
		change_fee_center_two = (RelativeLayout) findViewById(R.id.center_two);

		change_fee_center_one.setOnClickListener(this);
		change_fee_center_two.setOnClickListener(this);

		mRlRemind = (RelativeLayout) findViewById(R.id.client_detail_rl_remind_include);
		mRlLips = (RelativeLayout) findViewById(R.id.client_detail_rl_lips);
		mRlUpload = (RelativeLayout) findViewById(R.id.lips_rl_upload);
		mRlMsg = (RelativeLayout) findViewById(R.id.client_detail_rl_msg);
		mRlAppraise = (RelativeLayout) findViewById(R.id.client_detail_rl_appraise);
		total_pay = (TextView) findViewById(R.id.client_detail_tv_money);
		client_detail_rl_address_right = (RelativeLayout) findViewById(R.id.client_detail_rl_address_right);
		client_detail_rl_address_right.setOnClickListener(this);
		jieduan_tips_one = (TextView) findViewById(R.id.lips_tv_tuokebaodian_one);

		jieduan_tips_two = (TextView) findViewById(R.id.lips_tv_tuokebaodian_two);
		client_underwoking_change_fee = (RelativeLayout) findViewById(R.id.client_detail_rl_lips_change_fee);
		end_work = (RelativeLayout) findViewById(R.id.end_work); // 完工
		end_baoxiu = (RelativeLayout) findViewById(R.id.end_baoxiu);
		jiedian_tips_one = (TextView) findViewById(R.id.jiedian_tips_one);

		mClientLipsAdapter = new ClientWaitDealLipsAdapter(this);

		mListView.setAdapter(mClientLipsAdapter);

		Log.i("sakura", "-----阶段node_id(水电，泥木。。) = " + mClientStatus);
		// Node 1 shows only the first scroll area. Node 5 shows the second area plus end_work and
		// end_baoxiu. Any other node shows the second area with both of those hidden. Node 1
		// leaves the two sections at their layout visibility.
		switch (mClientStatus) {
		case 1:
			mScrollview_one.setVisibility(View.VISIBLE);
			mScrollview_two.setVisibility(View.GONE);
			break;

		case 5:
			mScrollview_one.setVisibility(View.GONE);
			mScrollview_two.setVisibility(View.VISIBLE);
			end_work.setVisibility(View.VISIBLE);
			end_baoxiu.setVisibility(View.VISIBLE);
			break;

		default:
			mScrollview_one.setVisibility(View.GONE);
			mScrollview_two.setVisibility(View.VISIBLE);
			end_work.setVisibility(View.GONE);
			end_baoxiu.setVisibility(View.GONE);
			break;
		}

		// Addresses longer than four characters are set to 14sp; four or fewer keep the layout's
		// size.
		if (mClientAddress.length() > 4) {
			mTvClientAddress.setTextSize(14);
		}
		mTvClientAddress.setText(mClientAddress);
		// Sex 1 appends "先生" and 2 appends "女士". Any other value shows the bare name.
		switch (sex) {
		case 1:
			mTvClientName.setText(String.valueOf(mClientName) + "先生");
			break;
		case 2:
			mTvClientName.setText(String.valueOf(mClientName) + "女士");
			break;
		default:
			mTvClientName.setText(String.valueOf(mClientName));
			break;
		}

		// Each node from 1 to 5 sets the button label, the stage tip and the rule list from
		// GetMsgUtil; node 6 sets only the label and tip. Node 1 writes its tip in the first
		// scroll area and the others in the second. A node outside 1 to 6 leaves the layout text
		// and keeps mBtnType null.
		List<CyleRioLips> listLips = new ArrayList<CyleRioLips>();
		switch (mClientStatus) {
		case 1:
			mBtnState.setText("完成开工阶段");
			jieduan_tips_one.setText("服务规范-开工阶段");
			listLips = GetMsgUtil.getkaigong();
			mClientLipsAdapter.setList(listLips);
			mClientLipsAdapter.notifyDataSetChanged();
			mBtnType = TYPE_HAS_MEASURE;
			break;
		case 2:
			mBtnState.setText("完成水电阶段");
			jieduan_tips_two.setText("服务规范-水电阶段");
			mBtnType = TYPE_HAS_DESIGN;
			listLips = GetMsgUtil.getshuidian();
			mClientLipsAdapter.setList(listLips);
			mClientLipsAdapter.notifyDataSetChanged();
			break;
		case 3:
			mBtnState.setText("完成泥木阶段");
			jieduan_tips_two.setText("服务规范-泥木阶段");
			listLips = GetMsgUtil.getnimu();
			mClientLipsAdapter.setList(listLips);
			mClientLipsAdapter.notifyDataSetChanged();
			mBtnType = TYPE_TO_DEAL;
			break;
		case 4:
			mBtnState.setText("完成油漆阶段");
			jieduan_tips_two.setText("服务规范-油漆阶段");
			listLips = GetMsgUtil.getyouqi();
			mClientLipsAdapter.setList(listLips);
			mClientLipsAdapter.notifyDataSetChanged();
			mBtnType = TYPE_WAIT_CONFIRM_DEAL;
			break;
		case 5:
			mBtnState.setText("完成竣工阶段");
			jieduan_tips_two.setText("服务规范-竣工阶段");
			listLips = GetMsgUtil.getjungong();
			mClientLipsAdapter.setList(listLips);
			mClientLipsAdapter.notifyDataSetChanged();
			mBtnType = TYPE_WAIT_CONFIRM_DEAL;
			break;
		case 6:
			mBtnState.setText("完成巡查阶段");
			jieduan_tips_two.setText("服务规范-巡查阶段");
			mBtnType = TYPE_WAIT_CONFIRM_DEAL;
			break;
		}

		mIvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// The message button opens SMS directly, while calling goes through a confirm dialog.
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

	/**
	 * Opens the system SMS action only when the order carried a mobile number; a null number does
	 * nothing.
	 */
	public void btnSmsOnClick(View v) {
		LoggerUtil.i(TAG, "btnSmsOnClick");
		if (mClientMobile != null) {
			AndroidUtil.callSystemSmsAction(this, mClientMobile);
		}
	}

	private ImageButton mIvIM;

	private ImageButton mIvPhone;

	private TextView mTvClientName;

	private TextView mTvClientAddress;

	private TextView mTvDate;

	/**
	 * Creates all four grid adapters and their click handlers. It runs on every detailed-info
	 * success, so each reload replaces the adapters with empty ones before initList fills them.
	 * Later code must therefore reach the adapters through these fields.
	 */
	private void LocalSetAdapter() {
		mGvImageAdapter_jia = new ImageGridViewAdapter(this);
		mImageGridView_jia = (GridView) findViewById(R.id.gv_image);
		mImageGridView_jia.setAdapter(mGvImageAdapter_jia);
		mImageGridView_jia.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.e("size():", mGvImageAdapter_jia.getImageList()
						.size() + "");
				// A cell opens the browser only when the large list has a non-empty path at its
				// position and the adapter holds an image there; otherwise the tap counts as an
				// add tap. Example: with three server images the grid has four cells, and position
				// 3 fails position < 3, so it goes to the picker branch.
				if (!mImageUrls_first_large.isEmpty()
						&& position < mGvImageAdapter_jia.getImageList().size()
						&& position < mImageUrls_first_large.size()
						&& !mImageUrls_first_large.get(position).isEmpty()) {
					// The whole large list is passed, not only the three thumbnails shown, so the
					// browser can page through every image; "position" picks the first one shown.
					ArrayList<String> imageThumb = new ArrayList<String>();
					for (int i = 0; i < mImageUrls_first_large.size(); i++) {
						imageThumb.add(mImageUrls_first_large.get(i));
					}
					Bundle bd = new Bundle();
					bd.putInt("position", position);
					bd.putStringArrayList("image_urls", imageThumb);
					ActivityUtil.next(ClientUnderWoking.this,
							ImageSimpleBrowseActivity.class, bd, -1);
					return;
				} else {
					// Adding images is allowed only while the status is 0; any other status shows
					// the not-editable toast.
					if (jianli_status != 0) {
						showToastMsg("当前资料不可编辑");
					} else {
						capture_jia();
					}
				}

			}
		});
		// Same rule as the first grid, with the second lists and capture_yi.
		mGvImageAdapter_yi = new ImageGridViewAdapter(this);
		mImageGridView_yi = (GridView) findViewById(R.id.gv_image_two);
		mImageGridView_yi.setAdapter(mGvImageAdapter_yi);
		mImageGridView_yi.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.e("size():", mGvImageAdapter_yi.getImageList()
						.size() + "");
				if (!mImageUrls_second_large.isEmpty()
						&& position < mGvImageAdapter_yi.getImageList().size()
						&& position < mImageUrls_second_large.size()
						&& !mImageUrls_second_large.get(position).isEmpty()) {
					ArrayList<String> imageThumb = new ArrayList<String>();
					for (int i = 0; i < mImageUrls_second_large.size(); i++) {
						imageThumb.add(mImageUrls_second_large.get(i));
					}
					Bundle bd = new Bundle();
					bd.putInt("position", position);
					bd.putStringArrayList("image_urls", imageThumb);
					ActivityUtil.next(ClientUnderWoking.this,
							ImageSimpleBrowseActivity.class, bd, -1);
					return;
				} else {
					if (jianli_status != 0) {
						showToastMsg("当前资料不可编辑");
					} else {
						capture_yi();
					}
				}

			}
		});
		// Same rule with the third lists and capture_bing; this handler does not log the size.
		mGvImageAdapter_bing = new ImageGridViewAdapter(this);
		mImageGridView_bing = (GridView) findViewById(R.id.gv_image_three);
		mImageGridView_bing.setAdapter(mGvImageAdapter_bing);
		mImageGridView_bing.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!mImageUrls_third_large.isEmpty()
						&& position < mGvImageAdapter_bing.getImageList().size()
						&& position < mImageUrls_third_large.size()
						&& !mImageUrls_third_large.get(position).isEmpty()) {
					ArrayList<String> imageThumb = new ArrayList<String>();
					for (int i = 0; i < mImageUrls_third_large.size(); i++) {
						imageThumb.add(mImageUrls_third_large.get(i));
					}
					Bundle bd = new Bundle();
					bd.putInt("position", position);
					bd.putStringArrayList("image_urls", imageThumb);
					ActivityUtil.next(ClientUnderWoking.this,
							ImageSimpleBrowseActivity.class, bd, -1);
					return;
				} else {
					if (jianli_status != 0) {
						showToastMsg("当前资料不可编辑");
					} else {
						capture_bing();
					}
				}

			}
		});
		// Same rule with the fourth lists and capture_ding.
		mGvImageAdapter_ding = new ImageGridViewAdapter(this);
		mImageGridView_ding = (GridView) findViewById(R.id.gv_image_four);
		mImageGridView_ding.setAdapter(mGvImageAdapter_ding);
		mImageGridView_ding.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.e("size():", mGvImageAdapter_ding.getImageList()
						.size() + "");
				if (!mImageUrls_fouth_large.isEmpty()
						&& position < mGvImageAdapter_ding.getImageList().size()
						&& position < mImageUrls_fouth_large.size()
						&& !mImageUrls_fouth_large.get(position).isEmpty()) {
					ArrayList<String> imageThumb = new ArrayList<String>();
					for (int i = 0; i < mImageUrls_fouth_large.size(); i++) {
						imageThumb.add(mImageUrls_fouth_large.get(i));
					}
					Bundle bd = new Bundle();
					bd.putInt("position", position);
					bd.putStringArrayList("image_urls", imageThumb);
					ActivityUtil.next(ClientUnderWoking.this,
							ImageSimpleBrowseActivity.class, bd, -1);
					return;
				} else {
					if (jianli_status != 0) {
						showToastMsg("当前资料不可编辑");
					} else {
						capture_ding();
					}
				}
			}
		});
	}

	

	public void btnDialOnClick(View v) {
		LoggerUtil.i(TAG, "btnDialOnClick");
		showDialAlertDialog();
	}

	/**
	 * Builds the dialog once and reuses it, so its title and message keep the name and number from
	 * the first build. The positive button dials only when a mobile number exists; both buttons
	 * dismiss the dialog first.
	 */
	private void showDialAlertDialog() {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		if (mDialAlertDialog == null) {
			mDialAlertDialog = new CommonAlertDialog(this);
			mDialAlertDialog.setTitle(mClientName);
			mDialAlertDialog.setMessage(getString(
					R.string.txt_dial_dialog_message_dial, mClientMobile));
			mDialAlertDialog.setPositiveButton(R.string.txt_dial_number,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
							if (mClientMobile != null) {
								AndroidUtil.callSystemDialAction(
										ClientUnderWoking.this, mClientMobile);
							}
						}
					});
			mDialAlertDialog.setNegativeButton(R.string.txt_cancel,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
						}
					});
		}
		mDialAlertDialog.show();
	}

	/**
	 * Posts the detailed-info request for the user and order. On success it rebuilds the grids,
	 * stores the stage id, status, counts and serial numbers here and on the static instance, and
	 * sets tv_lack and the button label. It then recomputes the button. Used at start, after each
	 * image upload and after the final submit.
	 */
	private void httpRequestDetailedImage(int user_id, int order_id) {
		UnderworkingDetailedInfoTask clientWaitDealDetailTask = new UnderworkingDetailedInfoTask(
				user_id, order_id);
		clientWaitDealDetailTask.setBeanClass(WorkingClientDetailedInfo.class);
		clientWaitDealDetailTask
				.setCallBack(new IHttpResponseHandler<WorkingClientDetailedInfo>() {
					@Override
					public void onSuccess(int statusCode,
							final WorkingClientDetailedInfo clientDetail) {
						LoggerUtil.i(TAG, "onSuccess statusCode = "
								+ statusCode + " result =" + clientDetail);
						// Must come before initList, which fills the adapters this call creates.
						LocalSetAdapter();
						stage_id = clientDetail.getStage_id();
						getInstance().setStage_id(stage_id);
						jianli_status = clientDetail.getStatus();
						getInstance().setJianli_status(jianli_status);
						// The counts go only to the static instance; later reads go through
						// getInstance().
						getInstance().setDemonum(clientDetail.getDemo_nums());
						getInstance().setCasenum(clientDetail.getCase_nums());
						Log.i("sakura1","----流程状态(状态，-1：待整改，0：创建中（可以提交），1：监理审核，2：用户确认，3：用户确认通过，4：用户完成付款) jianli_status="
										+ jianli_status);
						rebuild = clientDetail.getRebuild();
						Log.i("sakura1","(状态，1：待整改, 0：无整改)  rebuild="
										+ rebuild);
						initList(clientDetail);

						// Rework shows the re-upload text. Otherwise both comparison outcomes show
						// completed over required, e.g. "已完成 2/5" for casenum 2 and demonum 5.
						if (rebuild == 1) {
							tv_lack.setText("验收未通过，重新上传");
						} else {
							if (getInstance().getDemonum() > getInstance()
									.getCasenum()) {
								tv_lack.setText("已完成 "
										+ getInstance().getCasenum() + "/"
										+ getInstance().getDemonum());
							} else {
								tv_lack.setText("已完成 "
										+ getInstance().getCasenum() + "/"
										+ getInstance().getDemonum());
							}

						}

						//监理回退的状态
						if (rebuild == 1 && jianli_status == 0) {
							// A stage sent back with status 0 gets the rework-report label.
							// replaceAll swaps the literal "xx" (a regex with no special
							// characters) for the node's stage name. Nodes outside 1 to 6 keep the
							// label set in initViews.
							String upload = "提交xx整改报告";
							switch (mClientStatus) {
							case 1:

								mBtnState.setText(upload.replaceAll("xx", "开工阶段"));
								break;
							case 2:
								mBtnState.setText(upload.replaceAll("xx", "水电阶段"));
								break;
							case 3:
								mBtnState.setText(upload.replaceAll("xx", "泥木阶段"));
								break;
							case 4:
								mBtnState.setText(upload.replaceAll("xx", "油漆阶段"));
								break;
							case 5:
								mBtnState.setText(upload.replaceAll("xx", "竣工阶段"));
								break;
							case 6:
								mBtnState.setText(upload.replaceAll("xx", "巡查阶段"));
								break;
							}

						}
						// Serial numbers for the cost and delay records, stored here and on the
						// static instance, where the getters expose them.
						build_cost_sn = clientDetail.getBuild_cost_sn();
						getInstance().setBuild_cost_sn(build_cost_sn);
						build_delay_sn = clientDetail.getBuild_delay_sn();
						getInstance().setBuild_delay_sn(build_delay_sn);

						// Runs last because its test reads the status, stage id and counts set
						// above; switchBtnState may then overwrite the label with the waiting
						// text.
						switchBtnState();
					}

					@Override
					public void onStart() {
						LoggerUtil.i(TAG, "onStart");
					}

					@Override
					public void onFinish() {
						LoggerUtil.i(TAG, "onFinish");
					}

					// Failures only show the error; the grids and the button stay as they were.
					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.i(TAG, "onError statusCode =" + statusCode
								+ " error =" + error);
						showToastMsg(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {

						LoggerUtil.i(TAG, "onDataError statusCode =" + statusCode
								+ " error =" + error);
						showToastMsg(error);
					}
				});
		clientWaitDealDetailTask.doPost(this);
	}

	/**
	 * Server items behind each grid. uploadMeasureResult turns a non-local path at index i into
	 * the getIid() of the item at the same index, so kept server paths must keep their positions
	 * from the last response.
	 */
	List<DetailedWorkingItem> one_list_remain;
	List<DetailedWorkingItem> two_list_remain;
	List<DetailedWorkingItem> three_list_remain;
	List<DetailedWorkingItem> four_list_remain;

	/**
	 * For each of the four server lists, rebuilds the thumbnail and large lists and hands the grid
	 * at most the first three thumbnails. An empty server list skips its block, leaving the field
	 * lists as they were and the new adapter empty. The four lists come from one, two, statement
	 * and warranty, in that order.
	 */
	private void initList(WorkingClientDetailedInfo clientDetail) {
		List<DetailedWorkingItem> one_list = clientDetail.getOne_lists();
		one_list_remain = one_list;
		if (!one_list.isEmpty()) {
			mImageUrls_first.clear();
			mImageUrls_first_large.clear();
			for (DetailedWorkingItem item : one_list) {
				mImageUrls_first.add(item.getThumb_path());
				mImageUrls_first_large.add(item.getImg_path());
			}
			// Five images keep five entries in the field lists, but the grid gets a new list of
			// the first three, so getCount is 4 with an add cell. Three or fewer hand the field
			// list itself to the adapter, so both share one object.
			if (mImageUrls_first.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_first.get(i));
				}
				mGvImageAdapter_jia.setList(listImageUrls);
			} else {
				mGvImageAdapter_jia.setList(mImageUrls_first);
			}
		}
		List<DetailedWorkingItem> two_list = clientDetail.getTwo_lists();
		two_list_remain = two_list;
		if (!two_list.isEmpty()) {
			mImageUrls_second.clear();
			mImageUrls_second_large.clear();
			for (DetailedWorkingItem item : two_list) {
				mImageUrls_second.add(item.getThumb_path());
				mImageUrls_second_large.add(item.getImg_path());
			}
			if (mImageUrls_second.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_second.get(i));
				}
				mGvImageAdapter_yi.setList(listImageUrls);
			} else {
				mGvImageAdapter_yi.setList(mImageUrls_second);
			}
		}
		List<DetailedWorkingItem> three_list = clientDetail.getStatement();
		three_list_remain = three_list;
		if (!three_list.isEmpty()) {
			mImageUrls_third.clear();
			mImageUrls_third_large.clear();
			for (DetailedWorkingItem item : three_list) {
				mImageUrls_third.add(item.getThumb_path());
				mImageUrls_third_large.add(item.getImg_path());
			}
			if (mImageUrls_third.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_third.get(i));
				}
				mGvImageAdapter_bing.setList(listImageUrls);
			} else {
				mGvImageAdapter_bing.setList(mImageUrls_third);
			}
		}
		List<DetailedWorkingItem> four_list = clientDetail.getWarranty();
		four_list_remain = four_list;
		if (!four_list.isEmpty()) {
			mImageUrls_fouth.clear();
			mImageUrls_fouth_large.clear();
			for (DetailedWorkingItem item : four_list) {
				mImageUrls_fouth.add(item.getThumb_path());
				mImageUrls_fouth_large.add(item.getImg_path());
			}
			if (mImageUrls_fouth.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_fouth.get(i));
				}
				mGvImageAdapter_ding.setList(listImageUrls);
			} else {
				mGvImageAdapter_ding.setList(mImageUrls_fouth);
			}
		}

	}

	/**
	 * Posts the base-info request for the order and shows the signing date and the amount paid; a
	 * failure only shows the error toast.
	 */
	private void httpRequestQueryClientDetail(int orderId) {
		UnderworkingBaseInfoTask clientWaitDealDetailTask = new UnderworkingBaseInfoTask(
				orderId);
		clientWaitDealDetailTask.setBeanClass(WorkingClientBaseInfo.class);
		clientWaitDealDetailTask
				.setCallBack(new IHttpResponseHandler<WorkingClientBaseInfo>() {
					@Override
					public void onSuccess(int statusCode,
							final WorkingClientBaseInfo clientDetail) {
						LoggerUtil.i(TAG, "onSuccess statusCode = "
								+ statusCode + " result =" + clientDetail);
						contract_time = clientDetail.getContract_time();
						pay_total = clientDetail.getPay_total();
						// contract_time must not be null here; an empty value shows the
						// not-yet-set text instead of a date.
						if (!contract_time.isEmpty()) {
							String date = DateUtil.getTimeState(contract_time,
									"MM月dd日");
							mTvDate.setText(date + "已签约");
						} else {
							mTvDate.setText("量房时间未定");
						}

						// pay_total is read as hundredths of the shown currency unit, and 0 shows
						// nothing. 50 shows "￥0.5", 300 shows "￥3", and 1250 shows "￥12.5".
						if (pay_total != 0) {
							total_pay.setText("￥" + BigDecimal.valueOf(pay_total, 2).stripTrailingZeros().toPlainString()
									+ "已支付");
						} else {
							total_pay.setText("");
						}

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
						LoggerUtil.i(TAG, "onError statusCode =" + statusCode
								+ " error =" + error);
						showToastMsg(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {

						LoggerUtil.i(TAG, "onDataError statusCode =" + statusCode
								+ " error =" + error);
						showToastMsg(error);
					}
				});
		clientWaitDealDetailTask.doPost(this);
	}

	/**
	 * Uploads one grid's new files plus the comma-separated ids of server images to keep, under
	 * the given mark. The clientId parameter is only logged; the task sends the stage_id field. On
	 * success every grid and list is cleared, not just the one uploaded, and the detailed info is
	 * reloaded.
	 */
	private void httpUploadResult(int clientId, String mark,
			List<File> files, String old_imgs) {
		LoggerUtil.i(TAG, "httpUploadMeasureResult clientId = " + clientId);
		UnderworkingDetailedInfoUploadTask underworkingDetailedInfoUploadTask = new UnderworkingDetailedInfoUploadTask(
				stage_id, mark, files, old_imgs);
		underworkingDetailedInfoUploadTask
				.setCallBack(new IHttpResponseHandler<String>() {
					@Override
					public void onSuccess(int statusCode, String result) {
						// Clearing the adapters' lists also empties any field list that shares the
						// same object, before the reload refills them.
						mGvImageAdapter_jia.cleatList();
						mGvImageAdapter_yi.cleatList();
						mGvImageAdapter_bing.cleatList();
						mGvImageAdapter_ding.cleatList();
						mImageUrls_first.clear();
						mImageUrls_second.clear();
						mImageUrls_third.clear();
						mImageUrls_fouth.clear();

						mImageUrls_first_large.clear();
						mImageUrls_second_large.clear();
						mImageUrls_third_large.clear();
						mImageUrls_fouth_large.clear();

						httpRequestDetailedImage(mClientId, mOrderId);
					}

					@Override
					public void onStart() {
						LoggerUtil.i(TAG, "onStart ");
						// Shown here and dismissed in onFinish; uploadMeasureResult posts two
						// uploads in a row for a node, each with its own dialog.
						showProgreessDialog("上传中...");
					}

					@Override
					public void onFinish() {
						LoggerUtil.i(TAG, "onFinish ");
						dismissProgressDialog();
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " error = " + error);
						// A failure shows the server error and then the generic upload-failed
						// toast; the lists keep their local state.
						showToastMsg(error);
						showToastMsg("上传失败");
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onDataError statusCode = "
								+ statusCode + " error = " + error);
						showToastMsg(error);
						showToastMsg("上传失败");
					}
				});
		underworkingDetailedInfoUploadTask.doPost(this);
	}

	/**
	 * Variant for a grid that holds only kept server images: no files are sent, only the id
	 * string. It also logs analytics event "38" before posting, which the file variant does not.
	 */
	private void httpUploadResult(int clientId, String mark,
			String old_imgs) {
		LoggerUtil.i(TAG, "httpUploadMeasureResult clientId = " + clientId);
		AnalyticsUtil.onEvent(this, "38");
		UnderworkingDetailedInfoUploadTask underworkingDetailedInfoUploadTask = new UnderworkingDetailedInfoUploadTask(
				stage_id, mark, old_imgs);
		underworkingDetailedInfoUploadTask
				.setCallBack(new IHttpResponseHandler<String>() {
					@Override
					public void onSuccess(int statusCode, String result) {
						mGvImageAdapter_jia.cleatList();
						mGvImageAdapter_yi.cleatList();
						mGvImageAdapter_bing.cleatList();
						mGvImageAdapter_ding.cleatList();
						mImageUrls_first.clear();
						mImageUrls_second.clear();
						mImageUrls_third.clear();
						mImageUrls_fouth.clear();

						mImageUrls_first_large.clear();
						mImageUrls_second_large.clear();
						mImageUrls_third_large.clear();
						mImageUrls_fouth_large.clear();

						httpRequestDetailedImage(mClientId, mOrderId);
					}

					@Override
					public void onStart() {
						LoggerUtil.i(TAG, "onStart ");
						showProgreessDialog("上传中...");
					}

					@Override
					public void onFinish() {
						LoggerUtil.i(TAG, "onFinish ");
						dismissProgressDialog();
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " error = " + error);
						showToastMsg(error);
						showToastMsg("上传失败");
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onDataError statusCode = "
								+ statusCode + " error = " + error);
						showToastMsg(error);
						showToastMsg("上传失败");
					}
				});
		underworkingDetailedInfoUploadTask.doPost(this);
	}

	/**
	 * Sends one chat message for the order. The send button adds the local entry right after
	 * calling this, so success only scrolls, refreshes and re-sets the adapter. An error shows the
	 * toast and leaves the local entry in the list.
	 */
	public void httpUploadChatMsg(int order_id, String remark) {
		LoggerUtil.i(TAG, "httpUploadChatMsg order_id = " + order_id
				+ " remark =" + remark);
		UploadChatMsgTask uploadChatMsgTask = new UploadChatMsgTask(order_id,
				remark);
		uploadChatMsgTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.i(TAG, "onSuccess statusCode = " + statusCode
						+ " result=" + result);
				// With the one header view, position size is the last message row; for example,
				// with 3 messages the last one is at position 3.
				mLvChat.smoothScrollToPositionFromTop(mListClientChat.size(), 0);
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
				LoggerUtil.i(TAG, "onError statusCode= " + statusCode
						+ " error =" + error);
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {

				LoggerUtil.i(TAG, "onDataError statusCode= " + statusCode
						+ " error =" + error);
				showToastMsg(error);
			}
		});

		uploadChatMsgTask.doPost(this);
	}

	/**
	 * Registers this activity for the two tab texts and the stage button; the other click targets
	 * are registered in initViews.
	 */
	public void setListener() {
		mTvLips.setOnClickListener(this);
		mTvRemind.setOnClickListener(this);
		mBtnState.setOnClickListener(this);
	}

	/**
	 * Handles the two tabs, the stage button, the address row and the two fee entries, all of
	 * which are registered with this.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.client_detail_tv_lips:

			// The client_detail_tv_lips tab shows the stage button and, for every node except 1,
			// the change-fee row; the remind tab below hides both and opens the chat.
			mIvRemind.setVisibility(View.INVISIBLE);
			mIvLips.setVisibility(View.VISIBLE);
			mRlRemind.setVisibility(View.GONE);
			mBtnState.setVisibility(View.VISIBLE);

			if (mClientStatus == 1) {
				client_underwoking_change_fee.setVisibility(View.INVISIBLE);
			} else {
				client_underwoking_change_fee.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.client_detail_tv_remind:

			mIvRemind.setVisibility(View.VISIBLE);
			mIvLips.setVisibility(View.INVISIBLE);
			client_underwoking_change_fee.setVisibility(View.INVISIBLE);
			mRlRemind.setVisibility(View.VISIBLE);
			mBtnState.setVisibility(View.GONE);
			// Each tap rebuilds the chat adapter and the send listener over the same
			// mListClientChat, so messages survive switching tabs.
			chatWithClient();
			break;

		case R.id.client_detail_bt_state:

			// All three branches call finalup when the status is 0, whatever the node, and any
			// other status does nothing; the button's enabled state from switchBtnState is the
			// further gate.
			if (mClientStatus == 1 && jianli_status == 0) {
				finalup();
			} else if (mClientStatus == 5 && jianli_status == 0) {
				finalup();
			} else if (jianli_status == 0) {
				finalup();
			}
			break;
		case R.id.client_detail_rl_address_right:

			// Passes the stage, user, order and rework values to ClientUnderWokingScene.
			Bundle bd = new Bundle();
			bd.putInt("stage_id", stage_id);
			bd.putInt("user_id", mClientId);
			bd.putInt("order_id", mOrderId);
			bd.putInt("rebuild", rebuild);
			ActivityUtil.next(ClientUnderWoking.this,
					ClientUnderWokingScene.class, bd, -1);

			break;

		// Nodes 2, 3 and 4 each log their own analytics event; the change-fee screen then opens
		// only once stage_id is known.
		case R.id.center_one:
			switch (mClientStatus) {
			case 2:
				AnalyticsUtil.onEvent(ClientUnderWoking.this, "42");
				break;
			case 3:
				AnalyticsUtil.onEvent(ClientUnderWoking.this, "44");
				break;
			case 4:
				AnalyticsUtil.onEvent(ClientUnderWoking.this, "46");
				break;
			}

			Bundle bd_change_one = new Bundle();
			bd_change_one.putInt("stage_id", stage_id);
			if (stage_id != 0) {
				ActivityUtil.next(ClientUnderWoking.this,
						ClientUnderWokingFeesChanged.class, bd_change_one, -1);
			}
			break;
		// Logs its event every time, then opens the delay screen only when stage_id is nonzero.
		case R.id.center_two:
			AnalyticsUtil.onEvent(ClientUnderWoking.this, "49");
			Bundle bd_change_two = new Bundle();
			bd_change_two.putInt("stage_id", stage_id);
			if (stage_id != 0) {
				ActivityUtil.next(ClientUnderWoking.this,
						ClientUnderWokingDelay.class, bd_change_two, -1);
			}
			break;

		}

	}

	/**
	 * Opens ImageSelectActivity for the first grid with the crop and multi-select flags and a new
	 * image path; if Util.createImagePath returns null, nothing opens. The answer comes back to
	 * onActivityResult under REQ_IMAGE_CAPTURE_CODE_JIA.
	 */
	private void capture_jia() {
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			Intent intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("crop", true);
			bundle.putString("image-path", imagePath);
			if (mGvImageAdapter_jia.getImageList() != null
					&& mGvImageAdapter_jia.getImageList().size() > 0
					&& mImageUrls_first.size() <= 3) {
				// From here on the field and the adapter hold the same list object. A later
				// clear() on the field also empties what the grid is showing. A longer list is
				// kept, since the grid holds only a copy of its first three.
				mImageUrls_first = mGvImageAdapter_jia.getImageList();
			}
			bundle.putBoolean("more", true);
			intent.putExtras(bundle);

			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE_JIA);
		}
	}

	/**
	 * Same as capture_jia for the second grid, including the shared-list rule for three or fewer
	 * entries.
	 */
	private void capture_yi() {
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			Intent intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("crop", true);
			bundle.putString("image-path", imagePath);
			if (mGvImageAdapter_yi.getImageList() != null
					&& mGvImageAdapter_yi.getImageList().size() > 0
					&& mImageUrls_second.size() <= 3) {
				mImageUrls_second = mGvImageAdapter_yi.getImageList();
			}
			bundle.putBoolean("more", true);
			intent.putExtras(bundle);

			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE_YI);
		}
	}

	/**
	 * Same as capture_jia for the third grid.
	 */
	private void capture_bing() {
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			Intent intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("crop", true);
			bundle.putString("image-path", imagePath);
			if (mGvImageAdapter_bing.getImageList() != null
					&& mGvImageAdapter_bing.getImageList().size() > 0
					&& mImageUrls_third.size() <= 3) {
				mImageUrls_third = mGvImageAdapter_bing.getImageList();
			}

			bundle.putBoolean("more", true);
			intent.putExtras(bundle);

			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE_BING);
		}
	}

	/**
	 * Same as capture_jia for the fourth grid.
	 */
	private void capture_ding() {
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			Intent intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("crop", true);
			bundle.putString("image-path", imagePath);
			if (mGvImageAdapter_ding.getImageList() != null
					&& mGvImageAdapter_ding.getImageList().size() > 0
					&& mImageUrls_fouth.size() <= 3) {
				mImageUrls_fouth = mGvImageAdapter_ding.getImageList();
			}
			bundle.putBoolean("more", true);
			intent.putExtras(bundle);

			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE_DING);
		}
	}

	/**
	 * Grid adapter that shows the images in mImageList plus, while there are fewer than four, a
	 * trailing add cell. setList keeps the given list object, not a copy, so later changes to that
	 * list appear on the next notify.
	 */
	class ImageGridViewAdapter extends CommonBaseAdapter<String> {
		private final int MAX_IMAGE_COUNT = 4;

		private int mWidth = 0;
		private List<String> mImageList = new ArrayList<String>();

		public ImageGridViewAdapter(Context context) {
			super(context);
			// Each cell's side is the screen width less 80dp, split four ways. If dip2px gives 240
			// for 80dp, a 1080px screen gets (1080 - 240) / 4 = 210px squares.
			mWidth = DensityUtil.getScreenWidth((Activity) context)
					- DensityUtil.dip2px(context, 80);
			mWidth = mWidth / 4;
		}

		public List<String> getImageList() {
			return mImageList;
		}

		/**
		 * Empties the current list in place, so a field list that shares this object is emptied
		 * too; a null list is left alone.
		 */
		public void cleatList() {
			if (mImageList != null) {
				mImageList.clear();
			}
		}

		public void setList(List<String> imageList) {
			this.mImageList = imageList;
			notifyDataSetChanged();
		}

		/**
		 * Inserts at index 0 so the newest image comes first, then redraws.
		 */
		public void addImageAndNotify(String imageUri) {
			mImageList.add(0, imageUri);
			notifyDataSetChanged();
		}

		/**
		 * A null list gives one cell (the add cell). Fewer than four images give size + 1, and
		 * four or more give size with no add cell. Example: 2 images give 3 cells and 4 images
		 * give 4.
		 */
		@Override
		public int getCount() {
			return mImageList == null ? 1 : mImageList.size() < MAX_IMAGE_COUNT ? mImageList
					.size() + 1 : mImageList.size();
		}

		@Override
		public String getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates item_image and sizes its image view to an mWidth square on first use. A
		 * recycled view is cast straight to ImageView, so the layout's root must be that image
		 * view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ImageView ivImage;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_image,
						viewGroup, false);

				ivImage = (ImageView) convertView.findViewById(R.id.imgView);
				ivImage.setLayoutParams(new AbsListView.LayoutParams(mWidth,
						mWidth));
			} else {
				ivImage = (ImageView) convertView;
			}
			// While there are fewer than four images, the last cell is the add cell, drawn from a
			// null URI with the upload placeholder options.
			if (mImageList.size() < MAX_IMAGE_COUNT
					&& position == getCount() - 1) {
				ImageLoader.getInstance().displayImage(null, ivImage,
						ImageLoaderOptions.optionsUploadPhotoTaken);
			} else {
				String path = getItem(position);
				// Paths containing "storage" or "mnt" are local files and go through
				// ImageLoaderUriUtils; anything else is passed to ImageLoader unchanged.
				if (path.contains("storage") || path.contains("mnt")) {
					String urliStr = ImageLoaderUriUtils
							.getUriFromLocalFile(path);
					ImageLoader.getInstance().displayImage(urliStr, ivImage);
				} else {
					ImageLoader.getInstance().displayImage(path, ivImage);
				}
			}
			return convertView;
		}
	}

	/**
	 * Handles the four picker results in the same way: take the returned multi-select list or the
	 * single camera URI, show at most three thumbnails, then re-upload through
	 * uploadMeasureResult. A cancelled result matches none of the blocks and changes nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ---上传第一张图片

		if (requestCode == REQ_IMAGE_CAPTURE_CODE_JIA
				&& resultCode == Activity.RESULT_OK) {

			// With "more" set, a non-empty "image_more" list replaces the field list and an empty
			// one keeps the old list; without it, the camera path is appended. clear() first
			// empties the old list object, which is also the adapter's list when capture_jia
			// linked them.
			boolean isMore = data.getBooleanExtra("more", false);
			if (isMore) {
				LoggerUtil.e("more:", "more()");
				mGvImageAdapter_jia.notifyDataSetChanged();

				if (!((List<String>) data.getSerializableExtra("image_more"))
						.isEmpty()) {
					mImageUrls_first.clear();
					mImageUrls_first = (List<String>) data
							.getSerializableExtra("image_more");
				}
			} else {
				LoggerUtil.e("camera:", "camera()");
				Uri imageUri = (Uri) data.getParcelableExtra("image-path-uri");
				if (mImageUrls_first == null) {
					mImageUrls_first = new ArrayList<String>();
				}
				mImageUrls_first.add(imageUri.getPath());
			}
			// Same three-thumbnail cap as in initList.
			if (mImageUrls_first.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_first.get(i));
				}
				mGvImageAdapter_jia.setList(listImageUrls);
			} else {
				mGvImageAdapter_jia.setList(mImageUrls_first);
			}

			// uploadMeasureResult posts by stage node, not by which grid changed: node 1 uploads
			// the first and second grids, node 5 the third and fourth, and other nodes upload
			// nothing.
			uploadMeasureResult();
			mBtnType = TYPE_HAS_MEASURE;
		}

		if (requestCode == REQ_IMAGE_CAPTURE_CODE_YI
				&& resultCode == Activity.RESULT_OK) {

			boolean isMore = data.getBooleanExtra("more", false);
			if (isMore) {
				LoggerUtil.e("more:", "more()");
				mGvImageAdapter_yi.notifyDataSetChanged();

				if (!((List<String>) data.getSerializableExtra("image_more"))
						.isEmpty()) {
					mImageUrls_second.clear();
					mImageUrls_second = (List<String>) data
							.getSerializableExtra("image_more");
				}
			} else {
				LoggerUtil.e("camera:", "camera()");
				Uri imageUri = (Uri) data.getParcelableExtra("image-path-uri");
				if (mImageUrls_second == null) {
					mImageUrls_second = new ArrayList<String>();
				}

				mImageUrls_second.add(imageUri.getPath());
			}
			if (mImageUrls_second.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_second.get(i));
				}
				mGvImageAdapter_yi.setList(listImageUrls);
			} else {
				mGvImageAdapter_yi.setList(mImageUrls_second);
			}

			uploadMeasureResult();
			// The second, third and fourth blocks also recompute the button at once; the first
			// block leaves that to the reload after a successful upload.
			switchBtnState();
			mBtnType = TYPE_HAS_MEASURE;
		}

		if (requestCode == REQ_IMAGE_CAPTURE_CODE_BING
				&& resultCode == Activity.RESULT_OK) {

			boolean isMore = data.getBooleanExtra("more", false);
			if (isMore) {
				LoggerUtil.e("more:", "more()");
				mGvImageAdapter_bing.notifyDataSetChanged();

				if (!((List<String>) data.getSerializableExtra("image_more"))
						.isEmpty()) {
					mImageUrls_third.clear();
					mImageUrls_third = (List<String>) data
							.getSerializableExtra("image_more");
				}
			} else {
				LoggerUtil.e("camera:", "camera()");
				Uri imageUri = (Uri) data.getParcelableExtra("image-path-uri");
				if (mImageUrls_third == null) {
					mImageUrls_third = new ArrayList<String>();
				}

				mImageUrls_third.add(imageUri.getPath());
			}
			if (mImageUrls_third.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_third.get(i));
				}
				mGvImageAdapter_bing.setList(listImageUrls);
			} else {
				mGvImageAdapter_bing.setList(mImageUrls_third);
			}

			uploadMeasureResult();
			switchBtnState();
			mBtnType = TYPE_HAS_MEASURE;
		}
		if (requestCode == REQ_IMAGE_CAPTURE_CODE_DING
				&& resultCode == Activity.RESULT_OK) {

			boolean isMore = data.getBooleanExtra("more", false);
			if (isMore) {
				LoggerUtil.e("more:", "more()");
				mGvImageAdapter_ding.notifyDataSetChanged();

				if (!((List<String>) data.getSerializableExtra("image_more"))
						.isEmpty()) {
					mImageUrls_fouth.clear();
					mImageUrls_fouth = (List<String>) data
							.getSerializableExtra("image_more");
				}
			} else {
				LoggerUtil.e("camera:", "camera()");
				Uri imageUri = (Uri) data.getParcelableExtra("image-path-uri");
				if (mImageUrls_fouth == null) {
					mImageUrls_fouth = new ArrayList<String>();
				}

				mImageUrls_fouth.add(imageUri.getPath());
			}
			if (mImageUrls_fouth.size() > 3) {
				List<String> listImageUrls = new ArrayList<String>();
				for (int i = 0; i < 3; i++) {
					listImageUrls.add(mImageUrls_fouth.get(i));
				}
				mGvImageAdapter_ding.setList(listImageUrls);
			} else {
				mGvImageAdapter_ding.setList(mImageUrls_fouth);
			}

			uploadMeasureResult();
			switchBtnState();
			mBtnType = TYPE_HAS_MEASURE;
		}

	}

	/**
	 * Counts finished steps of the change-fee and delay paths. The callback that brings it to 2
	 * calls finalEndUp, and FinalUpTask success resets it to 0. A failed step leaves it unchanged.
	 */
	private int final_up_flag = 0;

	/**
	 * Submits the stage at once through finalEndUp, without the counted change-fee and delay
	 * steps.
	 */
	private void finalup() {
		finalEndUp();
	}

	/**
	 * Each path is either local (it contains "storage" or "mnt") and is compressed through
	 * ImageCompress.scal into a file, or a kept server image whose id is appended with a trailing
	 * comma. Example: paths [server, local, server] give one file and the ids of remain items 0
	 * and 2, each followed by a comma. Node 1 sends the marks "first" and "second", and node 5
	 * sends "statement" and "warranty".
	 */
	public void uploadMeasureResult() {
		int i;
		List<String> listPaths;
		if (mClientStatus == 1) {
			listPaths = mImageUrls_first;
			List<File> files = new ArrayList<File>();
			String old_imgs_jia = "";
			for (i = 0; i < listPaths.size(); i++) {
				Log.i("sakura", "----listPaths" + listPaths.get(i).toString());
				if (listPaths.get(i).contains("storage")
						|| listPaths.get(i).contains("mnt")) {
					files.add(ImageCompress.scal(listPaths.get(i)));
				} else {
					// Index i also indexes one_list_remain, so kept server paths must sit where
					// the last response put them.
					old_imgs_jia = old_imgs_jia
							+ one_list_remain.get(i).getIid() + ",";
				}

			}
			// When the grid holds kept images and no local file, only the id string is sent;
			// otherwise the local files are sent together with the kept ids.
			if (!old_imgs_jia.isEmpty() && files.isEmpty()) {
				httpUploadResult(stage_id, "first", old_imgs_jia);
			} else {
				httpUploadResult(stage_id, "first", files, old_imgs_jia);
			}
			// For node 1 the second grid follows as its own upload.
			List<String> listPaths_yi = mImageUrls_second;
			List<File> files_yi = new ArrayList<File>();
			String old_imgs_yi = "";
			for (i = 0; i < listPaths_yi.size(); i++) {
				if (listPaths_yi.get(i).contains("storage")
						|| listPaths_yi.get(i).contains("mnt")) {
					files_yi.add(ImageCompress.scal(listPaths_yi.get(i)));
				} else {
					old_imgs_yi = old_imgs_yi + two_list_remain.get(i).getIid()
							+ ",";
				}

			}
			if (!old_imgs_yi.isEmpty() && files_yi.isEmpty()) {
				httpUploadResult(stage_id, "second", old_imgs_yi);
			} else {
				httpUploadResult(stage_id, "second", files_yi, old_imgs_yi);
			}
		}
		// Node 5 uploads the third and fourth grids the same way, each as its own request.
		if (mClientStatus == 5) {
			List<String> listPaths_three = mImageUrls_third;
			List<File> files_three = new ArrayList<File>();
			String old_imgs_bing = "";
			for (i = 0; i < listPaths_three.size(); i++) {
				if (listPaths_three.get(i).contains("storage")
						|| listPaths_three.get(i).contains("mnt")) {
					files_three.add(ImageCompress.scal(listPaths_three.get(i)));
				} else {
					old_imgs_bing = old_imgs_bing
							+ three_list_remain.get(i).getIid() + ",";
				}

			}
			if (!old_imgs_bing.isEmpty() && files_three.isEmpty()) {
				httpUploadResult(stage_id, "statement", old_imgs_bing);
			} else {
				httpUploadResult(stage_id, "statement", files_three, old_imgs_bing);
			}
			List<String> listPaths_four = mImageUrls_fouth;
			List<File> files_four = new ArrayList<File>();
			String old_imgs_ding = "";
			for (i = 0; i < listPaths_four.size(); i++) {
				if (listPaths_four.get(i).contains("storage")
						|| listPaths_four.get(i).contains("mnt")) {
					files_four.add(ImageCompress.scal(listPaths_four.get(i)));
				} else {
					old_imgs_ding = old_imgs_ding
							+ four_list_remain.get(i).getIid() + ",";
				}

			}
			if (!old_imgs_ding.isEmpty() && files_four.isEmpty()) {
				httpUploadResult(stage_id, "warranty", old_imgs_ding);
			} else {
				httpUploadResult(stage_id, "warranty", files_four, old_imgs_ding);
			}
		}
	}

	/**
	 * Binds the chat list, adds the header only once (the count check blocks a second header on
	 * repeat taps), and wires the send button.
	 */
	public void chatWithClient() {
		mLvChat = (ListView) findViewById(R.id.client_detail_lv_contact);
		mClientChatAdapter = new ClientServiceChatAdapter(this);
		mClientChatAdapter.setList(mListClientChat);
		if (mLvChat.getHeaderViewsCount() < 1) {
			// 添加listview的头信息
			mLvChat.addHeaderView(
					View.inflate(this,
							R.layout.adapter_remind_listview_head_new, null),
					null, false);
		}
		mLvChat.setAdapter(mClientChatAdapter);
		mEtInput = (EditText) findViewById(R.id.client_detail_et_input);
		mTvSend = (TextView) findViewById(R.id.client_detail_tv_send);
		mTvSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Empty input marks the field with an error and sends nothing.
				if (TextUtils.isEmpty(mEtInput.getText().toString())) {
					mEtInput.setError("can not be null!");
				} else {
					// After the empty check above, this reference comparison passes for any text
					// read from the field.
					if ("" != mEtInput.getText().toString()) {
						// 此处调用接口,发去留言
						httpUploadChatMsg(mOrderId,
								mEtInput.getText().toString());
						// The local echo uses fixed sender values and the current time in
						// milliseconds as a string.
						ClientChat clientChat = new ClientChat(mEtInput
								.getText().toString(),
								String.valueOf(System.currentTimeMillis()),
								123, "王老五", "designer", null);
						mListClientChat.add(clientChat);
						mLvChat.smoothScrollToPositionFromTop(
								mListClientChat.size(), 0);
						mClientChatAdapter.setList(mListClientChat);
						mClientChatAdapter.notifyDataSetChanged();
					}
					// The input is cleared and the keyboard hidden after every non-empty send.
					mEtInput.setText("");
					imm.hideSoftInputFromWindow(mEtInput.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

				}

			}
		});
	}

	/**
	 * Enables the button only when the status is 0, stage_id is known and the completed count
	 * equals the required count; e.g. 5/5 enables it and 3/5 disables it. A nonzero status also
	 * replaces the label with the waiting text, while 3/5 at status 0 keeps the label but leaves
	 * the button disabled.
	 */
	private void switchBtnState() {
		if (jianli_status == 0 && stage_id != 0 && getInstance().getDemonum() == getInstance().getCasenum()) {
			mBtnState.setEnabled(true);
			mBtnState.setBackgroundResource(R.drawable.title_bg);
		} else {
			mBtnState.setEnabled(false);
			mBtnState.setBackgroundResource(R.drawable.wait_deal_msg_bg);
			if (jianli_status != 0) {
				mBtnState.setText("等待客户验收");
			}

		}
	}

	/**
	 * Repeats the tv_lack text and the button test on each return to the screen, using values from
	 * the last detailed-info response. Before that response arrives stage_id is still 0, so the
	 * button stays disabled whatever counts the static instance holds.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (rebuild == 1) {
			tv_lack.setText("验收未通过，重新上传");
		} else {
			if (getInstance().getDemonum() > getInstance().getCasenum()) {
				tv_lack.setText("已完成 " + getInstance().getCasenum() + "/" + getInstance().getDemonum());
			} else {
				tv_lack.setText("已完成 " + getInstance().getCasenum() + "/" + getInstance().getDemonum());
			}
		}

		switchBtnState();
	}

	/**
	 * Change-fee items from the last ChangeFees response.
	 */
	List<ChangeFeesItem> biangendan;

	/**
	 * Builds a JSON array string by hand: each item becomes an object with quoted cost_type,
	 * cost_name and cause and bare number, price and total, followed by a comma. Example: objects
	 * a and b give "[a,b,]"; dropping the last two characters leaves "[a,b", and the added "]"
	 * makes "[a,b]". An empty list returns the empty string.
	 */
	private String get_cost_lists(List<ChangeFeesItem> temlist) {
		String old_imgs = "";
		String tem;
		String old_img_up = "";
		String start = "[";
		String end = "]";
		if (!temlist.isEmpty()) {
			for (ChangeFeesItem item : temlist) {
				tem = "{"
						+ "\"cost_type\":\"" + item.getCost_type() + "\","
						+ "\"cost_name\":" + "\"" + item.getCost_name() + "\","
						+ "\"cost_number\":" + item.getCost_number() + ","
						+ "\"cost_price\":" + item.getCost_price() + ","
						+ "\"total\":" + item.getTotal() + ","
						+ "\"cause\":\"" + item.getCause() + "\"},";

				old_imgs = old_imgs + tem;
			}
			if (!old_imgs.isEmpty()) {
				old_img_up = start + old_imgs + end;
				old_img_up = old_img_up.substring(0, old_img_up.length() - 2);
				old_img_up = old_img_up + "]";
			}
		}
		return old_img_up;
	}

	/**
	 * Fetches the stage's change-fee list. A non-empty list is posted back through the
	 * two-argument overload, whose success counts one step; an empty list counts the step here.
	 * Failures do nothing, so no step is counted.
	 */
	private void httpChangeList(int stage_id) {
		UnderworkingChangeFeesTask underworkingChangeFeesTask = new UnderworkingChangeFeesTask(
				stage_id);
		underworkingChangeFeesTask.setBeanClass(ChangeFees.class);
		underworkingChangeFeesTask.setCallBack(new IHttpResponseHandler<ChangeFees>() {

			@Override
			public void onSuccess(int statusCode, ChangeFees result) {
				LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
						+ "result=" + result);
				biangendan = result.getList();

				if (!biangendan.isEmpty()) {
					// 执行数据
					httpChangeList(stage_id, get_cost_lists(biangendan));
				} else {
					final_up_flag = final_up_flag + 1;
					if (final_up_flag == 2) {
						finalEndUp();
					}
				}

			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart ");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
			}

			@Override
			public void onError(int statusCode, String error) {
			}

			@Override
			public void onDataError(int statusCode, String error) {
			}

		});
		underworkingChangeFeesTask.doPost(this);

	}

	/**
	 * Fetches the delay records as an array. Only the first record is used: its days, date and
	 * cause go to updateDealy, whose success counts one step. An empty result counts the step
	 * here, and failures only show a toast.
	 */
	private void httpDelayList(int stage_id) {
		DelayInfoTask delayInfoTask = new DelayInfoTask(stage_id);
		delayInfoTask.setBeanClass(DelayItem.class, BaseHttpTask.TYPE_ARRAY);
		delayInfoTask
				.setCallBack(new IHttpResponseHandler<List<DelayItem>>() {

					@Override
					public void onSuccess(int statusCode, List<DelayItem> result) {
						LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
								+ "result=" + result);
						if (!result.isEmpty()) {
							// 执行数据
							delay_days_edit = result.get(0).getDays();
							ensuretime = result.get(0).getCompleted_date();
							reason = result.get(0).getCause();
							updateDealy();
						} else {
							final_up_flag = final_up_flag + 1;
							if (final_up_flag == 2) {
								finalEndUp();
							}
						}

					}

					@Override
					public void onStart() {
						LoggerUtil.i(TAG, "onStart ");
					}

					@Override
					public void onFinish() {
						LoggerUtil.i(TAG, "onFinish ");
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
		delayInfoTask.doPost(this);

	}

	/**
	 * The first delay record's values, kept for updateDealy.
	 */
	private int delay_days_edit;
	private String ensuretime;
	private String reason;

	/**
	 * Posts the kept delay values for stage_id; success shows a toast and counts one step toward
	 * finalEndUp.
	 */
	private void updateDealy() {
		UpdateDelayInfoTask task = new UpdateDelayInfoTask(stage_id,
				delay_days_edit, ensuretime, reason);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
						+ "result=" + result);
				showToastMsg("修改成功");
				final_up_flag = final_up_flag + 1;
				if (final_up_flag == 2) {
					finalEndUp();
				}

			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart ");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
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
	 * Posts the cost-list JSON from get_cost_lists for the stage; success counts one step toward
	 * finalEndUp.
	 */
	private void httpChangeList(int stage_id, String cost_lists) {
		UnderworkingChangeFeesAddTask underworkingChangeFeesAddTask = new UnderworkingChangeFeesAddTask(
				stage_id, cost_lists);
		underworkingChangeFeesAddTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				final_up_flag = final_up_flag + 1;
				if (final_up_flag == 2) {
					finalEndUp();
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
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
		underworkingChangeFeesAddTask.doPost(this);

	}

	/**
	 * Logs the node's analytics event (node 6 logs none), then posts FinalUpTask for stage_id with
	 * a progress dialog. Success disables the button, resets final_up_flag and reloads the
	 * detailed info, which sets the button again from the new status.
	 */
	private void finalEndUp() {
		switch (mClientStatus) {
		case 1:
			AnalyticsUtil.onEvent(ClientUnderWoking.this, "40");
			break;
		case 2:
			AnalyticsUtil.onEvent(ClientUnderWoking.this, "41");
			break;
		case 3:
			AnalyticsUtil.onEvent(ClientUnderWoking.this, "43");
			break;
		case 4:
			AnalyticsUtil.onEvent(ClientUnderWoking.this, "45");
			break;
		case 5:
			AnalyticsUtil.onEvent(ClientUnderWoking.this, "47");
			break;
		}

		FinalUpTask finalUpTask = new FinalUpTask(stage_id);
		finalUpTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				mBtnState.setEnabled(false);
				mBtnState.setBackgroundResource(R.drawable.wait_deal_msg_bg);
				showToastMsg("提交完成");
				final_up_flag = 0;
				httpRequestDetailedImage(mClientId, mOrderId);
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart ");
				showProgreessDialog("上传中...");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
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
		finalUpTask.doPost(this);

	}
}
