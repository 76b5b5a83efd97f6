/*
 * Lets the user pick a design blueprint and push it to the client named by the client_id intent
 * extra. onCreate starts three independent requests: filter options, a filtered blueprint list and
 * a recommended list. Each list response stores its list and calls fillData, which rebinds both
 * lists into the expandable list. A filter pick stores that filter's id and reloads the filtered
 * list. A local broadcast sent after a new scheme is added stores its id and reloads the
 * recommended list. Tapping a child asks for confirmation, then sends GetSendBlueprintTask and
 * finishes with RESULT_OK on success. A long press opens the scheme's sketch photos.
 */
package com.cylerio.foreman.ui.activity.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.bean.common.DesignerBaseOptions;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.GetRecommendBlueprintTask;
import com.cylerio.foreman.http.task.common.QueryDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.design.GetBlueprintListTask;
import com.cylerio.foreman.http.task.design.GetSendBlueprintTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.design.DesignSketchPhotoActivity;
import com.cylerio.foreman.ui.activity.design.EditDesignSchemeActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.PushBlueprintAdapter;
import com.cylerio.foreman.view.component.TopTypeFilterBar;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;

import java.util.List;

/**
 * 推送方案
 */
public class PushBlueprintActivity extends OrderTipsActivity {
    protected static final String TAG = PushBlueprintActivity.class.getSimpleName();

    /**
     * Intent key for the client id. The value is read as a String and passed unchanged to the
     * recommend and send requests.
     */
    public static final String FLAG_CLIENT_ID = "client_id";

    private TopTypeFilterBar mTopTypeFilterBar;
    private ExpandableListView mExpandableListView;

    private CommonAlertDialog mPushInfoDialog;

    private PushBlueprintAdapter mPushCaseAdapter;

    /**
     * Each list is filled by its own request. Until both have answered, fillData passes the other
     * one as null.
     */
    private List<BluePrintList> mBluePrintList;
    private List<BluePrintList> mRecommendBluePrintList;

    /**
     * Filter ids sent with every list query. All three start at 0, the same id given to the "全部"
     * option inserted into each dropdown.
     */
    private int mRoomNumber;
    private int mRoomStyle;
    private int mCostRange;

    private int minId;

    /**
     * mClientId comes from the intent. mBlueprintId is set by the last child tap and read when the
     * push dialog is confirmed.
     */
    private String mClientId;
    private String mBlueprintId;

