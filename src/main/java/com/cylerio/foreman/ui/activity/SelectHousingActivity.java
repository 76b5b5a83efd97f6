/*
 * Lets the user find a housing estate and returns it, with its house types, to the caller. A
 * search starts from the keyboard's search action or from the button; it sends the trimmed keyword
 * through SearchHousingListTask and puts the results in the list adapter. Tapping a row sends that
 * estate's id to SearchHouseTypeListTask. Only when that answer arrives does the screen set
 * RESULT_OK and finish, so a failed second request leaves the user on the list with a toast. The
 * action bar's back button finishes without setting a result.
 */
package com.cylerio.foreman.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.common.SearchHouseTypeListTask;
import com.cylerio.foreman.http.task.common.SearchHousingListTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区：按名称搜索小区，选中后再取该小区的户型，一起返回。
 * Result: "housing" the chosen Housing, and "houseType_list" its house types (a parcelable
 * ArrayList of HouseType), absent when the server gave none.
 */
public class SelectHousingActivity extends BaseActivity {

	private static final String TAG = SelectHousingActivity.class.getSimpleName();

	private EditText mEtKeyword;

	private ListView mLvHousing;

	private HousingListAdapter mHousingListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_housing);
		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.title_select_housing);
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
		mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed; returning false for other actions lets the
				// editor handle them as usual.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					httpRequestSearchHousing();
					return true;
				}
				return false;
			}
		});
		Button btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequestSearchHousing();
			}
		});
		mLvHousing = (ListView) findViewById(R.id.lv_housing);
		mHousingListAdapter = new HousingListAdapter(this);
		mLvHousing.setAdapter(mHousingListAdapter);
		mLvHousing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				httpRequestSearchHouseType(mHousingListAdapter.getItem(position));
			}
		});
	}

	/**
	 * 按输入的名称搜索小区
	 */
	private void httpRequestSearchHousing() {
		String keyword = mEtKeyword.getText().toString().trim();
		// An empty or all-space keyword gets a toast and sends no request.
		if (keyword.length() == 0) {
			showToastMsg(getString(R.string.txt_housing_keyword_empty));
			return;
		}
		hideSoftInput(mEtKeyword);
		SearchHousingListTask task = new SearchHousingListTask(keyword);
		task.setBeanClass(Housing.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<Housing>>() {

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_housing_searching));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, List<Housing> housingList) {
				// An empty "data" comes back as null.
				if (housingList == null) {
					housingList = new ArrayList<Housing>();
				}
				// A new search replaces the rows, and an empty answer clears the old rows before
				// the not-found toast.
				mHousingListAdapter.setList(housingList);
				if (housingList.isEmpty()) {
					showToastMsg(getString(R.string.txt_housing_not_found));
				}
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
		task.doGet(this);
	}

	/**
	 * 取选中小区的户型，取到后把小区和户型返回
	 */
	private void httpRequestSearchHouseType(final Housing housing) {
		LoggerUtil.d(TAG, "httpRequestSearchHouseType housing = " + housing);
		// The estate id is sent as a string.
		SearchHouseTypeListTask task = new SearchHouseTypeListTask(String.valueOf(housing.getId()));
		task.setBeanClass(HouseType.class, BaseHttpTask.TYPE_ARRAY);
		task.setCallBack(new IHttpResponseHandler<List<HouseType>>() {

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_housing_searching));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, List<HouseType> houseTypeList) {
				Intent data = new Intent();
				data.putExtra("housing", housing);
				// With a null answer the "houseType_list" extra is left out instead of being put
				// as null, so the caller must check whether it is there; an empty list is still
				// put.
				if (houseTypeList != null) {
					// putParcelableArrayListExtra takes an ArrayList of Parcelable, so the List is
					// copied into one, which also means HouseType is Parcelable.
					data.putParcelableArrayListExtra("houseType_list",
							new ArrayList<HouseType>(houseTypeList));
				}
				setResult(RESULT_OK, data);
				finish();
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
		task.doGet(this);
	}

	/**
	 * 搜索到的小区列表，每行显示小区名称
	 */
	private static class HousingListAdapter extends CommonBaseAdapter<Housing> {

		public HousingListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only their name text is reset, so every row view must
			// contain tv_housing_name.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_select_housing, parent, false);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_housing_name);
			tvName.setText(getItem(position).getName());
			return convertView;
		}
	}

}
