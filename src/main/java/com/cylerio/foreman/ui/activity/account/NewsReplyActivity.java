/*
 * Collects a reply text and posts it with FeedbackTask from the action bar's submit button. An
 * empty text is refused with a toast, and a successful post shows a toast and closes the screen.
 * Only the reply box is bound in initViews, so the contact value sent is always an empty string.
 */
package com.cylerio.foreman.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.task.user.FeedbackTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

/**
 * 回复界面
 *
 */
public class NewsReplyActivity extends BaseActivity {

	/**
	 * 标题栏
	 */
	private CommonActionBar mCommonActionBar;

	/**
	 * 输入意见
	 */
	private EditText etOpinion;

	/**
	 * 输入工长联系方式
	 */
	private EditText etContactInformation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_reply);
		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void initViews() {
		etOpinion = (EditText) findViewById(R.id.et_opinion);
	}

	/**
	 * 初始化action bar
	 */
	private void initActionBar() {
		mCommonActionBar = new CommonActionBar(this);
		mCommonActionBar.setActionBarTitle(R.string.txt_reply);
		mCommonActionBar.setLeftImgBtn(R.drawable.back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mCommonActionBar.setRightBtn(R.string.text_submit,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String opinion = etOpinion.getText().toString();
						// 联系方式输入框未初始化时按空处理
						String contactInformation = etContactInformation != null ? etContactInformation.getText().toString() : "";
						// A blank reply is refused here, before any request is made.
						// TextUtils.isEmpty checks only for zero length, so a reply of just spaces
						// passes.
						if(TextUtils.isEmpty(opinion)){
							showToastMsg("请填写回复内容");
						}else{
							httpRequestSubmitOpinion(contactInformation,opinion);
						}
					}
				});
		mSupportActionBar.setCustomView(mCommonActionBar);
	}
	
	/**
	 * 提交意见
	 * 
	 * @param opinion
	 */
	private void httpRequestSubmitOpinion(String contactInformation,String opinion) {
		// onFinish closes the progress dialog opened in onStart. On either error the screen stays
		// open with the typed text, so the user can submit again.
		FeedbackTask feedbackTask = new FeedbackTask(contactInformation,opinion);
		feedbackTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String result) {
				showToastMsg("提交成功");
				finish();
			}

			@Override
			public void onStart() {
				showProgreessDialog("发送中...");
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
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
		feedbackTask.doPost(this);
	}
}
