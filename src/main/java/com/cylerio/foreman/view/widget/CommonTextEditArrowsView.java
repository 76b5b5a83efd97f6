/*
 * Shows a title and a value, plus a right-hand image whose click handler the caller supplies. The
 * value is either a read-only label or an editable field, and openEditMode and closeEditMode swap
 * which one is visible. setInfo writes into whichever view is visible when it is called. getInfo
 * prefers the field's text and falls back to the label. The isArrowClicked flag is only stored and
 * returned here.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

public class CommonTextEditArrowsView extends RelativeLayout {

    private Context mContext;
    private TextView mTxtTile;
    private TextView mTxtInfo;
    private ImageView mImgArr;
    private EditText mEditInfo;
    /**
     * Starts true; nothing in this class reads or changes it apart from its getter and setter.
     */
    private boolean isArrowClicked = true;
    
    public CommonTextEditArrowsView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public CommonTextEditArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(
                R.layout.common_text_edit_arrows_view, this);
        mTxtTile = (TextView) rootLayout.findViewById(R.id.tv_title);
        mEditInfo = (EditText) rootLayout.findViewById(R.id.et_info);
        mTxtInfo = (TextView) rootLayout.findViewById(R.id.tv_info);
        mImgArr = (ImageView) rootLayout.findViewById(R.id.iv_img_arr);
    }

    public void setTitleAndInfo(String title, String info) {
        mTxtTile.setText(title);
        mTxtInfo.setText(info);
    }
    
    public void setTitle(String title) {
        mTxtTile.setText(title);
    }
    
    public void setInfo(String info) {
        // The target is chosen by the label's visibility, so after hideInfo or openEditMode the
        // text goes into the editable field instead.
        if (mTxtInfo.getVisibility() == View.VISIBLE) {
            mTxtInfo.setText(info);
        } else {
            mEditInfo.setText(info);
        }
    }
    
    public void setRightImage(Drawable drawable) {
        mImgArr.setImageDrawable(drawable);
    }
    
    public void hideInfo() {
        mTxtInfo.setVisibility(View.GONE);
    }
    
    public void setOnArrowClickListener(OnClickListener l) {
        mImgArr.setOnClickListener(l);
    }

    public boolean isArrowClicked() {
        return isArrowClicked;
    }
    
    public String getInfo() {
        // Example: an empty field with the label "Beijing" returns "Beijing"; a field holding " 12
        // " returns "12" even when the label also has text.
        return TextUtils.isEmpty(mEditInfo.getText()) ? mTxtInfo.getText().toString()
                .trim() : mEditInfo.getText().toString().trim();
    }
    
    public void setArrowClicked(boolean isArrowClicked) {
        this.isArrowClicked = isArrowClicked;
    }
    
    public void openEditMode() {
        mEditInfo.setVisibility(View.VISIBLE);
        mTxtInfo.setVisibility(View.GONE);
    }
    
    public void closeEditMode() {
        mEditInfo.setVisibility(View.GONE);
        mTxtInfo.setVisibility(View.VISIBLE);
    }
    
    public void setHint(String hint) {
        mEditInfo.setHint(hint);
    }
    
    public void setInputOnlyNumber() {
        mEditInfo.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters already on the field and caps input at 8 characters;
        // TYPE_CLASS_NUMBER with no flags allows digits only.
        mEditInfo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
    }

}
