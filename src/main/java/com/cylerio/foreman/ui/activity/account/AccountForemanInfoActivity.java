/*
 * Shows and edits the signed-in foreman's profile, then submits it to the server. On start the
 * screen fills from a network fetch, or from the app's cached user if that fetch fails. Each field
 * is edited by tapping it: multi-choice and long-text fields open other activities, and city and
 * start year use wheel panels. Results come back through onActivityResult and are kept on the
 * views. Multi-choice fields hold display names as text and comma-joined ids as the view tag, and
 * the work-age field keeps its start timestamp in its tag. The "complete" button reads these texts
 * and tags back and sends them in one submit request; a new avatar is uploaded on its own as soon
 * as it is picked.
 */
package com.cylerio.foreman.ui.activity.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.user.DesignerEditPhotoTask;
import com.cylerio.foreman.http.task.user.DesignerInfoSubmitTask;
import com.cylerio.foreman.http.task.user.GetDesignerDetailInfoTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.common.CommonMaxEditTextActivity;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ProvinceCityUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.CircleImageView;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.cylerio.foreman.view.widget.weel.CommonSeleteCityPanel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @title个人资料
 */
public class AccountForemanInfoActivity extends OrderTipsActivity implements OnClickListener {

    /**
     * Log tag for every LoggerUtil call in this screen.
     */
    private static final String TAG = AccountForemanInfoActivity.class
            .getSimpleName();
    /**
     * Request code for the image picker started by capture(). It must differ from the 201–208
     * codes below, because onActivityResult routes on this value alone.
     */
    private final int REQ_IMAGE_CAPTURE_CODE = 207;
    /**
     * The public codes below are passed to ActivityUtil.next and matched back in onActivityResult;
     * each one selects which view takes the returned title, id or text.
     */
    public static final int ACCOUNT_SERVICE_CODE = 201;//服务范围选择请求值
    public static final int ACCOUNT_FOREMAN_ORDER_AREA_CODE = 202;//接单区域选择请求值
    public static final int ACCOUNT_CONSTRUCTION_STYLE_CODE = 203;//施工方式选择请求值
    public static final int ACCOUNT_EXPERIENCE_CODE = 204;//工作经验请求值
    public static final int ACCOUNT_PERSONA_INTRODUCE_CODE = 205;//个人简介请求值
    public static final int ACCOUNT_REPRESENTATIVE_WORK_CODE = 206;//代表作品请求值
    public static final int ACCOUNT_SUPPORT_SERVICE = 208;//支持服务请求值

    private CommonActionBar mCommonActionBar;
    private CircleImageView mCivHeadimg;
    private EditText mEtNickName;
    private TextView mTvInCity;
    private TextView mTvWorkAge;
    private EditText mEtConstructionTeamCount;
    private TextView mTvOrderArea;
    private TextView mTvServiceScope;
    private EditText mEtGoodAtStyle;
    private TextView mTvSupportService;
    private TextView mTvConstructionStyle;
    private TextView mTvExperience;
    private TextView mTvPersonalIntroduce;
    private TextView mTvRepresentativeWorks;
    private LinearLayout mLinWorkAge;


    /**
     * Place id sent as place_id on submit. It stays 0 until initViewData copies the user's place
     * id or the city panel's confirm sets the chosen city's id.
     */
    private int mCityId;