    /**
     * Registered in onCreate for the same action it checks here, so the action test only filters
     * unexpected intents.
     */
    private BroadcastReceiver mAddDesignSchemeSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoggerUtil.d(TAG, "mAddDesignSchemeSuccess onReceive");
            if ("action_add_design_scheme_success".equalsIgnoreCase(intent.getAction())) {
                // Stores the new scheme's id so the reloaded recommended list request includes it.
                mNewBlueprint = intent.getStringExtra("extra_blueprint_id");
                httpRequestQueryRecommendBlueprintListTask();
            }
        }
    };

    private Context mContext;

    /**
     * Null until a new-scheme broadcast arrives, so the first recommended query sends null for it.
     */
    private String mNewBlueprint;

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_push_house_case);
        // Saved before registering so onDestroy unregisters through the same LocalBroadcastManager
        // context.
        mContext = this;
        getIntentExtras();
        initActionBar();
        initViews();
        // The three requests are fired without waiting on each other, so their responses, and the
        // fillData calls, can come in any order.
        httpRequestQueryDesignerBaseOptionsTask();
        httpRequestQueryBlueprintListTask();
        httpRequestQueryRecommendBlueprintListTask();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAddDesignSchemeSuccess,
                        new IntentFilter("action_add_design_scheme_success"));
    }

    private void getIntentExtras() {
        LoggerUtil.d(TAG, "getIntentExtras");
        mClientId = getIntent().getStringExtra(FLAG_CLIENT_ID);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar actionBar = new CommonActionBar(this);
        actionBar.setActionBarTitle(R.string.txt_client_push_plan);
        actionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionBar.setRightBtn(R.string.txt_btn_new_scheme, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNewSchemeOnClick();
            }
        });
        mSupportActionBar.setCustomView(actionBar);
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        mTopTypeFilterBar = (TopTypeFilterBar) findViewById(R.id.top_type_filter_bar);

        // Ignores clicks until the options have loaded. Otherwise it updates only the filter
        // matching topType, keeps the other two, and reloads the filtered list.
        mTopTypeFilterBar.setOnDropdownBarItemClickListener(new TopTypeFilterBar.OnDropdownBarItemClickListener() {
            @Override
            public void onItemClick(TopTypeFilterBar.TopType topType, int itemId) {
                DesignerBaseOptions designerBaseOptions = mTopTypeFilterBar.getDesignerBaseOptions();
                if (designerBaseOptions != null) {
                    switch (topType) {
                        case HOUSE_NUMBER:
                            mRoomNumber = itemId;
                            break;
                        case HOUSE_STYLE:
                            mRoomStyle = itemId;
                            break;
                        case HOUSE_COST_RANGE:
                            mCostRange = itemId;
                            break;
                        default:
                            break;
                    }
                    httpRequestQueryBlueprintListTask();
                }
            }
        });

        mExpandableListView = (ExpandableListView) findViewById(R.id.exp_list_push);
        // Groups stay expanded; clicks on group headers are consumed
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int
                            groupPosition, long id) {
                return true;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int
                            groupPosition, int childPosition, long id) {
                // Saves the tapped scheme's id as a string for the confirm dialog. Returning false
                // leaves the click unconsumed.
                BluePrintList bluePrintList = mPushCaseAdapter.getChild(groupPosition, childPosition);
                mBlueprintId = bluePrintList.getId() + "";
                showPushInfoDialog();
                return false;
            }
        });
        // 长按方案打开它的效果图
        mExpandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the flat list position to a packed position. Long presses on group
                // headers return false and fall through.
                long packed = mExpandableListView.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    return false;
                }
                BluePrintList bluePrintList = mPushCaseAdapter.getChild(ExpandableListView.getPackedPositionGroup(packed),
                                ExpandableListView.getPackedPositionChild(packed));
                Bundle bundle = new Bundle();
                bundle.putString(DesignSketchPhotoActivity.EXTRA_BLUEPRINT_ID, bluePrintList.getId() + "");
                bundle.putString(DesignSketchPhotoActivity.EXTRA_BLUEPRINT_INDEX_NAME, bluePrintList.getName());
                // Passes the scheme id and name to DesignSketchPhotoActivity, with -1 as the last
                // argument to ActivityUtil.next.
                ActivityUtil.next(PushBlueprintActivity.this, DesignSketchPhotoActivity.class, bundle, -1);
                return true;
            }
        });
        // Created here but attached only in fillData. Child clicks read it through getChild once
        // it is bound.
        mPushCaseAdapter = new PushBlueprintAdapter(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter dropdown and leaves the activity only on a second
        // press.
        if (mTopTypeFilterBar.isDropdownBarShowing()) {
            mTopTypeFilterBar.hideDropdownBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggerUtil.d(TAG, "onDestroy");
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mAddDesignSchemeSuccess);
    }

    private void btnNewSchemeOnClick() {
        LoggerUtil.d(TAG, "btnNewSchemeOnClick");
        ActivityUtil.next(this, EditDesignSchemeActivity.class);
    }

    /**
     * Called from both list callbacks with whatever lists have arrived. It sets the adapter again
     * each time, then expands groups 0 and 1, because group clicks are consumed and taps cannot
     * expand them.
     */
    private void fillData() {
        mPushCaseAdapter.setData(mBluePrintList, mRecommendBluePrintList);
        mExpandableListView.setAdapter(mPushCaseAdapter);
        mExpandableListView.expandGroup(0);
        mExpandableListView.expandGroup(1);
    }

    private void showPushInfoDialog() {
        LoggerUtil.d(TAG, "showPushInfoDialog");
        // Built once and reused. The positive button reads mBlueprintId at click time, so it
        // pushes the most recently tapped scheme.
        if (mPushInfoDialog == null) {
            mPushInfoDialog = new CommonAlertDialog(this);
            mPushInfoDialog.setTitle(getString(R.string.txt_dialog_title_default_tip));
            mPushInfoDialog.setMessage(getString(R.string.txt_dialog_msg_push_case));
            mPushInfoDialog.setPositiveButton(R.string.text_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the request starts, so the progress dialog
                    // from onStart is not covered.
                    mPushInfoDialog.dismiss();
                    httpRequestSendBlueprintTask(mClientId, mBlueprintId);
                }
            });
            mPushInfoDialog.setNegativeButton(R.string.txt_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPushInfoDialog.dismiss();
                }
            });
        }
        mPushInfoDialog.show();
    }


    /**
     * Queries schemes with the current filters and minId. Error callbacks do nothing, so a failed
     * reload leaves the previous list on screen.
     */
    private void httpRequestQueryBlueprintListTask() {
        GetBlueprintListTask getBlueprintListTask = new GetBlueprintListTask(mRoomNumber,
                        mRoomStyle, mCostRange, minId);
        getBlueprintListTask.setBeanClass(BluePrintList.class, BaseHttpTask.TYPE_ARRAY);
        getBlueprintListTask.setCallBack(new IHttpResponseHandler<List<BluePrintList>>() {
            @Override
            public void onSuccess(int code, List<BluePrintList> result) {
                LoggerUtil.d(TAG, "GetBlueprintListTask onSuccess result:" + result);
                mBluePrintList = result;
                fillData();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String result) {
            }

            @Override
            public void onDataError(int code, String result) {
            }
        });
        getBlueprintListTask.doGet(this);
    }

    /**
     * Queries schemes recommended for this client, including mNewBlueprint when a new scheme was
     * just created. Errors are silently ignored.
     */
    private void httpRequestQueryRecommendBlueprintListTask() {
        GetRecommendBlueprintTask getRecommendBlueprintTask = new
                        GetRecommendBlueprintTask(mClientId, mNewBlueprint);
        getRecommendBlueprintTask.setBeanClass(BluePrintList.class, BaseHttpTask.TYPE_ARRAY);
        getRecommendBlueprintTask.setCallBack(new IHttpResponseHandler<List<BluePrintList>>() {
            @Override
            public void onSuccess(int code, List<BluePrintList> result) {
                LoggerUtil.d(TAG, "GetRecommendBlueprintTask onSuccess result:" + result);
                mRecommendBluePrintList = result;
                fillData();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String result) {
            }

            @Override
            public void onDataError(int code, String result) {
            }
        });
        getRecommendBlueprintTask.doGet(this);
    }

    /**
     * Shows a progress dialog from onStart to onFinish. On success it returns RESULT_OK to the
     * caller and closes. Errors show the server message as a toast.
     */
    private void httpRequestSendBlueprintTask(String clientId, String blueprintId) {
        LoggerUtil.d(TAG, "httpRequestSendBlueprintTask clientId = " + clientId +
                        " blueprintId = " + blueprintId);
        GetSendBlueprintTask getSendBlueprintTask = new GetSendBlueprintTask(clientId, blueprintId);
        getSendBlueprintTask.setBeanClass(CommonResult.class);
        getSendBlueprintTask.setCallBack(new IHttpResponseHandler<CommonResult>() {
            @Override
            public void onSuccess(int code, CommonResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onStart() {
                showProgreessDialog(getString(R.string.txt_on_wait));
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError(int code, String result) {
                showToastMsg(result);
            }

            @Override
            public void onDataError(int code, String result) {
                showToastMsg(result);
            }
        });
        getSendBlueprintTask.doGet(this);
    }

    /**
     * Loads the choices for the three filter dropdowns. Error and data error callbacks leave the
     * filter bar without options, and its click listener then ignores taps.
     */
    private void httpRequestQueryDesignerBaseOptionsTask() {
        LoggerUtil.d(TAG, "httpRequestQueryDesignerBaseOptionsTask");
        QueryDesignerBaseOptionsTask queryDesignerBaseOptionsTask = new QueryDesignerBaseOptionsTask();
        queryDesignerBaseOptionsTask.setBeanClass(DesignerBaseOptions.class);
        queryDesignerBaseOptionsTask.setCallBack(new IHttpResponseHandler<DesignerBaseOptions>() {
            @Override
            public void onSuccess(int code, DesignerBaseOptions result) {
                if (result != null) {
                    // One KeyValue instance with id 0 and name "全部" is put at index 0 of all three
                    // option lists, so the first entry of each dropdown resets that filter to 0.
                    KeyValue keyValue = new KeyValue();
                    keyValue.setId(0);
                    keyValue.setName("全部");
                    result.getRoom_numbers().add(0, keyValue);
                    result.getRoom_styles().add(0, keyValue);
                    result.getCost_ranges().add(0, keyValue);
                    mTopTypeFilterBar.setDesignerBaseOptions(result);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, String result) {

            }

            @Override
            public void onDataError(int code, String result) {

            }
        });
        queryDesignerBaseOptionsTask.doGet(this);
    }
}
