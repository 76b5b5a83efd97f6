/*
 * Wraps an AlertDialog showing dialog_common_choose: a title over two tappable rows, each with an
 * indicator image. showPos or showNeg marks the chosen row by making only its image visible. The
 * constructor shows the dialog before setting the content, so all views exist once construction
 * returns. Callers attach a listener to each row and toggle the indicator themselves.
 */
package com.cylerio.foreman.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

public class CommonChooseDialog {

    private AlertDialog mAlertDialog;
    private TextView mTxtViewTitle;
    private RelativeLayout plus;
    private RelativeLayout minus;
    private ImageView plus_iv;
    private ImageView minus_iv;
    private TextView plus_tv;
    private TextView minus_tv;

    public CommonChooseDialog(Context context) {
        mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_common_choose);

        mTxtViewTitle = (TextView) window.findViewById(R.id.txt_dialog_title);
        plus = (RelativeLayout) window.findViewById(R.id.plus);
        minus = (RelativeLayout) window.findViewById(R.id.minus);
        plus_iv = (ImageView) window.findViewById(R.id.plus_iv);
        minus_iv = (ImageView) window.findViewById(R.id.minus_iv);
        plus_tv = (TextView) window.findViewById(R.id.plus_tv);
        minus_tv = (TextView) window.findViewById(R.id.minus_tv);
    }

    public void setTitle(String strTitle) {
        mTxtViewTitle.setText(strTitle);
    }

    /**
     * The listener goes on the whole plus row, so a tap anywhere on that row triggers it.
     */
    public void setPositiveButton(int resId, View.OnClickListener onClickListener) {
        plus.setOnClickListener(onClickListener);
    }

    public void setNegtiveButton(int resId, View.OnClickListener onClickListener) {
        minus.setOnClickListener(onClickListener);
    }

    /**
     * The two toggles are mutually exclusive: each shows one indicator and hides the other, and
     * neither changes the row texts.
     */
    public void showNeg() {
        plus_iv.setVisibility(View.GONE);
        minus_iv.setVisibility(View.VISIBLE);
    }

    public void showPos() {
        plus_iv.setVisibility(View.VISIBLE);
        minus_iv.setVisibility(View.GONE);
    }

    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * The dialog is re-shown only when hidden, so repeated calls do nothing while it is on screen.
     */
    public void show() {
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

}
