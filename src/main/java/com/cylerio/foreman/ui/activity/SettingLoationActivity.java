/*
 * Shows the user's saved house name and address and links to the screens that edit the location
 * and the order area. It shares the application's Baidu LocationClient, sets it for high-accuracy
 * updates every second with addresses in the coordinate type held by tempcoor, and starts it on
 * create. Each resume re-fetches the user's details from the server, stores them in the
 * application, and re-runs initViews to refresh the labels.
 */
package com.cylerio.foreman.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.AutoEditText;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.user.GetDesignerDetailInfoTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

public class SettingLoationActivity extends BaseActivity implements View.OnClickListener{

	private TextView  setting,name,address;
	private String cur_city;
	private double lat;
	private double lon;
	
	private final static String TAG = SettingLoationActivity.class.getSimpleName();
	
	private static final int UPDATE_TIME = 5000;
	
	private static int LOCATION_COUTNS = 0; 
	
	private LocationClient mLocationClient;
	
	/**
	 * Coordinate type handed to the location client in InitLocation.
	 */
	private String tempcoor= "gcj02";//gcj02

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_set_location);
		initViews();
		initActionBar();
	    // The client belongs to the application, so InitLocation must set its options before the
	    // start call below.
	    mLocationClient = CyleRioApplication.getInstance().mLocationClient;
	    InitLocation();
	    mLocationClient.start();
	}
	
	/**
	 * 
	 * @see 实例化百度地图定位
	 */
	private void InitLocation()
	{
	  LocationClientOption option = new LocationClientOption();
	  option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
	  option.setCoorType(tempcoor);//设置坐标类型
	  int span=1000;
	  // With a 1000 ms span the client keeps requesting locations every second while it runs.
	  option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
	  option.setIsNeedAddress(true);
	  mLocationClient.setLocOption(option);
	}
	
	private void initLocation(AutoEditText loc)
	{
		name.setText(CyleRioApplication.getInstance().getUser_2().getBaidu_house());
		address.setText(CyleRioApplication.getInstance().getUser_2().getBaidu_address());
	}
	
	private void initActionBar(){
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_set_location);
		commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mSupportActionBar.setCustomView(commonActionBar);
	}
	
	private void initViews(){

		setting=(TextView)findViewById(R.id.tv_tips);
		name=(TextView)findViewById(R.id.tv_name);
		address=(TextView)findViewById(R.id.tv_location);

		// The labels are read from the application's getUser_2 value, so re-running this method
		// after a fetch refreshes them; the click listeners are set again each time.
		name.setText(CyleRioApplication.getInstance().getUser_2().getBaidu_house());
		address.setText(CyleRioApplication.getInstance().getUser_2().getBaidu_address());

		setting.setOnClickListener(this);
		findViewById(R.id.tv_order_area).setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_tips:
		   // Opening the edit screen closes this one, so there is no return here from it; the
		   // order-area screen leaves this one on the stack, and coming back triggers onResume's
		   // refresh.
		   ActivityUtil.next(this, AutoEditTTextActivity.class);
		   finish();
			break;
		case R.id.tv_order_area:
			ActivityUtil.next(this, HomeOrderSettingActivity.class);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including the first show right after onCreate.
		httpRequestGetUserInfo();

	}

	/**
	 * @see 获取用户信息
	 */
	private void httpRequestGetUserInfo() {
		GetDesignerDetailInfoTask getDesignerDetailInfoTask = new GetDesignerDetailInfoTask();
		getDesignerDetailInfoTask.setBeanClass(User.class);
		getDesignerDetailInfoTask.setCallBack(new IHttpResponseHandler<User>() {
			@Override
			public void onSuccess(int status, User user) {
				try {
			   
					// The fresh user is stored before initViews re-reads the labels; any exception
					// thrown here is only printed.
					CyleRioApplication.getInstance().setUser(user);
				    initViews();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				CyleRioApplication.getInstance().getUser_2();
				
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				// Dismisses the progress dialog once the task reports it has finished.
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String content) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " content = " + content);
			}

			@Override
			public void onDataError(int status, String error) {
				LoggerUtil.d(TAG, "onDataError status = " + status + " error = " + error);
			}
		});

		getDesignerDetailInfoTask.doPost(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back is consumed here: the screen finishes and true tells the system the key was
		// handled, while other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onDestroy() {
	
		// The client is started in onCreate, stopped in onStop and started again in onRestart
		// when the screen returns.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Stopping here halts location updates while the screen is hidden.
		mLocationClient.stop();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationClient.start();
	}

}
