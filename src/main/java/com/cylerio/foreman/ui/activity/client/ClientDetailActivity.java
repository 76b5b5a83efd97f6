/*
 * Shows the detail screen for one client. It reads the client id from the launching intent, builds
 * the action bar and views, then fetches the client detail over HTTP. The response fills in the
 * contact, house, budget, measuring window, photo, progress bar, operation log and the quote, plan
 * and case rows. Operation-bar buttons, some only after a confirm dialog or date picker, send a
 * numeric status through a second request; on success the progress bar and the local process
 * object are updated. The plan and case screens are started for a result, and a RESULT_OK from
 * either one fetches the detail again. Fields filled by a successful detail load (detail, process,
 * mobile, coordinates) are read later by the click handlers, so those handlers rely on that load
 * having run.
 */
package com.cylerio.foreman.ui.activity.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientBaseInfo;
import com.cylerio.foreman.http.bean.client.ClientDetail;
import com.cylerio.foreman.http.bean.client.ClientOrderInfo;
import com.cylerio.foreman.http.bean.client.ClientOrderProcess;
import com.cylerio.foreman.http.bean.client.SentQuote;
import com.cylerio.foreman.http.bean.client.UpdateClientStatus;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.task.client.GetCilentDetailTask;
import com.cylerio.foreman.http.task.client.UpdateClientStatusTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.push.PushBlueprintActivity;
import com.cylerio.foreman.ui.activity.push.PushShowCaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.client.ClientProgressInfoListAdapter;
import com.cylerio.foreman.view.component.ClientExtraLineBar;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.listview.ListViewForScrollView;
import com.cylerio.foreman.view.widget.ClientDetailOperationBar;
import com.cylerio.foreman.view.widget.ClientProgressStateBar;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Extends OrderTipsActivity and relies on its mSupportActionBar, progress-dialog and toast
 * helpers; the view state is rebuilt from each detail response rather than saved.
 */
public class ClientDetailActivity extends OrderTipsActivity {

	/**
	 * Log tag used by every LoggerUtil call in this class.
	 */
	protected static final String TAG = ClientDetailActivity.class
			.getSimpleName();

	/**
	 * 用于获取跳转该界面传递的extras Bundle数据键值
	 */
	public static final String EXTRA_CLIENT_ID = "client_id";
	
	/**
	* 调用推送方案指定acitivity请求码
	*/
	private static final int REQUEST_CODE_SEND_PLAN = 100;

	/**
	* 调用推送工地案例指定acitivity请求码
	*/
	private static final int REQUEST_CODE_SEND_SHOW_CASE = 101;
	
	/**
	 * 日期显示格式
	 */
	private static final String TIME_FORMAT_DATE = "MM-dd";

	/**
	 * Returning false keeps the base action bar, which initActionBar needs in order to install its
	 * custom view.
	 */
	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private DataLoadingLayout mDataLoadingLayout;
	private ScrollView mScrollView;
	private TextView mTvClientName;
	private TextView mTvClientTelephone;
	private TextView mTvHouseNameSmall;
	private TextView mTvHouseDeliveryInfo;
	private TextView mTvHouseTypeAndSquare;
	private TextView mTvHouseStyleAndPrice;
	private TextView mTvHouseExtraInfo;
	private ViewGroup mHousePhotoZone;
	private ImageView mIvHousePhoto;
	private ClientProgressStateBar mClientProgressStateBar;
	private ViewGroup mMoreDetailZone;
	private ImageView mIvFolderIndicator;
	private ViewGroup mFolderIndicatorZone;
	private ClientExtraLineBar mQuotationLineBar;
	private ClientExtraLineBar mPushSolutionLineBar;
	private ClientExtraLineBar mConstructionCaseLineBar;
	private ClientDetailOperationBar mClientDetailOperationBar;
	private ListViewForScrollView mListViewForScrollView;
	private ClientProgressInfoListAdapter mClientProgressInfoListAdapter;

