/*
 * Edits the price and description of items in a quote template. It reuses the quote layout and
 * adapter but hides the header and bottom bar, so saving goes through the action bar's right
 * button. It loads the template detail with no parameters. Each confirmed dialog stores the price
 * and description text per item id in mDataMap, updates the item in place, and then refreshes the
 * total from mDetail and the per-area average. Saving turns the entries into price/description
 * JSON objects and posts them; on success it sets RESULT_OK and finishes.
 */
package com.cylerio.foreman.ui.activity.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.CommonResultList;
import com.cylerio.foreman.http.bean.quotation.QuoteDetail;
import com.cylerio.foreman.http.bean.quotation.QuoteItem;
import com.cylerio.foreman.http.task.quotation.GetQuoteDetailModelTask;
import com.cylerio.foreman.http.task.quotation.SaveQuoteModelTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientQuoteAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.EditQuoteInfoModelDailogView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClientQuoteModelActivity extends OrderTipsActivity {
    private static final String TAG = "ClientQuoteActivity";

    private Context mContext;
    private ExpandableListView mExpListView;
    private DataLoadingLayout mLoadingLayout;
    private ClientQuoteAdapter mAdapter;
    private LinearLayout mLinHead;
    private LinearLayout mLinBottom;

    private TextView mTxtTotalPrice;
    private TextView mTxtAveragePrice;

    private Dialog mEditDialog;
    /**
     * One entry per edited item id, in the form given where it is filled. A repeat edit replaces
     * the earlier entry.
     */
    private Map<String, String> mDataMap;

    /**
     * Assigned in the load callback and read by the click handler using the clicked group and
     * child positions.
     */
    private QuoteDetail mDetail;
    public final static String EXTRA_MODEL="model";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_quote);
        mContext = this;
        initActionBar();
        initViews();
        httpGetQuoteData();
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);

        // The title is always the new-quote one because this screen takes no quote id.
        commonActionBar.setActionBarTitle(R.string.btn_txt_new_quote);

        commonActionBar.setLeftImgBtn(R.drawable.back, new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // The right button runs the same save path as btnSaveDraftClick, including its empty-map
        // check.
        commonActionBar.setRightBtn(R.string.txt_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSaveDraftClick(v);
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        mDataMap = new HashMap<>();
        mLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mTxtTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTxtAveragePrice = (TextView) findViewById(R.id.tv_average_price);
        mLinHead = (LinearLayout) findViewById(R.id.ll_img_bar);
        mLinBottom = (LinearLayout) findViewById(R.id.ll_buttom);
        // With the header and bottom bar gone, the action bar's right button is the only way to
        // save.
        mLinHead.setVisibility(View.GONE);
        mLinBottom.setVisibility(View.GONE);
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
                EditQuoteInfoModelDailogView view = new
                        EditQuoteInfoModelDailogView(mContext);
                final QuoteItem item = mDetail.getCate_list().get
                        (groupPosition).getItem_list().get
                        (childPosition);
                view.setOnDialogResultListener(new
                        EditQuoteInfoModelDailogView
                                .OnDialogResultListener() {
                            @Override
                            public void onSure(String id, String price, String desc) {
                                mEditDialog.dismiss();
                                // A null price means nothing is stored or applied; the dialog has
                                // already been dismissed.
                                if (price != null) {
                                    // stored as "price,description"
                                    mDataMap.put(id, price + "," + desc);
                                    QuoteItem item = mDetail.getCate_list
                                            ().get
                                            (groupPosition).getItem_list()
                                            .get
                                                    (childPosition);
                                    // Empty price text counts as zero, so "" gives 0.0 and "12.5"
                                    // gives 12.5.
                                    Float priceFloat = Float.valueOf(TextUtils
                                            .isEmpty(price) ? "0"
                                            : price);
                                    item.setPrice(priceFloat);
                                    item.setDesc(desc);
                                    mAdapter.notifyDataSetChanged();
                                    // The total is read back from mDetail after the item's price
                                    // is updated, not adjusted by a difference.
                                    mTxtTotalPrice.setText(mDetail
                                            .getTotalPrice());
                                    // The average is only computed when the area is non-zero,
                                    // parsing the same total text. Example: "3000" over 100 gives
                                    // "30.00".
                                    int totalArea = mDetail.getTotalArea();
                                    if (totalArea != 0) {
                                        float totalPrice = Float.parseFloat
                                                (mDetail.getTotalPrice());
                                        float averagePrice = totalPrice /
                                                totalArea;
                                        DecimalFormat fnum = new DecimalFormat
                                                ("##0.00");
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
                // The item's stored price-and-description text, or null, is given to the dialog to
                // prefill its fields.
                String value = mDataMap.get(item.getItem_id());
                view.setInfo(item, value);
                mEditDialog.setContentView(view);
                mEditDialog.show();
                return false;
            }
        });

    }



    /**
     * The template detail is requested without any ids and parsed into a QuoteDetail.
     */
    private void httpGetQuoteData() {
        GetQuoteDetailModelTask task = new GetQuoteDetailModelTask
                ();
        task.setBeanClass(QuoteDetail.class);
        task.setCallBack(new IHttpResponseHandler<QuoteDetail>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, QuoteDetail quoteDetail) {
                LoggerUtil.i(TAG, "onSuccess detail:" + quoteDetail);
                mDetail = quoteDetail;
                // A null body shows the empty view and leaves mDetail null.
                if (quoteDetail != null) {
                    setViewData(quoteDetail);
                    mLoadingLayout.showDataLoadSuccess();

                } else {
                    mLoadingLayout.showDataEmptyView();
                }

            }

            // Only the list is filled here; the total and average labels change after the first
            // edit.
            private void setViewData(QuoteDetail detail) {
                mAdapter.setDataList(mContext,detail.getCate_list());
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
     * Only the JSON string is passed to the save task.
     */
    private void httpSendData(String str, int is_send) {
        SaveQuoteModelTask task = new SaveQuoteModelTask
                (str);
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
                // RESULT_OK tells a caller that started this screen for a result that the save
                // went through. On error only a toast is shown and the edits are kept.
                setResult(Activity.RESULT_OK);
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
     * Builds one object per entry, in HashMap order, and an empty map gives "[]".
     */
    private String getJsonArray() {
        Set<Map.Entry<String, String>> set = mDataMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        JSONArray jsonArray = new JSONArray();
        while (iterator.hasNext()) {
            JSONObject jsonObj = new JSONObject();
            Map.Entry<String, String> entry = iterator.next();
            jsonObj.put("item_id", entry.getKey());
            // Splitting with a limit of 2 cuts only at the first comma, so commas inside the
            // description survive. Example: "12.5,tile, glazed" gives price "12.5" and description
            // "tile, glazed". This holds as long as the price text has no comma.
            String [] values = entry.getValue().split(",", 2);
            jsonObj.put("price", values[0]);
            jsonObj.put("description", values[1]);
            jsonArray.add(jsonObj);
        }
        return jsonArray.toJSONString();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }


    public void btnSaveDraftClick(View View) {
        LoggerUtil.i(TAG, "btnSaveDraftClick");
        // Saving needs at least one edit. With an empty map it only shows a toast and makes no
        // request.
        if (mDataMap.size() == 0) {
            ToastUtil.showMessage(mContext, "请先编辑报价单");
        } else {
            String data = getJsonArray();
            httpSendData(data, 0);
        }
    }
}
