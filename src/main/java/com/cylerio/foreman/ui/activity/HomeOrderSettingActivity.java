/*
 * Shows the districts of the signed-in user's city as a multi-choice list, pre-checks the order
 * areas already saved on the user's profile, and submits the checked ids when the action bar's
 * right button is tapped. onCreate runs initExtras before initViews, because initExtras builds the
 * option list and the pre-checked id string that initViews then hands to the adapter. The submit
 * goes through the twelve-argument httpRequestSubmit, which wraps a DesignerInfoSubmitTask. On
 * success the screen returns RESULT_OK to its caller and closes.
 */
package com.cylerio.foreman.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.task.user.DesignerInfoSubmitTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ProvinceCityUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.CommonMultiChoiceAdapter;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class HomeOrderSettingActivity extends BaseActivity {
    /**
     * Intent extra keys; of these, only EXTRA_MULTI_CHOICE_TYPE is read here, in initExtras.
     */
    public static final String EXTRA_MULTI_CHOICE_TYPE = "type";
    public static final String EXTRA_SELECT_IDS = "id";
    public static final String EXTRA_SELECT_TITLE = "title";

    private TextView mTvWorkAge;
    private TextView mTvOrderArea;
    private TextView mTvServiceScope;
    private TextView mTvConstructionStyle;
    private TextView mTvSupportService;
    private TextView mTvExperience;
    private TextView mTvRepresentativeWorks;
    private TextView mTvPersonalIntroduce;
    private EditText mEtNickName;
    private EditText mEtConstructionTeamCount;
    private EditText mEtGoodAtStyle;

    private XListView mXListView;
    private CommonMultiChoiceAdapter mAdapter;

    /**
     * Replaced in initExtras by the intent extra, so it becomes null if the caller did not put
     * one.
     */
    private MultiChoiceType mMultiChoiceType = MultiChoiceType.SERVICE_SCOPE;

    /**
     * The choices shown in the list, one per district of the user's city, built once in
     * initExtras.
     */
    private List<KeyValue> mKeyValueList;
    /**
     * Taken from the user's place_id and sent back with the submit.
     */
    private int mCityId;
    /**
     * Comma-joined ids of the saved order areas, or null when the user has none.
     */
    private String mCheckedIds;

    private static final String TAG = HomeOrderSettingActivity.class.getSimpleName();

    public enum MultiChoiceType {
        ORDER_AREA, SERVICE_SCOPE, CONSTRUCTION_STYLE, SUPPORT_SERVICE, PART_SPACE
    }

    /**
     * Keeps the action bar visible so initActionBar can install its custom view.
     */
    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);

        // This layout must contain R.id.service_list, which initViews looks up.
        setContentView(R.layout.activity_comon_multi_choice);
        initExtras();
        initActionBar();
        initViews();
    }

    private void initExtras() {
        mMultiChoiceType = (MultiChoiceType) getIntent().getSerializableExtra(EXTRA_MULTI_CHOICE_TYPE);
        mKeyValueList = new ArrayList<KeyValue>();
        // Finds the user's city by area_id among the city options cached on the application
        // object; the city's sublevel list becomes the selectable districts.
        BaseCityOption cityOption = ProvinceCityUtil.getCity(CyleRioApplication.getInstance().getBaseCityOptins(), CyleRioApplication.getInstance().getUser_2().getArea_id());
        List<BaseCityOption> areaOptiones = cityOption.getSublevel();
        KeyValue keyValue;
        // Each district is copied into a KeyValue with the same id and name, which is the form the
        // adapter takes.
        for (BaseCityOption areaOption : areaOptiones) {
            keyValue = new KeyValue();
            keyValue.setId(areaOption.getId());
            keyValue.setName(areaOption.getName());
            mKeyValueList.add(keyValue);
        }
        // 已保存的接单区域预先选中，所在城市原样提交
        mCityId = CyleRioApplication.getInstance().getUser_2().getPlace_id();
        if (CyleRioApplication.getInstance().getUser_2().getArea_business() != null) {
            StringBuilder checkedIds = new StringBuilder();
            for (KeyValue area : CyleRioApplication.getInstance().getUser_2().getArea_business()) {
                // The comma is added only once the builder already holds text, so saved areas with
                // ids 12, 15 and 20 give "12,15,20" with no leading or trailing comma.
                checkedIds.append(checkedIds.length() > 0 ? "," : "").append(area.getId());
            }
            mCheckedIds = checkedIds.toString();
        }
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.txt_order_area);
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The submit button sends whatever ids the adapter has checked at the moment of the tap.
        commonActionBar.setRightImgBtn(R.drawable.designer_submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the order areas are on this screen; the null fields are left out of the
                // request, so the rest of the saved profile stays.
                httpRequestSubmit(null, mCityId, null, null, mAdapter.getSelectIds(), null, null,
                        null, null, null, null, null);
            }
        });
        // mSupportActionBar comes from BaseActivity; the custom bar replaces its default content.
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        mXListView = (XListView) findViewById(R.id.service_list);
        // Pauses image loading while the list scrolls and flings, and resumes it when scrolling
        // stops.
        mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        // The district list is complete and fixed, so pull-to-refresh, load-more and their
        // automatic variants are all turned off.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(false);
        mAdapter = new CommonMultiChoiceAdapter(this);
        // Hands the pre-checked ids from initExtras to the adapter, which may be null when nothing
        // was saved.
        mAdapter.setSleleteIds(mCheckedIds);
        mAdapter.setList(mKeyValueList);
        mXListView.setAdapter(mAdapter);
    }

    private void httpRequestSubmit() {
        String nickName = mEtNickName.getText().toString();
        String workAge = null;
        if (this.mTvWorkAge.getTag() != null) {
            workAge = this.mTvWorkAge.getTag().toString();
        }
        String orderArea = null;
        if (this.mTvOrderArea.getTag() != null) {
            orderArea = this.mTvOrderArea.getTag().toString();
        }
        String teamCount = mEtConstructionTeamCount.getText().toString();
        String serviceScope = null;
        if (this.mTvServiceScope.getTag() != null) {
            serviceScope = this.mTvServiceScope.getTag().toString();
        }
        String goodAtStyle = mEtGoodAtStyle.getText().toString();
        String constructionStyle = null;
        if (this.mTvConstructionStyle.getTag() != null) {
            constructionStyle = this.mTvConstructionStyle.getTag().toString();
        }
        String supportService = null;
        if (this.mTvSupportService.getTag() != null) {
            supportService = this.mTvSupportService.getTag().toString();
        }
        String experience = mTvExperience.getText().toString();
        String personalIntroduce = mTvPersonalIntroduce.getText().toString();
        String representativeWorks = mTvRepresentativeWorks.getText().toString();

        httpRequestSubmit(nickName, mCityId, workAge, teamCount, orderArea, goodAtStyle, serviceScope, constructionStyle, supportService, experience, personalIntroduce, representativeWorks);
    }

    /**
     * Builds the submit task from its twelve arguments in the same order and attaches callbacks.
     * onStart shows a progress dialog and onFinish dismisses it. Success shows a toast, sets
     * RESULT_OK and finishes. A network error toasts the returned content. A data error toasts the
     * error text.
     */
    private void httpRequestSubmit(String name, int cityId, String workAge, String teamCount,
                                   String orderArea, String goodAtStyle, String serviceScope,
                                   String constructionStyle, String supportService,
                                   String experience, String personalIntroduce,
                                   String representativeWorks) {
        DesignerInfoSubmitTask submitTask = new DesignerInfoSubmitTask(name, cityId, workAge,
                teamCount, orderArea, goodAtStyle, serviceScope, constructionStyle, supportService,
                experience, personalIntroduce, representativeWorks);
        submitTask.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int status, String str) {
                showToastMsg("保存成功!");
                LoggerUtil.d(TAG, "onSuccess status = " + status + " str = " + str);
                setResult(RESULT_OK);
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
                LoggerUtil.d(TAG, "onError statusCode = " + statusCode + " content = " + content);
                showToastMsg(content);
            }

            @Override
            public void onDataError(int status, String error) {
                ToastUtil.showMessage(HomeOrderSettingActivity.this, error);
                LoggerUtil.d(TAG, "onDataError status = " + status + " error = " + error);
            }
        });
        // Sends the request as a GET; the callbacks above then run as it progresses.
        submitTask.doGet(this);
    }
}
