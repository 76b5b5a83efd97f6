/*
 * Shows a one-column text wheel in a bottom dialog. The constructor inflates the layout once and
 * sets both buttons to close the panel. initData feeds the wheel from a list, and showDialog
 * builds the dialog on first use and then reuses it. The caller reads the chosen index with
 * getItemPosition, usually from its own ensure listener.
 */
package com.cylerio.foreman.view.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.foreman.R;

import java.util.List;

/**
 * 单列文字选择面板，以底部对话框显示。确认后由调用者通过getItemPosition读取选中项。
 */
public class CommonSeleteItemPanel {
	private Context mContext;

	private View mRootView; // 根View
	private TextView mTvTtile;
	private WheelView mWheelView;
	private Button mBtnCancel;
	private Button mBtnEnsure;
	private Dialog mSelectDialog;

	public CommonSeleteItemPanel(Context context) {
		this.mContext = context;
		mRootView = LayoutInflater.from(this.mContext).inflate(
				R.layout.widget_wheel_select_item, null);
		mTvTtile = (TextView) mRootView.findViewById(R.id.tv_title);
		mWheelView = (WheelView) mRootView.findViewById(R.id.wl_list);
		mBtnCancel = (Button) mRootView.findViewById(R.id.btn_cancel);
		mBtnEnsure = (Button) mRootView.findViewById(R.id.btn_ensure);

		// Both buttons only close the panel until the caller sets its own ensure listener.
		OnClickListener dismissListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		};
		mBtnCancel.setOnClickListener(dismissListener);
		mBtnEnsure.setOnClickListener(dismissListener);
	}

	/**
	 * 初始化数据
	 * 
	 * @param list
	 *            选项文字，直接持有不复制
	 * @param defaultIndex
	 *            默认选中项
	 */
	public void initData(final List<String> list, int defaultIndex) {
		mWheelView.setAdapter(new WheelAdapter() {

			@Override
			public int getItemsCount() {
				return list.size();
			}

			@Override
			public String getItem(int index) {
				return list.get(index);
			}

			@Override
			public int getMaximumLength() {
				// Null items are skipped. For items "A", "Bcd" and null the result is 3, and
				// WheelView sizes its width to five widths of "0": the 3 plus one on each side.
				int maxLength = 0;
				for (String item : list) {
					if (item != null && item.length() > maxLength) {
						maxLength = item.length();
					}
				}
				return maxLength;
			}
		});
		// WheelView ignores an index outside the list and keeps its previous index, since
		// setAdapter does not reset it. An index equal to the current one notifies no changed
		// listener.
		mWheelView.setCurrentItem(defaultIndex);
	}

	/**
	 * 设置面板标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		mTvTtile.setText(title);
	}

	/**
	 * 设置确认按钮点击监听
	 * 
	 * @param listener
	 *            确认按钮监听，关闭面板需调用dismissDialog
	 */
	public void setEnsureClickListener(OnClickListener listener) {
		// This replaces the constructor's dismiss listener on this button only; cancel still
		// closes the panel.
		mBtnEnsure.setOnClickListener(listener);
	}

	/**
	 * 获取当前wheel位置
	 * 
	 * @return 当前选中项的位置
	 */
	public int getItemPosition() {
		return mWheelView.getCurrentItem();
	}

	/**
	 * 隐藏面板
	 */
	public void dismissDialog() {
		// Before the first showDialog there is no dialog, so this does nothing.
		if (mSelectDialog != null) {
			mSelectDialog.dismiss();
		}
	}

	/**
	 * 显示面板
	 */
	public void showDialog() {
		// The dialog is built once and reused.
		if (mSelectDialog == null) {
			mSelectDialog = CommonDatePickerWheelPanel.createBottomDialog(mContext, mRootView);
		}
		mSelectDialog.show();
	}
}
