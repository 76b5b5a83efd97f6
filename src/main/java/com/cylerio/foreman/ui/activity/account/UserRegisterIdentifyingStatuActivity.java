/*
 * Collects one construction case (housing estate, room type, area, budget, renovation stage and up
 * to six photos) and posts it with the registration details that arrive in the launching Intent.
 * onCreate reads the extras, builds the action bar, may request the audit status, binds the views
 * and fills the option lists from the dictionary held by the application singleton. Picks come
 * back through onActivityResult (estate with its room types, chosen images) and through one shared
 * wheel panel whose meaning depends on mSeleteItemType. httpRequestSave checks the required fields
 * in a fixed order, compresses every image and posts an AuditUpTask, then opens the login screen
 * on success.
 */
package com.cylerio.foreman.ui.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.AuditResult;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.user.UserAuditStatus;
import com.cylerio.foreman.http.task.account.AuditUpTask;
import com.cylerio.foreman.http.task.common.GetDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.user.GetUserStatusTask;
import com.cylerio.foreman.ui.activity.SelectHousingActivity;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.ImageCompress;
import com.cylerio.foreman.util.ImageLoaderUriUtils;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.widget.CommonEditTextArrowsView;
import com.cylerio.foreman.view.widget.CommonTextArrowsView;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.cylerio.foreman.view.widget.timepicker.CommonSeleteItemPanel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 完善信息/上传施工案例
 */
public class UserRegisterIdentifyingStatuActivity extends OrderTipsActivity implements View.OnClickListener {

    protected static final String TAG = UserRegisterIdentifyingStatuActivity.class.getSimpleName();

    /**
     * Upper bound on case photos; the grid only opens the picker while the adapter holds fewer
     * than this many paths.
     */
    private static final int MAX_UPLOAD_IMAGE_COUNT = 6;

    public static final String PARAM_EDIT_SEND = "edit_send";

    /**
     * Stored in mRenovationWay: wheel index 0 of the stage list maps to this value, any other
     * index to RENOVATION_WAY_ALL, and mRenovationWay - 1 is reused as the wheel's starting
     * position.
     */
    private static final int RENOVATION_WAY = 1;
    private static final int RENOVATION_WAY_ALL = 2;

    private static final int VISIT_ENABLE = 1;
    private static final int VISIT_UNENABLE = 0;

    // 用来选择小区
    private final int REQ_SELECT_HOUSING = 100;

    // 用来选择风格
    public static final String BASE_OPTIONS = "designer_base_options";
    /**
     * Room style dictionary entries; their names are copied in the same order into
     * mHouseStyleNames, and an empty name list makes the wheel fetch the options first.
     */
    private List<KeyValue> mHouseStyles;
    private List<String> mHouseStyleNames;
    private KeyValue mRoomStyle;
    /**
     * Names parallel to mHouseTypesUnion, rebuilt whenever an estate is picked; the type wheel
     * shows this list instead of the dictionary names whenever the estate supplied room types.
     */
    private List<String> mHouseTypeNamesUnion;

    private String name;
    private CommonSeleteItemPanel mWheelSelectTxtPanel;
    /**
     * Read by the wheel's confirm listener at click time, so the same listener interprets the
     * picked index for whichever list was last shown.
     */
    private int mSeleteItemType = 0; // 0:风格; 1:户型; 2:施工阶段

    // 时间选择
    private CommonDatePickerWheelPanel mWheelSeletDatePanle;
    private int mSeleteDateType = 0;

    /**
     * Registration values taken from the Intent extras and passed unchanged to AuditUpTask;
     * missing keys leave them null, or 0 for city_id.
     */
    private String gongling;
    private int city_id;
    private String head_url;
    private String id_url;
    private String mobile;
    private String sms_code;

    // GridView适配器
    private ImageGridViewAdapter mGvImageAdapter;
    private GridView mImageGridView;

    // 小区
    private Housing mHousing;

    // 风格, 户型
    private List<HouseType> mHouseTypesUnion;
    /**
     * Names of the dictionary room types, same order as mHouseTypes; used by the wheel only when
     * the chosen estate has no room types of its own.
     */
    private List<String> mHouseTypeNames;
    private List<KeyValue> mHouseTypes;
    /**
     * Current room type; null blocks submission. It is either an element of mHouseTypesUnion or a
     * new HouseType built from a dictionary entry.
     */
    private HouseType mHouseType;

