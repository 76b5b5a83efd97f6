/*
 * Builds a bottom sheet of text options on a plain Dialog. builder() inflates action_sheet_dialog,
 * wires the cancel row and pins the window full-width to the bottom of the screen, and the other
 * setters then fill that layout. setTitle, addSheetItem, the cancel flags and show all use mDialog
 * or views that builder() creates, so builder() has to run first. Each added item becomes a row in
 * mLlContent that dismisses the sheet and then reports its position.
 */
package com.cylerio.foreman.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

/**
 * 底部弹出的选项菜单：可选的标题、若干选项、取消。
 * Use: new ActionSheetDialog(context).builder().setTitle(...).addSheetItem(...).show(). Tapping an
 * item closes the sheet and reports the item's index, from 0 in the order added.
 */
public class ActionSheetDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private LinearLayout mLlContent;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.action_sheet_dialog, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_action_sheet_title);
        mLlContent = (LinearLayout) view.findViewById(R.id.ll_action_sheet_content);
        view.findViewById(R.id.tv_action_sheet_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Bottom gravity places the sheet at the foot of the screen, and with the width set to
        // MATCH_PARENT below it spans the whole width.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The edited attributes take effect only once they are written back with setAttributes.
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
            final OnSheetItemClickListener listener) {
        // The index is the number of rows added before this one, so the first item reports 0, the
        // second reports 1, and so on.
        final int which = mLlContent.getChildCount();
        TextView item = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.action_sheet_dialog_item, mLlContent, false);
        item.setText(strItem);
        item.setTextColor(mContext.getResources().getColor(color.getColorResId()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is already dismissed by the time the listener runs.
                mDialog.dismiss();
                listener.onClick(which);
            }
        });
        mLlContent.addView(item);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * 选项文字颜色
     */
    public enum SheetItemColor {
        /**
         * Blue is the only value, and each value maps to a color resource that addSheetItem
         * resolves.
         */
        Blue(R.color.action_sheet_item_blue);

        private final int mColorResId;

        SheetItemColor(int colorResId) {
            mColorResId = colorResId;
        }

        public int getColorResId() {
            return mColorResId;
        }
    }

    public interface OnSheetItemClickListener {
        public void onClick(int which);
    }

}
