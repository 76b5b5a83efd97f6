/*
 * onCreate reads the intent extras, binds the views and the fixed tips list, wires the two tab
 * labels, then requests the case detail by case id. The response callback fills the date and shows
 * either the image grid or the empty label. The tips list is a two-level list whose four groups
 * come from mState and whose rows come from the matching row of mWork, served by the inner
 * adapter. The phone button opens a confirm dialog that dials the mobile taken from the intent.
 */
package com.cylerio.foreman.ui.activity.client;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientDetail;
import com.cylerio.foreman.http.bean.solution.SolutionCaseDetail;
import com.cylerio.foreman.http.task.solution.GetSubSolutionCaseDetailTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.AndroidUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.SolutionCaseImageGridViewAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.NoScrollGridView;

/**
 * Shows one client's solution case. Name, address and mobile come from the intent, the date and
 * images are fetched by case id, and a tips list is toggled against a reminder panel.
 */
public class ClientDetailSolutionActivity extends OrderTipsActivity {
	/**
	 * EXTRA_CLIENT_ID and EXTRA_CASE_ID are read here. Name, address and mobile use the plain keys
	 * "clientName", "clientAddress" and "clientMobile".
	 */
	public static final String EXTRA_CLIENT_ID = "client_id";
	public static final String EXTRA_CASE_ID = "case_id";

	protected static final String TAG = ClientDetailSolutionActivity.class
			.getSimpleName();

	private ImageView mIvBack;
	private ImageButton mIvIM;
	private ImageButton mIvPhone;
	private ImageView mIvLips;
	private ImageView mIvRemind;
	private TextView mTvClientName;
	private TextView mTvClientAddress;
	private TextView mTvDate;
	private TextView mTvState;
	private TextView mTvMsg;
	private Button mBtnState;
	private TextView mTvLips;
	private TextView mTvRemind;
	private ExpandableListView mListView;
	private RelativeLayout mRlRemind;

	private String mClientId;
	private String mCaseId;
	private String mClientMobile;
	private String mClientAddress;
	private String mClientName;
	private String mClientDealTime;
	private ClientDetail mClientDetail;
	private CommonAlertDialog mDialAlertDialog;
	/**
	 * Group titles for the tips list. Index i heads the rows in mWork[i].
	 */
	private String[] mState = new String[] { "拓客宝典--量房之前",
			"拓客宝典--量房之时", "拓客宝典--量房之后", "拓客宝典--其他", };
	/**
	 * Must have at least as many rows as mState has entries, because the adapter indexes mWork by
	 * group position.
	 */
	private String[][] mWork = new String[][] {
			new String[] { "把冰箱门打开", "把大象放冰箱", "关上冰箱门", "回头看看", },
			new String[] { "把冰箱门打开", "把大象放冰箱", "关上冰箱门", "回头看看", },
			new String[] { "把冰箱门打开", "把大象放冰箱", "关上冰箱门", "回头看看", },
			new String[] { "把冰箱门打开", "把大象放冰箱", "关上冰箱门", "回头看看", }, };
	private NoScrollGridView mGvImage;
	private TextView mTvNone;
	private String mAddTime;

