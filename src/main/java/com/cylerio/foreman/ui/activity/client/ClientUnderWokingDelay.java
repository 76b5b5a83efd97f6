/*
 * Android screen for viewing, editing and cancelling the delay record of the current stage of an
 * order under construction. It reads the client, order and stage ids and a supervision status from
 * the ClientUnderWoking singleton. Construction order matters: the reason field and stage_id are
 * set while reading intent extras, and the other views are bound before any request fills them.
 * The delay list request fills the form from the first record, or from today's date if there is
 * none, and then lays any days and end date carried back by the reason editor over it. Editing,
 * the done button and the reason editor are reachable only while getJianli_status() is 0. Update
 * and delete each post to the server and close the screen on success.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.DelayItem;
import com.cylerio.foreman.http.bean.client.WorkingClientDetailedInfo;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.DelayInfoTask;
import com.cylerio.foreman.http.task.client.DeleteDelayTask;
import com.cylerio.foreman.http.task.client.UnderworkingDetailedInfoTask;
import com.cylerio.foreman.http.task.client.UpdateDelayInfoTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceEditActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.dialog.CommonTipsDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.timepicker.CommonDatePickerWheelPanel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 工程延期单
 * 
 */
public class ClientUnderWokingDelay extends OrderTipsActivity {
	protected static final String TAG = ClientUnderWokingDelay.class
			.getSimpleName();
	private TextView delay_cancel;
	EditText delay_days_edit;
	EditText delay_endline_edit;
	/**
	 * Id of the first delay record returned by the server. It stays 0 until a non-empty list
	 * loads, and 0 makes the delete dialog refuse to send a request.
	 */
	private int delay_id;
	TextView reason;
	/**
	 * End date as the timestamp string used by DateUtil and sent to the server. It is set from the
	 * server record, from the current time when no record exists, from the date picker, or from
	 * saved_end; checkFormate requires it non-empty.
	 */
	private String ensuretime;
	private DataLoadingLayout mDataLoadingLayout;
	private XListView mXListView;
	private CommonDatePickerWheelPanel mWheelSeletDatePanle;
	/**
	 * Copied from the singleton once, in getIntentExtras; later singleton updates from the detail
	 * request do not change it.
	 */
	private int stage_id;
	private CommonTipsDialog mTipsAlertDialog;
	String back_reason;
	/**
	 * Days and end timestamp passed back through intent extras after the reason editor; when
	 * non-null they overwrite server values after every list load.
	 */
	private String saved_days;
	private String saved_end;
	private String saved_reason;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * getIntentExtras must run before initViews, because it finds the reason view that initViews
	 * attaches a listener to, and it sets stage_id, which the list request below needs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_underwoking_delay);
		initActionBar();
		getIntentExtras();
		initViews();
		httpDelayList(stage_id);
		httpRequestDetailedImage(ClientUnderWoking.getInstance()
				.getmClientId(), ClientUnderWoking.getInstance().getmOrderId());

	}

	/**
	 * Runs after onCreate too, so on first start the list is requested at least twice, and the
	 * last response to arrive decides the form.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		httpDelayList(stage_id);
	}
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(getResources().getString(
				R.string.txt_delay));
		commonActionBar.setLeftImgBtn(R.drawable.back,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The done button exists only in the same status that enables the fields in initViews;
		// initActionBar runs again after the detail request, so the button follows the refreshed
		// status.
		if(ClientUnderWoking.getInstance().getJianli_status()==0){
			commonActionBar.setRightBtn(R.string.txt_done,
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (checkFormate()) {
								// Up to 9 digits fit in an int, so Integer.valueOf cannot overflow
								// here; for example "0" gives the zero-days toast and "12"
								// proceeds. Longer text skips the parse and goes to updateDealy,
								// which shows its own error.
								if(delay_days_edit.getText().length()<=9&&Integer.valueOf(delay_days_edit.getText().toString())==0){
									showToastMsg("天数不能为0");
								}else{
									updateDealy();	
								}
							} else {
								showToastMsg("请完善工程延期单");
							}
						}
					});
		}
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * Looks the views up again, then requires days text, an end timestamp and reason text. A
	 * server-loaded or returned reason always carries the prefix, so it passes the last check.
	 */
	private boolean checkFormate() {
		delay_days_edit = (EditText) findViewById(R.id.delay_days_edit);
		delay_endline_edit = (EditText) findViewById(R.id.delay_endline_edit);
		reason = (TextView) findViewById(R.id.delay_reason);
		if (delay_days_edit.getText().toString().isEmpty()
				|| ensuretime == null || ensuretime.isEmpty()
				|| reason.getText().toString().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * The panel and its confirm listener are built once and reused. Each opening resets the wheel
	 * to today rather than to the current end date.
	 */
	private void showTimePickerDialog() {
		if (mWheelSeletDatePanle == null) {
			mWheelSeletDatePanle = new CommonDatePickerWheelPanel(this);
			mWheelSeletDatePanle
					.setEnsureClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Converts the picked date into the timestamp kept in ensuretime and
							// shows it again in the display format, so the field and the value
							// sent stay in step.
							ensuretime = DateUtil.sdateToTimestamp(mWheelSeletDatePanle
									.getDatetime());
							delay_endline_edit.setText(DateUtil
									.timestampToSdate(ensuretime,
											"yyyy年MM月dd日"));
							mWheelSeletDatePanle.dismissDialog();
						}
					});
		}
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		mWheelSeletDatePanle.setTitle("选择竣工日期");
		mWheelSeletDatePanle.initDateTimePicker(year, month, day);
		mWheelSeletDatePanle.showDialog();
	}

	/**
	 * Days longer than 9 characters are rejected before parsing. Otherwise it sends stage id,
	 * days, end timestamp and the full reason text including its prefix.
	 */
	private void updateDealy() {
		if(delay_days_edit.getText().length()>9){
			showToastMsg("请输入正确工期天数");
		}else{
			UpdateDelayInfoTask task = new UpdateDelayInfoTask(stage_id, Integer.valueOf(delay_days_edit.getText().toString()),
					ensuretime,reason.getText().toString());
			task.setCallBack(new IHttpResponseHandler<String>(){

				@Override
				public void onError(int statusCode, String error) {
					LoggerUtil.d(TAG, "onError statusCode = " + statusCode
							+ " error = " + error);
					showToastMsg(error);
				}

				@Override
				public void onFinish() {
					LoggerUtil.i(TAG, "onFinish ");
				}

				@Override
				public void onStart() {
					LoggerUtil.i(TAG, "onStart ");
				}

				@Override
				public void onSuccess(int statusCode, String result) {
					LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
							+ "result=" + result);
					// The reload and detail refresh are started just before finish(), so their
					// callbacks may arrive after the screen has closed.
					httpDelayList(stage_id);
					showToastMsg("修改成功");
					httpRequestDetailedImage(ClientUnderWoking.getInstance()
							.getmClientId(), ClientUnderWoking.getInstance().getmOrderId());
					finish();
				}
				@Override
				public void onDataError(int statusCode, String error) {
					LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
							+ " error = " + error);
					showToastMsg(error);
				}});
			task.doPost(this);
		}
	}


	/**
	 * A returned reason gets the prefix added only if it does not already contain it. Without
	 * either saved extra, a further list request is started, in addition to the ones from onCreate
	 * and onResume.
	 */
	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		reason=(TextView) findViewById(R.id.delay_reason);
			stage_id=ClientUnderWoking.getInstance().getStage_id();
			if (getIntent().getExtras()!=null) {
				if (getIntent().getExtras().getString("reason")!=null) {
					back_reason = getIntent().getExtras().getString("reason");
						if(back_reason.contains("工程延期原因")){
						reason.setText(back_reason);	
						}else{
							reason.setText("工程延期原因:"+back_reason);	
						}					
				}
				if (getIntent().getExtras().getString("saved_days") == null&&getIntent().getExtras().getString("saved_end")==null
						) {
					httpDelayList(stage_id);
				}
				// Stored only here; httpDelayList applies them after its own data, so they win
				// over the server record.
				saved_days = getIntent().getExtras().getString("saved_days");
				saved_end = getIntent().getExtras().getString("saved_end");
			}
	}

	private void initViews() {
		delay_days_edit = (EditText) findViewById(R.id.delay_days_edit);
		delay_endline_edit = (EditText) findViewById(R.id.delay_endline_edit);
		delay_cancel = (TextView) findViewById(R.id.delay_cancel);
		delay_cancel.setText(Html.fromHtml("<u>我已与业主达成一致，取消工程延期单</u>"));
		delay_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTipsAlertDialog();
			}
		});
		delay_endline_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showTimePickerDialog();

			}
		});
		// Saves the current days and end date into the bundle, opens the multi-choice reason
		// editor, and finishes this screen, so the next instance rebuilds its state from intent
		// extras and the server.
		reason.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saved_days=delay_days_edit.getText().toString();
				saved_end=ensuretime;
				saved_reason=reason.getText().toString();
				Bundle bd = new Bundle();
				bd.putInt("type", 1);
				bd.putInt("stage_id", stage_id);
				bd.putString("saved_days", saved_days);
				bd.putString("saved_end", saved_end);
				ActivityUtil.next(ClientUnderWokingDelay.this,
						CommonMultiChoiceEditActivity.class, bd,
						-1);
				finish();
			}
		});
			// Fields are disabled in any status other than 0, which also blocks opening the date
			// picker and the reason editor.
			if (ClientUnderWoking.getInstance().getJianli_status()!=0) {
				delay_days_edit.setEnabled(false);
				delay_endline_edit.setEnabled(false);
				reason.setEnabled(false);
			}else{
				delay_days_edit.setEnabled(true);
				delay_endline_edit.setEnabled(true);
				reason.setEnabled(true);
			}
	

		}

	

	/**
	 * Only the first record of the returned array is used; any others are ignored.
	 */
	private void httpDelayList(int stage_id) {
		DelayInfoTask delayInfoTask = new DelayInfoTask(stage_id);
		delayInfoTask.setBeanClass(DelayItem.class, BaseHttpTask.TYPE_ARRAY);
		delayInfoTask.setCallBack(new IHttpResponseHandler<List<DelayItem>>() {
			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart ");
			}

			@Override
			public void onSuccess(int statusCode, List<DelayItem> result) {
				LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
						+ "result=" + result);
				if (!result.isEmpty()) {
					
					delay_id = result.get(0).getId();
					delay_days_edit.setText(result.get(0).getDays()+"");
					delay_endline_edit.setText(DateUtil.timestampToSdate(
							String.valueOf(result.get(0).getCompleted_date()), "yyyy年MM月dd日"));
					ensuretime=result.get(0).getCompleted_date();
						// A reason returned by the editor takes priority over the server's cause,
						// so a reason edited but not yet saved survives the reload.
						if (getIntent().getExtras() != null && getIntent().getExtras().getString("reason")!=null) {
							String reason_back = getIntent().getExtras().getString("reason");
							reason.setText(reason_back.contains("工程延期原因") ? reason_back : "工程延期原因:"+reason_back); 
						}else{
							if(result.get(0).getCause().contains("工程延期原因")){
								reason.setText(result.get(0).getCause());	
								}else{
									reason.setText("工程延期原因:"+result.get(0).getCause());
								}		
						}
				}else{
					// No record yet: the shown date is today, and ensuretime is built by
					// formatting the current time as yyyyMMddHHmmss and converting it with
					// DateUtil. delay_id keeps its previous value, 0 on a fresh screen.
					SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy年MM月dd日");     
					Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间     
					String   dateText   =   formatter.format(curDate);  
					delay_endline_edit.setText(dateText);
					SimpleDateFormat formatter2   =   new   SimpleDateFormat ("yyyyMMddHHmmss");     
					String   dateText2   =   formatter2.format(curDate);  
					ensuretime=DateUtil.sdateToTimestamp(dateText2);
				}
				// The days and end date handed back by the reason editor are put back over the
				// loaded form.
				if (saved_days != null) {
					delay_days_edit.setText(saved_days);
				}
				if (saved_end != null) {
					ensuretime=saved_end;
					delay_endline_edit.setText(DateUtil.timestampToSdate(ensuretime, "yyyy年MM月dd日"));
				}
			}
			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}});
		delayInfoTask.doPost(this);
	}

	/**
	 * Loads the order detail and writes its two serial numbers and stage id into the shared
	 * singleton for other screens; failures are only logged.
	 */
	private void httpRequestDetailedImage(int user_id, int order_id) {
		UnderworkingDetailedInfoTask clientWaitDealDetailTask = new UnderworkingDetailedInfoTask(user_id,
				order_id);
		clientWaitDealDetailTask.setBeanClass(WorkingClientDetailedInfo.class);
		clientWaitDealDetailTask.setCallBack(new IHttpResponseHandler<WorkingClientDetailedInfo>() {
			@Override
			public void onSuccess(int statusCode, WorkingClientDetailedInfo clientDetail) {
				ClientUnderWoking.getInstance().setBuild_cost_sn(clientDetail.getBuild_cost_sn());
				ClientUnderWoking.getInstance().setBuild_delay_sn(clientDetail.getBuild_delay_sn());
				ClientUnderWoking.getInstance().setStage_id(clientDetail.getStage_id());
				// Rebuilds the action bar so the done button reflects the singleton's status after
				// the refresh.
				initActionBar();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.i(TAG, "onError statusCode =" + statusCode + " error =" + error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.i(TAG, "onDataError statusCode =" + statusCode + " error =" + error);
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish");
			}
		});
		clientWaitDealDetailTask.doPost(this);

	}
	/**
	 * 显示删除的弹出窗口
	 */
	private void showTipsAlertDialog() {
		// The dialog is created once, with its button listener reading delay_id when clicked, so
		// it uses the id of the most recent list load.
		LoggerUtil.d(TAG, "showDialAlertDialog");
		if (mTipsAlertDialog == null) {
			mTipsAlertDialog = new CommonTipsDialog(this);
			mTipsAlertDialog.setTitle(getResources().getString(
					R.string.txt_change_fees_delete_confirm));
			mTipsAlertDialog.setPositiveButton(R.string.txt_tips_i_know,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(delay_id==0){
								showToastMsg("延期单不存在");
							}else{
								deleteDelay(stage_id,delay_id);
							}
							// Dismisses in both branches, whether the delete request was sent or
							// refused.
							mTipsAlertDialog.dismiss();}
					});
		}
		mTipsAlertDialog.show();
	}

	/**
	 * On success it shows a toast and closes the screen without reloading the list. Errors only
	 * show a toast and leave the screen open.
	 */
	private void deleteDelay(int stage_id,int delay_id) {
		DeleteDelayTask deleteDelayTask = new DeleteDelayTask(stage_id,delay_id);
		deleteDelayTask.setCallBack(new IHttpResponseHandler<String>() {
			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart");
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
						+ "result=" + result);
					showToastMsg("延期单删除成功");
					finish();
			}
			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}});
		deleteDelayTask.doPost(this);
	}
}
