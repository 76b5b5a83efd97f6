/*
 * Edits the quantity of one QuoteItem inside a dialog layout, with confirm and cancel areas that
 * report to one OnDialogResultListener. setInfo stores the item and fills in the quantity, the
 * formatted price and the description. Confirm sends the stored item's id with the trimmed
 * quantity text exactly as typed, without parsing it.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.quotation.QuoteItem;

public class EditQuoteInfoDailogView extends LinearLayout {

    private Context mContext;
    private EditText mEditNum;
    private TextView mTextPrice;
    private TextView mTextInfo;
    private LinearLayout mTextSure;
    private LinearLayout mTxtCancle;
    private OnDialogResultListener mOnDialogResultListener;
    private QuoteItem mItem;
    
    public EditQuoteInfoDailogView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public EditQuoteInfoDailogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_edit_quote_info, this);
        mEditNum = (EditText) rootLayout.findViewById(R.id.et_num);
        mTextPrice = (TextView) rootLayout.findViewById(R.id.tv_adv_price);
        mTextInfo = (TextView) rootLayout.findViewById(R.id.tv_info);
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
                String txtNum = mEditNum.getText().toString().trim();
                if (mOnDialogResultListener != null) {
                    // This reads mItem, so setInfo must have run before the confirm area is
                    // tapped.
                    mOnDialogResultListener.onSure(mItem.getItem_id(), txtNum);
                }
            }
        });
    }
    
    public void setInfo(QuoteItem item, String num) {
        mItem = item;
        // A non-empty num is used in place of the item's stored quantity, and either way the
        // cursor goes to the end. For example, with num null and quantity 3 the field shows "3"
        // with the cursor at 1.
        if (!TextUtils.isEmpty(num)) {
            mEditNum.setText(num);
            mEditNum.setSelection(num.length());
        } else {
            mEditNum.setText(item.getQuantity() + "");
            mEditNum.setSelection((item.getQuantity() + "").length());
        }
        String info = item.getDesc();
        String price = item.getPrice() + "";
        // The price string is put into the text_adv_price resource format through String.format.
        mTextPrice.setText(String.format(mContext.getString(R.string.text_adv_price),price));
        mTextInfo.setText(info);
    }
    
    public void setOnDialogResultListener(OnDialogResultListener l) {
        mOnDialogResultListener = l;
    }

    public interface OnDialogResultListener {
        /**
         * itemId comes from the stored item, and num is the trimmed field text, which may be
         * empty.
         */
        void onSure(String itemId, String num);
        
        void onCancle();
    }
}
