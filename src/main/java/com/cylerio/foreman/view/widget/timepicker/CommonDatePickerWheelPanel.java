/*
 * Builds a date picker from three WheelViews whose item indexes map to values: the year index plus
 * 1950, the month index as Calendar's 0-based month, and the day index plus 1. Changing the year
 * or the month rebuilds the day wheel through updateDays so its count matches that month, and
 * initDateTimePicker does the same before it picks the day. The Dialog is created on the first
 * showDialog and then reused. Both buttons dismiss it until setEnsureClickListener replaces the
 * ensure button's handler.
 */
package com.cylerio.foreman.view.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.foreman.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年/月/日三列日期选择面板，以底部对话框显示。The day wheel follows the length of the chosen
 * month, and the chosen date is read with {@link #getDatetime()} as yyyyMMddHHmmss.
 */
public class CommonDatePickerWheelPanel {
	/** 年份范围 **/
	private static final int START_YEAR = 1950;
	/**
	 * Inclusive bound, so the year wheel holds 151 items, 1950 through 2100.
	 */
	private static final int END_YEAR = 2100;

	private Context mContext;

	private View mRootView; // 根View
	private TextView mTvTtile;
	private WheelView mWvYear;
	private WheelView mWvMonth;
	private WheelView mWvDay;
	private Button mBtnCancel;
	private Button mBtnEnsure;
	private Dialog mSelectDialog;

	public CommonDatePickerWheelPanel(Context context) {
		this.mContext = context;
		mRootView = LayoutInflater.from(this.mContext).inflate(
				R.layout.widget_wheel_select_date, null);
		mTvTtile = (TextView) mRootView.findViewById(R.id.tv_title);
		mWvYear = (WheelView) mRootView.findViewById(R.id.wl_year);
		mWvMonth = (WheelView) mRootView.findViewById(R.id.wl_month);
		mWvDay = (WheelView) mRootView.findViewById(R.id.wl_day);
		mBtnCancel = (Button) mRootView.findViewById(R.id.btn_cancel);
		mBtnEnsure = (Button) mRootView.findViewById(R.id.btn_ensure);

		mWvYear.setAdapter(new NumericAdapter(START_YEAR, END_YEAR,
				mContext.getString(R.string.txt_wheel_format_year)));
		mWvMonth.setAdapter(new NumericAdapter(1, 12,
				mContext.getString(R.string.txt_wheel_format_month)));
		// Gives the day wheel an adapter before any date is set.
		updateDays();

		// A new year or month changes how many days the day wheel offers.
		OnWheelChangedListener dateChangedListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		mWvYear.addChangingListener(dateChangedListener);
		mWvMonth.addChangingListener(dateChangedListener);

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
	 * 设置日期滚轮的当前日期
	 * 
	 * @param year
	 *            年
	 * @param month
	 *            月，从0开始(同Calendar.MONTH)
	 * @param day
	 *            日，从1开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// These are indexes, not values: the year 2015 goes to item 65, and March (2) goes to item
		// 2.
		mWvYear.setCurrentItem(year - START_YEAR);
		mWvMonth.setCurrentItem(month);
		// Rebuilt here so the day wheel has the new month's length before day - 1 is chosen.
		updateDays();
		mWvDay.setCurrentItem(day - 1);
	}

	/**
	 * 获取选中的日期
	 * 
	 * @return yyyyMMddHHmmss格式的日期，时分秒为0，如20150307000000
	 */
	public String getDatetime() {
		// Items 65, 2 and 6 give 2015, 3 and 7, which is "20150307000000"; the fixed locale keeps
		// the digits the same on every device.
		return String.format(Locale.CHINA, "%04d%02d%02d000000",
				START_YEAR + mWvYear.getCurrentItem(),
				mWvMonth.getCurrentItem() + 1, mWvDay.getCurrentItem() + 1);
	}

	/**
	 * 按当前年月重设日滚轮的天数，超出的日期落到该月最后一天
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Cleared so that only the year, the month and day 1 are set; day 1 exists in every month,
		// so the date never rolls into the next month.
		calendar.clear();
		calendar.set(START_YEAR + mWvYear.getCurrentItem(),
				mWvMonth.getCurrentItem(), 1);
		// February 2016 gives 29, and February 2015 gives 28.
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		mWvDay.setAdapter(new NumericAdapter(1, maxDay,
				mContext.getString(R.string.txt_wheel_format_day)));
		// Clamps an index past the new end: day 31 (item 30) moved into a 30-day month becomes
		// item 29, the 30th.
		if (mWvDay.getCurrentItem() >= maxDay) {
			mWvDay.setCurrentItem(maxDay - 1);
		}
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
		// Replaces the dismiss listener, so the new listener must call dismissDialog itself.
		mBtnEnsure.setOnClickListener(listener);
	}

	/**
	 * 隐藏面板
	 */
	public void dismissDialog() {
		// There is nothing to close before the first showDialog.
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
			mSelectDialog = createBottomDialog(mContext, mRootView);
		}
		mSelectDialog.show();
	}

	/**
	 * 面板的对话框：全宽、自适应高度、靠底显示，背后不变暗
	 */
	public static Dialog createBottomDialog(Context context, View rootView) {
		Dialog dialog = new Dialog(context, R.style.DatetimePickerDialog);
		Window window = dialog.getWindow();

		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM;

		// The changed attributes take effect only once they are written back to the window.
		window.setAttributes(layoutParams);
		dialog.setContentView(rootView);
		return dialog;
	}

	/**
	 * 连续整数的滚轮数据源，文字按format格式化，如"%1$d年"
	 */
	private static class NumericAdapter implements WheelAdapter {
		private int mMinValue;
		private int mMaxValue;
		private String mFormat;

		NumericAdapter(int minValue, int maxValue, String format) {
			mMinValue = minValue;
			mMaxValue = maxValue;
			mFormat = format;
		}

		@Override
		public int getItemsCount() {
			// Inclusive count, so 1 to 12 gives 12 items.
			return mMaxValue - mMinValue + 1;
		}

		@Override
		public String getItem(int index) {
			// Index 0 is mMinValue, so on the year wheel index 65 formats 2015.
			return String.format(Locale.CHINA, mFormat, mMinValue + index);
		}

		@Override
		public int getMaximumLength() {
			// The width comes from the largest value, which has the most digits because every
			// range here is positive.
			return String.format(Locale.CHINA, mFormat, mMaxValue).length();
		}
	}
}