	/**
	 * Set once from the intent and reused by every request and by every child screen this activity
	 * opens.
	 */
	private String mClientId;
	/**
	 * Null until a detail response with base info arrives; the SMS and dial handlers check the
	 * mobile for null for this reason.
	 */
	private String mStrClientName;
	private String mStrClientMobile;
	private String mHouseName;
	/**
	 * Kept from the latest detail response, even a null one; the quote row click and the status-4
	 * navigation read it later.
	 */
	private ClientDetail mClientDetail;
	/**
	 * The status-update callback changes this object's current status in place and hands it back
	 * to the operation bar, so the bar follows the new state without a refetch.
	 */
	private ClientOrderProcess mClientOrderProcess;
	/**
	 * Coordinates are kept as strings and parsed only when the location button is clicked.
	 */
	private String mLatitude;
	private String mLongitude;

	/**
	 * Each dialog is built lazily on its first show and reused after that.
	 */
	private CommonAlertDialog mDialAlertDialog;
	private CommonAlertDialog mCanNotMeasureAlertDialog;
	private CommonAlertDialog mCompletedAlertDialog;

	/**
	 * Date picker used only for the sign-contract step; built once and reused like the dialogs.
	 */
	private CommonDatePickerWheelPanel mWheelSeletDatePanle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);

		setContentView(R.layout.activity_client_detail);

		// Must run before the request below, because that request uses mClientId.
		getIntentExtras();

		initActionBar();

		// Views must exist before the request starts, because its callbacks write straight into
		// them.
		initViews();
		
		httpRequestQueryClientDetail(mClientId);

	}

	/**
	 * 获取传递的Intent extras数据
	 */
	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		// The launcher must supply an extras bundle carrying EXTRA_CLIENT_ID; the id is read only
		// here.
		Bundle extras = getIntent().getExtras();
		mClientId = extras.getString(EXTRA_CLIENT_ID);
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.btn_txt_client_detail);
		// 设置返回按钮
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						btnBackOnClick();
					}
				});

		// Replaces the default title area with the custom bar, whose back button finishes the
		// activity.
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * 初始化Activity控件
	 */
	private void initViews() {
		LoggerUtil.i(TAG, "initViews");

		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		// 重新加载数据
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequestQueryClientDetail(mClientId);
			}
		});
		mScrollView = (ScrollView) findViewById(R.id.client_detail_scroll_view);
		mTvClientName = (TextView) findViewById(R.id.tv_client_name);
		mTvClientTelephone = (TextView) findViewById(R.id.tv_client_telephone);
		mTvHouseNameSmall = (TextView) findViewById(R.id.tv_house_name_small);
		mTvHouseDeliveryInfo = (TextView) findViewById(R.id.tv_house_delivery_info);
		mTvHouseTypeAndSquare = (TextView) findViewById(R.id.tv_house_type_and_square);
		mTvHouseStyleAndPrice = (TextView) findViewById(R.id.tv_house_style_and_price);
		mTvHouseExtraInfo = (TextView) findViewById(R.id.tv_house_extra_info);
		mHousePhotoZone = (ViewGroup) findViewById(R.id.rl_house_photo_zone);
		mIvHousePhoto = (ImageView) findViewById(R.id.iv_house_photo);
		mClientProgressStateBar = (ClientProgressStateBar) findViewById(R.id.client_progress_state_bar);

		mMoreDetailZone = (ViewGroup) findViewById(R.id.ll_more_detail_zone);
		// The extra-detail zone starts collapsed. The indicator's enabled flag mirrors its
		// visibility (false when collapsed, true when expanded), so the drawable can reflect the
		// state.
		mMoreDetailZone.setVisibility(View.GONE);
		mIvFolderIndicator = (ImageView) findViewById(R.id.iv_client_folder_indicator);
		mIvFolderIndicator.setEnabled(false);
		mFolderIndicatorZone = (ViewGroup) findViewById(R.id.rl_client_folder_indicator_zone);
		// Toggles the extra-detail zone and keeps the indicator's enabled state in step with it.
		mFolderIndicatorZone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMoreDetailZone.getVisibility() == View.VISIBLE) {
					mMoreDetailZone.setVisibility(View.GONE);
					mIvFolderIndicator.setEnabled(false);
				} else {
					mMoreDetailZone.setVisibility(View.VISIBLE);
					mIvFolderIndicator.setEnabled(true);
				}
			}
		});

		mQuotationLineBar = (ClientExtraLineBar) findViewById(R.id.quotation_line_bar);
		mQuotationLineBar.setLeftTitle(R.string.txt_client_quotation_bill);
		mQuotationLineBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemQuotationBillOnClick();
			}
		});
		// Hidden at start; only a successful detail load can show this row, under the status and
		// quote conditions checked there.
		mQuotationLineBar.setVisibility(View.GONE);

		mPushSolutionLineBar = (ClientExtraLineBar) findViewById(R.id.push_solution_line_bar);
		mPushSolutionLineBar.setLeftTitle(R.string.txt_client_push_plan);
		mPushSolutionLineBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPushSolutionOnClick();
			}
		});

		mConstructionCaseLineBar = (ClientExtraLineBar) findViewById(R.id.construction_case_line_bar);
		mConstructionCaseLineBar.setLeftTitle(R.string.txt_client_construct_case);
		mConstructionCaseLineBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemConstructCaseOnClick();
			}
		});

		mClientDetailOperationBar = (ClientDetailOperationBar) findViewById(R.id.client_detail_operate_bar);
		// Maps the operation-bar buttons to status codes. Measure sends 3 and design bill sends 4
		// at once. Sign contract sends 5 with a timestamp, via the date picker. Completed sends 6
		// and cannot-measure sends -4, each after a yes in a confirm dialog.
		mClientDetailOperationBar
				.setOnOperateBarBtnClickListener(new ClientDetailOperationBar.OnOperateBarBtnClickListener() {
					@Override
					public void btnFinishMeasureOnClick() {
						httpRequestUpdateClientStatusTask(mClientId,
								3,
								null);
					}

					@Override
					public void btnFinishDesignBillOnClick() {
						httpRequestUpdateClientStatusTask(mClientId,
								4,
								null);
					}

					@Override
					public void btnFinishSignContractOnClick() {
						 showSignContractAlertDialog();
					}

					@Override
					public void btnCompletedOnClick() {
						showCompletedAlertDialog();
					}

					@Override
					public void btnCanNotFinishMeasureOnClick() {
						showCanNotMeasureAlertDialog();
					}
				});

		mListViewForScrollView = (ListViewForScrollView) findViewById(R.id.progress_info_listview);
		mClientProgressInfoListAdapter = new ClientProgressInfoListAdapter(
				this);
		// The adapter stays empty until a detail response supplies the operation logs.
		mListViewForScrollView.setAdapter(mClientProgressInfoListAdapter);
	}

	/**
	 * 返回按钮点击事件
	 */
	private void btnBackOnClick() {
		LoggerUtil.i(TAG, "btnBackOnClick");
		finish();
	}

	/**
	 * 短信按钮点击事件
	 * 
	 * @param v
	 */
	public void btnSmsOnClick(View v) {
		LoggerUtil.i(TAG, "btnSmsOnClick");
		// Does nothing before the mobile number is loaded.
		if (mStrClientMobile != null) {
			AndroidUtil.callSystemSmsAction(this, mStrClientMobile);
		}
	}

	/**
	 * 电话按钮点击事件
	 * 
	 * @param v
	 */
	public void btnDialOnClick(View v) {
		LoggerUtil.i(TAG, "btnDialOnClick");
		// The dialog, not this handler, starts the dial.
		showDialAlertDialog();
	}

	/**
	 * 动态按钮点击事件
	 * 
	 * @param v
	 */
	public void btnDynamicOnClick(View v) {
		LoggerUtil.i(TAG, "btnDynamicOnClick");
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_CLIENT_ID, mClientId);
		// Opens the client state screen for the same client, passing the id under the same extra
		// key this activity reads.
		ActivityUtil.next(this, ClientStateActivity.class, bundle,
				-1);
	}

	/**
	 * 定位按钮点击事件
	 * 
	 * @param v
	 */
	public void btnLocationOnClick(View v) {
		LoggerUtil.i(TAG, "btnLocationOnClick");
		Bundle bundle = new Bundle();
		// Both coordinates must be present and parse as doubles. For example "abc" throws
		// NumberFormatException, and a missing one takes the else branch; both cases show the same
		// toast and open no map.
		if (null != mLatitude && null != mLongitude) {
			try {
				bundle.putDouble("latitude", Double.parseDouble(mLatitude));
				bundle.putDouble("longitude", Double.parseDouble(mLongitude));
				bundle.putString("house_name", mHouseName);
				ActivityUtil.next(this, ClientMapActivity.class, bundle,
						-1);
			} catch (NumberFormatException e) {
				showToastMsg("不能获取到GPS数据");
			}
		} else {
			showToastMsg("不能获取到GPS数据");
		}
	}

	/**
	 * 报价单条目点击事件
	 */
	private void itemQuotationBillOnClick() {
		LoggerUtil.d(TAG, "itemQuotationBillOnClick" + "  mClientId:" + mClientId);
		Bundle bundle = new Bundle();
		bundle.putString("client_id", mClientId);
		// Reads the sent quote's id. This row is only made visible when a sent quote with a
		// non-null id exists, so that is the only state in which the click is reachable.
		bundle.putString("quote_id", mClientDetail.getSent_quote().getId());
		ActivityUtil.next(this, ClientQuoteActivity.class, bundle,
				-1, false);
	}

	/**
	 * 推送方案条目点击事件
	 */
	private void itemPushSolutionOnClick() {
		LoggerUtil.d(TAG, "itemPushSolutionOnClick");
		Bundle bundle = new Bundle();
		bundle.putString("client_id",
				mClientId);
		// Started with a request code so that onActivityResult can reload the detail after a plan
		// is sent.
		ActivityUtil.next(this, PushBlueprintActivity.class,
				bundle, REQUEST_CODE_SEND_PLAN);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK counts. Both request codes fall through to the same refetch, so a newly
		// sent plan or case shows up in its row.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// 推送方案界面
			case REQUEST_CODE_SEND_PLAN:
				// 推送工地案例界面
			case REQUEST_CODE_SEND_SHOW_CASE:
				httpRequestQueryClientDetail(mClientId);
				break;
			}
		}
	}
	
	/**
	 * 工地案例条目点击事件
	 */
	private void itemConstructCaseOnClick() {
		LoggerUtil.d(TAG, "itemConstructCaseOnClick");
		Bundle bundle = new Bundle();
		bundle.putString("client_id",
				mClientId);
		// Uses the show-case request code, which onActivityResult handles like the plan code.
		ActivityUtil.next(this, PushShowCaseActivity.class,
				bundle, REQUEST_CODE_SEND_SHOW_CASE);
	}

	/**
	 * 显示拨打电话对话框
	 */
	private void showDialAlertDialog() {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		// The title and message are set only when the dialog is first built, from the name and
		// number loaded at that moment.
		if (null == mDialAlertDialog) {
			mDialAlertDialog = new CommonAlertDialog(this);
			mDialAlertDialog.setTitle(mStrClientName);
			mDialAlertDialog.setMessage(getString(
					R.string.txt_dial_dialog_message_format, mStrClientMobile));
			mDialAlertDialog.setPositiveButton(R.string.txt_dial_number,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
							// Checked again because the dialog can be shown before any mobile
							// number has loaded.
							if (mStrClientMobile != null) {
								AndroidUtil.callSystemDialAction(
										ClientDetailActivity.this,
										mStrClientMobile);
							}
						}
					});
			mDialAlertDialog.setNegativeButton(R.string.txt_cancel,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
						}
					});
		}
		mDialAlertDialog.show();
	}

	/**
	 * 显示不能量房提示框
	 */
	private void showCanNotMeasureAlertDialog() {
		LoggerUtil.d(TAG, "showCanNotMeasureAlertDialog");
		if (null == mCanNotMeasureAlertDialog) {
			mCanNotMeasureAlertDialog = new CommonAlertDialog(ClientDetailActivity.this);
			mCanNotMeasureAlertDialog.setTitle(getString(R.string.txt_dialog_default_tilte));
			mCanNotMeasureAlertDialog.setMessage(getString(R.string.txt_dialog_can_not_measure_message));
			mCanNotMeasureAlertDialog.setPositiveButton(R.string.txt_dialog_btn_yes, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCanNotMeasureAlertDialog.dismiss();
					// The confirm button sends status -4 with no time; the update request itself
					// has no other guard.
					httpRequestUpdateClientStatusTask(mClientId, -4, null);
				}
			});
			mCanNotMeasureAlertDialog.setNegativeButton(R.string.txt_dialog_btn_no, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCanNotMeasureAlertDialog.dismiss();
				}
			});
		}
		mCanNotMeasureAlertDialog.show();
	}

	/**
	 * 显示确认签约提示框
	 */
	private void showSignContractAlertDialog() {
		LoggerUtil.d(TAG, "showSignContractAlertDialog");
		// Signing goes straight to the date picker; the chosen date is the confirmation.
		showTimePickerDialog();
	}

	/**
	 * 显示确认完工提示框
	 */
	private void showCompletedAlertDialog() {
		LoggerUtil.d(TAG, "showSignContractAlertDialog");
		if (null == mCompletedAlertDialog) {
			mCompletedAlertDialog = new CommonAlertDialog(ClientDetailActivity.this);
			mCompletedAlertDialog.setTitle(getString(R.string.txt_dialog_default_tilte));
			mCompletedAlertDialog.setMessage(getString(R.string.txt_dialog_ensure_completed));
			mCompletedAlertDialog.setPositiveButton(R.string.txt_dialog_btn_yes, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCompletedAlertDialog.dismiss();
					// Sends status 6 only after the user confirms.
					httpRequestUpdateClientStatusTask(mClientId, 6, null);
				}
			});
			mCompletedAlertDialog.setNegativeButton(R.string.txt_dialog_btn_no, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mCompletedAlertDialog.dismiss();
				}
			});
		}
		mCompletedAlertDialog.show();
	}

	/*
	 * 显示选择时间控件
	 */
	private void showTimePickerDialog() {
		// The ensure listener is attached once. It turns the picked date string into a timestamp
		// string with DateUtil, closes the panel, then sends status 5 with that time.
		if (null == mWheelSeletDatePanle) {
			mWheelSeletDatePanle = new CommonDatePickerWheelPanel(ClientDetailActivity.this);
			mWheelSeletDatePanle.setEnsureClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String dateString = mWheelSeletDatePanle.getDatetime();
					String timeString = DateUtil.sdateToTimestamp(dateString);
					mWheelSeletDatePanle.dismissDialog();
					httpRequestUpdateClientStatusTask(mClientId, 5, timeString);
				}
			});
		}
		//设置时间空间的默认时间
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);// 需要注意是date
		
		mWheelSeletDatePanle.setTitle("选择预约到店签约时间");
		mWheelSeletDatePanle.initDateTimePicker(year, month, day);
		mWheelSeletDatePanle.showDialog();
	}
	/**
	 * 网络请求查询客户详情
	 * 
	 * @param clientId
	 *            客户id
	 */
	private void httpRequestQueryClientDetail(String clientId) {
		LoggerUtil.i(TAG, "httpRequestQueryClientDetail" + " clientId = "
				+ clientId);
		GetCilentDetailTask getCilentDetailTask = new GetCilentDetailTask(clientId);
		// Tells the task which bean class to parse the response body into.
		getCilentDetailTask.setBeanClass(ClientDetail.class);
		getCilentDetailTask.setCallBack(new IHttpResponseHandler<ClientDetail>() {
					@Override
					public void onSuccess(int statusCode, ClientDetail clientDetail) {
						LoggerUtil.d(TAG, "GetCilentDetailTask onSuccess" + " ClientDetail = " + clientDetail);
						// The loaded state is shown even when the parsed body is null; in that
						// case no field below is touched.
						mDataLoadingLayout.showDataLoadSuccess();
						mClientDetail = clientDetail;
						if (clientDetail != null) {
							//客户基本信息
							ClientBaseInfo clientBaseInfo = clientDetail.getBase_info();
							if (clientBaseInfo != null) {
								mStrClientName = clientBaseInfo.getName();
								mTvClientName.setText(mStrClientName);
								mStrClientMobile = clientBaseInfo.getMobile();
								mTvClientTelephone.setText(mStrClientMobile);
							}

							//订单信息
							ClientOrderInfo clientOrderInfo = clientDetail.getOrder_info();
							if (clientOrderInfo != null) {

								// The house name becomes the operation-bar title and the small
								// label, and is kept for the map screen.
								mHouseName = clientOrderInfo.getHousing().getName();
								mClientDetailOperationBar.setOpertateBarTitle(mHouseName);
								mTvHouseNameSmall.setText(mHouseName);

								//户型信息
								StringBuilder stringBuilderSquare = new StringBuilder();
								String houseName = clientOrderInfo.getHouse_type().getName();
								if (houseName != null && houseName.length() > 0) {
									stringBuilderSquare.append(houseName);
								}
								float houseArea = clientOrderInfo.getHouse_type().getArea();
								if (houseArea != 0) {
									if (stringBuilderSquare.length() > 0) {
										stringBuilderSquare.append("/");
									}
									stringBuilderSquare.append(getString(R.string.txt_client_house_square_format,houseArea));
								}
								mTvHouseTypeAndSquare.setText(stringBuilderSquare.toString());

								//风格/总价/装修承包方式
								StringBuilder stringBuilderPrice = new StringBuilder();

								String styleName = clientOrderInfo.getRoom_style().getName();
								if (styleName != null && styleName.length() > 0) {
									stringBuilderPrice.append(styleName);
								}
								// "#.#" keeps at most one decimal and drops a trailing zero: 15.0
								// gives "15" and 12.34 gives "12.3".
								DecimalFormat fnum=new DecimalFormat("#.#"); 
								String minBudget=fnum.format(clientOrderInfo.getBudget_min());
								String maxBudget=fnum.format(clientOrderInfo.getBudget_max());
								// Both budgets non-zero gives "/15-20万". Only the minimum gives
								// "/15万以上", only the maximum gives "/20万以下", and both zero adds
								// nothing. The leading "/" is appended even when the style name
								// was empty.
								if (clientOrderInfo.getBudget_min() != 0 && clientOrderInfo.getBudget_max() != 0) {
									stringBuilderPrice.append("/" + minBudget + "-"
											+ maxBudget + "万");
								} else if (clientOrderInfo.getBudget_min() != 0) {
									stringBuilderPrice.append("/"+ minBudget +"万以上");
								} else if (clientOrderInfo.getBudget_max() != 0) {
									stringBuilderPrice.append("/"+ maxBudget +"万以下");
								}

								int renovationWay = clientOrderInfo.getRenovation_way();
								// A "/" is added only if something precedes it. A renovation way
								// of 0 then reads 半包 and any other value reads 全包, giving for
								// example "S/15-20万/全包".
								if (stringBuilderPrice.length() > 0) {
									stringBuilderPrice.append("/");
								}
								if (renovationWay == 0) {
									stringBuilderPrice.append("半包");
								} else {
									stringBuilderPrice.append("全包");
								}
								mTvHouseStyleAndPrice.setText(stringBuilderPrice.toString());

								//特殊需求
								String specialNeed = clientOrderInfo.getSpecial_need();
								// Null or empty special needs fall back to the default resource
								// text.
								if (specialNeed != null && specialNeed.length() > 0) {
									mTvHouseExtraInfo.setText(specialNeed);
								} else {
									mTvHouseExtraInfo
											.setText(R.string.txt_client_speacail_info_default);
								}

								//房型图
								List<Image> huxingImages = clientOrderInfo.getHuxing_images();
								// Only the first image's thumbnail is loaded; with no images the
								// whole photo zone is hidden.
								if (huxingImages != null && huxingImages.size() > 0) {
									String thumbPath = huxingImages.get(0).getThumb_path();
									//加载网络图片
									ImageLoader.getInstance().displayImage(
											thumbPath, mIvHousePhoto,
											ImageLoaderOptions.getDefaultImageOption());
									mHousePhotoZone.setVisibility(View.VISIBLE);
								} else {
									mHousePhotoZone.setVisibility(View.GONE);
								}

								// The times arrive as ints and are turned into strings for
								// DateUtil with an "MM-dd" pattern. Start only gives start + 可量房,
								// both give start + 至 + end + 可量房, and end only gives end + 可量房.
								int measuringTime = clientOrderInfo.getMeasuring_time();
								int measuringTimeEnd=clientOrderInfo.getMeasuring_time_end();
								StringBuilder stringBuilderMeasure = new StringBuilder();
								if (measuringTime != 0) {
									stringBuilderMeasure.append(DateUtil.timestampToSdate(String.valueOf(measuringTime), "MM-dd"));
								}
								if (measuringTimeEnd != 0) {
									if (stringBuilderMeasure.length() > 0) {
										stringBuilderMeasure.append("至");
									}
									stringBuilderMeasure.append(DateUtil.timestampToSdate(String.valueOf(measuringTimeEnd), "MM-dd"));
								}
								stringBuilderMeasure.append("可量房");
								if (measuringTime == 0 && measuringTimeEnd == 0) {
									// When both times are 0 the label becomes INVISIBLE rather
									// than GONE, so it still keeps its space in the layout.
									mTvHouseDeliveryInfo.setVisibility(View.INVISIBLE);
								} else {
									mTvHouseDeliveryInfo.setText(stringBuilderMeasure.toString());
									mTvHouseDeliveryInfo.setVisibility(View.VISIBLE);
								}

								//地图数据
								mLatitude = clientOrderInfo.getHousing().getLat();
								mLongitude = clientOrderInfo.getHousing().getLon();
							}

							//工地进度
							mClientOrderProcess = clientDetail.getOrder_process();
							if (mClientOrderProcess != null) {

								//获取当前进度
								int currentStatus = mClientOrderProcess.getCurrent_status();

								// The quote row shows only when the status is above 3, can_operate
								// is 1 and a sent quote with an id exists. For example status 3,
								// or can_operate 0, keeps it hidden.
								if (currentStatus > 3 && mClientOrderProcess.getCan_operate() == 1) {
									SentQuote sentQuote = clientDetail.getSent_quote();
									
									//判断是否已发送报价单
									if (sentQuote != null && sentQuote.getId() != null) {
											mQuotationLineBar.setSentQuote(clientDetail.getSent_quote());
											mQuotationLineBar.setVisibility(View.VISIBLE);
									} else {
										mQuotationLineBar.setVisibility(View.GONE);
									}
								} else {
									mQuotationLineBar.setVisibility(View.GONE);
								}

								// The progress bar, operation log and operation bar are all driven
								// by the same process object from this response.
								mClientProgressStateBar.setProgressState(currentStatus);

								//操作记录
								mClientProgressInfoListAdapter.setList(mClientOrderProcess.getOperation_logs());
								mClientDetailOperationBar.setProgressBarState(mClientOrderProcess);
							}

							//订单可操作时,才可推送方案和工地案例
							if (mClientOrderProcess != null && mClientOrderProcess.getCan_operate() == 1) {
								mPushSolutionLineBar.setSentPlan(clientDetail.getSent_plan());
								mPushSolutionLineBar.setVisibility(View.VISIBLE);
								mConstructionCaseLineBar.setSentPlan(clientDetail.getSent_case());
								mConstructionCaseLineBar.setVisibility(View.VISIBLE);
							} else {
								mPushSolutionLineBar.setVisibility(View.GONE);
								mConstructionCaseLineBar.setVisibility(View.GONE);
							}

							// Returns the refilled page to the top, since a reload can happen
							// while the user is scrolled down.
							mScrollView.smoothScrollTo(0, 0);
						}
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "GetCilentDetailTask onStart");
						// The loading state covers the page until success or an error replaces it.
						mDataLoadingLayout.showDataLoading();
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "GetCilentDetailTask onFinish");
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG, "GetCilentDetailTask onError" + " statusCode = "
								+ statusCode + " error = " + error);
						// Network and data errors are handled the same way: a failed state with
						// the message, from which the reload button can retry.
						mDataLoadingLayout.showDataLoadFailed(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d(TAG, "GetCilentDetailTask onDataError"
								+ " statusCode = " + statusCode + " error = "
								+ error);
						mDataLoadingLayout.showDataLoadFailed(error);
					}
				});
		// Starts the request; the callbacks above handle the result.
		getCilentDetailTask.doGet(this);
	}

	/**
	 * 网络请求更新客户进度状态
	 * 
	 * @param clientId
	 *            客户id
	 */
	private void httpRequestUpdateClientStatusTask(String clientId, final int statusId, String time) {
		LoggerUtil.i(TAG, "httpRequestUpdateClientStatusTask" + " clientId = "
				+ clientId + " statusId = " + statusId);
		UpdateClientStatusTask updateClientStatusTask = new UpdateClientStatusTask(clientId, statusId, time);
        updateClientStatusTask.setBeanClass(UpdateClientStatus.class);
        updateClientStatusTask
        .setCallBack(new IHttpResponseHandler<UpdateClientStatus>() {

            @Override
            public void onSuccess(int statusCode, UpdateClientStatus updateClientStatus) {
                LoggerUtil.d(TAG, "UpdateClientStatusTask onSuccess" + " UpdateClientStatus = " + updateClientStatus);
                
                // The progress bar is set from the requested statusId, not from the response body.
                // Updating the process object before passing it to the operation bar lets the
                // buttons match the new state.
                mClientProgressStateBar.setProgressState(statusId);
                mClientOrderProcess.setCurrent_status(statusId);
                mClientDetailOperationBar.setProgressBarState(mClientOrderProcess);
                
                // After status 4 the quote screen is opened with the client id from base info
                // only, without the quote id that the quote row passes.
                if (4 == statusId) {
                	Bundle bundle = new Bundle();
                	bundle.putString("client_id", mClientDetail.getBase_info().getId());
                	ActivityUtil.next(ClientDetailActivity.this, ClientQuoteActivity.class, bundle, -1);
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "UpdateClientStatusTask onStart");
                // The wait dialog stays up from onStart until onFinish dismisses it.
                showProgreessDialog(getString(R.string.txt_on_wait));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "UpdateClientStatusTask onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "UpdateClientStatusTask onError" + " statusCode = "
                        + statusCode + " error = " + error);
                // Both error callbacks only show a toast, so the progress bar and the process
                // object keep their previous status.
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "UpdateClientStatusTask onDataError" + " statusCode = "
                        + statusCode + " error = " + error);
                showToastMsg(error);
            }
        });
        updateClientStatusTask.doGet(this);
	}

}