    // 施工阶段
    private List<String> mRenovationWays;
    private int mRenovationWay = 2; // 1:选中第一个施工阶段; 2:其他

    //施工阶段的key
   private List<KeyValue>mZxNodeKeyList;
   private List<String> mZxNodeKeyNames;
   /**
    * Id of the picked stage, copied from tags at the confirmed wheel index and sent as the node
    * argument of the upload.
    */
   private String node_id;
   private List<String> tags;

    // 图片地址组
    private List<String> mImageUrls;

    // 计划开工时间
    private String mStartDate;

    private String mEndDate;

    // 是否开放量房
    private int mVisitEnable = 1;

    private boolean mIsEditSend = false;
    private RelativeLayout anli_tips;
    private TextView tips;
    private Button btn_submit;
    // 编辑框和布局
    private CommonEditTextArrowsView mCvArea;
    private CommonEditTextArrowsView mCvBudget;
    private CommonTextArrowsView mCvHousing,mCvStyle,mCvType,mCvRenovationWay;
    private TextView content;
    /**
     * When the extra equals "jump", both back paths open the login screen instead of finishing;
     * the "" default keeps equals() calls from hitting null.
     */
    private String jump="";
    /**
     * initViews sets the default tip texts only while this is empty; the audit status callback
     * overwrites it with the server remark.
     */
    private String remark="";
    private final int REQ_IMAGE_CAPTURE_CODE = 0x297;

    /**
     * When the extra equals "hasfirst", onCreate requests the audit status, which can disable the
     * submit button.
     */
    private String  hasfirst="";
    /**
     * When the extra equals "sendsecret", httpRequestSave clears the logged-in user before
     * posting.
     */
    private String  sendsecret="";

