/*
 * Lets the user fill in one increase or decrease fee item for a stage and post it. onCreate builds
 * the action bar, then getIntentExtras looks up the form views and fills them from the launch
 * extras, then initViews wires the clicks and focus listeners; the order matters because initViews
 * uses views that getIntentExtras found. Quantity times unit price is written into total on focus
 * changes and on the cause click, and is checked again on submit. The increase/decrease choice is
 * kept as text and as a tag of 1 or -1 on cost_type, and the tag is what get_cost_lists sends with
 * the stage id through UnderworkingChangeFeesAddTask.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.json.JSONObject;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.task.client.UnderworkingChangeFeesAddTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceEditActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.ChangeFeesAdapter;
import com.cylerio.foreman.view.dialog.CommonChooseDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;

/**
 * 变更费用添加
 */
public class ClientUnderWokingFeesChanged_ADD extends OrderTipsActivity
		implements OnClickListener {
	protected static final String TAG = ClientUnderWokingFeesChanged_ADD.class
			.getSimpleName();

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * activity启动数据
	 */
	String back_reason;
	/**
	 * Filled from the cause or reason extra; tapping it hands the whole form to
	 * CommonMultiChoiceEditActivity.
	 */
	TextView cause;
	/**
	 * The text shows the choice, while the tag holds 1 or -1, and the request sends the tag.
	 */
	EditText cost_type;
	EditText cost_name;
	EditText cost_price;
	EditText cost_number;
	TextView total;

	ScrollView sv;

	RelativeLayout choose_more;
	RelativeLayout choose_less;
	ImageView choose_more_icon;
	ImageView choose_less_icon;

	/**
	 * Read from the stage_id extra; Bundle.getInt gives 0 when the key is absent.
	 */
	private int stage_id;
	private ChangeFeesAdapter mAdapter;
	private XListView mXListView;
	private DataLoadingLayout mDataLoadingLayout; // 加载框
	private CommonChooseDialog mDialAlertDialog;
	private boolean mExtrasFilled; // 启动数据只填一次

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_client_underwoking_fees_changed_add);
		initActionBar();
		getIntentExtras();
		initViews();

	}

	/**
	 * 初始化ActionBar自定义标题布局
	 */
	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_change_fees_add);// 设置中间标题
		commonActionBar.setLeftImgBtn(R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}

				});
		commonActionBar.setRightBtn(R.string.txt_complete,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// An empty cause gets its own message, and any other gap gets the generic
						// one. isCompletion also needs total, so a form whose total was never
						// computed is refused here.
						if (!isCompletion()) {
							if (cause.getText().toString().isEmpty()) {
								showToastMsg("请选择变更原因");
							} else {
								showToastMsg("请填完变更单");
							}
						} else {
							float total_price;
							try {
								// Parsing here stops a non-number before any request, and
								// get_cost_lists later parses the same two fields.
								total_price = Float.valueOf(
										cost_number.getText().toString())
										* Float.valueOf(cost_price.getText()
												.toString());
							} catch (NumberFormatException e) {
								showToastMsg("请输入合理数据");
								return;
							}

							String total_price_string = total_price + "";
							// Float.toString switches to scientific notation at 10^7 and above or
							// below 10^-3, so 5000 × 2000 gives "1.0E7" and is refused, while 2.5
							// × 4 gives "10.0" and is posted.
							if (total_price_string.contains("E")) {
								showToastMsg("总价过大，请输入合理数据");
							} else {
								httpChangeList(stage_id, get_cost_lists());// 提交数据
							}
						}
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * 初始化数据
	 */
	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		cause = (TextView) findViewById(R.id.cause);
		cost_type = (EditText) findViewById(R.id.cost_type);
		cost_name = (EditText) findViewById(R.id.cost_name);
		cost_price = (EditText) findViewById(R.id.cost_price);
		cost_number = (EditText) findViewById(R.id.cost_number);
		total = (TextView) findViewById(R.id.total);
		cost_type.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		// Runs from both onCreate and onResume. The view lookup and the cost_type listener repeat
		// every time, but the extras are applied only on the first run that has a bundle.
		if (bundle == null || mExtrasFilled) {
			return;
		}
		mExtrasFilled = true;

		if (bundle.getString("cost_type") != null) {
			cost_type.setText(bundle.getString("cost_type"));
			// Only these two texts set a tag; any other cost_type text leaves the tag as it was.
			if (cost_type.getText().toString().equals("增项")) {
				cost_type.setTag(1);
			}
			if (cost_type.getText().toString().equals("减项")) {
				cost_type.setTag(-1);
			}
		}

		if (bundle.getString("cost_name") != null) {
			cost_name.setText(bundle.getString("cost_name"));
		}

		if (bundle.getString("cost_number") != null) {
			cost_number.setText(bundle.getString("cost_number"));
		}
		if (bundle.getString("cost_price") != null) {
			cost_price.setText(bundle.getString("cost_price"));
		}
		if (bundle.getString("total") != null) {
			total.setText(bundle.getString("total"));
		}
		if (bundle.getString("cause") != null) {
			cause.setText(bundle.getString("cause"));
		}
		// The reason extra, when present, replaces the cause set just above.
		if (getIntent().getExtras() != null) {
			stage_id = (Integer) getIntent().getExtras().getInt("stage_id");
			if (getIntent().getExtras().getString("reason") != null) {
				back_reason = getIntent().getExtras().getString("reason");
				cause.setText(back_reason);
			}
		}
	}

	private void initViews() {
		sv = (ScrollView) findViewById(R.id.scrollView);
		cause.setOnClickListener(this);

		choose_more = (RelativeLayout) findViewById(R.id.choose_more);
		choose_less = (RelativeLayout) findViewById(R.id.choose_less);
		choose_more.setOnClickListener(this);
		choose_less.setOnClickListener(this);
		choose_more_icon = (ImageView) findViewById(R.id.choose_more_icon);
		choose_less_icon = (ImageView) findViewById(R.id.choose_less_icon);

		// Fires on both gaining and losing focus, since the flag is ignored. Number "3" and price
		// "12.5" set total to "37.5"; a parse failure leaves total as it was.
		cost_number.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (!cost_number.getText().toString().isEmpty()
						&& !cost_price.getText().toString().isEmpty()) {// 当输入数量和单价的时候触发获取值

					float total_price;
					try {
						total_price = Float.valueOf(
								cost_number.getText().toString())
								* Float.valueOf(cost_price.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					String total_price_string = total_price + "";
					if (total_price_string.contains("E")) {
						showToastMsg("数据过大，请输入合理数据");
					} else {
						total.setText(Float
								.valueOf(cost_number.getText().toString())
								* Float.valueOf(cost_price.getText().toString())
								+ "");
					}

				}
			}
		});

		// Follows the same rule as the quantity listener, so leaving either field refreshes total.
		cost_price.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {

				if (!cost_number.getText().toString().isEmpty()
						&& !cost_price.getText().toString().isEmpty()) {

					float total_price;
					try {
						total_price = Float.valueOf(
								cost_number.getText().toString())
								* Float.valueOf(cost_price.getText().toString());
					} catch (NumberFormatException e) {
						return;
					}
					String total_price_string = total_price + "";
					if (total_price_string.contains("E")) {
						showToastMsg("数据过大，请输入合理数据");
					} else {
						total.setText(Float
								.valueOf(cost_number.getText().toString())
								* Float.valueOf(cost_price.getText().toString())
								+ "");
					}

				}

			}
		});
	}

	/**
	 * Builds a one-item JSON array for the request. cost_type is sent as the tag in quotes ("1" or
	 * "-1"), name and cause are escaped with JSONObject.quote, number is sent in plain decimal form, and
	 * price is scaled by 100, so "12.5" is sent as 1250.0.
	 */
	private String get_cost_lists() {
		// Called only after the submit handler has parsed both numbers from the same text.
		return "[{\"cost_type\":\"" + cost_type.getTag()
				+ "\",\"cost_name\":" + JSONObject.quote(cost_name.getText().toString())
				+ ",\"cost_number\":" + new BigDecimal(cost_number.getText().toString()).toPlainString()
				+ ",\"cost_price\":" + Float.valueOf(cost_price.getText().toString()) * 100
				+ ",\"cause\":" + JSONObject.quote(cause.getText().toString()) + "}]";
	}

	/**
	 * 提交变更项
	 * 
	 */
	private void httpChangeList(int stage_id, String cost_lists) {
		// On success the screen closes. Both error callbacks show the server's message and keep
		// the form for another try.
		UnderworkingChangeFeesAddTask underworkingChangeFeesAddTask = new UnderworkingChangeFeesAddTask(
				stage_id, cost_lists);
		underworkingChangeFeesAddTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				finish();
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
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
		underworkingChangeFeesAddTask.doPost(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cost_type:
			showDialAlertDialog();
			break;
		case R.id.cause:
			// type 0 and stage_id travel with every form field, under the same keys that
			// getIntentExtras reads, so the form can be refilled when this screen is started with
			// such a bundle.
			Bundle bd = new Bundle();
			bd.putInt("type", 0);
			bd.putInt("stage_id", stage_id);
			if (!cost_number.getText().toString().isEmpty()
					&& !cost_price.getText().toString().isEmpty()) {
				// Total is recomputed before it is bundled. A parse failure clears it, which makes
				// isCompletion refuse a later submit.
				try {
					total.setText(Float.valueOf(cost_number.getText().toString())
							* Float.valueOf(cost_price.getText().toString()) + "");
				} catch (NumberFormatException e) {
					total.setText("");
				}
			}
			bd.putString("cost_type", cost_type.getText().toString());
			bd.putString("cost_name", cost_name.getText().toString());
			bd.putString("cost_number", cost_number.getText().toString());
			bd.putString("cost_price", cost_price.getText().toString());
			bd.putString("total", total.getText().toString());
			bd.putString("cause", cause.getText().toString());
			ActivityUtil.next(ClientUnderWokingFeesChanged_ADD.this,
					CommonMultiChoiceEditActivity.class, bd, -1);
			// This screen closes right after the launch, so the form carries on only through the
			// bundle.
			this.finish();

			break;
		case R.id.choose_more:
			// The icons mark the chosen side. Text and tag are set together because the request
			// reads the tag.
			choose_more_icon.setVisibility(View.VISIBLE);
			choose_less_icon.setVisibility(View.GONE);
			cost_type.setText("增项");
			cost_type.setTag(1);

			break;

		case R.id.choose_less:
			choose_more_icon.setVisibility(View.GONE);
			choose_less_icon.setVisibility(View.VISIBLE);
			cost_type.setText("减项");
			cost_type.setTag(-1);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras fill the fields only at creation, so edits made before a pause are kept.
		getIntentExtras();
	}

	/**
	 * 填完变更单后才能提交
	 */
	private boolean isCompletion() {
		// Requires type, quantity, price, total and cause to be non-empty; the name is not checked
		// here.
		if (cost_type.getText().toString().isEmpty()
				|| cost_number.getText().toString().isEmpty()
				|| cost_price.getText().toString().isEmpty()
				|| total.getText().toString().isEmpty()
				|| cause.getText().toString().isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 选择增项/减项弹框
	 */
	private void showDialAlertDialog() {
		LoggerUtil.d(TAG, "showDialAlertDialog");

		// Created once and reused, while the two button listeners are set again on each show.
		if (mDialAlertDialog == null) {
			mDialAlertDialog = new CommonChooseDialog(
					ClientUnderWokingFeesChanged_ADD.this);
		}
		mDialAlertDialog.setPositiveButton(R.id.plus, new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Sets the same text and tag pair as the choose_more row.
				cost_type.setText("增项");
				mDialAlertDialog.showPos();
				cost_type.setTag(1);
				mDialAlertDialog.dismiss();
			}
		});
		mDialAlertDialog.setNegtiveButton(R.id.minus, new OnClickListener() {

			@Override
			public void onClick(View v) {
				cost_type.setText("减项");
				cost_type.setTag(-1);
				mDialAlertDialog.showNeg();
				mDialAlertDialog.dismiss();
			}
		});
		mDialAlertDialog.show();
	}

}
