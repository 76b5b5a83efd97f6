/*
 * Edits an existing solution case on an Android screen. It loads the case by id and fills each
 * row. It lets the user re-pick the housing through another activity, pick style, house type and
 * renovation way in one shared wheel panel, and pick both dates in one shared date panel. On save
 * it validates the fields in order and posts the edit. The panels are created once and reused, so
 * mSeleteItemType and mSeleteDateType must be set before a panel opens, because its confirm
 * listener reads them when the user confirms. Style and type choices come from the dictionary held
 * by CyleRioApplication; if that dictionary has no styles, it is fetched first and the picker
 * reopens afterwards.
 */
package com.cylerio.foreman.ui.activity.solution;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.solution.SolutionCaseModifyDetail;
import com.cylerio.foreman.http.bean.solution.SolutionCaseSave;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.common.GetDesignerBaseOptionsTask;
import com.cylerio.foreman.http.task.solution.GetSolutionByIdTask;
import com.cylerio.foreman.http.task.solution.SolutionEditTask;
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
 * Handles clicks for the housing, style, type, renovation-way and date rows itself; the action-bar
 * buttons and the visit toggle use their own listeners.
 */
public class SolutionModifyActivity extends OrderTipsActivity implements
		OnClickListener {

	protected static final String TAG = SolutionModifyActivity.class
			.getSimpleName();
	private CommonTextArrowsView mCvHousing, mCvStyle, mCvType,
			mCvRenovationWay, mCvStartDate, mCvEndDate;
	private CommonEditTextArrowsView mCvArea, mCvBudget;
	/**
	 * Each name list is parallel by index to its source list: mHouseStyleNames to mHouseStyles,
	 * mHouseTypeNames to mHouseTypes, and mHouseTypeNamesUnion to mHouseTypesUnion. The wheel
	 * panel's position therefore indexes both lists of a pair.
	 */
	private List<String> mHouseStyleNames, mHouseTypeNamesUnion,
			mHouseTypeNames;
	private List<KeyValue> mHouseStyles;
	private List<String> mRenovationWays;
	private CommonSeleteItemPanel mWheelSelectTxtPanel;
	private Housing mHousing;
	private HouseType mHouseType;
	private KeyValue mRoomStyle;
	/**
	 * Holds the house types returned with the selected housing. When it is non-empty, the type
	 * picker offers these instead of the dictionary room numbers.
	 */
	private List<HouseType> mHouseTypesUnion;
	private List<KeyValue> mHouseTypes;
	private final int REQ_SELECT_HOUSING = 100;
	/**
	 * mSeleteItemType is 0 for style, 1 for house type and 2 for renovation way; mSeleteDateType
	 * is 0 for the start date and 1 for the end date.
	 */
	private int mSeleteItemType = 0, mSeleteDateType = 0;
	private static final int RENOVATION_WAY = 1;
	private static final int RENOVATION_WAY_ALL = 2;
	/**
	 * Renovation codes equal their wheel index plus one: index 0 "半包" is code 1 and index 1 "全包"
	 * is code 2. The default of 2 matches the "全包" text that initViews puts in the row.
	 */
	private int mRenovationWay = RENOVATION_WAY_ALL;
	public final static String PARAM_SHOWCASE_ID = "showcase_id";
	public static final String BASE_OPTIONS = "designer_base_options";
	/**
	 * Both hold timestamp strings, either from the server or from DateUtil.sdateToTimestamp, not
	 * display text; httpRequestSave compares them as longs.
	 */
	private String mStartDate, mEndDate;
	private static final int VISIT_ENABLE = 1, VISIT_UNENABLE = 0;
	private int mVisitEnable = VISIT_ENABLE;
	private CommonDatePickerWheelPanel mWheelSeletDatePanle;
	/**
	 * Stays 0 when the intent carries no showcase id; that 0 is then sent in both the load request
	 * and the edit request.
	 */
	private int mCaseId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before the load request, because its callback writes into the views.
		// initBaseData reads the dictionary held by CyleRioApplication.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution_edit);
		getIntentExtra();
		initActionBar();
		initViews();
		initBaseData();
		httpRequestGetSolutionById();
	}

	private void getIntentExtra() {
		mCaseId = getIntent().getIntExtra(PARAM_SHOWCASE_ID, 0);
	}

	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_modify_solution_title);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The right button does not advance to another screen; it runs validation and the edit
		// request.
		commonActionBar.setRightBtn(R.string.txt_btn_next, new OnClickListener() {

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
		mCvRenovationWay.setInfo("全包");
		mCvRenovationWay.setOnClickListener(this);
		mCvArea.setTitle("面积");
		mCvArea.setInfoHint("0.0");
		mCvArea.setLable("㎡");
		// Area and budget accept only digits and a decimal point; the hint "0.0" shows while they
		// are empty.
		mCvArea.setInfoInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mCvArea.setInfoDigits("0123456789.");
		mCvArea.setOneLotListener();
		mCvBudget.setTitle("预算");
		mCvBudget.setLable("万元");
		mCvBudget.setInfoHint("0.0");
		mCvBudget.setInfoInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		mCvBudget.setInfoDigits("0123456789.");
		mCvBudget.setOneLotListener();
		mCvStartDate.setTitle("开始时间");
		mCvStartDate.setOnClickListener(this);
		mCvEndDate.setTitle("结束时间");
		mCvEndDate.setOnClickListener(this);
		ToggleButton visitEnable = (ToggleButton) findViewById(R.id.switch_enable);
		visitEnable
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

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
	 * Rebuilds the style and room-number name lists from the application dictionary each time it
	 * is called, including after a dictionary fetch. mHouseTypeNamesUnion is only created when
	 * null, so names filled from a housing selection survive a rebuild. mHouseTypes refers to the
	 * dictionary's own list rather than a copy made here.
	 */
	private void initBaseData() {
		mHouseStyleNames = new ArrayList<String>();
		if (mHouseTypeNamesUnion == null) {
			mHouseTypeNamesUnion = new ArrayList<String>();
		}
		mHouseTypeNames = new ArrayList<String>();
		mHouseStyles = CyleRioApplication.getInstance().getDictionaryOption()
				.getRoom_styles();
		List<KeyValue> house_types = CyleRioApplication.getInstance()
				.getDictionaryOption().getRoom_numbers();
		for (int i = 0; i < mHouseStyles.size(); i++) {
			mHouseStyleNames.add(mHouseStyles.get(i).getName());
		}
		for (int i = 0; i < house_types.size(); i++) {
			mHouseTypeNames.add(house_types.get(i).getName());
		}
		mHouseTypes = house_types;
		mRenovationWays = new ArrayList<String>();
		mRenovationWays.add("半包");
		mRenovationWays.add("全包");
	}

	/**
	 * The selection type is set before the panel opens because the panel's single confirm listener
	 * decides which field to write by reading it at confirmation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cv_housing:
			ActivityUtil.next(SolutionModifyActivity.this,
					SelectHousingActivity.class, null, REQ_SELECT_HOUSING);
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

	/**
	 * If the style names are empty, no panel is shown; the dictionary is fetched, and its success
	 * callback calls back here once styles exist. This check looks only at styles, even when the
	 * type or renovation way was requested.
	 */
	private void showSelectItemDialog() {
		if (mHouseStyleNames == null || mHouseStyleNames.size() == 0) {
			httpRequestGetDesignerInfo();
			return;
		}
		// Created once; the one listener built here serves all three selection types for the life
		// of the screen.
		if (mWheelSelectTxtPanel == null) {
			mWheelSelectTxtPanel = new CommonSeleteItemPanel(this);
			mWheelSelectTxtPanel
					.setEnsureClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The position indexes whichever list initData received below, so it
							// must be read against the same list that was shown.
							int index = mWheelSelectTxtPanel.getItemPosition();
							if (mSeleteItemType == 0) {
								mRoomStyle = mHouseStyles.get(index);
								mCvStyle.setInfo(mHouseStyleNames.get(index));
							} else if (mSeleteItemType == 1) {
								// Without a housing-specific entry, a HouseType is built from the
								// dictionary entry: its id becomes room_number, and the area stays
								// editable because the dictionary gives no area.
								if (mHouseTypesUnion == null
										|| mHouseTypesUnion.size() <= 0
										|| mHouseTypesUnion.get(index) == null) {
									mHouseType = new HouseType();
									mHouseType
											.setRoom_number(mHouseTypes.get(
													index).getId());
									mHouseType.setName(mHouseTypes.get(index)
											.getName());
									mCvType.setInfo(mHouseTypeNames.get(index));
									mCvArea.setInfoEnabled(true);
								} else {
									// A housing-specific type with a non-zero area fills the area
									// and locks it; with area 0 the area is cleared and left
									// editable. For example, an area of 89.5 shows "89.5"
									// read-only.
									mHouseType = mHouseTypesUnion
											.get(index);
									if (mHouseType.getArea() != 0) {
										mCvType.setInfo(mHouseType.getName());
										mCvArea.setInfo(String.valueOf(mHouseType
												.getArea()));
										mCvArea.setInfoEnabled(false);
									} else {
										mCvType.setInfo(mHouseType.getName());
										mCvArea.setInfo("");
										mCvArea.setInfoEnabled(true);
									}
								}
							} else {
								// Index 0 maps to code 1 and any other index to code 2, as set out
								// at the field declarations.
								if (index == 0) {
									mRenovationWay = RENOVATION_WAY;
								} else {
									mRenovationWay = RENOVATION_WAY_ALL;
								}
								mCvRenovationWay.setInfo(mRenovationWays
										.get(index));
							}
							mWheelSelectTxtPanel.dismissDialog();
						}
					});
		}
		// Style and type always open at position 0; the renovation wheel opens at the current
		// choice, for example code 2 opens at index 1, "全包".
		if (mSeleteItemType == 0) {
			mWheelSelectTxtPanel.setTitle("选择风格");
			mWheelSelectTxtPanel.initData(mHouseStyleNames, 0);
		} else if (mSeleteItemType == 1) {
			mWheelSelectTxtPanel.setTitle("选择户型");
			if (mHouseTypesUnion == null || mHouseTypesUnion.size() == 0) {
				mWheelSelectTxtPanel.initData(mHouseTypeNames, 0);
			} else {
				mWheelSelectTxtPanel.initData(mHouseTypeNamesUnion, 0);
			}
		} else {
			mWheelSelectTxtPanel
					.initData(mRenovationWays, mRenovationWay - 1);
		}
		mWheelSelectTxtPanel.showDialog();
	}

	/**
	 * The panel's datetime is shown as yyyy-MM-dd, reformatted from yyyyMMddHHmmss, while the
	 * field keeps the timestamp from DateUtil.sdateToTimestamp, so display and stored value come
	 * from the same pick.
	 */
	private void showTimePickerDialog() {
		if (mWheelSeletDatePanle == null) {
			mWheelSeletDatePanle = new CommonDatePickerWheelPanel(this);
			mWheelSeletDatePanle.setEnsureClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String datetime = DateUtil.format(
							mWheelSeletDatePanle.getDatetime(),
							"yyyyMMddHHmmss",
							"yyyy-MM-dd");
					if (mSeleteDateType == 0) {
						mStartDate = DateUtil.sdateToTimestamp(mWheelSeletDatePanle
								.getDatetime());
						mCvStartDate.setInfo(datetime);
					} else {
						mEndDate = DateUtil.sdateToTimestamp(mWheelSeletDatePanle
								.getDatetime());
						mCvEndDate.setInfo(datetime);
					}
					mWheelSeletDatePanle.dismissDialog();

				}
			});
		}
		// The picker starts at today unless the chosen field already holds a timestamp.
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

	/**
	 * onSuccess rebuilds mHousing, mHouseType and mRoomStyle from the loaded case, so saving
	 * passes validation without the user picking them again. mHouseTypesUnion is left as it was,
	 * so the type picker keeps using the dictionary until a housing is selected.
	 */
	private void httpRequestGetSolutionById() {
		GetSolutionByIdTask task = new GetSolutionByIdTask(mCaseId);
		task.setBeanClass(SolutionCaseModifyDetail.class, BaseHttpTask.TYPE_OBJ);
		task.setCallBack(new IHttpResponseHandler<SolutionCaseModifyDetail>() {

			@Override
			public void onSuccess(int statusCode, SolutionCaseModifyDetail result) {
				LoggerUtil.d(TAG, "onSuccess result = " + result.toString());
				mHousing = new Housing();
				mHousing.setId(result.getHousing_id());
				mHousing.setName(result.getHousing_name());
				mHouseType = new HouseType();
				mHouseType.setRoom_number(result.getHouse_type_id());
				mHouseType.setName(result.getRoom_number_name());
				mRoomStyle = new KeyValue();
				mRoomStyle.setId(result.getRoom_style());
				mRoomStyle.setName(result.getRoom_style_name());
				mStartDate = result.getStart_date();
				mEndDate = result.getEnd_date();
				mCvHousing.setInfo(mHousing.getName());
				mCvStyle.setInfo(mRoomStyle.getName());
				mCvType.setInfo(mHouseType.getName());
				mCvArea.setInfo(result.getRoom_area());
				mCvBudget.setInfo(result.getCost());
				// The stored code is taken as given, but the row text treats only 1 as "半包" and
				// every other value as "全包".
				mRenovationWay = result.getRenovation_way();
				mCvRenovationWay.setInfo(result.getRenovation_way() == 1 ? "半包"
						: "全包");
				mCvStartDate.setInfo(DateUtil.timestampToSdate(mStartDate,
						"yyyy-MM-dd"));
				mCvEndDate.setInfo(DateUtil.timestampToSdate(mEndDate,
						"yyyy-MM-dd"));
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// The progress dialog opened in onStart is closed in onFinish; errors only show
				// the server message, leaving the rows as initViews set them.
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
		task.doPost(SolutionModifyActivity.this);
	}

	/**
	 * Checks run in a fixed order and only the first failure is shown as a toast; nothing is sent
	 * until all pass. The date check rejects only an end strictly before the start, so equal
	 * timestamps pass. Long.parseLong throws if either stored value is not a plain decimal number.
	 */
	private void httpRequestSave() {
		if (mHousing == null) {
			showToastMsg("请选择小区");
		} else if (mRoomStyle == null) {
			showToastMsg("请选择风格");
		} else if (mHouseType == null) {
			showToastMsg("请选择户型");
		} else if (TextUtils.isEmpty(mCvArea.getInfo())) {
			showToastMsg("请添加面积");
		} else if (TextUtils.isEmpty(mCvBudget.getInfo())) {
			showToastMsg("请添加预算");
		} else if (TextUtils.isEmpty(mStartDate)) {
			showToastMsg("请选择开始时间");
		} else if (TextUtils.isEmpty(mEndDate)) {
			showToastMsg("请选择结束时间");
		} else if (Long.parseLong(mEndDate) < Long.parseLong(mStartDate)) {
			showToastMsg("结束时间不能小于开始时间");
		} else {
			String housing_id = String.valueOf(mHousing.getId());
			String housing_name = mHousing.getName();
			String room_style = String.valueOf(mRoomStyle.getId());
			String room_style_name = mRoomStyle.getName();
			String room_area = mCvArea.getInfo();
			// The house type is sent both as its room_number, converted to text here, and by its
			// name, passed directly in the constructor below.
			String room_number = mHouseType.getRoom_number() + "";
			String cost = mCvBudget.getInfo();
			String start_date = mStartDate;
			String end_date = mEndDate;
			SolutionEditTask task = new SolutionEditTask(mCaseId,
					housing_id, housing_name, room_style, room_area,
					room_number, mHouseType.getName(), cost, start_date, end_date, mRenovationWay);
			task.setBeanClass(SolutionCaseSave.class, BaseHttpTask.TYPE_OBJ);
			task.setCallBack(new IHttpResponseHandler<SolutionCaseSave>() {

				@Override
				public void onSuccess(int statusCode, SolutionCaseSave result) {
					LoggerUtil.d(TAG, "onSuccess result = " + result.toString());
					showToastMsg("修改成功");
					// RESULT_OK lets the calling screen know the case changed before this screen
					// closes.
					setResult(RESULT_OK);
					finish();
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
			task.doPost(SolutionModifyActivity.this);
		}
	}

	/**
	 * 获取设计师基本信息
	 */
	private void httpRequestGetDesignerInfo() {
		GetDesignerBaseOptionsTask getDesignerBaseOptionsTask = new GetDesignerBaseOptionsTask();
		getDesignerBaseOptionsTask.setBeanClass(DictionaryOption.class);
		getDesignerBaseOptionsTask
				.setCallBack(new IHttpResponseHandler<DictionaryOption>() {

					@Override
					public void onSuccess(int status,
							DictionaryOption dictionaryOption) {
						// The fetched dictionary is saved as JSON in preferences under
						// BASE_OPTIONS and also set on the application, so initBaseData can
						// rebuild the lists from it at once.
						String result = JSON.toJSONString(dictionaryOption);
						saveBaseOptions(result);
						LoggerUtil.d(TAG, "onSuccess status = " + status
								+ " dictionaryOption = " + dictionaryOption);
						CyleRioApplication.getInstance().setDictionaryOption(
								dictionaryOption);
						initBaseData();
						// The picker reopens only if styles arrived. With still-empty styles,
						// calling it would trigger another fetch, so nothing more happens here.
						if (mHouseStyleNames.size() > 0) {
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

					// Failures of this fetch are only logged; the user sees no message and the
					// picker does not open.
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
	 * 保存基础数据
	 * 
	 * @param optionsJson
	 */
	private void saveBaseOptions(String optionsJson) {
		PrefersUtil.getInstance().setValue(BASE_OPTIONS, optionsJson);
	}

	/**
	 * 更新小区信息
	 */
	private void updateHousingInfoView() {
		// Runs after a housing is chosen. A non-empty type list rebuilds the union names and
		// preselects its first entry, with the same area lock rule as the picker: for example, a
		// first type with area 0 clears and unlocks the area. An empty or null list clears the
		// type, so saving asks for one until the user picks from the dictionary list.
		if (mHousing != null) {
			mCvHousing.setInfo(mHousing.getName());
		}
		if (mHouseTypesUnion != null && mHouseTypesUnion.size() > 0) {
			mHouseTypeNamesUnion.clear();
			for (int i = 0; i < mHouseTypesUnion.size(); i++) {
				mHouseTypeNamesUnion.add(mHouseTypesUnion.get(i).getName());
			}
			mCvType.setInfo(mHouseTypesUnion.get(0).getName());
			if (mHouseTypesUnion.get(0).getArea() != 0) {
				mCvArea.setInfo(String.valueOf(mHouseTypesUnion.get(0)
						.getArea()));
				mCvArea.setInfoEnabled(false);
			} else {
				mCvArea.setInfo("");
				mCvArea.setInfoEnabled(true);
			}
			mHouseType = mHouseTypesUnion.get(0);
		} else {
			mHouseType = null;
			mCvType.setInfo("");
			mCvArea.setInfo("");
			mCvArea.setInfoEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_SELECT_HOUSING) {
			if (resultCode == RESULT_OK) {
				// Extras are read only when the selection screen returned RESULT_OK. If
				// "houseType_list" is absent, mHouseTypesUnion becomes null, which
				// updateHousingInfoView treats like an empty list.
				mHousing = (Housing) data.getSerializableExtra("housing");
				mHouseTypesUnion = data
						.getParcelableArrayListExtra("houseType_list");
				updateHousingInfoView();
			}
		}
	}

	/**
	 * Returns false to the base activity, which keeps the action bar that initActionBar fills with
	 * the custom bar through mSupportActionBar.
	 */
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

}
