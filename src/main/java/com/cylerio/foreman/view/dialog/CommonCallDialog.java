/*
 * Builds a call prompt the same way as the alert dialog. The constructor creates and shows an
 * AlertDialog, swaps in the dialog_common_call layout and keeps the title, number and button views
 * that the setters write to. The number is only displayed, and any dialing is left to the button's
 * listener.
 */
package com.cylerio.foreman.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.foreman.R;

/**
 * 拨打电话对话框：可隐藏的标题（联系人）、电话号码和一个拨打按钮
 */
public class CommonCallDialog {

    private AlertDialog mAlertDialog;
    private TextView mTxtViewTitle;
    private TextView mTxtViewNumber;
    private Button mBtnPositive;

    public CommonCallDialog(Context context) {
        mAlertDialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView so the custom layout replaces AlertDialog's default content.
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_call);

        mTxtViewTitle = (TextView) window.findViewById(R.id.txt_dialog_title);
        mTxtViewNumber = (TextView) window.findViewById(R.id.txt_dialog_call_number);
        mBtnPositive = (Button) window.findViewById(R.id.btn_dialog_positive);
    }

    public void setTitle(String strTitle) {
        mTxtViewTitle.setText(strTitle);
    }

    /**
     * 显示或隐藏标题
     */
    public void changeTitleVisibility(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden title leaves no empty space above the number.
        mTxtViewTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置显示的电话号码
     */
    public void setCallNumber(String number) {
        mTxtViewNumber.setText(number);
    }

    /**
     * 设置按钮的文字和点击监听
     */
    public void setPositiveButton(int resId, View.OnClickListener onClickListener) {
        // Takes a string resource id. The click does not dismiss the dialog, so the listener has
        // to call dismiss() itself if needed.
        mBtnPositive.setText(resId);
        mBtnPositive.setOnClickListener(onClickListener);
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Skips the call when already showing, so show() can be called repeatedly.
     */
    public void show() {
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

}
