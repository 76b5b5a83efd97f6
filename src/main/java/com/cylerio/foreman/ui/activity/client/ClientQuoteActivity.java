/*
 * Lets the user change the quantities on a client's quote and then save it as a draft or send it
 * to the client. onCreate reads the client and quote ids, builds the action bar and list, and
 * fetches the quote detail. The fetched QuoteDetail in mDetail is the model that the list shows
 * and that the child-click dialog edits in place. Each confirmed edit records an item id and
 * quantity string in mDataMap and adjusts the running total and per-area average. The two button
 * handlers turn mDataMap into a JSON array and post it with a send flag, and the screen closes on
 * success.
 */
package com.cylerio.foreman.ui.activity.client;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.CommonResultList;
import com.cylerio.foreman.http.bean.quotation.QuoteDetail;
import com.cylerio.foreman.http.bean.quotation.QuoteItem;
import com.cylerio.foreman.http.task.quotation.GetQuoteDetailTask;
import com.cylerio.foreman.http.task.quotation.PostSaveQuoteTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ComUtil;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientQuoteAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.EditQuoteInfoDailogView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClientQuoteActivity extends OrderTipsActivity {
    private static final String TAG = "ClientQuoteActivity";

    /**
     * Intent extra keys. A missing quote id selects the new-quote title, and the load later
     * replaces it with the server's id.
     */
    public static final String EXTRA_CLIENT_ID = "client_id";
    public static final String EXTRA_QUOTE_ID = "quote_id";

    private Context mContext;
    private ExpandableListView mExpListView;
    private DataLoadingLayout mLoadingLayout;
    private ClientQuoteAdapter mAdapter;


    private TextView mTxtMyQuote;
    private TextView mTxtTotalPrice;
    private TextView mTxtAveragePrice;

    private Dialog mEditDialog;
    private String mClientId;
    private String mQuoteId;

    /**
     * Maps item id to quantity text, holding only the items edited on this screen. A repeat edit
     * of one item overwrites its entry, so each item appears at most once in the posted array.
     */
    private Map<String, String> mDataMap;
    /**
     * Running total: seeded from the server total in setViewData and then adjusted by each
     * confirmed edit, not recomputed from all items.
     */
    private Float mTotalPrice;

    /**
     * Assigned in the load callback. The click handler indexes its category list by group position
     * and its item list by child position.
     */
    private QuoteDetail mDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_quote);
        mContext = this;
        // Extras must be read first because initActionBar picks its title from mQuoteId and
        // httpGetQuoteData sends both ids.
        getIntentExtras();
        initActionBar();
        initViews();
        httpGetQuoteData();
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        if (mQuoteId == null) {
            commonActionBar.setActionBarTitle(R.string.btn_txt_new_quote);
        } else {
            commonActionBar.setActionBarTitle(R.string.btn_txt_edit_quote);
        }
        commonActionBar.setLeftImgBtn(R.drawable.back, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        mDataMap = new HashMap<>();
        mLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mTxtMyQuote = (TextView) findViewById(R.id.tv_my_quote);
        mTxtTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTxtAveragePrice = (TextView) findViewById(R.id.tv_average_price);
        mExpListView = (ExpandableListView) findViewById(R.id
                .exp_list);

        // Adds an empty 54dp footer row, which extends the scrollable content below the last item.
        View view = new View(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
                mContext,
                54));
        view.setLayoutParams(params);
        mExpListView.addFooterView(view);
        mAdapter = new ClientQuoteAdapter();
        mExpListView.setAdapter(mAdapter);
        mExpListView.setOnChildClickListener(new ExpandableListView
                .OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        final int groupPosition,
                                        final int childPosition,
                                        long id) {
                LoggerUtil.i(TAG, "onChildClick");
                // A new dialog is built on every click and kept in the field so the result
                // callbacks can dismiss it.
                mEditDialog = new Dialog(mContext);
                mEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                EditQuoteInfoDailogView view = new
                        EditQuoteInfoDailogView(mContext);
                final QuoteItem item = mDetail.getCate_list().get
                        (groupPosition).getItem_list().get(childPosition);
                view.setOnDialogResultListener(new EditQuoteInfoDailogView
                        .OnDialogResultListener() {
                    @Override
                    public void onSure(String id, String data) {
                        mEditDialog.dismiss();
                        // A null result applies nothing; the dialog has already been dismissed.
                        if (data != null) {
                            mDataMap.put(id, data);
                            QuoteItem item = mDetail.getCate_list().get
                                    (groupPosition).getItem_list().get
                                    (childPosition);
                            // Swaps the item's old line total for the new one. Example: price 20,
                            // quantity 3 gives 60; input "5" gives 100, so a total of 500 becomes
                            // 540.
                            float oldTotal = item.getPrice() * item
                                    .getQuantity();
                            int newNum = Integer.parseInt
                                    (data);
                            item.setQuantity(newNum);
                            mAdapter.notifyDataSetChanged();
                            Float newTotal = newNum * item.getPrice();
                            mTotalPrice = mTotalPrice - oldTotal + newTotal;
                            mTxtTotalPrice.setText(ComUtil
                                    .formatMoneyUnitYuan("" +
                                            String.valueOf
                                                    (mTotalPrice))
                                    + "元");
                            // The average is only recomputed when the total area is non-zero,
                            // which avoids dividing by zero. Example: 540 over 90 gives "6.00".
                            // The "##0.00" pattern always prints two decimals and at least one
                            // integer digit.
                            int totalArea = mDetail.getTotalArea();
                            if (totalArea != 0) {
                                float averagePrice = (float)
                                        mTotalPrice /
                                        totalArea;
                                DecimalFormat fnum = new DecimalFormat("##0.00");
                                String dd = fnum.format(averagePrice);
                                mTxtAveragePrice.setText(dd +
                                        "/平米");
                            }
                        }
                    }

                    @Override
                    public void onCancle() {
                        mEditDialog.dismiss();
                    }
                });
                // The item's earlier edit, or null if there was none, is handed to the dialog so
                // it can prefill.
                String value = mDataMap.get(item.getItem_id());
                view.setInfo(item, value);
                mEditDialog.setContentView(view);
                mEditDialog.show();
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });

    }

    private void getIntentExtras() {
        mClientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        mQuoteId = getIntent().getStringExtra(EXTRA_QUOTE_ID);
    }

    /**
     * Fetches the quote for the client and quote ids and parses the response into a QuoteDetail.
     * mDetail stays null until this succeeds.
     */
    private void httpGetQuoteData() {
        GetQuoteDetailTask task = new GetQuoteDetailTask
                (mClientId, mQuoteId);
        task.setBeanClass(QuoteDetail.class);
        task.setCallBack(new IHttpResponseHandler<QuoteDetail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, QuoteDetail quoteDetail) {
                LoggerUtil.i(TAG, "onSuccess detail:" + quoteDetail);
                mDetail = quoteDetail;
                if (quoteDetail != null) {
                    // Adopts the server's id, so later saves target this quote even when the
                    // screen opened without a quote id.
                    mQuoteId = quoteDetail.getId();
                    setViewData(quoteDetail);
                    mLoadingLayout.showDataLoadSuccess();
                } else {
                    mLoadingLayout.showDataEmptyView();
                }

            }

            private void setViewData(QuoteDetail detail) {
                mTxtMyQuote.setText(String.format(getString(R
                        .string.txt_my_quote), detail
                        .getNumber()));
                // The displayed total and mTotalPrice both start from the server's total price,
                // which the edit handler then adjusts.
                mTxtTotalPrice.setText(ComUtil.formatMoneyUnitYuan(detail
                        .getTotal_price() + "")
                        + "元");
                mTotalPrice = detail.getTotal_price();
                mTxtAveragePrice.setText(ComUtil.formatMoneyUnitYuan(detail
                        .getAverage_price() + "")
                        + "/平米");
                // Groups are the categories and children are their items, matching the indexes the
                // click handler uses.
                mAdapter.setDataList(mContext, detail.getCate_list());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                // Transport errors and data errors are shown the same way, in the loading layout.
                mLoadingLayout.showDataLoadFailed(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                mLoadingLayout.showDataLoadFailed(error);
            }
        });
        task.doGet(mContext);
    }

    /**
     * Posts the edited items for mQuoteId. is_send is 1 from the push button and 0 from the draft
     * button.
     */
    private void httpSendData(String str, int is_send) {
        PostSaveQuoteTask task = new PostSaveQuoteTask
                (mQuoteId, str, is_send);
        task.setCallBack(new IHttpResponseHandler<CommonResultList>() {
            @Override
            public void onStart() {
                // The progress dialog shown here is dismissed in onFinish.
                showProgreessDialog("处理中");
            }

            @Override
            public void onSuccess(int statusCode, CommonResultList
                    commonResultList) {
                ToastUtil.showMessage(mContext, "操作完成");
                // The screen only closes on success. On an error a toast is shown and the screen
                // stays open, so the edits in mDataMap are kept for another try.
                finish();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                ToastUtil.showMessage(mContext, error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                ToastUtil.showMessage(mContext, error);
            }
        });
        task.doPost(mContext);
    }

    /**
     * Builds one object per mDataMap entry, e.g. {"A1":"5"} becomes
     * [{"item_id":"A1","quantity":"5"}]. The quantity stays a string, entries follow HashMap order
     * rather than list order, and an empty map gives "[]".
     */
    private String getJsonArray() {
        Set<Map.Entry<String, String>> set = mDataMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        JSONArray jsonArray = new JSONArray();
        while (iterator.hasNext()) {
            JSONObject jsonObj = new JSONObject();
            Map.Entry<String, String> entry = iterator.next();
            jsonObj.put("item_id", entry.getKey());
            jsonObj.put("quantity", entry.getValue());
            jsonArray.add(jsonObj);
        }
        return jsonArray.toJSONString();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    /**
     * Unlike the draft button, this sends even when nothing was edited, in which case the array is
     * empty.
     */
    public void btnPushToClientClick(View view) {
        String data = getJsonArray();
        LoggerUtil.i(TAG, "btnPushToClientClick  data:" + data);

        AnalyticsUtil.onEvent(this, "7");
        httpSendData(data, 1);
    }

    public void btnSaveDraftClick(View View) {
        LoggerUtil.i(TAG, "btnSaveDraftClick");
        // A draft needs at least one edit. With an empty map it only shows a toast and makes no
        // request.
        if (mDataMap.size() == 0) {
            ToastUtil.showMessage(mContext, "请先编辑报价单");
        } else {
            String data = getJsonArray();
            httpSendData(data, 0);
        }
    }
}