    /**
     * getIntentExtra must run first because hasfirst decides whether the status request starts;
     * the status callback writes to views that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        getIntentExtra();
        initActionBar();
        if(hasfirst.equals("hasfirst")){
            httpRequestGetUserStatus();//请求用户状态
        }
        initViews();
        initBaseData();
    }

    private void getIntentExtra() {
        // Keys missing from the extras leave null strings here and 0 for city_id.
        if(getIntent() != null && getIntent().getExtras() != null) {
            gongling = getIntent().getExtras().getString("gongling");
            city_id = getIntent().getExtras().getInt("city_id");
            head_url = getIntent().getExtras().getString("head_url");
            id_url = getIntent().getExtras().getString("id_url");
            mobile = getIntent().getExtras().getString("mobile");
            name = getIntent().getExtras().getString("name");
            sms_code= getIntent().getExtras().getString("sms_code");

        }
        // Each optional flag is assigned only when present, so the field keeps its "" default
        // rather than becoming null.
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("jump") != null) {
            jump = getIntent().getExtras().getString("jump");
        }
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("hasfirst") != null) {
            hasfirst= getIntent().getExtras().getString("hasfirst");
        }
        if(getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("sendsecret") != null) {
            sendsecret= getIntent().getExtras().getString("sendsecret");
        }
        sendsecret.equals("sendsecret");
    }

    /**
     * The back button logs analytics event "57" and then either opens the login screen or
     * finishes, depending on jump.
     */
    private void initActionBar() {
        LoggerUtil.i(TAG, "initActionBar");
        CommonActionBar mActionBar = new CommonActionBar(this);
        mActionBar.setActionBarTitle("上传施工案例");
        mActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.onEvent(UserRegisterIdentifyingStatuActivity.this,"57");
                if(jump.equals("jump")) {
                    ActivityUtil.next(UserRegisterIdentifyingStatuActivity.this, UserLoginActivity.class, null, 1, true);
                }else{
                    finish();
                }
            }
        });
        mSupportActionBar.setCustomView(mActionBar);
    }

    /**
     * Mirrors the action bar back button for the hardware back key and returns false for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(jump.equals("jump")) {
                ActivityUtil.next(UserRegisterIdentifyingStatuActivity.this, UserLoginActivity.class, null, 1, true);
            }else{
                finish();
            }
        }

        return  false;
    }

    /**
     * Looks up the views, sets titles, hints and numeric input rules on the fields, and attaches
     * the image grid with its adapter.
     */
    private void initViews() {
        anli_tips = (RelativeLayout) findViewById(R.id.anli_tips);
        anli_tips.setOnClickListener(this);
        tips = (TextView) findViewById(R.id.tips);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        content = (TextView) findViewById(R.id.content);
        // remark is still at its default here unless set earlier, so the default tip texts are
        // shown.
        if(remark.equals("")){
            tips.setText("上传施工案例");
            content.setText("精美的施工案例，将大大促进业主与您成交");
        }
        mCvHousing = (CommonTextArrowsView) findViewById(R.id.cv_housing);
        mCvStyle = (CommonTextArrowsView) findViewById(R.id.cv_style);
        mCvType = (CommonTextArrowsView) findViewById(R.id.cv_type);
        mCvRenovationWay = (CommonTextArrowsView) findViewById(R.id.cv_renovation_way);

        mCvArea = (CommonEditTextArrowsView) findViewById(R.id.cv_area);
        mCvBudget = (CommonEditTextArrowsView) findViewById(R.id.cv_budget);

        mCvHousing.setTitle("小区");
        mCvHousing.setOnClickListener(this);
        mCvStyle.setTitle("风格");
        mCvStyle.setOnClickListener(this);
        mCvType.setTitle("户型");
        mCvType.setOnClickListener(this);
        mCvRenovationWay.setTitle("施工阶段");
        mCvRenovationWay.setOnClickListener(this);

        mCvArea.setTitle("面积");
        mCvArea.setInfoHint("0.0");
        mCvArea.setLable("㎡");
        // Decimal input plus a digit filter of digits and '.', so the area and budget fields
        // accept values such as 85.5.
        mCvArea.setInfoInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mCvArea.setInfoDigits("0123456789.");

        mCvArea.setOneLotListener();
        mCvBudget.setTitle("预算");
        mCvBudget.setLable("万元");
        mCvBudget.setInfoHint("0.0");
        mCvBudget.setInfoInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mCvBudget.setInfoDigits("0123456789.");
        mCvBudget.setOneLotListener();

        mGvImageAdapter = new ImageGridViewAdapter(this);
        mImageGridView = (GridView) findViewById(R.id.gv_image);
        mImageGridView.setAdapter(mGvImageAdapter);
        // The clicked position is ignored: any cell opens the picker while fewer than six images
        // are held; with six the add cell is gone and clicks do nothing.
        mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LoggerUtil.e("size():", mGvImageAdapter.getImageList().size() + "");
                if (mGvImageAdapter.getImageList().size() < MAX_UPLOAD_IMAGE_COUNT) {
                    capture();
                }
            }
        });

    }

    /**
     * Opens the image picker in multi-select crop mode, passing the current selection so the
     * picker can start from it; nothing happens if no image path can be created.
     */
    private void capture() {
        // capture new image
        String imagePath = Util.createImagePath(this);
        if (imagePath != null) {
            Intent intent = new Intent(this, ImageSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", true);
            bundle.putString("image-path", imagePath);
            bundle.putString("showaudit", "anli");
            // Takes the adapter's list object itself, so mImageUrls and the adapter share one list
            // after this.
            if(mGvImageAdapter.getImageList()!=null&&mGvImageAdapter.getImageList().size()>0){
                mImageUrls=mGvImageAdapter.getImageList();
            }
            if (mImageUrls != null) {
                bundle.putSerializable("image_more",(Serializable) mImageUrls);
            }

            bundle.putBoolean("more", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE);
        }
    }


    // 用来存储风格，户型
    private void initBaseData() {
        mHouseStyleNames = new ArrayList<>();
        // Created only once, so a later call keeps the names built from the chosen estate; the
        // other lists are rebuilt on each call and never duplicate entries.
        if (mHouseTypeNamesUnion == null) {
            mHouseTypeNamesUnion = new ArrayList<>();
        }

        mHouseTypeNames = new ArrayList<>();
        mRenovationWays = new ArrayList<>();
        tags= new ArrayList<>();

        mHouseStyles = CyleRioApplication.getInstance().getDictionaryOption().getRoom_styles();
        mHouseTypes = CyleRioApplication.getInstance().getDictionaryOption().getRoom_numbers();

        // 风格
        for (int i = 0; i < mHouseStyles.size(); i++) {
            mHouseStyleNames.add(mHouseStyles.get(i).getName());
        }
        // 户型
        for (int i = 0; i < mHouseTypes.size(); i++) {
            mHouseTypeNames.add(mHouseTypes.get(i).getName());
        }
        // 施工阶段
        DictionaryOption dic = CyleRioApplication.getInstance().getDictionaryOption();
        mZxNodeKeyList = dic.getZx_nodes();

        for (int i = 0; i < mZxNodeKeyList.size(); i++) {
            mRenovationWays.add(mZxNodeKeyList.get(i).getName());
        }
        // Ids become strings through string concatenation, e.g. id 3 becomes "3", the value later
        // stored in node_id.
        for (int i = 0; i < mZxNodeKeyList.size(); i++) {
            tags.add(mZxNodeKeyList.get(i).getId()+"");
        }

    }

    // 显示动作
    @Override
    public void onClick(View view) {
        // Estate picking opens SelectHousingActivity for a result; the three wheel rows set
        // mSeleteItemType before showing the panel; submit logs event "58" and posts.
        switch (view.getId()) {
            case R.id.cv_housing:
                Bundle bd = new Bundle();
                bd.putString("audit", "audit");
                ActivityUtil.next(UserRegisterIdentifyingStatuActivity.this, SelectHousingActivity.class, bd,REQ_SELECT_HOUSING);
                break;
            case R.id.cv_style:
                mSeleteItemType = 0;
                showSelectItemDialog();
                break;
            case R.id.cv_type:
                mSeleteItemType = 1;
                showSelectItemDialog();
                break;
            case R.id.cv_renovation_way:
                mSeleteItemType = 2;
                showSelectItemDialog();
                break;
            case R.id.btn_submit:
                AnalyticsUtil.onEvent(this,"58");
                httpRequestSave();
                break;
        }
    }

    // 选择风格、户型和施工阶段Dialog
    private void showSelectItemDialog() {
        if (mHouseStyleNames == null || mHouseStyleNames.size() == 0) {
            httpRequestGetDesignerInfo();
            return;
        }
        // The panel and its confirm listener are built once and reused for all three lists.
        if (mWheelSelectTxtPanel == null) {
            mWheelSelectTxtPanel = new CommonSeleteItemPanel(this);
            mWheelSelectTxtPanel.setEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mWheelSelectTxtPanel.getItemPosition();
                    // Confirming a style stores nothing in this activity.
                    if (mSeleteItemType == 0) {
                        // 选择风格时不做处理
                    }else if(mSeleteItemType == 1){
                        // The index refers to the estate's room types; a nonzero area fills the
                        // area field and locks it, e.g. an area of 89.5 shows "89.5" read-only,
                        // while 0 clears the field and lets the user type.
                        if(mHouseTypesUnion!=null&&mHouseTypesUnion.size()>0&&mHouseTypesUnion.get(index)!=null){
                            mHouseType=mHouseTypesUnion.get(index);
                            if(mHouseType.getArea()!=0){
                                mCvType.setInfo(mHouseType.getName());
                                mCvArea.setInfo(String.valueOf(mHouseType.getArea()));
                                mCvArea.setInfoEnabled(false);
                            }else{
                                mCvType.setInfo(mHouseType.getName());
                                mCvArea.setInfo("");
                                mCvArea.setInfoEnabled(true);
                            }
                        }else{
                            // Without estate room types, the wheel showed mHouseTypeNames, so the
                            // same index selects the dictionary entry whose id and name build a
                            // new HouseType.
                            mHouseType = new HouseType();
                            mHouseType.setRoom_number(mHouseTypes.get(index).getId());
                            mHouseType.setName(mHouseTypes.get(index).getName());
                            mCvType.setInfo(mHouseTypeNames.get(index));
                            mCvArea.setInfoEnabled(true);
                        }
                    } else {
                        // Index 0 maps to RENOVATION_WAY (1) and any other index to
                        // RENOVATION_WAY_ALL (2); node_id comes from tags at the same index.
                        if (index == 0) {
                            mRenovationWay = RENOVATION_WAY;
                        } else {
                            mRenovationWay = RENOVATION_WAY_ALL;
                        }
                        mCvRenovationWay.setInfo(mRenovationWays.get(index));
                        node_id = tags.get(index);
                    }
                    mWheelSelectTxtPanel.dismissDialog();
                }
            });
        }
        if (mSeleteItemType == 0) {
            mWheelSelectTxtPanel.setTitle("选择风格");
            mWheelSelectTxtPanel.initData(mHouseStyleNames, 0);
        } else if (mSeleteItemType == 1) {
            mWheelSelectTxtPanel.setTitle("选择户型");
            // Picks the list that the confirm branch for type 1 expects: estate names when
            // mHouseTypesUnion is non-empty, dictionary names otherwise.
            if(mHouseTypesUnion!=null&&mHouseTypesUnion.size()!=0){
                mWheelSelectTxtPanel.initData(mHouseTypeNamesUnion, 0);
            }else{
                mWheelSelectTxtPanel.initData(mHouseTypeNames, 0);
            }
        } else {
            // The start position is mRenovationWay - 1: the default 2 starts at index 1, and after
            // confirming index 0 the wheel reopens at index 0.
            mWheelSelectTxtPanel.initData(mRenovationWays, (mRenovationWay - 1));
        }
        mWheelSelectTxtPanel.showDialog();
    }


    /**
     * 发送给后台
     */
    private void httpRequestSave() {
        if (mHousing == null) {
            showToastMsg("请选择小区");
        } else if (mHouseType == null) {
            showToastMsg("请选择户型");
        } else if (TextUtils.isEmpty(mCvBudget.getInfo())) {
            showToastMsg("请添加预算");
        } else if (TextUtils.isEmpty(mCvRenovationWay.getInfo())) {
            showToastMsg("请选择装修方式");
        } else if (mImageUrls ==null){
            showToastMsg("请选择装修案例图");
        } else {

            // Estate id and room number are sent as strings; the area and budget go as the raw
            // text typed or filled in.
            String housing_id = String.valueOf(mHousing.getId());
            String housing_name = mHousing.getName();
            String room_area = mCvArea.getInfo();
            String room_number = String.valueOf(mHouseType.getRoom_number());
            String room_number_name = mHouseType.getName();
            String budget = mCvBudget.getInfo();
            String building_at = mStartDate;
            String renovate_at = mEndDate;



            // The logged-in user is set to null before the upload when the screen was opened with
            // the "sendsecret" flag.
            if (sendsecret.equals("sendsecret")) {
                CyleRioApplication.getInstance().setUserLogin(null);
            }

            // The head and id images and every case image go through ImageCompress.scal, and the
            // resulting files are uploaded.
            File head = ImageCompress.scal(head_url);
            File id = ImageCompress.scal(id_url);
            List<File> files = new ArrayList<File>();

            for (String s : mImageUrls) {
                files.add(ImageCompress.scal(s));
            }

            AuditUpTask task = new AuditUpTask(mobile,name,city_id,sms_code,gongling,head,id,housing_id,housing_name,room_number,room_number_name,budget,room_area,node_id,files);
            task.setBeanClass(AuditResult.class);
            task.setCallBack(new IHttpResponseHandler<AuditResult>() {
                @Override
                public void onSuccess(int i, AuditResult model) {
                    LoggerUtil.d(TAG, "onSuccess result = " + model.toString());
                    showToastMsg("提交成功，我们将在24小时内审核信息，请耐心等待");
                    ActivityUtil.next(UserRegisterIdentifyingStatuActivity.this, UserLoginActivity.class, null, -1);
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
                public void onError(int i, String s) {
                    LoggerUtil.d(TAG, "onError statusCode = " + i + " error = " + s);
                    showToastMsg(s);
                }

                // Data errors are shown both in the tip text view and as a toast.
                @Override
                public void onDataError(int i, String s) {
                    LoggerUtil.d(TAG, "onDataError statusCode = " + i + " error = " + s);
                    content.setText(s);
                    showToastMsg(s);

                }
            });
            task.doPost(this);
        }
    }

    /**
     * Fetches the option dictionary; on success it is saved as JSON under BASE_OPTIONS, set on the
     * application, the lists are rebuilt and the wheel is shown again. Errors are only logged, so
     * no panel appears.
     */
    private void httpRequestGetDesignerInfo() {
        GetDesignerBaseOptionsTask getDesignerBaseOptionsTask = new GetDesignerBaseOptionsTask();
        getDesignerBaseOptionsTask.setBeanClass(DictionaryOption.class);
        getDesignerBaseOptionsTask.setCallBack(new IHttpResponseHandler<DictionaryOption>() {
            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                UserRegisterIdentifyingStatuActivity.this.showProgreessDialog("");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int status, DictionaryOption dictionaryOption) {

                String baseOptions = JSON.toJSONString(dictionaryOption);
                saveBaseOptions(baseOptions);
                LoggerUtil.d(TAG, "onSuccess status = " + status + " dictionaryOption = " + dictionaryOption);
                CyleRioApplication.getInstance().setDictionaryOption(dictionaryOption);
                initBaseData();
                showSelectItemDialog();
            }

            @Override
            public void onError(int statusCode, String content) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " content = " + content);
            }

            @Override
            public void onDataError(int status, String error) {
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = " + error);
            }
        });
        getDesignerBaseOptionsTask.doPost(this);
    }

    private void saveBaseOptions(String baseOptions) {
        PrefersUtil.getInstance().setValue(BASE_OPTIONS, baseOptions);
    }

    // 更新小区信息
    private void updateHousingInfoView() {
        if (mHousing != null) {
            mCvHousing.setInfo(mHousing.getName());
        }
        if(mHouseTypesUnion!=null&&mHouseTypesUnion.size()>0){
            mHouseTypeNamesUnion.clear();
            for(int i=0;i<mHouseTypesUnion.size();i++){
                mHouseTypeNamesUnion.add(mHouseTypesUnion.get(i).getName());
            }
            mCvType.setInfo(mHouseTypesUnion.get(0).getName());
            if(mHouseTypesUnion.get(0).getArea()!=0){
                mCvArea.setInfo(String.valueOf(mHouseTypesUnion.get(0).getArea()));
                mCvArea.setInfoEnabled(false);
            }else{
                mCvArea.setInfo("");
                mCvArea.setInfoEnabled(true);
            }
            mHouseType = mHouseTypesUnion.get(0);
        }else{
            mHouseType = null;
            mCvType.setInfo("");
            mCvArea.setInfo("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_HOUSING && resultCode == RESULT_OK) {
            mHousing = (Housing) data.getSerializableExtra("housing");
            mHouseTypesUnion = data.getParcelableArrayListExtra("houseType_list");
            updateHousingInfoView();
        }
        if (requestCode == REQ_IMAGE_CAPTURE_CODE && resultCode == RESULT_OK) {
            // back from image capture
            boolean isMore = data.getBooleanExtra("more", false);
            // In multi-select mode the picker returns the whole list, which replaces mImageUrls;
            // otherwise the single returned uri's path is appended.
            if (isMore) {
                LoggerUtil.e("more:", "more()");
                mImageUrls = (List<String>) data.getSerializableExtra("image_more");
            } else {
                LoggerUtil.e("camera:", "camera()");
                Uri imageUri = data
                        .getParcelableExtra("image-path-uri");
                if (mImageUrls == null) {
                    mImageUrls = new ArrayList<String>();
                }
                mImageUrls.add(imageUri.getPath());
            }
            // The adapter gets the same list object as mImageUrls, so later changes through either
            // are seen by both.
            mGvImageAdapter.setList(mImageUrls);
        }
    }

    /**
     * Keeps the action bar visible so the custom bar from initActionBar shows.
     */
    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    /**
     * Asks for the audit state: state 2 greys out the submit button and makes it unclickable with
     * an "under review" message; any other state restores it. Failures are only logged.
     */
    private void httpRequestGetUserStatus() {
        GetUserStatusTask task = new GetUserStatusTask();
        task.setBeanClass(UserAuditStatus.class);
        task.setCallBack(new IHttpResponseHandler<UserAuditStatus>() {
            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "onFinish");
            }

            @Override
            public void onSuccess(int status, UserAuditStatus userAuditStatus) {
                LoggerUtil.d(TAG, "onSuccess status = " + status + " UserAuditStatus = " + userAuditStatus);
                remark=userAuditStatus.getAuth_remark();

                if (userAuditStatus.getState() ==2) {

                    content.setText("审核中，请耐心等待");
                    tips.setText("上传施工案例");
                    content.setTextColor(getResources().getColor(R.color.color_fc3c2f));
                    UserRegisterIdentifyingStatuActivity.this.findViewById(R.id.btn_submit).setClickable(false);
                    UserRegisterIdentifyingStatuActivity.this.findViewById(R.id.btn_submit).setBackgroundResource(R.drawable.btn_account_grey);
                }
                else{
                    content.setText("精美的施工案例，将大大促进业主与您成交");
                    tips.setText("上传施工案例");
                    UserRegisterIdentifyingStatuActivity.this.findViewById(R.id.btn_submit).setClickable(true);
                    UserRegisterIdentifyingStatuActivity.this.findViewById(R.id.btn_submit).setBackgroundResource(R.drawable.btn_account_normal);
                }
            }

            @Override
            public void onError(int statusCode, String content) {
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " content = " + content);
            }

            @Override
            public void onDataError(int status, String error) {
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = " + error);
            }
        });
        task.doGet(this);
    }

    /**
     * Grid of local image paths with an extra "add" cell at the end while fewer than six are held;
     * clicks are handled by the activity's grid listener.
     */
    class ImageGridViewAdapter extends CommonBaseAdapter<String> {
        private final int MAX_IMAGE_COUNT = 6;
        private int mWidth = 0;
        private List<String> mImageList = new ArrayList<String>();

        public ImageGridViewAdapter(Context context) {
            super(context);
            // Cell side is (screen width minus 20dp) / 4; e.g. a 1080 px screen where 20dp is 60
            // px gives 255 px square cells.
            mWidth = (DensityUtil.getScreenWidth((Activity) context) - DensityUtil
                    .dip2px(context, 20)) / 4;
        }

        public List<String> getImageList() {
            return mImageList;
        }
        /**
         * Empties the current list in place, which also empties mImageUrls when both share one
         * list.
         */
        public void cleatList(){
            if(mImageList!=null){
                mImageList.clear();
            }
        }
        @Override
        public void setList(List<String> list) {
            mImageList = list;
            notifyDataSetChanged();
        }

        /**
         * Inserts at the front, so the newest path is shown first.
         */
        public void addImageAndNotify(String imagePath) {
            mImageList.add(0, imagePath);
            notifyDataSetChanged();
        }

        /**
         * Adds one cell for the add button while under the limit: a null list gives 1, three
         * images give 4, six images give 6.
         */
        @Override
        public int getCount() {
            if (mImageList == null) {
                return 1;
            } else {
                return mImageList.size() < MAX_IMAGE_COUNT ? mImageList.size() + 1
                        : mImageList.size();
            }
        }

        @Override
        public String getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        /**
         * New cells are inflated and sized to mWidth square; a recycled view is used directly as
         * the ImageView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView ivImage;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image,
                        parent, false);
                ivImage = (ImageView) convertView.findViewById(R.id.imgView);
                ivImage.setLayoutParams(new AbsListView.LayoutParams(mWidth,
                        mWidth));
            } else {
                ivImage = (ImageView) convertView;
            }
            // The last cell shows the add placeholder through the loader's add-photo options while
            // under the limit; other cells load their local path converted to a uri.
            if (mImageList.size() < MAX_IMAGE_COUNT
                    && position == getCount() - 1) {
                ImageLoader.getInstance().displayImage(null, ivImage,
                        ImageLoaderOptions.optionsUploadPhotoAdd);
            } else {
                String path = getItem(position);
                String urliStr = ImageLoaderUriUtils.getUriFromLocalFile(path);
                ImageLoader.getInstance().displayImage(urliStr, ivImage);
            }
            return convertView;
        }
    }
}
