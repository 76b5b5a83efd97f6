/*
 * Shows a one-button notice. The constructor creates and shows an AlertDialog, replaces its
 * content with dialog_common_tips and keeps the title and button views that setTitle and
 * setPositiveButton write to.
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
 * 通用提示对话框：只有标题和一个确定按钮
 */
public class CommonTipsDialog {

    private AlertDialog mAlertDialog;
    private TextView mTxtViewTitle;
    private Button mBtnPositive;

    public CommonTipsDialog(Context context) {
        mAlertDialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView so the custom layout replaces AlertDialog's default content.
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_tips);

        mTxtViewTitle = (TextView) window.findViewById(R.id.txt_dialog_title);
        mBtnPositive = (Button) window.findViewById(R.id.btn_dialog_positive);
    }

    public void setTitle(String strTitle) {
        mTxtViewTitle.setText(strTitle);
    }

    /**
     * 设置按钮的文字和点击监听
     */
    public void setPositiveButton(int resId, View.OnClickListener onClickListener) {
        // resId names a string resource. The button only runs the given listener, so closing the
        // dialog is left to that listener or to dismiss().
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
        // Calling show() after dismiss() brings back the same dialog with its texts and listener
        // already set.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

}
