/*
 * Collects feedback text and contact details and posts them with FeedbackTask when the action
 * bar's submit button is pressed. The submit handler validates the two fields, and
 * httpRequestSubmitOpinion wires the request's callbacks to a progress dialog, toasts and closing
 * the screen on success.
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

public class SettingOpinionActivity extends BaseActivity {

    private CommonActionBar mCommonActionBar;

    private EditText mEtOpinion, mEtContactInformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_opinion);
        initActionBar();
        initViews();
    }

    private void initViews() {
        mEtOpinion = (EditText) findViewById(R.id.et_opinion);
        mEtContactInformation = (EditText) findViewById(R.id.et_contact_information);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.txt_feedback);
        mCommonActionBar.setLeftImgBtn(R.drawable.back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        mCommonActionBar.setRightBtn(R.string.text_submit,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String opinion = mEtOpinion.getText().toString();
                        String contact = mEtContactInformation.getText().toString();
                        // The opinion is checked before the contact, so with both empty only the
                        // opinion prompt appears; TextUtils.isEmpty counts spaces as content, so a
                        // field holding only spaces passes.
                        if (TextUtils.isEmpty(opinion)) {
                            showToastMsg("请填写意见");
                        } else if (TextUtils.isEmpty(contact)) {
                            showToastMsg("请填写联系方式");
                        } else {
                            httpRequestSubmitOpinion(contact, opinion);
                        }
                    }
                });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    private void httpRequestSubmitOpinion(String contact, String opinion) {

        FeedbackTask feedbackTask = new FeedbackTask(contact, opinion);
        // The callback is attached before doPost so onStart and the later results reach this
        // handler; onStart shows the progress dialog and onFinish dismisses it.
        feedbackTask.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int statusCode, String response) {
                showToastMsg("提交成功");
                // finish runs after the toast, so the success message stays visible while the
                // screen closes.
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
                // Both kinds of error show the given error string as is and leave the form filled,
                // so the user can submit again.
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                showToastMsg(error);
            }
        });

        feedbackTask.doPost(this);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }
}
