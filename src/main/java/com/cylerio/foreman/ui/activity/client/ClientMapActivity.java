/*
 * Shows one open job order on a Baidu map and lets the foreman grab it. onCreate copies a JobOrder
 * from the intent into fields, then builds the action bar title and the views from them. Optional
 * address, time and remark rows are hidden when their values are missing. The map centers on the
 * order's coordinates, or on the app's current location when either is zero. Tapping tv_jiedan
 * posts a grab request whose status code opens the success screen or swaps the order panel for a
 * failure panel.
 */
package com.cylerio.foreman.ui.activity.client;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.http.bean.job.JobRobOrderRsult;
import com.cylerio.foreman.http.task.job.JobOrdersTask;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.account.UserLoginActivity;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.ExitAppUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

public class ClientMapActivity extends OrderTipsActivity implements
		View.OnClickListener {
	private static final String TAG = ClientMapActivity.class.getSimpleName();
	private TextView tv_jiedan, tv_take_order_fail, tv_remark, tv_time,
			tv_location;
	private Context mContext;
	/**
	 * Zero is treated as "no coordinate". initViews falls back to the current location when either
	 * value is still zero.
	 */
	private double mLatitude = 0, mLongitude = 0; // 纬度 经度，默认为0；
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private RelativeLayout order_fail, take_order;
	private JobOrder mOrder;
	private String mHouseName, mHouseDistrict, mUserRemark, mLocation;
	private String mMeasureTime;
	private String to_id;
	private int choice;
	private LinearLayout remark, time, location;
	@Override
	protected boolean isHideActionbar() {

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_map);
		// Set before initViews, which reads string resources through mContext.
		mContext = this;
		getIntentExtras();
		initActionBar();
		initViews();
		// Runs after getIntentExtras, because initActionBar and initViews both read the fields it
		// fills.
		AnalyticsUtil.onEvent(this, "26");
	}

	private void getIntentExtras() {
		LoggerUtil.d(TAG, "initActigetIntentExtrasonBar");
		Bundle bunlde = getIntent().getExtras();
		// The caller must put a JobOrder under "order_object". Without it, the following getLat
		// call throws a NullPointerException.
		mOrder = (JobOrder) bunlde.getSerializable("order_object");
		// Only a non-empty latitude string is parsed; otherwise mLatitude keeps 0. Non-numeric
		// text makes Double.valueOf throw NumberFormatException.
		if (mOrder.getLat() != null && mOrder.getLat() != ""
				&& mOrder.getLat().length() != 0) {
			mLatitude = Double.valueOf(mOrder.getLat());// 纬度
		}
		if (mOrder.getLot() != null && mOrder.getLot() != ""
				&& mOrder.getLot().length() != 0) {
			mLongitude = Double.valueOf(mOrder.getLot());// 经度
		}
		mHouseName = mOrder.getHouse_name();
		mHouseDistrict = mOrder.getDistrict_name();
		mUserRemark = mOrder.getRemark();
		mMeasureTime = mOrder.getLiang_date();
		to_id = mOrder.getOrder_id();
		// When the order has no house address, mLocation stays null, and initViews hides the
		// location row.
		if (mOrder.getHouse_address() != null) {
			mLocation = mOrder.getHouse_address();
		}
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		// Example: house "A" and district "B" give the title "A  B" with two spaces. If only one
		// is non-null, that one is the title. If both are null, the title is empty.
		if (mHouseName == null && mHouseDistrict != null) {
			commonActionBar.setActionBarTitle(mHouseDistrict);
		} else if (mHouseName != null && mHouseDistrict == null) {
			commonActionBar.setActionBarTitle(mHouseName);
		} else if (mHouseName == null && mHouseDistrict == null) {
			commonActionBar.setActionBarTitle("");
		} else {
			commonActionBar.setActionBarTitle(mHouseName + "  " + mHouseDistrict);
		}
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exitJudgeFrom();
					}
				});

		// mSupportActionBar comes from the base class. The custom bar is installed as its view so
		// the title and back button appear.
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		tv_location = (TextView) findViewById(R.id.tv_location);
		location = (LinearLayout) findViewById(R.id.location);
		
		if (mLocation != null) {
			location.setVisibility(View.VISIBLE);
			tv_location.setText(mLocation);
		}else {
			location.setVisibility(View.GONE);
		}
		mMapView = (MapView) findViewById(R.id.baidu_map_view);
		tv_jiedan = (TextView) findViewById(R.id.tv_jiedan);
		tv_jiedan.setOnClickListener(this);
		tv_take_order_fail = (TextView) findViewById(R.id.tv_take_order_fail);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 隐藏缩放控件
		int childCount = mMapView.getChildCount();
		View zoom = null;
		// Takes the first ZoomControls child. zoom is dereferenced without a check, so the map
		// view must contain one.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		// 移除地图自带的子视图
		mMapView.removeViewAt(1);
		mMapView.removeViewAt(2);
		// 取消接单之后的布局与
		order_fail = (RelativeLayout) findViewById(R.id.take_order_fail);
		take_order = (RelativeLayout) findViewById(R.id.take_order);

		time = (LinearLayout) findViewById(R.id.time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		if (mMeasureTime != null) {
			time.setVisibility(View.VISIBLE);
			// The measure time string goes to DateUtil.timestampToSdate with the pattern MM月dd日
			// (month and day). It follows the localized label and a colon.
			tv_time.setText(mContext.getResources().getString(
					R.string.txt_client_order_time)
					+ ":"
					+ DateUtil.timestampToSdate(mMeasureTime, "MM月dd日"));
		} else {
			time.setVisibility(View.GONE);
		}
		remark = (LinearLayout) findViewById(R.id.remark);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		// TextUtils.isEmpty is true for both null and "", so either value hides the remark row.
		if (!TextUtils.isEmpty(mUserRemark)) {
			remark.setVisibility(View.VISIBLE);
			tv_remark.setText(mContext.getResources().getString(
					R.string.txt_client_order_message)
					+ ":" + mUserRemark);
		} else {
			remark.setVisibility(View.GONE);
		}
		// Example: lat "31.2" with an empty lot leaves mLongitude at 0, so the else branch runs.
		// Otherwise the map centers on the order at zoom 17 with a map_aim marker. An info window
		// with the house name is shown at a y offset of -100 from the point.
		if (mLatitude != 0 && mLongitude != 0) {
			LatLng point = new LatLng(mLatitude, mLongitude);
			MapStatus mMapStatus = new MapStatus.Builder().target(point)
					.zoom(17.0f).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);

			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.map_aim);
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			mBaiduMap.addOverlay(option);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			Button button = new Button(getApplicationContext());
			button.setText(mHouseName);
			button.setTextColor(getResources().getColor(R.color.black));
			button.setBackgroundResource(R.drawable.popup);
			InfoWindow mInfoWindow = new InfoWindow(button, point, -100);
			mBaiduMap.showInfoWindow(mInfoWindow);
		} else {
			// Uses the position cached on the application object. This branch builds the same
			// marker, zoom and info window, differing only in the target and the label 您的当前位置
			// (your current location).
			mLatitude = CyleRioApplication.getInstance().getCur_lat();
			mLongitude = CyleRioApplication.getInstance().getCur_lon();
			LatLng point = new LatLng(mLatitude, mLongitude);
			MapStatus mMapStatus = new MapStatus.Builder().target(point)
					.zoom(17.0f).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);

			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.map_aim);
			OverlayOptions option = new MarkerOptions().position(point).icon(
					bitmap);
			mBaiduMap.addOverlay(option);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			Button button = new Button(getApplicationContext());
			button.setText("您的当前位置");
			button.setTextColor(getResources().getColor(R.color.black));
			button.setBackgroundResource(R.drawable.popup);
			InfoWindow mInfoWindow = new InfoWindow(button, point, -100);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Only the grab button is handled; clicks from any other view fall through to default and
		// do nothing.
		case R.id.tv_jiedan:
			httpRequestGrabOperation(to_id);
			break;

		default:
			break;
		}
	}

	/**
	 * 抢单请求
	 * 
	 * @param todo_id
	 */
	private void httpRequestGrabOperation(final String todo_id) {
		// The callback must be set before doPost starts the request. onStart shows a progress
		// dialog and onFinish dismisses it.
		JobOrdersTask task = new JobOrdersTask(todo_id);
		task.setCallBack(new IHttpResponseHandler<JobRobOrderRsult>() {

			@Override
			public void onSuccess(int statusCode, JobRobOrderRsult result) {
				LoggerUtil.d(
						TAG,
						"onSuccess result = "
								+ result.toString());
				// Status 0 opens the success screen. Status -1 shows the server message in white
				// on the failure panel. Statuses 1, 2 and 3 show it in color_ff6c38. Any other
				// code shows a toast saying another foreman already took the order. For -1 to 3, a
				// null message leaves both panels unchanged.
				if (result.getStatu() == 0) {
					// 抢单成功
					Bundle bundle = new Bundle();
					// Passes the same order on under "order_object", plus the current user's name
					// under "foreman_name", to ClientOrderSuccessActivity.
					bundle.putSerializable("order_object",
							mOrder);
					bundle.putString("foreman_name", CyleRioApplication
							.getInstance().getUser_2().getName());
					ActivityUtil.next(ClientMapActivity.this,
							ClientOrderSuccessActivity.class, bundle, -1);
				} else if (result.getStatu() == -1) {
					if (result.getMsg() != null) {
						order_fail.setVisibility(View.VISIBLE);
						take_order.setVisibility(View.GONE);
						tv_take_order_fail.setTextColor(getResources()
								.getColor(R.color.color_ffffff));
						tv_take_order_fail.setText(result.getMsg());
					}
				} else if (result.getStatu() == 3) {
					if (result.getMsg() != null) {
						order_fail.setVisibility(View.VISIBLE);
						take_order.setVisibility(View.GONE);
						tv_take_order_fail.setText(result.getMsg());
						tv_take_order_fail.setTextColor(getResources()
								.getColor(R.color.color_ff6c38));
					}
				} else if (result.getStatu() == 1) {
					if (result.getMsg() != null) {
						order_fail.setVisibility(View.VISIBLE);
						take_order.setVisibility(View.GONE);
						tv_take_order_fail.setText(result.getMsg());
						tv_take_order_fail.setTextColor(getResources()
								.getColor(R.color.color_ff6c38));
					}
				} else if (result.getStatu() == 2) {
					if (result.getMsg() != null) {
						order_fail.setVisibility(View.VISIBLE);
						take_order.setVisibility(View.GONE);
						tv_take_order_fail.setText(result.getMsg());
						tv_take_order_fail.setTextColor(getResources()
								.getColor(R.color.color_ff6c38));
					}
				} else {
					showToastMsg("订单已经被其他工长抢走了");
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				showProgreessDialog(getResources().getString(
						R.string.txt_rob_order_ing));
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				// Any data error shows the failure panel with the white text 已失效 (expired).
				// statusCode and error are not used.
				order_fail.setVisibility(View.VISIBLE);
				take_order.setVisibility(View.GONE);
				tv_take_order_fail.setTextColor(getResources().getColor(
						R.color.color_ffffff));
				tv_take_order_fail.setText("已失效");

			}

		});
		task.doPost(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs exitJudgeFrom for the back key, then still hands every key, back included, to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitJudgeFrom();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitJudgeFrom() {
		// More than one entry in ExitAppUtil's list means another tracked activity remains, so
		// finishing is enough. Otherwise it opens home when the user is logged in, or the login
		// screen when not, with a fade transition.
		if (ExitAppUtil.getInstance().getActivityList().size() > 1) {
			finish();
		} else {
			if (CyleRioApplication.getInstance().isLogin()) {
				ActivityUtil.next(this, HomeActivity.class,
						R.anim.fade_in, R.anim.fade_out, true);
			} else {
				ActivityUtil.next(this, UserLoginActivity.class,
						R.anim.fade_in, R.anim.fade_out, true);
			}
		}
	}
}
