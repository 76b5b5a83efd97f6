/*
 * Collects the fields of a design solution and posts them with SolutionSaveTask: community, style,
 * house type, renovation way, area, budget and start and end dates. On success it opens
 * SolutionNodeEditActivity. Style and house-type names come from the application's dictionary
 * options. If the style list is empty, tapping a picker fetches the options from the server,
 * caches them, rebuilds the lists and reopens the picker. Choosing a community in
 * SelectHousingActivity can return that community's own house types, which then replace the plain
 * room-number list and may fix the area. One item panel and one date panel are created lazily and
 * shared, and mSeleteItemType and mSeleteDateType, set in onClick before showing, tell their
 * confirm listeners which field to fill.
 */
package com.cylerio.foreman.ui.activity.solution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.solution.SolutionCaseSave;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.common.GetDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.solution.SolutionSaveTask;
import com.cylerio.foreman.ui.activity.SelectHousingActivity;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.PrefersUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.CommonEditTextArrowsView;
import com.cylerio.foreman.view.widget.CommonTextArrowsView;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.cylerio.foreman.view.widget.timepicker.CommonSeleteItemPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 方案编辑
 */
public class SolutionEditActivity extends OrderTipsActivity implements
		View.OnClickListener {

	protected static final String TAG = SolutionEditActivity.class
			.getSimpleName();

	/**
	 * Key under which saveBaseOptions stores the fetched dictionary options as a JSON string in
	 * preferences.
	 */
	public static final String BASE_OPTIONS = "designer_base_options";// 设计师基础数据
	/**
	 * Boolean intent extra; when true, a successful save passes go_detail as false to the next
	 * screen.
	 */
	public static final String PARAM_EDIT_SEND = "edit_send";

	/**
	 * Request code for SelectHousingActivity, matched again in onActivityResult.
	 */
	private final int REQ_SELECT_HOUSING = 100;
	private CommonTextArrowsView mCvHousing; // 选择小区
	private CommonTextArrowsView mCvStyle; // 风格
	private CommonTextArrowsView mCvType; // 户型
	private CommonTextArrowsView mCvRenovationWay; // 装修方式
	private CommonEditTextArrowsView mCvArea; // 面积
	private CommonEditTextArrowsView mCvBudget; // 预算
	private CommonTextArrowsView mCvStartDate; // 开始时间
	private CommonTextArrowsView mCvEndDate; // 结束时间
	private CommonDatePickerWheelPanel mWheelSeletDatePanle;
	private CommonSeleteItemPanel mWheelSelectTxtPanel;
	/**
	 * Must be set before showSelectItemDialog, because the shared confirm listener reads it when
	 * the user confirms.
	 */
	private int mSeleteItemType = 0; // 0为风格，1为户型，2为装修方式
	/**
	 * Read by the shared date confirm listener to decide whether mStartDate or mEndDate is filled.
	 */
	private int mSeleteDateType = 0; // 0为开始时间，1为结束时间
	/**
	 * Holds 1 or 2. It is also used minus one as the wheel's starting index, so 1 maps to index 0
	 * (半包) and 2 to index 1 (全包).
	 */
	private int mRenovationWay = 2; // 装修方式
	private static final int RENOVATION_WAY = 1; // 装修方式：半包
	private static final int RENOVATION_WAY_ALL = 2; // 装修方式：全包

	/**
	 * Timestamp strings from DateUtil.sdateToTimestamp; empty means not chosen yet, which blocks
	 * saving and makes the picker open on today.
	 */
	private String mStartDate; // 开始时间
	private String mEndDate; // 结束时间

	private static final int VISIT_ENABLE = 1; // 是否允许访问：允许
	private static final int VISIT_UNENABLE = 0; // 是否允许访问：不允许
	/**
	 * Changed only by the switch listener in initViews, so the value 1 stands until the switch is
	 * toggled.
	 */
	private int mVisitEnable = 1; // 是否允许访问，0不允许，1允许

	private boolean mIsEditSend = false; // 是否为编辑并发送跳转过来的

	/**
	 * mHouseStyles and mHouseTypes are index-aligned with mHouseStyleNames and mHouseTypeNames.
	 * mHouseTypesUnion comes from the housing result and is index-aligned with
	 * mHouseTypeNamesUnion, so a wheel position maps straight back to an entry.
	 */
	private List<KeyValue> mHouseStyles; // 房屋风格
	private List<KeyValue> mHouseTypes; // 户型
	private List<HouseType> mHouseTypesUnion; // 联合的户型
	private List<String> mHouseStyleNames;
	private List<String> mHouseTypeNames;
	private List<String> mHouseTypeNamesUnion;
	private List<String> mRenovationWays;

	/**
	 * The current selections; httpRequestSave refuses to post while any of the three is null.
	 */
	private Housing mHousing;
	private KeyValue mRoomStyle;
	private HouseType mHouseType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution_edit);
		// The intent flag is read first so it is set before any save callback can use it;
		// initBaseData runs last and only reads from the application's dictionary.
		getIntentExtra();
		initActionBar();
		initViews();
		initBaseData();
	}

	private void getIntentExtra() {
		mIsEditSend = getIntent().getBooleanExtra(PARAM_EDIT_SEND, false);
	}

	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_create_solution_title);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Validates the form and posts it; the screen moves on only from the success callback.
		commonActionBar.setRightBtn(R.string.txt_btn_next, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequestSave();
			}
		});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		mCvHousing = (CommonTextArrowsView) findViewById(R.id.cv_housing);
		mCvStyle = (CommonTextArrowsView) findViewById(R.id.cv_style);
		mCvType = (CommonTextArrowsView) findViewById(R.id.cv_type);
		mCvRenovationWay = (CommonTextArrowsView) findViewById(R.id.cv_renovation_way);
		mCvArea = (CommonEditTextArrowsView) findViewById(R.id.cv_area);
		mCvBudget = (CommonEditTextArrowsView) findViewById(R.id.cv_budget);
		mCvStartDate = (CommonTextArrowsView) findViewById(R.id.cv_start_date);
		mCvEndDate = (CommonTextArrowsView) findViewById(R.id.cv_end_date);
		mCvHousing.setTitle("小区");
		mCvHousing.setOnClickListener(this);
		mCvStyle.setTitle("风格");
		mCvStyle.setOnClickListener(this);
		mCvType.setTitle("户型");
		mCvType.setOnClickListener(this);
		mCvRenovationWay.setTitle("装修方式");
		mCvRenovationWay.setOnClickListener(this);
		mCvArea.setTitle("面积");
		mCvArea.setInfoHint("0.0");
		mCvArea.setLable("㎡");
		// Decimal number input restricted to digits and a dot; the same setup is repeated for the
		// budget field.
		mCvArea.setInfoInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mCvArea.setInfoDigits("0123456789.");
		mCvArea.setOneLotListener();

		mCvBudget.setTitle("预算");
		mCvBudget.setLable("万元");
		mCvBudget.setInfoHint("0.0");
		mCvBudget.setInfoInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mCvBudget.setInfoDigits("0123456789.");
		mCvBudget.setOneLotListener();

		mCvStartDate.setTitle("开始时间");
		mCvStartDate.setOnClickListener(this);
		mCvEndDate.setTitle("结束时间");
		mCvEndDate.setOnClickListener(this);
		ToggleButton tBtn = (ToggleButton) findViewById(R.id.switch_enable);
		tBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mVisitEnable = VISIT_ENABLE;
				} else {
					mVisitEnable = VISIT_UNENABLE;
				}
			}
		});
	}

	/**
	 * Rebuilds the style and type name lists from the application's dictionary options and expects
	 * those options and both lists to be present. Both name lists are recreated each call, so
	 * running again after a fetch does not duplicate entries. The union name list is only created
	 * when null, so entries added by updateHousingInfoView survive.
	 */
	private void initBaseData() {
		mHouseStyleNames = new ArrayList<String>();
		if (mHouseTypeNamesUnion == null) {
			mHouseTypeNamesUnion = new ArrayList<String>();
		}
		mHouseTypeNames = new ArrayList<String>();
		mHouseStyles = CyleRioApplication.getInstance()
				.getDictionaryOption().getRoom_styles();
		mHouseTypes = CyleRioApplication.getInstance().getDictionaryOption()
				.getRoom_numbers();
		for (int i = 0; i < mHouseStyles.size(); i++) {
			mHouseStyleNames.add(mHouseStyles.get(i).getName());
		}
		for (int i = 0; i < mHouseTypes.size(); i++) {
			mHouseTypeNames.add(mHouseTypes.get(i).getName());
		}
		// Order matters: index 0 (半包) pairs with RENOVATION_WAY and index 1 (全包) with
		// RENOVATION_WAY_ALL in the confirm listener and in the starting index.
		mRenovationWays = new ArrayList<String>();
		mRenovationWays.add("半包");
		mRenovationWays.add("全包");

	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_housing:
			// The chosen community comes back through onActivityResult with REQ_SELECT_HOUSING.
			ActivityUtil.next(this, SelectHousingActivity.class, null,
					REQ_SELECT_HOUSING);
			break;
		case R.id.cv_style:
			mSeleteItemType = 0;
			showSelectItemDialog();
			break;
		case R.id.cv_type:
			mSeleteItemType = 1;
			showSelectItemDialog();
			break;
		case R.id.cv_renovation_way:
			mSeleteItemType = 2;
			showSelectItemDialog();
			break;
		case R.id.cv_start_date:
			mSeleteDateType = 0;
			showTimePickerDialog();
			break;
		case R.id.cv_end_date:
			mSeleteDateType = 1;
			showTimePickerDialog();
			break;

		default:
			break;
		}
	}

	private void showSelectItemDialog() {
		// An empty style list means the dictionary is not loaded yet, so it is fetched instead.
		// The success callback calls this method again with the same mSeleteItemType. Only the
		// style list is checked, so the type and renovation pickers also wait on it.
		if (mHouseStyleNames == null || mHouseStyleNames.size() == 0) {
			httpRequestGetDesignerInfo();
			return;
		}
		// Created once; the listener uses whatever mSeleteItemType holds at confirm time, not when
		// the panel was built.
		if (mWheelSelectTxtPanel == null) {
			mWheelSelectTxtPanel = new CommonSeleteItemPanel(this);
			mWheelSelectTxtPanel
					.setEnsureClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Position in whichever list was last passed to initData, so it must
							// be read against the same list chosen below.
							int index = mWheelSelectTxtPanel.getItemPosition();
							if (mSeleteItemType == 0) {
								mRoomStyle = mHouseStyles.get(index);
								mCvStyle.setInfo(mHouseStyleNames.get(index));
							} else if (mSeleteItemType == 1) {
								// Uses the same condition as the list choice below. When a
								// community supplied house types, a non-zero area fills and locks
								// the area field (for example 89.5 shows "89.5"), while zero
								// clears it and leaves it editable.
								if (mHouseTypesUnion != null
										&& mHouseTypesUnion.size() > 0
										&& mHouseTypesUnion.get(index) != null) {
									mHouseType = mHouseTypesUnion.get(index);
									if (mHouseType.getArea() != 0f) {
										mCvType.setInfo(mHouseType.getName());
										mCvArea.setInfo(String
												.valueOf(mHouseType.getArea()));
										mCvArea.setInfoEnabled(false);
									} else {
										mCvType.setInfo(mHouseType.getName());
										mCvArea.setInfo("");
										mCvArea.setInfoEnabled(true);
									}
								} else {
									// Without community house types, a HouseType is built from the
									// plain room-number entry using its id and name. The area
									// stays editable and keeps any text already typed.
									mHouseType = new HouseType();
									mHouseType.setRoom_number(mHouseTypes.get(
											index).getId());
									mHouseType.setName(mHouseTypes.get(index)
											.getName());
									mCvType.setInfo(mHouseTypeNames.get(index));
									mCvArea.setInfoEnabled(true);
								}
							} else {
								// Index 0 gives 1 (半包) and any other index gives 2 (全包).
								if (index == 0) {
									mRenovationWay = RENOVATION_WAY;
								} else {
									mRenovationWay = RENOVATION_WAY_ALL;
								}
								mCvRenovationWay
										.setInfo(mRenovationWays.get(index));
							}
							mWheelSelectTxtPanel.dismissDialog();
						}
					});
		}
		// The style and type wheels always start at position 0; the renovation wheel starts at the
		// current choice, for example mRenovationWay 2 gives position 1.
		if (mSeleteItemType == 0) {
			mWheelSelectTxtPanel.setTitle("选择风格");
			mWheelSelectTxtPanel.initData(mHouseStyleNames, 0);
		} else if (mSeleteItemType == 1) {
			mWheelSelectTxtPanel.setTitle("选择户型");
			// The community's house types take priority over the generic room numbers whenever
			// that list is non-empty.
			if (mHouseTypesUnion == null || mHouseTypesUnion.size() == 0) {
				mWheelSelectTxtPanel.initData(mHouseTypeNames, 0);
			} else {
				mWheelSelectTxtPanel.initData(mHouseTypeNamesUnion, 0);
			}
		} else {
			mWheelSelectTxtPanel.initData(mRenovationWays, mRenovationWay - 1);
		}
		mWheelSelectTxtPanel.showDialog();
	}

	private void showTimePickerDialog() {
		// Created once. On confirm the picker value is reformatted from yyyyMMddHHmmss to
		// yyyy-MM-dd for display, while the field keeps the timestamp string.
		if (mWheelSeletDatePanle == null) {
			mWheelSeletDatePanle = new CommonDatePickerWheelPanel(this);
			mWheelSeletDatePanle.setEnsureClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String datetime = DateUtil.format(
							mWheelSeletDatePanle.getDatetime(),
							"yyyyMMddHHmmss", "yyyy-MM-dd");
					if (mSeleteDateType == 0) {
						mStartDate = DateUtil.sdateToTimestamp(mWheelSeletDatePanle.getDatetime());
						mCvStartDate.setInfo(datetime);
					} else {
						mEndDate = DateUtil.sdateToTimestamp(mWheelSeletDatePanle.getDatetime());
						mCvEndDate.setInfo(datetime);
					}
					mWheelSeletDatePanle.dismissDialog();
				}
			});
		}
		// Presets the wheel to the stored date for the chosen field, otherwise to today.
		// Calendar.MONTH is zero-based and is passed on unchanged.
		Calendar calendar = Calendar.getInstance();
		if (mSeleteDateType == 0) {
			mWheelSeletDatePanle.setTitle("选择开始时间");
			if (!TextUtils.isEmpty(mStartDate)) {
				calendar.setTime(DateUtil.timestampToDate(mStartDate));
			}
		} else {
			mWheelSeletDatePanle.setTitle("选择结束时间");
			if (!TextUtils.isEmpty(mEndDate)) {
				calendar.setTime(DateUtil.timestampToDate(mEndDate));
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		mWheelSeletDatePanle.initDateTimePicker(year, month, day);
		mWheelSeletDatePanle.showDialog();
	}

	private void httpRequestSave() {
		// Checks run in form order and stop at the first gap, so only one toast is shown per tap.
		if (mHousing == null) {
			showToastMsg("请选择小区");
			return;
		}
		if (mRoomStyle == null) {
			showToastMsg("请选择风格");
			return;
		}
		if (mHouseType == null) {
			showToastMsg("请选择户型");
			return;
		}
		// Area and budget are read as text, so an area locked in from a house type counts as
		// filled.
		if (TextUtils.isEmpty(mCvArea.getInfo())) {
			showToastMsg("请添加面积");
			return;
		}
		if (TextUtils.isEmpty(mCvBudget.getInfo())) {
			showToastMsg("请添加预算");
			return;
		}
		if (TextUtils.isEmpty(mCvRenovationWay.getInfo())) {
			showToastMsg("请选择装修方式");
			return;
		}
		if (TextUtils.isEmpty(mStartDate)) {
			showToastMsg("请选择开始时间");
			return;
		}
		if (TextUtils.isEmpty(mEndDate)) {
			showToastMsg("请选择结束时间");
			return;
		}
		// Compared as longs, so equal start and end dates pass; for example a start of 1000 and an
		// end of 999 is rejected.
		if (Long.parseLong(mEndDate) < Long.parseLong(mStartDate)) {
			showToastMsg("结束时间不能小于开始时间");
			return;
		}
		String housing_id = String.valueOf(mHousing.getId());
		String housing_name = mHousing.getName();
		String room_style = String.valueOf(mRoomStyle.getId());
		String room_style_name = mRoomStyle.getName();
		String room_area = mCvArea.getInfo();
		String room_number = mHouseType.getRoom_number() + "";
		String cost = mCvBudget.getInfo();
		String start_date = mStartDate;
		String end_date = mEndDate;
		// The house type name is sent alongside its room number, and the renovation way is sent as
		// 1 or 2.
		SolutionSaveTask task = new SolutionSaveTask(housing_id, housing_name,
				room_style, room_area, room_number, mHouseType.getName(), cost,
				start_date, end_date, mRenovationWay);
		// The response is parsed as a single SolutionCaseSave object.
		task.setBeanClass(SolutionCaseSave.class, BaseHttpTask.TYPE_OBJ);
		task.setCallBack(new IHttpResponseHandler<SolutionCaseSave>() {

			@Override
			public void onSuccess(int statusCode, SolutionCaseSave result) {
				LoggerUtil.d(TAG, "onSuccess result = " + result.toString());
				// Passes the new showcase id to the node editor, with go_detail true unless the
				// screen was opened for edit-and-send, plus the community and style names.
				Bundle bd = new Bundle();
				bd.putInt("showcase_id", result.getShowcase_id());
				bd.putBoolean("go_detail", !mIsEditSend);
				bd.putString("housing_name", housing_name);
				bd.putString("room_style", room_style_name);
				// RESULT_OK is set before navigating so the screen that opened this one receives
				// it.
				setResult(RESULT_OK);
				ActivityUtil.next(SolutionEditActivity.this,
						SolutionNodeEditActivity.class, bd, -1, true);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The progress dialog spans the request from onStart to onFinish; both error paths
				// show the server's message.
				showProgreessDialog("");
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
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}
		});
		task.doPost(this);
	}

	private void httpRequestGetDesignerInfo() {
		GetDesignerBaseOptionsTask getDesignerBaseOptionsTask = new GetDesignerBaseOptionsTask();
		getDesignerBaseOptionsTask.setBeanClass(DictionaryOption.class);
		getDesignerBaseOptionsTask
				.setCallBack(new IHttpResponseHandler<DictionaryOption>() {

					@Override
					public void onSuccess(int status,
							DictionaryOption dictionaryOption) {
						// The options are cached both in preferences and on the application
						// object, and initBaseData reads the latter.
						String result = JSON.toJSONString(dictionaryOption);
						saveBaseOptions(result);
						LoggerUtil.d(TAG, "onSuccess status = " + status
								+ " dictionaryOption = " + dictionaryOption);
						CyleRioApplication.getInstance()
								.setDictionaryOption(dictionaryOption);
						// The picker reopens only if styles now exist; otherwise
						// showSelectItemDialog would just fetch again.
						initBaseData();
						if (!mHouseStyleNames.isEmpty()) {
							showSelectItemDialog();
						}
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
						showProgreessDialog("");
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "onFinish");
						dismissProgressDialog();
					}

					// Failures are only logged, so the picker simply does not open.
					@Override
					public void onError(int statusCode, String content) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " content = " + content);
					}

					@Override
					public void onDataError(int status, String error) {
						LoggerUtil.d(TAG, "onDataError status = " + status
								+ " error = " + error);
					}
				});
		getDesignerBaseOptionsTask.doPost(this);
	}

	/**
	 * 保存设计师基础数据
	 * 
	 * @param response
	 */
	private void saveBaseOptions(String response) {
		PrefersUtil.getInstance().setValue(BASE_OPTIONS, response);
	}

	/**
	 * Runs after a community is chosen. The community name is shown and the house-type names are
	 * refilled in the same order. The first house type is preselected with its area rule applied.
	 * With no house types, the selection is cleared so saving asks for it again.
	 */
	private void updateHousingInfoView() {
		if (mHousing != null) {
			mCvHousing.setInfo(mHousing.getName());
		}
		if (mHouseTypesUnion != null && mHouseTypesUnion.size() > 0) {
			mHouseTypeNamesUnion.clear();
			for (int i = 0; i < mHouseTypesUnion.size(); i++) {
				mHouseTypeNamesUnion.add(mHouseTypesUnion.get(i).getName());
			}
			mCvType.setInfo(mHouseTypesUnion.get(0).getName());
			if (mHouseTypesUnion.get(0).getArea() != 0f) {
				mCvArea.setInfo(String.valueOf(mHouseTypesUnion.get(0)
						.getArea()));
				mCvArea.setInfoEnabled(false);
			} else {
				mCvArea.setInfo("");
				mCvArea.setInfoEnabled(true);
			}
			mHouseType = mHouseTypesUnion.get(0);
		} else {
			// The area text is cleared, but its editable state stays as previously set.
			mHouseType = null;
			mCvType.setInfo("");
			mCvArea.setInfo("");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the community picker is handled. houseType_list may be absent, and
		// updateHousingInfoView treats a null list like an empty one.
		if (requestCode == REQ_SELECT_HOUSING) {
			if (resultCode == Activity.RESULT_OK) {
				mHousing = (Housing) data.getSerializableExtra("housing");
				mHouseTypesUnion = data
						.getParcelableArrayListExtra("houseType_list");
				updateHousingInfoView();
			}
		}
	}
}
