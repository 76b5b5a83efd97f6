/*
 * Wraps an AlertDialog that the constructor creates, shows and fills with the dialog_common_alert
 * layout, so the dialog is on screen as soon as it is built. The setters then write the title,
 * message and both buttons straight into that layout's views. show() brings the same dialog back
 * after dismiss() without calling show on a dialog that is already visible.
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
 * 通用提示对话框：标题、内容和确定/取消两个按钮
 */
public class CommonAlertDialog {

    private AlertDialog mAlertDialog;
    private TextView mTxtViewTitle;
    private TextView mTxtViewMessage;
    private Button mBtnPositive;
    private Button mBtnNegative;

    public CommonAlertDialog(Context context) {
        mAlertDialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView so the custom layout replaces AlertDialog's default content.
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_alert);

        // The views are looked up in the window after setContentView, because they exist only once
        // that layout is set.
        mTxtViewTitle = (TextView) window.findViewById(R.id.txt_dialog_title);
        mTxtViewMessage = (TextView) window.findViewById(R.id.txt_dialog_message);
        mBtnPositive = (Button) window.findViewById(R.id.btn_dialog_positive);
        mBtnNegative = (Button) window.findViewById(R.id.btn_dialog_negative);
    }

    public void setTitle(String strTitle) {
        mTxtViewTitle.setText(strTitle);
    }

    public void setMessage(String strMessage) {
        mTxtViewMessage.setText(strMessage);
    }

    /**
     * 设置确定按钮的文字和点击监听
     */
    public void setPositiveButton(int resId, View.OnClickListener onClickListener) {
        // The int is a string resource id, not text. A click does not close the dialog by itself,
        // so the listener has to call dismiss() if the dialog should close.
        mBtnPositive.setText(resId);
        mBtnPositive.setOnClickListener(onClickListener);
    }

    /**
     * 设置取消按钮的文字和点击监听
     */
    public void setNegativeButton(int resId, View.OnClickListener onClickListener) {
        mBtnNegative.setText(resId);
        mBtnNegative.setOnClickListener(onClickListener);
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
