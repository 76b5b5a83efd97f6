/*
 * Lets the user pick a place near the current position and saves it as the location. onCreate asks
 * the Baidu geocoder for the address at the application's current coordinates. The answer is kept
 * in mBaiduAddress, and showPlaces copies its places into two parallel lists: mShownPlaces for the
 * adapter rows and mShownPois for the source records. Each edit of the keyword reruns showPlaces
 * over the stored answer without a new request. A tapped row comes back through mHandler as a
 * position; that position picks the record from mShownPois, which goes to ModifyLocationTask
 * together with the province and city of the whole answer.
 */
package com.cylerio.foreman.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.base.ServerUrl;
import com.cylerio.foreman.http.bean.account.BaiduAddress;
import com.cylerio.foreman.http.bean.client.AutoEditText;
import com.cylerio.foreman.http.task.client.BaiduAddressTask;
import com.cylerio.foreman.http.task.client.ModifyLocationTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.AutoEditTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置位置：列出当前位置附近的地点（百度地址解析），输入文字可筛选，选中一个保存为工长的位置，
 * 然后回到设置位置界面。
 */
public class AutoEditTTextActivity extends BaseActivity {

	private static final String TAG = AutoEditTTextActivity.class.getSimpleName();

	private EditText mEtKeyword;

	private ListView mLvPlaces;

	private AutoEditTextAdapter mAutoEditTextAdapter;

	/**
	 * 列表中显示的地点
	 */
	private ArrayList<AutoEditText> mShownPlaces = new ArrayList<AutoEditText>();

	/**
	 * 与 mShownPlaces 同序的百度地点，保存时取其坐标
	 */
	private List<BaiduAddress.Poi> mShownPois = new ArrayList<BaiduAddress.Poi>();

	/**
	 * Stays null until the geocoder answers. Until then showPlaces shows nothing and there is no
	 * row to tap, so httpRequestModifyLocation can read it.
	 */
	private BaiduAddress mBaiduAddress;

	/**
	 * AutoEditTextAdapter reports a chosen row as what 1, its position in arg1.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Other what values are ignored. Example: a tap on the third visible row gives arg1 2,
			// which selects mShownPois.get(2).
			if (msg.what == 1) {
				httpRequestModifyLocation(mShownPois.get(msg.arg1));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_edit_text);
		initActionBar();
		initViews();
		// Requested once per creation; later filtering works only on this answer.
		httpRequestBaiduAddress();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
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

	private void initViews() {
		mEtKeyword = (EditText) findViewById(R.id.et_keyword);
		mEtKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Refilters on every edit, including deleting back to empty text, which shows all
				// places again.
				showPlaces();
			}
		});
		mLvPlaces = (ListView) findViewById(R.id.lv_places);
		mAutoEditTextAdapter = new AutoEditTextAdapter(this, R.layout.adapter_auto_edittext,
				mShownPlaces, mHandler);
		mLvPlaces.setAdapter(mAutoEditTextAdapter);
	}

	/**
	 * 显示名称或地址含有输入文字的地点，没有输入时显示全部
	 */
	private void showPlaces() {
		// Trimmed, so spaces alone count as no keyword. Matching is a case-sensitive substring
		// test on the name or the address, and a place with a null name can still match by its
		// address. Example: the keyword 路 keeps a place whose address contains 路 even if its name
		// does not.
		String keyword = mEtKeyword.getText().toString().trim();
		mShownPlaces.clear();
		mShownPois.clear();
		if (mBaiduAddress != null && mBaiduAddress.getPois() != null) {
			for (BaiduAddress.Poi poi : mBaiduAddress.getPois()) {
				if (keyword.length() == 0 || (poi.getName() != null && poi.getName().contains(keyword))
						|| (poi.getAddr() != null && poi.getAddr().contains(keyword))) {
					AutoEditText place = new AutoEditText();
					place.setName(poi.getName());
					place.setAddress(poi.getAddr());
					mShownPlaces.add(place);
					mShownPois.add(poi);
				}
			}
		}
		// Called even when nothing matched, so the list empties instead of keeping the old rows.
		mAutoEditTextAdapter.notifyDataSetChanged();
	}

	/**
	 * 百度地址解析：当前定位坐标的地址和附近地点
	 */
	private void httpRequestBaiduAddress() {
		// Latitude comes before longitude in the location value; pois=1 asks for the nearby places
		// that showPlaces reads from getPois.
		String url = ServerUrl.URL_BAIDU + "?location="
				+ CyleRioApplication.getInstance().getCur_lat() + ","
				+ CyleRioApplication.getInstance().getCur_lon() + "&output=json&pois=1";
		BaiduAddressTask task = new BaiduAddressTask();
		task.setBeanClass(BaiduAddress.class);
		task.setCallBack(new IHttpResponseHandler<BaiduAddress>() {

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_location_loading));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, BaiduAddress baiduAddress) {
				LoggerUtil.d(TAG, "onSuccess baiduAddress = " + baiduAddress);
				// Stored before showPlaces reads it, so any keyword typed while the request was
				// loading filters the new answer at once.
				mBaiduAddress = baiduAddress;
				showPlaces();
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		task.doPostBaidu(this, url);
	}

	/**
	 * 把选中的地点保存为工长的位置，成功后回到设置位置界面
	 */
	private void httpRequestModifyLocation(BaiduAddress.Poi poi) {
		// Province and city come from the geocoded address of the current position, not from the
		// chosen place; the name, the address and the two point coordinates come from the place.
		BaiduAddress.AddressComponent component = mBaiduAddress.getAddressComponent();
		ModifyLocationTask task = new ModifyLocationTask(component.getProvince(),
				component.getCity(), poi.getName(), poi.getAddr(),
				String.valueOf(poi.getPoint().getX()), String.valueOf(poi.getPoint().getY()));
		task.setBeanClass(String.class);
		task.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_location_saving));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				// The result body is not read; any success opens the location setting screen.
				ActivityUtil.next(AutoEditTTextActivity.this, SettingLoationActivity.class,
						null, -1, true);
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		task.doPost(this);
	}

}