    /**
     * Builds the views before the fetch starts, because the fetch's callbacks write into them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_foreman_info);
        initActionBar();
        initViews();
        httpRequestGetDesignerInfo();
        // Puts the cached user's name in the field at once; initViewData overwrites it when the
        // fetched or fallback profile is applied.
        if (CyleRioApplication.getInstance().getUser_2() != null) {
            mEtNickName.setText(CyleRioApplication.getInstance().getUser_2().getName());
        }
    }

    /**
     * The left back arrow only closes the screen and sends nothing. The right "complete" button is
     * the only path to httpRequestSubmit().
     */
    private void initActionBar() {
        mCommonActionBar = (CommonActionBar) findViewById(R.id.common_action_bar);
        mCommonActionBar.setActionBarTitle(R.string.txt_foreman_info);
        mCommonActionBar.setLeftImgBtn(R.drawable.back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mCommonActionBar.setRightBtn(R.string.txt_complete,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        httpRequestSubmit();
                    }
                });
    }

    /**
     * Fields whose values come from other screens or panels get this activity as click listener
     * and are routed by view id in onClick.
     */
    private void initViews() {
        mCivHeadimg = (CircleImageView) findViewById(R.id.iv_headimg);
        mEtNickName = (EditText) findViewById(R.id.et_nick_name);
        mTvInCity = (TextView) findViewById(R.id.tv_in_city);
        mTvWorkAge = (TextView) findViewById(R.id.tv_work_age);
        mEtConstructionTeamCount = (EditText) findViewById(R.id.et_construction_team_count);
        mTvOrderArea = (TextView) findViewById(R.id.tv_order_area);
        mTvServiceScope = (TextView) findViewById(R.id.tv_service_scope);
        mEtGoodAtStyle = (EditText) findViewById(R.id.et_good_at_style);
        mTvSupportService = (TextView) findViewById(R.id.tv_support_service);
        mTvConstructionStyle = (TextView) findViewById(R.id.tv_construction_style);
        mTvExperience = (TextView) findViewById(R.id.tv_experience);
        mTvPersonalIntroduce = (TextView) findViewById(R.id.tv_personal_introduce);
        mTvRepresentativeWorks = (TextView) findViewById(R.id.tv_representative_works);

        mLinWorkAge = (LinearLayout) findViewById(R.id.lin_work_age);

        findViewById(R.id.iv_headimg).setOnClickListener(this);
        findViewById(R.id.tv_in_city).setOnClickListener(this);
        findViewById(R.id.lin_work_age).setOnClickListener(this);
        findViewById(R.id.tv_order_area).setOnClickListener(this);

        findViewById(R.id.tv_service_scope).setOnClickListener(this);

        findViewById(R.id.tv_construction_style).setOnClickListener(this);
        findViewById(R.id.tv_support_service).setOnClickListener(this);
        findViewById(R.id.tv_experience).setOnClickListener(this);
        findViewById(R.id.tv_personal_introduce).setOnClickListener(this);
        findViewById(R.id.tv_representative_works).setOnClickListener(this);
        //输入面板不自动弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Last profile applied to the views. The fetch's error callbacks test it for null, so the
     * cached fallback only fills a screen that has nothing yet.
     */
    private User mUser;

    /**
     * Copies one User into every field and ignores a null user. Multi-choice fields go through
     * forKeyValues, so a field's text and tag change only when at least one stored id matches a
     * known option.
     */
    private void initViewData(User user) {
        if (user != null) {
            mUser = user;
            //头像
            if (user.getImage() != null) {
                String imageUrl = user.getImage().getImg_path();
                //不为空，且没有默认图片的时候，才加载
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.endsWith("nopic.gif")) {
                    ImageLoader.getInstance().displayImage(user.getImage().getImg_path(), mCivHeadimg);
                }
            }
            //昵称
            mEtNickName.setText(user.getName());
            //在城市
            String cityName = ProvinceCityUtil.provinceAndCityName(CyleRioApplication.getInstance().getmAllCityOptins(), user.getPlace_id(), false);
            // Recorded here so a submit without touching the city picker resends the user's
            // current place.
            mCityId = user.getPlace_id();
            mTvInCity.setText(cityName);

            //从业年份
            if (user.getEntry_date() != null && user.getEntry_date().length() > 0) {
                Date time1 = DateUtil.timestampToDate(user.getEntry_date() + "");
                long diffYear = diffToYear(time1, new Date());
                mTvWorkAge.setText(diffYear + "");
                mTvWorkAge.setTag(user.getEntry_date());
            }

            //施工团队人数
            mEtConstructionTeamCount.setText(user.getDesigner_count() + "");
            //接单区域
            if (user.getArea_business() != null) {
                // Order-area options are the sub-areas of the city found by the cached user's area
                // id, not the fetched user's; an unknown id yields an empty option list, and the
                // field stays blank.
                forKeyValues(user.getArea_business(), getAllOrderAreas(CyleRioApplication.getInstance().getUser_2().getArea_id()), mTvOrderArea);
            }
            //擅长风格形容
            mEtGoodAtStyle.setText(user.getForte_describe());
            //服务范围
            if (user.getServices() != null) {
                // Service scope, construction ways and support services are all resolved against
                // the app's dictionary option lists; each one is skipped when the user has no list
                // for it.
                forKeyValues(user.getServices(), CyleRioApplication.getInstance().getDictionaryOption().getServices(), mTvServiceScope);
            }
            if (user.getWays() != null) {
                forKeyValues(user.getWays(), CyleRioApplication.getInstance().getDictionaryOption().getWays(), mTvConstructionStyle);
            }
            if (user.getSupports() != null) {
                forKeyValues(user.getSupports(), CyleRioApplication.getInstance().getDictionaryOption().getSupports(), mTvSupportService);
            }
            //工作经验
            mTvExperience.setText(user.getSubbranch_describe());
            //个人简介
            mTvPersonalIntroduce.setText(user.getIntro());
            //代表作品
            mTvRepresentativeWorks.setText(user.getAchievement());
        }
    }

    /**
     * 根据区域ID获取所在城市的所有区域名称和id，并放到KeyValue中
     *
     * @param areaId 区域ID
     * @return List<KeyValue> 所有区域名称和ID
     */
    private List<KeyValue> getAllOrderAreas(int areaId) {
        List<KeyValue> keyValueList = new ArrayList<>();
        BaseCityOption cityOption = ProvinceCityUtil.getCity(CyleRioApplication.getInstance().getBaseCityOptins(), areaId);
        if (cityOption != null && cityOption.getSublevel()!= null) {
            List<BaseCityOption> areaOptions = cityOption.getSublevel();
            for (BaseCityOption areaOption : areaOptions) {
                KeyValue keyValue = new KeyValue();
                keyValue.setId(areaOption.getId());
                keyValue.setName(areaOption.getName());
                keyValueList.add(keyValue);
            }
            return keyValueList;
        } else {
            return keyValueList;
        }
    }

    /**
     * 解析KeyValue与之相等的Id，并在TextView上显示相应的TagName
     *
     * @param ids        KeyValue 的数组
     * @param allOptions 所有的数据
     * @param view       TextView
     */
    private void forKeyValues(List<KeyValue> ids, List<KeyValue> allOptions, TextView view) {
        // Builds display text and id tag together. Names are joined with "/" and ids with ",", in
        // the order of ids. Example: ids [3,5] against options {3:"A",5:"B",7:"C"} gives text
        // "A/B" and tag "3,5".
        String text = "";
        String id = "";
        boolean isFirst = true;
        // Each selected id is checked against every option. An id with no match adds nothing, and
        // an id matched by two options is added twice.
        for (KeyValue option : ids) {
            for (KeyValue keyValue : allOptions) {
                if (option.getId() == keyValue.getId()) {
                    if (!isFirst) {
                        text += "/";
                        id += ",";
                    }
                    isFirst = false;
                    text += keyValue.getName();
                    id += keyValue.getId();
                }
            }
        }
        // With no match at all, the view keeps its earlier text and tag instead of being blanked.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setTag(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取设计师信息任务
     */
    private void httpRequestGetDesignerInfo() {
        // Fetches the profile as a User bean. Progress shows from onStart until onFinish, and
        // success also stores the user in the application object before filling the views.
        GetDesignerDetailInfoTask getDesignerDetailInfoTask = new GetDesignerDetailInfoTask();
        getDesignerDetailInfoTask.setBeanClass(User.class);
        getDesignerDetailInfoTask.setCallBack(new IHttpResponseHandler<User>() {
            @Override
            public void onSuccess(int status, User designerInfo) {
                CyleRioApplication.getInstance().setUser(designerInfo);
                initViewData(designerInfo);
                LoggerUtil.d(TAG, "onSuccess status = " + status
                        + " designerInfo = " + designerInfo);
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog("加载中...");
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
                // On failure, falls back to the cached user only when no profile has been applied
                // yet, so an earlier successful load is not overwritten.
                if (mUser == null && CyleRioApplication.getInstance().getUser_2() != null) {
                    mUser = CyleRioApplication.getInstance().getUser_2();
                    initViewData(mUser);
                }
            }

            @Override
            public void onDataError(int status, String error) {
                ToastUtil.showMessage(AccountForemanInfoActivity.this, error);
                LoggerUtil.d(TAG, "onDataError status = " + status
                        + " error = " + error);
                if (mUser == null && CyleRioApplication.getInstance().getUser_2() != null) {
                    mUser = CyleRioApplication.getInstance().getUser_2();
                    initViewData(mUser);
                }
            }
        });
        getDesignerDetailInfoTask.doPost(this);
    }

    /**
     * 发起请求，提交主页基础资料
     */
    private void httpRequestSubmit() {
        // Free-text fields are read from their views. Chooser fields are read from tags, so a
        // field never set by the server or a chooser is sent as null, not as its visible text.
        String nickName = mEtNickName.getText().toString();
        String workAge = null;
        if (mTvWorkAge.getTag() != null) {
            workAge = mTvWorkAge.getTag().toString();
        }
        String orderArea = null;
        if (mTvOrderArea.getTag() != null) {
            orderArea = mTvOrderArea.getTag().toString();
        }
        String teamCount = mEtConstructionTeamCount.getText().toString();
        String serviceScope = null;
        if (mTvServiceScope.getTag() != null) {
            serviceScope = mTvServiceScope.getTag().toString();
        }
        String goodAtStyle = mEtGoodAtStyle.getText().toString();

        String constructionStyle = null;
        if (mTvConstructionStyle.getTag() != null) {
            constructionStyle = mTvConstructionStyle.getTag().toString();
        }
        String supportService = null;
        if (mTvSupportService.getTag() != null) {
            supportService = mTvSupportService.getTag().toString();
        }

        String experience = mTvExperience.getText().toString();
        String personalIntroduce = mTvPersonalIntroduce.getText().toString();
        String representativeWorks = mTvRepresentativeWorks.getText().toString();


        // mCityId comes from the field, not from a view, since the city view only shows the name.
        httpRequestSubmit(nickName, mCityId, workAge, teamCount,
                orderArea, goodAtStyle, serviceScope, constructionStyle,supportService,
                experience, personalIntroduce, representativeWorks);
    }

    /**
     * 发起请求，提交主页编辑
     */
    private void httpRequestSubmit(String name, int place_id,
                                   String entryDate, String designer_count, String areaBusiness,
                                   String forteDescribe, String services, String ways, String supports,
                                   String subbranchDescribe, String intro, String achievement) {
        // Submits every profile field in one request. Success toasts, returns RESULT_OK to the
        // caller and closes the screen; both error paths only show the message and leave the
        // screen open with its edits so the user can retry.
        DesignerInfoSubmitTask submitTask = new DesignerInfoSubmitTask(
                name, place_id, entryDate, designer_count,
                areaBusiness, forteDescribe, services, ways, supports, subbranchDescribe,
                intro, achievement);
        submitTask.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int status, String result) {
                showToastMsg("保存成功!");
                LoggerUtil.d(TAG, "onSuccess status = " + status
                        + " result = " + result);

                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "onStart");
                showProgreessDialog("提交中...");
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
                ToastUtil.showMessage(AccountForemanInfoActivity.this, error);
                LoggerUtil.d(TAG, "onDataError status = " + status
                        + " error = " + error);
            }
        });
        submitTask.doGet(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built on each tap, so extras from one field never reach another
        // chooser.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_headimg:
                capture();
                break;
            case R.id.tv_construction_style:
                // The current comma-joined id tag is passed as "id" when present, and the "type"
                // enum sets which option set the multi-choice screen shows. Its result comes back
                // under the matching request code.
                if (mTvConstructionStyle.getTag() != null) {
                    bundle.putString("id", mTvConstructionStyle.getTag().toString());
                }
                bundle.putSerializable("type", CommonMultiChoiceActivity.MultiChoiceType.CONSTRUCTION_STYLE);
                ActivityUtil.next(this, CommonMultiChoiceActivity.class, bundle, ACCOUNT_CONSTRUCTION_STYLE_CODE);
                break;
            case R.id.tv_experience:
                // Long-text editors get the current text and an EditType, and return the edited
                // value under "text".
                bundle.putSerializable("type", CommonMaxEditTextActivity.EditType.DESIGN_MANIFESTO);
                bundle.putString("text", mTvExperience.getText().toString());
                ActivityUtil.next(this, CommonMaxEditTextActivity.class, bundle, ACCOUNT_EXPERIENCE_CODE);
                break;
            case R.id.tv_personal_introduce:
                bundle.putSerializable("type", CommonMaxEditTextActivity.EditType.DESIGN_PERSONA_INTRODUCE);
                bundle.putString("text", mTvPersonalIntroduce.getText().toString());
                ActivityUtil.next(this, CommonMaxEditTextActivity.class, bundle, ACCOUNT_PERSONA_INTRODUCE_CODE);
                break;
            case R.id.tv_representative_works:
                bundle.putSerializable("type", CommonMaxEditTextActivity.EditType.REPRESENTATIVE_WORK);
                bundle.putString("text", mTvRepresentativeWorks.getText().toString());
                ActivityUtil.next(this, CommonMaxEditTextActivity.class, bundle, ACCOUNT_REPRESENTATIVE_WORK_CODE);
                break;

            case R.id.tv_in_city:
                showCity();
                break;
            case R.id.lin_work_age:
                showTimePickerDialog();
                break;
            case R.id.tv_order_area:
                if (mTvOrderArea.getTag() != null) {
                    bundle.putString("id", mTvOrderArea.getTag().toString());
                }
                bundle.putSerializable("type", CommonMultiChoiceActivity.MultiChoiceType.ORDER_AREA);
                ActivityUtil.next(this, CommonMultiChoiceActivity.class, bundle, ACCOUNT_FOREMAN_ORDER_AREA_CODE);
                break;
            case R.id.tv_service_scope:
                if (mTvServiceScope.getTag() != null) {
                    bundle.putString("id", mTvServiceScope.getTag().toString());
                }
                bundle.putSerializable("type", CommonMultiChoiceActivity.MultiChoiceType.SERVICE_SCOPE);
                ActivityUtil.next(this, CommonMultiChoiceActivity.class, bundle, ACCOUNT_SERVICE_CODE);
                break;
            case R.id.tv_support_service:
                if (mTvSupportService.getTag() != null) {
                    bundle.putString("id", mTvSupportService.getTag().toString());
                }
                bundle.putSerializable("type", CommonMultiChoiceActivity.MultiChoiceType.SUPPORT_SERVICE);
                ActivityUtil.next(this, CommonMultiChoiceActivity.class, bundle, ACCOUNT_SUPPORT_SERVICE);
                break;
        }
    }

    /**
     * 从相册或照片获取图片
     */
    private void capture() {
        // Opens the image picker with crop on and a target path. When Util.createImagePath returns
        // null the tap does nothing.
        String imagePath = Util.createImagePath(this);
        if (imagePath != null) {
            Intent intent = new Intent(this, ImageSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", true);
            bundle.putString("image-path", imagePath);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE);
        }
    }

    /**
     * Date panel created once on first use and reused, so its confirm listener is attached only
     * once.
     */
    private CommonDatePickerWheelPanel mWheelSeletDatePanle;

    @SuppressLint("InflateParams")
    private void showTimePickerDialog() {
        if (mWheelSeletDatePanle == null) {
            mWheelSeletDatePanle = new CommonDatePickerWheelPanel(this);
            mWheelSeletDatePanle.setEnsureClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirm, parses the panel's "yyyyMMddHHmmss" string, shows whole years
                    // until now, and stores the start time as epoch seconds in the tag that submit
                    // sends as the entry date.
                    Date workDate = DateUtil.strToDate(mWheelSeletDatePanle
                            .getDatetime(), "yyyyMMddHHmmss");

                    Date nowTime = new Date();

                    long workYear = diffToYear(workDate, nowTime);

                    mTvWorkAge.setText(workYear + "");
                    mTvWorkAge.setTag(workDate.getTime() / 1000);

                    mWheelSeletDatePanle.dismissDialog();
                }
            });
        }
        // Each opening resets the wheels to today's date, not to the previously chosen one.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mWheelSeletDatePanle.setTitle("选择工作年份");
        mWheelSeletDatePanle.initDateTimePicker(year, month, day);
        mWheelSeletDatePanle.showDialog();
    }

    /**
     * 计算年份之差
     */
    private long diffToYear(Date time1, Date time2) {
        // Whole elapsed years, counted as elapsed days divided by 365 with truncation. Leap days
        // are not counted separately. Example: 800 days gives 800 / 365 = 2. A start date in the
        // future makes the difference negative and is clamped to 0.
        long timediff = time2.getTime() - time1.getTime();
        long diff = timediff / (1000 * 60 * 60 * 24);
        long diffYear = diff / 365;
        if (diffYear <= 0) {
            diffYear = 0;
        }
        return diffYear;
    }

    /**
     * City panel, lazily created and reused like the date panel.
     */
    private CommonSeleteCityPanel mWheelSelectPanel;

    @SuppressLint("InflateParams")
    private void showCity() {
        if (mWheelSelectPanel == null) {
            mWheelSelectPanel = new CommonSeleteCityPanel(this);
            mWheelSelectPanel.setEnsureClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown text is province name plus city name with no separator. Only the
                    // second-level (city) id is kept in mCityId for submit.
                    String province = mWheelSelectPanel.getSelectCityOne().getName();
                    BaseCityOption baseCityOption = mWheelSelectPanel.getSelectCityTwo();
                    String city = baseCityOption.getName();
                    mTvInCity.setText(province + city);
                    mCityId = baseCityOption.getId();
                    mWheelSelectPanel.dismissDialog();
                }
            });
        }
        mWheelSelectPanel.setTitle("选择城市");
        // Reloads the app's full city options each time it opens, with 0 passed as the initial
        // selection argument.
        mWheelSelectPanel.initData(CyleRioApplication.getInstance().getmAllCityOptins(), 0);
        mWheelSelectPanel.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled chooser or editor leaves its field as it was.
        if (resultCode == RESULT_OK) {
            LoggerUtil.e(TAG, "RESULT_OK = " + RESULT_OK);
            switch (requestCode) {
                case REQ_IMAGE_CAPTURE_CODE:
                    // The picker returns the final image path under the same "image-path" key used
                    // in capture(), and the file is uploaded at once, separate from the profile
                    // submit.
                    String imagePath = data.getStringExtra("image-path");
                    httpRequestEditPhoto(new File(imagePath));
                    LoggerUtil.i(TAG, "imagePath:" + imagePath);
                    break;
                case ACCOUNT_SERVICE_CODE: {
                    String name = data.getExtras().getString("title");
                    String id = data.getExtras().getString("id");
                    // An empty title from a chooser is ignored, so the old text and id tag stay;
                    // otherwise both are replaced together so they stay in step.
                    if (!TextUtils.isEmpty(name)) {
                        mTvServiceScope.setText(name);
                        mTvServiceScope.setTag(id);
                    }
                    break;
                }
                case ACCOUNT_FOREMAN_ORDER_AREA_CODE: {
                    String name = data.getExtras().getString("title");
                    String id = data.getExtras().getString("id");
                    if (!TextUtils.isEmpty(name)) {
                        mTvOrderArea.setText(name);
                        mTvOrderArea.setTag(id);
                    }
                    break;
                }
                case ACCOUNT_CONSTRUCTION_STYLE_CODE: {
                    String name = data.getExtras().getString("title");
                    String id = data.getExtras().getString("id");
                    if (!TextUtils.isEmpty(name)) {
                        mTvConstructionStyle.setText(name);
                        mTvConstructionStyle.setTag(id);
                    }
                    break;
                }
                //支持服务
                case ACCOUNT_SUPPORT_SERVICE:
                {
                    String name = data.getExtras().getString("title");
                    String id = data.getExtras().getString("id");
                    if (!TextUtils.isEmpty(name)) {
                        mTvSupportService.setText(name);
                        mTvSupportService.setTag(id);
                    }
                    break;
                }

                case ACCOUNT_EXPERIENCE_CODE: {
                    // Text editor results are applied as returned, including an empty string.
                    String text = data.getExtras().getString("text");
                    mTvExperience.setText(text);
                    break;
                }
                case ACCOUNT_PERSONA_INTRODUCE_CODE: {
                    String text = data.getExtras().getString("text");
                    mTvPersonalIntroduce.setText(text);
                    break;
                }
                case ACCOUNT_REPRESENTATIVE_WORK_CODE: {
                    String text = data.getExtras().getString("text");
                    mTvRepresentativeWorks.setText(text);
                    break;
                }

            }

        }
    }

    /**
     * 发起请求，上传头图，并更新显示
     */
    private void httpRequestEditPhoto(File imageFile) {
        // If the task cannot open the file it throws FileNotFoundException, which is printed and
        // then skipped, and no upload starts.
        DesignerEditPhotoTask designerEditPhotoTask = null;
        try {
            designerEditPhotoTask = new DesignerEditPhotoTask(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (designerEditPhotoTask != null) {
            designerEditPhotoTask.setBeanClass(User.class);
            designerEditPhotoTask.setCallBack(new IHttpResponseHandler<User>() {
                @Override
                public void onSuccess(int status, User user) {
                    // On success, shows the avatar from the returned image path, then copies the
                    // new image into the cached user. Any exception from that cache step is caught
                    // and printed, so the displayed avatar still changes.
                    ImageLoader.getInstance().displayImage(user.getImage().getImg_path(), mCivHeadimg);
                    try {
                        User userOld = CyleRioApplication.getInstance().getUser_2();
                        userOld.setImage(user.getImage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LoggerUtil.d(TAG, "onSuccess status = " + status
                            + " user = " + user);
                }

                @Override
                public void onStart() {
                    LoggerUtil.d(TAG, "onStart");
                    showProgreessDialog(getResources().getString(R.string.txt_on_wait));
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
                    ToastUtil.showMessage(AccountForemanInfoActivity.this, error);
                    LoggerUtil.d(TAG, "onDataError status = " + status
                            + " error = " + error);
                }
            });
            designerEditPhotoTask.doPost(this);
        }
    }

    @Override
    protected boolean isHideActionbar() {
        // Returns true to the base activity's hook; this layout carries its own CommonActionBar.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen like the back arrow, discarding unsaved edits, and still
        // passes the event on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