	@Override
	protected boolean isHideActionbar() {
		// The action bar stays visible, with only its custom view shown.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		// The order matters. Extras come before initViews, which reads mClientAddress and
		// mClientName, and setListener comes after, because it uses views that initViews binds.
		setContentView(R.layout.activity_client_detail_solution);
		getIntentExtras();
		initViews();
		setListener();
		// The success callback writes into mTvDate, mGvImage and mTvNone, which are bound by this
		// point.
		httpRequestQueryClientSolutionDetail(mCaseId);
	}

	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		// The starting intent must carry an extras Bundle, because getExtras() returns null
		// otherwise. Missing keys simply give null strings.
		mClientId = getIntent().getExtras().getString(EXTRA_CLIENT_ID);
		mCaseId = getIntent().getExtras().getString(EXTRA_CASE_ID);
		mClientName = getIntent().getExtras().getString("clientName");
		mClientAddress = getIntent().getExtras().getString("clientAddress");
		mClientMobile = getIntent().getExtras().getString("clientMobile");
	}

	private void initViews() {
		LoggerUtil.i(TAG, "initViews");
		httpRequestQueryClientSolutionDetail(mCaseId);
		mIvBack = (ImageView) findViewById(R.id.client_detail_iv_back);
		mIvIM = (ImageButton) findViewById(R.id.client_detail_ibtn_IM);
		mIvPhone = (ImageButton) findViewById(R.id.client_detail_ibtn_phone);
		mIvLips = (ImageView) findViewById(R.id.client_detail_iv_lips);
		mIvRemind = (ImageView) findViewById(R.id.client_detail_iv_remind);
		mTvClientName = (TextView) findViewById(R.id.client_detail_tv_name);
		mTvClientAddress = (TextView) findViewById(R.id.client_detail_tv_address);
		mTvDate = (TextView) findViewById(R.id.client_detail_tv_date);
		mTvState = (TextView) findViewById(R.id.client_detail_tv_state);
		mTvMsg = (TextView) findViewById(R.id.client_detail_tv_msg);
		mBtnState = (Button) findViewById(R.id.client_detail_bt_state);
		mTvLips = (TextView) findViewById(R.id.client_detail_solution_tv_lips);
		mTvRemind = (TextView) findViewById(R.id.client_detail_solution_tv_remind);
		mGvImage = (NoScrollGridView) findViewById(R.id.gv_image);
		mTvNone = (TextView) findViewById(R.id.tv_none);
		mListView = (ExpandableListView) findViewById(R.id.client_detail_elv_lips);

		// The address must not be null. Longer addresses get smaller 14 sp text: a 5-character
		// address is shrunk, while a 4-character one keeps the layout's size.
		if (mClientAddress.length() > 4) {
			mTvClientAddress.setTextSize(14);
		}
		mTvClientAddress.setText(mClientAddress);
		mTvClientName.setText(mClientName);

		mRlRemind = (RelativeLayout) findViewById(R.id.client_detail_rl_remind_include);
		// The adapter gets the fixed arrays, so the list content never comes from the server.
		ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(this,
				mState, mWork);
		mListView.setAdapter(adapter);
		mIvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIvIM.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		mIvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnDialOnClick(v);
			}
		});

	}

	public void btnDialOnClick(View v) {
		LoggerUtil.i(TAG, "btnDialOnClick");
		showDialAlertDialog();
	}

	private void showDialAlertDialog() {
		LoggerUtil.d(TAG, "showDialAlertDialog");
		// Built once, so the title and the dial message hold the name and mobile read from the
		// intent on the first show.
		if (mDialAlertDialog == null) {
			mDialAlertDialog = new CommonAlertDialog(this);
			mDialAlertDialog.setTitle(mClientName);
			mDialAlertDialog.setMessage(getString(
					R.string.txt_dial_dialog_message_dial, mClientMobile));
			mDialAlertDialog.setPositiveButton(R.string.txt_dial_number,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
							// With no mobile the dialog still closes, but nothing is dialed.
							if (mClientMobile != null) {
								AndroidUtil.callSystemDialAction(
										ClientDetailSolutionActivity.this,
										mClientMobile);
							}
						}
					});
			mDialAlertDialog.setNegativeButton(R.string.txt_cancel,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialAlertDialog.dismiss();
						}
					});
		}
		mDialAlertDialog.show();
	}

	private void httpRequestQueryClientSolutionDetail(String subCaseId) {
		LoggerUtil.i(TAG, "httpRequestQueryClientDetail clientId = "
				+ subCaseId);
		// The case id from the intent is sent as the sub-case id.
		GetSubSolutionCaseDetailTask getSubSolutionCaseDetailTask = new GetSubSolutionCaseDetailTask(
				subCaseId);
		getSubSolutionCaseDetailTask.setBeanClass(SolutionCaseDetail.class);
		getSubSolutionCaseDetailTask
				.setCallBack(new IHttpResponseHandler<SolutionCaseDetail>() {

					@Override
					public void onSuccess(int statusCode,
							SolutionCaseDetail subCaseDetail) {
						LoggerUtil
								.d(TAG,
										"GetSubSolutionCaseDetailTask onSuccess SolutionCaseDetail = "
												+ subCaseDetail);
						// A null body leaves the date empty and keeps the layout's visibility for
						// the grid and the empty label.
						if (subCaseDetail != null) {
							mAddTime = subCaseDetail.getAdd_time();
							// The shown text is whatever DateUtil.getTimeState returns for the raw
							// add_time.
							String date = DateUtil.getTimeState(mAddTime, null);
							mTvDate.setText(date);

							// Only a null list shows the empty label. A non-null but empty list
							// still shows the grid, with no cells.
							if (subCaseDetail.getImages() != null) {
								// The same count goes to both the adapter and the grid so that
								// cell sizing and column layout agree.
								int column = 3;
								SolutionCaseImageGridViewAdapter adapter = new SolutionCaseImageGridViewAdapter(
										ClientDetailSolutionActivity.this,
										column);
								adapter.setList(subCaseDetail.getImages());
								mGvImage.setNumColumns(column);
								mGvImage.setAdapter(adapter);
								mGvImage.setVisibility(View.VISIBLE);
								mTvNone.setVisibility(View.GONE);
							} else {
								mGvImage.setVisibility(View.GONE);
								mTvNone.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG,
								"GetSubSolutionCaseDetailTask onStart ");

					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG,
								"GetSubSolutionCaseDetailTask onFinish ");
					}

					@Override
					public void onError(int error_no, String error) {
						// Failures are only logged, so the screen keeps its initial state.
						LoggerUtil
								.d(TAG,
										"GetSubSolutionCaseDetailTask onError statusCode="
												+ error_no + "error=" + error);
					}

					@Override
					public void onDataError(int error_no, String error) {
						LoggerUtil
								.d(TAG,
										"GetSubSolutionCaseDetailTask onDataError statusCode="
												+ error_no + "error=" + error);
					}
				});
		getSubSolutionCaseDetailTask.doGet(this);
	}

	public void setListener() {
		// The two labels act as tabs. The tips tab shows its marker, the list and the state button
		// and hides the reminder panel; the reminder tab does the reverse. Markers use INVISIBLE
		// so they keep their space, while panels use GONE.
		mTvLips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIvRemind.setVisibility(View.INVISIBLE);
				mIvLips.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mRlRemind.setVisibility(View.GONE);
				mBtnState.setVisibility(View.VISIBLE);
			}
		});
		mTvRemind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIvRemind.setVisibility(View.VISIBLE);
				mIvLips.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.GONE);
				mRlRemind.setVisibility(View.VISIBLE);
				mBtnState.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * Serves the two fixed arrays as a two-level list. Positions double as ids, which stay stable
	 * because the arrays never change.
	 */
	class ExpandableListViewAdapter extends BaseExpandableListAdapter {
		/**
		 * These fields shadow the activity's fields of the same names. Inside the adapter they
		 * refer to the constructor arguments.
		 */
		String[] mState;
		String[][] mWork;
		Context mContext;
		LayoutInflater mInflate;

		public ExpandableListViewAdapter(Context context, String[] state,
				String[][] work) {
			mContext = context;
			mState = state;
			mWork = work;
			mInflate = LayoutInflater.from(context);
		}

		// 组元素数量
		@Override
		public int getGroupCount() {
			return mState.length;
		}

		// 每组中的子元素数量
		@Override
		public int getChildrenCount(int groupPosition) {
			// Throws if mWork has fewer rows than mState has groups.
			return mWork[groupPosition].length;
		}

		// 获取某个索引位置的组
		@Override
		public Object getGroup(int groupPosition) {
			return mState[groupPosition];
		}

		// 获取组中子元素的方法
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mWork[groupPosition][childPosition];
		}

		// 获得组的id
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// 获取孩子在组里的id
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// This holds only because ids are the positions in arrays that are never modified.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A recycled row is reused and only its text is reset. Inflating with a null parent
			// ignores the root layout parameters of the item layout.
			if (convertView == null) {
				convertView = mInflate.inflate(
						R.layout.client_detail_lips_listview_groupitem, null);
			}
			TextView tvState = (TextView) convertView
					.findViewById(R.id.client_detail_tv_lips_group);
			tvState.setText(mState[groupPosition]);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Same reuse as the group rows. The text always comes from the current group and child
			// positions, so a recycled view never shows stale text.
			if (convertView == null) {
				convertView = mInflate.inflate(
						R.layout.client_detail_lips_listview_childitem, null);
			}
			TextView tvWork = (TextView) convertView
					.findViewById(R.id.client_detail_tv_lips_child);
			tvWork.setText(mWork[groupPosition][childPosition]);
			return convertView;
		}
	}

}
