/*
 * Shows a checkable list of fixed reasons and a free-text box, then passes the chosen reason on to
 * a follow-up screen. Type 0 lists change reasons and leads to the fee-change screen; type 1 lists
 * delay reasons and leads to the delay screen. onCreate must call getExtras first, because both
 * initActionBar and initViews switch on the type it reads. On submit, backResult joins the checked
 * names with the typed text, copies back the cost fields that came in with the intent, starts the
 * next screen and finishes. Any other type gets no title, an empty list, and a submit that does
 * nothing.
 */
package com.cylerio.foreman.ui.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingDelay;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingFeesChanged_ADD;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.CommonMultiChoiceAdapter;
import com.cylerio.foreman.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 通用多选页面
 * 
 */
public class CommonMultiChoiceEditActivity extends OrderTipsActivity {
	private static final String TAG = CommonMultiChoiceEditActivity.class
			.getSimpleName();
	/**
	 * Read as an int: 0 selects change reasons, 1 delay reasons; a missing extra reads as 0.
	 */
	public static final String EXTRA_MULTI_CHOICE_TYPE = "type";

	public enum MultiChoiceType {
		ORDER_AREA, // 工长负责区域
		SERVICE_SCOPE, // 服务范围
		CONSTRUCTION_STYLE, // 施工方式
		SUPPORT_SERVICE, // 增值服务
		PART_SPACE
		// 施工空间
	}
	private static final String CONSTRUCTION_STYLE_DEFAULT_NAME = "半包";

	public static final String EXTRA_SELECT_TITLE = "title";

	public static final String EXTRA_SELECT_IDS = "id";

	/**
	 * Handed to the adapter as its preselected ids.
	 */
	private String mCheckedIds;
	private  int stage_id;
	private  String cost_type;
	private  String cost_name;
	private  String cost_number;
	private  String cost_price;
	private  String total;
	private  String cause;
	/**
	 * Stay null unless the intent carries non-empty values, and are forwarded only for delay
	 * reasons.
	 */
	private  String saved_days;
	private  String saved_end;

	private CommonMultiChoiceAdapter mAdapter;
	private List<KeyValue> mKeyValueList = new ArrayList<KeyValue>();
	private MultiChoiceType mMultiChoiceType = MultiChoiceType.SERVICE_SCOPE;
	private NoScrollListView mXListView;
	private EditText content;
	private int type;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.activity_comon_multi_choice_edit);
		getExtras();
		initActionBar();
		initViews();
	}

	private void getExtras() {
		// getInt returns 0 when the key is absent, so a caller that omits the type gets the
		// change-reason list.
		type = Integer.valueOf(getIntent().getExtras().getInt(EXTRA_MULTI_CHOICE_TYPE));
		stage_id = Integer.valueOf(getIntent().getExtras().getInt("stage_id"));
		cost_type = getIntent().getExtras().getString("cost_type");
		cost_name = getIntent().getExtras().getString("cost_name");
		cost_number = getIntent().getExtras().getString("cost_number");
		cost_price = getIntent().getExtras().getString("cost_price");
		total = getIntent().getExtras().getString("total");
		cause = getIntent().getExtras().getString("cause");
		// Empty strings are ignored, so the field keeps null rather than "".
		if(getIntent().getExtras().getString("saved_days") != null && !getIntent().getExtras().getString("saved_days").isEmpty()){
			saved_days = getIntent().getExtras().getString("saved_days");
		}
		if(getIntent().getExtras().getString("saved_end") != null && !getIntent().getExtras().getString("saved_end").isEmpty()){
			saved_end = getIntent().getExtras().getString("saved_end");
		}
	}

	/**
	 * The ids 1 to 5 are the keys the adapter tracks for selection; each call appends, so it must
	 * run only once per list.
	 */
	private void initDelay() {
		KeyValue k1 = new KeyValue(1, "甲方要求变动（超出合同报价或变更原定施工图）可延期");
		KeyValue k2 = new KeyValue(2, "乙方因合同报价漏项，设计图纸不合理产生变动，可延期赔付");
		KeyValue k3 = new KeyValue(3, "不可抗力因素（如：气候，地震等），可延期");
		KeyValue k4 = new KeyValue(4, "甲方小区管理规定（如：节假日，停水停电，消防检查等）不能施工，可延期");
		KeyValue k5 = new KeyValue(5, "甲方原因（如:主材未及时到场，未按时支付 工程款导致停工等），可延期");
		mKeyValueList.add(k1);
		mKeyValueList.add(k2);
		mKeyValueList.add(k3);
		mKeyValueList.add(k4);
		mKeyValueList.add(k5);
	}

	private void initChange() {
		KeyValue k1 = new KeyValue(1, "甲方要求变动（超出合同报价或变更原定施工图）不赔付");
		KeyValue k2 = new KeyValue(2, "乙方因合同报价漏项，设计图纸不合理产生变动");
		mKeyValueList.add(k1);
		mKeyValueList.add(k2);
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		// Types other than 0 and 1 leave the default title.
		switch (type) {
			case 0:
				commonActionBar.setActionBarTitle(R.string.txt_choose_change_reason);
				break;
			case 1:
				commonActionBar.setActionBarTitle(R.string.txt_choose_delay_reason);
				break;
		}
		commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonActionBar.setRightImgBtn(R.drawable.designer_submit,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						backResult();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * Worked cases: checked "A" and text "B" give "A/B"; nothing checked and text "B" give "B";
	 * checked "A" and no text keep "A"; both empty give "", which only shows a toast.
	 */
	private void backResult() {
		String name = mAdapter.getSelectNames();
		mAdapter.getSelectIds();
		String atach = content.getText().toString();
		if (!atach.isEmpty() && !name.isEmpty()) {
			name = name + "/" + atach;
		} else if (name.isEmpty()) {
			name = atach;
		}
		// The incoming cost fields are sent on unchanged so the next screen gets them back along
		// with the new reason.
		Bundle back = new Bundle();
		back.putString("reason", name);
		back.putInt("stage_id", stage_id);
		back.putString("cost_type", cost_type);
		back.putString("cost_name", cost_name);
		back.putString("cost_number", cost_number);
		back.putString("cost_price", cost_price);
		back.putString("total", total);
		back.putString("cause", cause);
		switch (type) {
			case 0:
				if (name.isEmpty()) {
					showToastMsg("请选择变更原因");
				} else {
					// Request code -1 is passed, and this screen finishes right after, so the next
					// screen replaces it instead of returning a result here.
					ActivityUtil.next(this, ClientUnderWokingFeesChanged_ADD.class, back, -1);
					finish();
				}
				break;
			case 1:
				if (name.isEmpty()) {
					showToastMsg("请选择延期原因");
				} else {
					back.putString("saved_days", saved_days);
					back.putString("saved_end", saved_end);
					ActivityUtil.next(this, ClientUnderWokingDelay.class, back, -1);
					finish();
				}
				break;
		}

	}

	private void initViews() {

		// The reason list has to be filled before setList below hands it to the adapter.
		switch (type) {
			case 0:
				initChange();
				break;
			case 1:
				initDelay();
				break;
		}
		mXListView = (NoScrollListView) findViewById(R.id.service_list);
		mAdapter = new CommonMultiChoiceAdapter(this);
		mAdapter.setSleleteIds(mCheckedIds);
		mAdapter.setList(mKeyValueList);
		mXListView.setAdapter(mAdapter);
		content = (EditText) findViewById(R.id.content);
	}
}
