/*
 * Lists the options for one multi-choice profile setting, picked by the MultiChoiceType extra,
 * lets the user tick several, and returns the chosen names and ids as an activity result.
 * initExtras builds the option list from application-wide data (the user's city's districts or a
 * dictionary category) and reads the pre-checked ids. initActionBar titles the screen by type.
 * initViews hands ids and options to CommonMultiChoiceAdapter, which then holds the selection. On
 * submit, backResult reads the selection back from the adapter: with no names chosen it shows a
 * type-specific toast and stays; otherwise it returns names and ids with RESULT_OK.
 */
package com.cylerio.foreman.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ProvinceCityUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.CommonMultiChoiceAdapter;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CommonMultiChoiceActivity extends OrderTipsActivity {

    private static final String TAG = CommonMultiChoiceActivity.class.getSimpleName();

    /**
     * EXTRA_MULTI_CHOICE_TYPE comes in only, EXTRA_SELECT_TITLE goes out only with the chosen
     * names, and EXTRA_SELECT_IDS is both the pre-checked ids coming in and the chosen ids going
     * back.
     */
    public static final String EXTRA_MULTI_CHOICE_TYPE = "type";
    public static final String EXTRA_SELECT_TITLE = "title";
    public static final String EXTRA_SELECT_IDS = "id";
    /**
     * Option name pre-checked for CONSTRUCTION_STYLE when the caller passes no ids.
     */
    private static final String CONSTRUCTION_STYLE_DEFAULT_NAME = "半包";

    public enum MultiChoiceType {
        ORDER_AREA,
        SERVICE_SCOPE,
        CONSTRUCTION_STYLE,
        SUPPORT_SERVICE,
        PART_SPACE
    }

    private XListView mXListView;

    private CommonMultiChoiceAdapter mAdapter;

    /**
     * initExtras overwrites this default with the intent value, so callers must pass the type;
     * every switch in this class reads it.
     */
    private MultiChoiceType mMultiChoiceType = MultiChoiceType.SERVICE_SCOPE;
    /**
     * Kept as one string and handed to the adapter as is.
     */
    private String mCheckedIds;
    private List<KeyValue> mKeyValueList;


    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_comon_multi_choice);
        initExtras();
        initActionBar();
        initViews();
    }

    private void initExtras() {
        Intent intent = getIntent();
        mMultiChoiceType = (MultiChoiceType) intent.getSerializableExtra(EXTRA_MULTI_CHOICE_TYPE);
        mCheckedIds = intent.getStringExtra(EXTRA_SELECT_IDS);
        switch (mMultiChoiceType) {
            // Finds the city matching the current user's area id among the base city options and
            // turns each of its sublevels into a KeyValue; if no city is found or it has no
            // sublevels, the list stays empty.
            case ORDER_AREA:
                mKeyValueList = new ArrayList<KeyValue>();
                BaseCityOption cityOption = ProvinceCityUtil.getCity(
                        CyleRioApplication.getInstance().getBaseCityOptins(),
                        CyleRioApplication.getInstance().getUser_2().getArea_id());
                if(cityOption != null && cityOption.getSublevel() != null){
                    List<BaseCityOption> areaOptiones = cityOption.getSublevel();
                    for(BaseCityOption areaOption : areaOptiones){
                        KeyValue keyValue = new KeyValue();
                        keyValue.setId(areaOption.getId());
                        keyValue.setName(areaOption.getName());
                        mKeyValueList.add(keyValue);
                    }
                }
                break;
            // The other types take their list directly from the application's dictionary options.
            case SERVICE_SCOPE:
                mKeyValueList = CyleRioApplication.getInstance().getDictionaryOption().
                        getServices();
                break;
            case CONSTRUCTION_STYLE:
                mKeyValueList = CyleRioApplication.getInstance().getDictionaryOption().getWays();
                // Only when no ids came in: scans every option and pre-checks the one named 半包; if
                // several match, the last wins, and if none match mCheckedIds stays empty. E.g. an
                // option with id 3 named 半包 gives mCheckedIds "3".
                if(TextUtils.isEmpty(mCheckedIds)){
                    for (KeyValue keyValue : mKeyValueList) {
                        if (CONSTRUCTION_STYLE_DEFAULT_NAME.equals(keyValue.getName())) {
                            mCheckedIds = keyValue.getId() + "";
                        }
                    }
                }
                break;
            case SUPPORT_SERVICE:
                mKeyValueList = CyleRioApplication.getInstance().getDictionaryOption().
                        getSupports();
                break;
            case PART_SPACE:
                mKeyValueList =
                        CyleRioApplication.getInstance().getDictionaryOption().getRoom_details();
                break;
            default:
                break;
        }

    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        switch (mMultiChoiceType) {
            case ORDER_AREA:
                commonActionBar.setActionBarTitle(R.string.txt_order_area);
                break;
            case SERVICE_SCOPE:
                commonActionBar.setActionBarTitle(R.string.txt_renovation_scope);
                break;
            case CONSTRUCTION_STYLE:
                commonActionBar.setActionBarTitle(R.string.txt_construction_style);
                break;
            case SUPPORT_SERVICE:
                commonActionBar.setActionBarTitle(R.string.txt_support_service);
                break;
            case PART_SPACE:
                commonActionBar.setActionBarTitle(R.string.txt_part_space);
                break;
            default:
                break;
        }
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonActionBar.setRightImgBtn(R.drawable.designer_submit, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backResult();
            }
        });
        // The custom bar replaces the default action bar content, so its left and right buttons
        // are the title-area controls.
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void backResult(){
        final String name = mAdapter.getSelectNames();
        final String tag = mAdapter.getSelectIds();
        // Emptiness is judged by the selected names, not the ids; a toast leaves the screen open
        // with nothing returned.
        if (TextUtils.isEmpty(name)) {
            switch (mMultiChoiceType) {
                case ORDER_AREA:
                    showToastMsg("请选择接单区域");
                    break;
                case SERVICE_SCOPE:
                    showToastMsg("请选择装修范围");
                    break;
                case CONSTRUCTION_STYLE:
                    showToastMsg("请选择施工方式");
                    break;
                case SUPPORT_SERVICE:
                    showToastMsg("请选择支持服务");
                    break;
                case PART_SPACE:
                    showToastMsg("请选择局部空间");
                    break;
                default:
                    break;
            }
        } else {
            // Names go out under EXTRA_SELECT_TITLE and ids under EXTRA_SELECT_IDS, the same key
            // the caller used to pass the pre-checked ids.
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_SELECT_TITLE, name);
            bundle.putString(EXTRA_SELECT_IDS, tag);
            ActivityUtil.backWithResult(CommonMultiChoiceActivity.this, Activity.RESULT_OK, bundle);
        }
    }

    private void initViews() {
        mXListView = (XListView) findViewById(R.id.service_list);
        // Pauses Universal Image Loader requests while the list scrolls and while it flings.
        mXListView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Pull-to-refresh, load-more and their automatic triggers are all off because the options
        // are built locally in initExtras.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(false);
        mXListView.setAutoRefreshEnable(false);
        mXListView.setAutoLoadMoreEnable(false);

        mAdapter = new CommonMultiChoiceAdapter(this);
        // The adapter receives the pre-checked ids and the option list; from here on it owns the
        // selection that backResult reads.
        mAdapter.setSleleteIds(mCheckedIds);
        mAdapter.setList(mKeyValueList);
        mXListView.setAdapter(mAdapter);
    }

}
