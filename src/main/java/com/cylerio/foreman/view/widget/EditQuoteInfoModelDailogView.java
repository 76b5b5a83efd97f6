/*
 * Edits the price and a reason for one QuoteItem inside a dialog layout, and reports confirm and
 * cancel to one OnDialogResultListener. setInfo fills both fields from a saved "price,reason"
 * string where its parts are present, and otherwise from the item's price and description. Confirm
 * returns the item id with both trimmed texts.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.quotation.QuoteItem;

public class EditQuoteInfoModelDailogView extends LinearLayout {

    private Context mContext;
    private EditText mEditPrice;
    private EditText mTextInfo;
    private LinearLayout mTextSure;
    private LinearLayout mTxtCancle;
    private OnDialogResultListener mOnDialogResultListener;
    private QuoteItem mItem;
    
    public EditQuoteInfoModelDailogView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public EditQuoteInfoModelDailogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_edit_quote_info_model, this);
        mEditPrice = (EditText) rootLayout.findViewById(R.id.et_price);
        // Despite its tv_ id this is an editable field, so the reason can be changed before
        // confirming.
        mTextInfo = (EditText) rootLayout.findViewById(R.id.tv_info);
        mTxtCancle = (LinearLayout) rootLayout.findViewById(R.id.tv_cancel);
        mTxtCancle.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (mOnDialogResultListener != null) {
                    mOnDialogResultListener.onCancle();
                }
            }
        });
        mTextSure = (LinearLayout) rootLayout.findViewById(R.id.tv_sure);
        mTextSure.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String txtPrice = mEditPrice.getText().toString().trim();
                String txtReason = mTextInfo.getText().toString().trim();
                if (mOnDialogResultListener != null) {
                    // mItem is read here, so setInfo must be called before confirming.
                    mOnDialogResultListener.onSure(mItem.getItem_id(),txtPrice, txtReason);
                }
            }
        });
    }
    
    public void setInfo(QuoteItem item, String field) {
        mItem = item;
        if (!TextUtils.isEmpty(field)) {
            // field is "price,reason"; either part may be missing
            String[] values = field.split(",");
            if (values.length > 0 && !TextUtils.isEmpty(values[0])) {
                mEditPrice.setText(values[0]);
                mEditPrice.setSelection(values[0].length());
            } else {
                mEditPrice.setText( item.getPrice() + "");
                mEditPrice.setSelection((item.getPrice() + "").length());
            }
            if (values.length > 1 && !TextUtils.isEmpty(values[1])) {
                mTextInfo.setText(values[1]);
            } else {
                mTextInfo.setText(item.getDesc());
            }
        } else {
            mEditPrice.setText(item.getPrice() + "");
            // Unlike the other branches, this puts the cursor two characters before the end:
            // "120.0" places it at 3, just before ".0".
            mEditPrice.setSelection((item.getPrice() + "").length() - 2);
            String info = item.getDesc();
            mTextInfo.setText(info);
        }
    }
    
    public void setOnDialogResultListener(OnDialogResultListener l) {
        mOnDialogResultListener = l;
    }

    public interface OnDialogResultListener {
        void onSure(String itemId, String price, String reason);
        
        void onCancle();
    }
}
