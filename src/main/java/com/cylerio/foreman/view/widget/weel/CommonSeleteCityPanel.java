/*
 * Shows a two-wheel picker in a bottom dialog: the first wheel lists the given options, and the
 * second lists the sublevel of whichever first-wheel entry is current. initData needs the wheels
 * that init finds, and each constructor calls init first. Wheel change listeners keep
 * mSelectCityOne and mSelectCityTwo in step with the wheels, and callers read them through the
 * getters. showDialog builds the dialog once and, for any button without a listener, installs one
 * that only dismisses it.
 */
package com.cylerio.foreman.view.widget.weel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.BaseCityOption;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.cylerio.foreman.view.widget.weel.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonSeleteCityPanel {
	private final String TAG = CommonSeleteCityPanel.class.getSimpleName();
	private Context mContext;

	private TextView mTvTtile;
	private WheelVerticalView mWheelViewOne;
	private WheelVerticalView mWheelViewTwo;
	private Button mBtnCancel;
	private Button mBtnEnsure;
	private Dialog mSelectDialog;

	private List<BaseCityOption> mCityData;
	private BaseCityOption mSelectCityOne;
	private BaseCityOption mSelectCityTwo;

	private View mRootView; // 根View

	public CommonSeleteCityPanel(Context context) {
		init(context);
	}

	public CommonSeleteCityPanel(Context context,
			ArrayList<BaseCityOption> cityData, int defaultIndex) {
		init(context);
		initData(cityData, defaultIndex);
	}

	private void init(Context context) {
		this.mContext = context;
		mRootView = LayoutInflater.from(this.mContext).inflate(
				R.layout.widget_wheel_select_city, null);
		mTvTtile = (TextView) mRootView.findViewById(R.id.tv_title);
		mWheelViewOne = (WheelVerticalView) mRootView
				.findViewById(R.id.wl_list_one);
		mWheelViewTwo = (WheelVerticalView) mRootView
				.findViewById(R.id.wl_list_two);
	}

	public void initData(List<BaseCityOption> cityData, int defaultIndex) {
		initData(cityData, defaultIndex, false);
	}

	/**
	 * 初始化数据
	 * @param cityData            城市数据
	 * @param defaultIndex        第一个选项卡默认选中项
	 * @param isCyclic 第一个选项卡是否可循环滚动
	 */
	public void initData(List<BaseCityOption> cityData, int defaultIndex,
			boolean isCyclic) {
		mCityData = cityData;
		// cityData must not be null, because this logging call dereferences it before anything
		// else.
		LoggerUtil.d(TAG, cityData.toString());
		// 设置数据源
		mWheelViewOne.setViewAdapter(getAdapter(mCityData));
		// 设置是否循环滚动
		mWheelViewOne.setCyclic(isCyclic); 
		// 设置可见条目数量
		mWheelViewOne.setVisibleItems(5);
		// 设置默认选中项
		mWheelViewOne.setCurrentItem(defaultIndex);
		// 添加改变监听
		mWheelViewOne.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
				// newValue indexes mCityData because the first wheel's adapter was built from that
				// same list.
				mSelectCityOne = mCityData.get(newValue);
				List<BaseCityOption> categories = mSelectCityOne.getSublevel();
				if (categories != null && categories.size() > 0) {
					// 设置第二个选项卡的选中项
					mSelectCityTwo = categories.get(0);
					// Rebuilding resets the second wheel to index 0, which matches mSelectCityTwo
					// above; when the new entry has no sublevel, the second wheel and
					// mSelectCityTwo stay as they were.
					initTwoWheel(categories);
				}
			}
		});

		// 设置当前选中省
		int currentIndex = mWheelViewOne.getCurrentItem();
		// The index is read back from the wheel after setCurrentItem, so the stored selection
		// follows what the wheel reports rather than defaultIndex directly.
		mSelectCityOne = mCityData.get(currentIndex);
		// With no sublevel on the current entry, mSelectCityTwo keeps any earlier value.
		if (mSelectCityOne != null && mCityData.get(currentIndex).getSublevel() != null
				&& mCityData.get(currentIndex).getSublevel().size() > 0) {
			mSelectCityTwo = mCityData.get(currentIndex).getSublevel().get(0);
		}
		List<BaseCityOption> sublevel = cityData.get(currentIndex).getSublevel();
		// A missing sublevel becomes an empty list because CityAdapter calls size() on its list,
		// which would fail on null.
		initTwoWheel(sublevel != null ? sublevel : new ArrayList<BaseCityOption>());
	}

	/**
	 * 初始化第二个选项卡
	 * 
	 * @param cities
	 *            第二个选项卡数据源
	 */
	private void initTwoWheel(List<BaseCityOption> cities) {
		// This runs at setup and on every first-wheel change; each call swaps in a new adapter and
		// resets the position to 0.
		mWheelViewTwo.setViewAdapter(getAdapter(cities));
		mWheelViewTwo.setCyclic(false);
		mWheelViewTwo.setVisibleItems(5);
		mWheelViewTwo.setCurrentItem(0);

		mWheelViewTwo.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(AbstractWheel wheel, int oldValue,
					int newValue) {
				// 设置当前选中的城市
				List<BaseCityOption> sublevel = mSelectCityOne.getSublevel();
				// The sublevel is looked up from mSelectCityOne when the event fires, and the
				// bound check skips any index past its end.
				if (sublevel != null && newValue < sublevel.size()) {
					mSelectCityTwo = sublevel.get(newValue);
				}
			}
		});
	}

	/**
	 * 获取适配器对象
	 * 
	 * @param list
	 *            数据源
	 * @return 适配器
	 */
	private CityAdapter getAdapter(List<BaseCityOption> list) {
		CityAdapter adapter = new CityAdapter(this.mContext, list);
		// Each wheel row uses the widget_wheel_item layout, with the name written into its
		// R.id.name text view.
		adapter.setItemResource(R.layout.widget_wheel_item);
		adapter.setItemTextResource(R.id.name);

		return adapter;
	}

	/**
	 * 设置面板标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		mTvTtile.setVisibility(View.VISIBLE);
		mTvTtile.setText(title);
	}

	/**
	 * 设置面板标题与确认按钮监听
	 * 
	 * @param title
	 *            标题
	 * @param listener
	 *            确认按钮监听
	 */
	public void setTitle(String title, OnClickListener listener) {
		setTitle(title);
		setEnsureClickListener(listener);
	}

	/**
	 * 获取第一个选项卡选中项
	 * @return 第一个选项卡选中项
	 */
	public BaseCityOption getSelectCityOne() {
		return mSelectCityOne;
	}

	/**
	 * 设置第一个选项卡选中项
	 */
	public void setSelectCityOne(BaseCityOption selectCityOne) {
		// Only the field changes and the wheels keep their positions, so getItemPosition can then
		// disagree with this value.
		this.mSelectCityOne = selectCityOne;
	}
	/**
	 * 获取第二个选项卡选中项
	 * @return 第二个选项卡选中项
	 */
	public BaseCityOption getSelectCityTwo() {
		return mSelectCityTwo;
	}

	/**
	 * 设置第二个选项卡选中项
	 */
	public void setSelectCityTwo(BaseCityOption selectCityTwo) {
		this.mSelectCityTwo = selectCityTwo;
	}

	/**
	 * 设置取消按钮点击监听
	 * 
	 * @param listener
	 *            取消按钮监听
	 */
	public void setCancelClickListener(OnClickListener listener) {
		// The button is looked up only here, so a non-null mBtnCancel tells showDialog that a
		// listener is already installed.
		mBtnCancel = (Button) mRootView.findViewById(R.id.btn_cancel);
		mBtnCancel.setVisibility(View.VISIBLE);
		mBtnCancel.setOnClickListener(listener);
	}

	/**
	 * 设置确认按钮点击监听
	 * 
	 * @param listener
	 *            确认按钮监听
	 */
	public void setEnsureClickListener(OnClickListener listener) {
		// As with cancel, setting mBtnEnsure here keeps showDialog from replacing this listener.
		mBtnEnsure = (Button) mRootView.findViewById(R.id.btn_ensure);
		mBtnEnsure.setVisibility(View.VISIBLE);
		mBtnEnsure.setOnClickListener(listener);
	}

	/**
	 * 获取当前wheel位置
	 * 
	 * @return 第一个选项卡当前位置
	 */
	public int getItemPosition() {
		// This is the live wheel index, not mSelectCityOne.
		return mWheelViewOne.getCurrentItem();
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
			// The same mRootView goes into the single dialog, so wheel positions and selections
			// carry over between shows.
			mSelectDialog = CommonDatePickerWheelPanel.createBottomDialog(mContext, mRootView);
		}

		// The default listeners only dismiss, which leaves the selections readable through the
		// getters.
		if (mBtnCancel == null) {
			setCancelClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mSelectDialog.dismiss();
				}
			});
		}

		if (mBtnEnsure == null) {
			setEnsureClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mSelectDialog.dismiss();
				}
			});
		}

		mSelectDialog.show();
	}
}
