/*
 * Lets the user type or pick a phone number and send it as a recommendation over HTTP. initViews
 * wires the phone field, a contacts-picker button and a confirm button, and confirm is enabled
 * only while the field holds exactly 11 characters. Pressing confirm re-applies that rule, logs an
 * analytics event and, if still enabled, calls recommend with the number, the app version and type
 * 1. recommend runs a RecommendTask and reports progress, success and errors through the base
 * fragment's dialog and toast helpers.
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

/**
 * 
 * @Description:推荐业主
 */
public class RecommendyezhuFragment extends BaseFragment {

    private static final String TAG = RecommendyezhuFragment.class
            .getSimpleName();
    /**
     * Confirm's background switches between the normal and grey drawables together with its
     * clickable flag, following the 11-character rule.
     */
    private TextView confirm;
    private Button card;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_yezhu,
                container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View view) {
        input = (EditText) view.findViewById(R.id.phone);

        // The watcher uses confirm, which is only assigned further down; user edits reach it after
        // initViews has returned, so the field is set by then.
        input.addTextChangedListener(new TextWatcher() {
            // Length is read from the field itself on each change. 11 characters gives a normal,
            // clickable confirm; 10 or 12 gives grey and unclickable.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // 输入11位号码时才可推荐
                if (input.getText().toString().length() == 11) {
                    confirm.setBackgroundResource(R.drawable.btn_account_normal);
                    confirm.setClickable(true);
                } else {
                    confirm.setBackgroundResource(R.drawable.btn_account_grey);
                    confirm.setClickable(false);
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

        card = (Button) view.findViewById(R.id.card);
        card.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_PICK on the contacts content URI opens the system contact list for
                // choosing one entry.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                AnalyticsUtil.onEvent(getActivity(), "61");
                // Started through the activity with request code 1, so the result arrives at the
                // host activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(intent, 1);
            }
        });

        confirm = (TextView) view.findViewById(R.id.confirm_recommend);
        confirm.setClickable(false);
        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rule is applied again at click time, so the isClickable check below reflects
                // the text as it is now.
                if (input.getText().toString().length() == 11) {
                    confirm.setBackgroundResource(R.drawable.btn_account_normal);
                    confirm.setClickable(true);
                } else {
                    confirm.setBackgroundResource(R.drawable.btn_account_grey);
                    confirm.setClickable(false);
                }
                // Logged on every press, including presses rejected for a wrong length.
                AnalyticsUtil.onEvent(getActivity(), "60");
                if (confirm.isClickable()) {
                    String mobile = input.getText().toString();
                    String version = CyleRioApplication.getInstance()
                            .getVersion();
                    // The request sends the raw field text, the application's version string and
                    // the fixed type 1.
                    recommend(mobile, version, 1);
                }
            }
        });
    }

    /**
     * 推荐
     */
    public void recommend(String mobile, String version, int type) {
        // A new task and callback are built on each call, so repeated presses send separate
        // requests.
        RecommendTask recommendTask = new RecommendTask(mobile, version,
                type);
        recommendTask.setCallBack(new IHttpResponseHandler<String>() {

            @Override
            public void onSuccess(int statusCode, String result) {
                showToastMsg("推荐成功");
            }

            @Override
            public void onStart() {
                LoggerUtil.i(TAG, "onStart ");
                // The progress dialog shown here is dismissed in onFinish.
                showProgreessDialog("推荐中...");
            }

            @Override
            public void onFinish() {
                LoggerUtil.i(TAG, "onFinish ");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                // Both error callbacks log the status code and show the returned error text to the
                // user as a toast.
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

        // The host activity is passed as context when the request is posted.
        recommendTask.doPost(getActivity());
    }

    /**
     * Applies the same 11-character rule as the text watcher and the confirm handler.
     */
    private void checkValidate() {
        // 输入11位号码时才可推荐
        if (input.getText().toString().length() == 11) {
            confirm.setBackgroundResource(R.drawable.btn_account_normal);
            confirm.setClickable(true);
        } else {
            confirm.setBackgroundResource(R.drawable.btn_account_grey);
            confirm.setClickable(false);
        }
    }
}
