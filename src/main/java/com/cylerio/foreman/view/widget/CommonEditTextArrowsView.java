/*
 * Turns the text-and-arrow row into an input row. The constructor finds the input box and unit
 * label in the superclass's view tree and switches the row to edit mode. setOneLotListener adds a
 * watcher that deletes an extra decimal point as it is typed.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;

/**
 * 标题、输入框、单位和右边箭头的一行。
 * It is {@link CommonTextEditArrowsView} kept in edit mode, so setInfo and getInfo work on the
 * input box; the unit label (setLable) shows after the input once set.
 */
public class CommonEditTextArrowsView extends CommonTextEditArrowsView {

    private EditText mEditInfo;
    private TextView mTvLable;

    public CommonEditTextArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditInfo = (EditText) findViewById(R.id.et_info);
        mTvLable = (TextView) findViewById(R.id.tv_lable);
        openEditMode();
    }

    public void setInfoHint(String hint) {
        setHint(hint);
    }

    public void setInfoEnabled(boolean enabled) {
        mEditInfo.setEnabled(enabled);
    }

    public void setInfoInputType(int type) {
        mEditInfo.setInputType(type);
    }

    /**
     * 只允许输入这些字符，如 "0123456789."
     */
    public void setInfoDigits(String digits) {
        mEditInfo.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    /**
     * 输入框后面的单位，如 "㎡"
     */
    public void setLable(String lable) {
        mTvLable.setText(lable);
        mTvLable.setVisibility(View.VISIBLE);
    }

    /**
     * 只允许一个小数点：再输入的小数点被删掉
     */
    public void setOneLotListener() {
        // Each call adds one more watcher, and its two callbacks pass the change position to each
        // other through mStart and mCount.
        mEditInfo.addTextChangedListener(new TextWatcher() {
            private int mStart;
            private int mCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records where the change began and how many characters were inserted, so
                // afterTextChanged can tell the new point from the old one.
                mStart = start;
                mCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int firstDot = text.indexOf('.');
                int lastDot = text.lastIndexOf('.');
                if (firstDot != lastDot) {
                    // The point to drop is the first one inside the inserted text, or else the
                    // last one. For example, typing "." after "3.5" gives "3.5." with start 3 and
                    // count 1, so index 3 is deleted. Pasting "1.2" before "3.5" gives "1.23.5"
                    // with start 0 and count 3, so index 1 is deleted and "123.5" is left.
                    int newDot = text.indexOf('.', mStart);
                    if (newDot < 0 || newDot >= mStart + mCount) {
                        newDot = lastDot;
                    }
                    s.delete(newDot, newDot + 1);
                }
            }
        });
    }

}
