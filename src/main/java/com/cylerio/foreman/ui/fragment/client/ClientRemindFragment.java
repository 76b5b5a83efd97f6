/*
 * Shows two lists for one client, company progress items and a conversation of remarks, plus an
 * input box for sending a new remark. The lists and client id come only from the setters, and
 * initViews reads both lists directly, so setProgressList and setRemarkList must be called before
 * the view is created. The send button posts ClientAddRemarkTask, which is sent with doGet. On
 * success the fragment builds a local Remark, appends it to the same list that was shown, clears
 * the input, hides the keyboard and scrolls to the newest row.
 */
package com.cylerio.foreman.ui.fragment.client;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientDynamic;
import com.cylerio.foreman.http.task.client.ClientAddRemarkTask;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.view.adapter.client.ClientStateRemindCompanyProcessAdapter;
import com.cylerio.foreman.view.adapter.client.ClientStateRemindTalkAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 业主动态页面的进度提醒Fragement和沟通详情
 */

public class ClientRemindFragment extends BaseFragment {

	/**
	 * Supplied through setProgressList and handed to the adapter as is.
	 */
	private List<ClientDynamic.Progress> mProgressList;
	// 业主进度提醒公司沟通列表
	private ListView mCompanyProcessListView;
	private ListView mTalkListListView;
	// 进度列表适配器
	private ClientStateRemindCompanyProcessAdapter mCompanyProcessAdapter;
	private ClientStateRemindTalkAdapter mCompanyTalkAdapter;

	private static final String TIME_FORMAT_DATE = "M/d HH:mm";
	private EditText mEditText;
	private Button mSendButton;
	/**
	 * Text of the last send tap; onSuccess reads this field, not the remark argument, to build the
	 * local entry.
	 */
	private String mMsg;
	/**
	 * Supplied through setClientId and sent unchanged with every remark; it stays null if the
	 * setter is never called.
	 */
	private String client_id;

	/**
	 * The caller's list, held by reference. initViews reverses it in place and onSuccess appends
	 * to it, so the caller sees both changes.
	 */
	private List<ClientDynamic.Remark> mRemarkList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_client_remind,
				container, false);
		initViews(view);
		return view;
	}

	public void setProgressList(List<ClientDynamic.Progress> progressList) {
		mProgressList = progressList;
	}

	public void setRemarkList(List<ClientDynamic.Remark> remarkList) {
		mRemarkList = remarkList;
	}

	private void initViews(View view) {
		mTalkListListView = (ListView) view
				.findViewById(R.id.listview_conversation);
		mCompanyTalkAdapter = new ClientStateRemindTalkAdapter(getActivity());
		// Collections.reverse reorders the caller's list in place and throws NullPointerException
		// if setRemarkList was not called with a list.
		Collections.reverse(mRemarkList);
		mCompanyTalkAdapter.setList(mRemarkList);
		mTalkListListView.setAdapter(mCompanyTalkAdapter);

		mCompanyProcessListView = (ListView) view
				.findViewById(R.id.listview_company_progress);
		mCompanyProcessAdapter = new ClientStateRemindCompanyProcessAdapter(
				getActivity());
		mCompanyProcessAdapter.setList(mProgressList);
		mCompanyProcessListView.setAdapter(mCompanyProcessAdapter);

		mEditText = (EditText) view.findViewById(R.id.et_my_feedback);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the button clickable only while the box holds at least one character.
				if (s.length() == 0) {
					mSendButton.setClickable(false);
				} else {
					mSendButton.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSendButton = (Button) view.findViewById(R.id.btn_send);
		mSendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMsg = mEditText.getText().toString();
				// Whitespace-only text passes this check, because TextUtils.isEmpty tests only for
				// null or zero length.
				if (!TextUtils.isEmpty(mMsg)) {
					httpRequestAddRemark(client_id, mMsg);
				} else {
					showToastMsg("请输入反馈内容");
				}
			}

		});
		// The box starts empty, so sending is disabled until the text watcher sees input.
		mSendButton.setClickable(false);
	}

	private void httpRequestAddRemark(String client_id, final String remark) {
		ClientAddRemarkTask clientAddRemarkTask = new ClientAddRemarkTask(
				client_id, remark);
		clientAddRemarkTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onStart() {
				showProgreessDialog("发送中...");
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
				mSendButton.setFocusable(true);
			}

			@Override
			public void onError(int statusCode, String error) {
				showToastMsg("发送失败，请重试");
			}

			@Override
			public void onSuccess(int statusCode, String msg) {

				ClientDynamic mClientDynamic = new ClientDynamic();
				ClientDynamic.Remark mRemark = mClientDynamic.new Remark();

				// add_time is stored as whole seconds in a string, for example 1500 ms becomes
				// "1".
				mRemark.setAdd_time((System.currentTimeMillis() / 1000) + "");

				// The local entry is labelled "designer" because it was sent from this screen.
				mRemark.setAuthor_type("designer");
				mRemark.setContent(mMsg);

				// Appended after the earlier reversal, so the new remark becomes the last row.
				mRemarkList.add(mRemark);

				mCompanyTalkAdapter.setList(mRemarkList);

				mEditText.setText("");

				collapseSoftInputMethod();

				// Selecting index getCount() scrolls the list to its last row, which shows the
				// remark just sent.
				mTalkListListView.setSelection(mCompanyTalkAdapter.getCount());

			}

			@Override
			public void onDataError(int statusCode, String error) {
				showToastMsg(error);
			}
		});
		clientAddRemarkTask.doGet(getActivity());
	}

	public void setClientId(String client_id) {
		this.client_id = client_id;
	}

	public void collapseSoftInputMethod() {
		InputMethodManager imm2 = (InputMethodManager) getActivity()
				.getSystemService(getActivity().INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user.
		imm2.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
				.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
