/*
 * Lets the user submit a foreman's phone number through RecommendTask. The number is typed in or
 * looked up in the system contacts picker. Each text change re-runs checkValidate, which sets the
 * confirm button's background and clickable flag. A tap re-checks the input, then submits only
 * when the button is clickable and the number differs from the last one accepted by the server.
 * number_posted changes only in the success callback.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.task.client.RecommendTask;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;

public class RecommendForemanFragment extends BaseFragment {

	private static final String TAG = RecommendForemanFragment.class
			.getSimpleName();
	private EditText input;
	private Button card;
	private TextView confirm;
	/** 记录记录上次提交的工长的电话 **/
	private String number_posted = "";

	@Override
	public View onCreateView(LayoutInflater inflaterView, ViewGroup container,
			Bundle savedInstanceState) {
		View mCntentview = inflaterView.inflate(
				R.layout.fragment_recommend_foreman, container, false);
		initViews(mCntentview);
		return mCntentview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View mCntentview) {
		input = (EditText) mCntentview.findViewById(R.id.phone);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Validity is recomputed on every edit, so the button state follows the current
				// text.
				checkValidate();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		card = (Button) mCntentview.findViewById(R.id.card);
		card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 启动系统通讯录
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				AnalyticsUtil.onEvent(getActivity(), "64");
				// Started from the host activity with request code 1, so the picked contact comes
				// back to the activity's onActivityResult, not to this fragment.
				getActivity().startActivityForResult(intent,
						1);
			}
		});
		confirm = (TextView) mCntentview.findViewById(R.id.confirm_recommend);
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Recomputed right before isClickable is read, so the test reflects the text at
				// the moment of the tap.
				checkValidate();
				AnalyticsUtil.onEvent(getActivity(), "63");

				if (confirm.isClickable()) {
					// Only the last successfully submitted number is compared. It is recorded
					// once the request succeeds, so a number whose request failed can be resent.
					if (!input.getText().toString().equals(number_posted)) {
						// The app version and type 2 are sent along with the number.
						recommend(input.getText().toString(),
								CyleRioApplication.getInstance().getVersion(),
								2);
					} else {
						showToastMsg("已经推荐相同工长，不可重复提交");
					}
				}
			}
		});
	}

	private void checkValidate() {
		// Only the length is checked: any 11 characters pass, while 10 or 12 characters grey the
		// button out.
		if (input.getText().toString().length() == 11) {
			confirm.setBackgroundResource(R.drawable.btn_account_normal);
			confirm.setClickable(true);
		} else {
			confirm.setBackgroundResource(R.drawable.btn_account_grey);
			confirm.setClickable(false);
		}
	}

	/**
	 * 推荐工长
	 * 
	 * @param foremanMobile
	 *            工长的电话
	 */
	public void recommend(final String foremanMobile, String version, int type) {
		RecommendTask recommendTask = new RecommendTask(foremanMobile,
				version, type);
		recommendTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				// The number is stored only after success, so failures do not block a resend.
				number_posted = foremanMobile;
				showToastMsg("推荐成功");
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart ");
				// The progress dialog opened here is closed in onFinish on both success and
				// failure.
				showProgreessDialog("推荐中...");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				// Server and data errors are shown as a toast and leave number_posted unchanged.
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}
		});
		recommendTask.doPost(getActivity());

	}

}
