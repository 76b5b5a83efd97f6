/*
 * Lets the user edit one free-text profile field, chosen by the EditType passed in the intent, and
 * returns the text to the caller as an activity result. initExtras must run first, because the
 * action bar title, the input length cap and the submit validation all switch on mType. The left
 * button finishes without a result. The right button runs backResult, which checks the text
 * against that type's minimum and, if it passes, sends it back under EDIT_TEXT with RESULT_OK.
 */
package com.cylerio.foreman.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

public class CommonMaxEditTextActivity extends OrderTipsActivity{

    /**
     * EDIT_TYPE carries the EditType; EDIT_TEXT is both the key for the initial text coming in and
     * the key for the edited text going back.
     */
    public static final String EDIT_TYPE = "type";
    public static final String EDIT_TEXT = "text";

    private static final String TAG = CommonMaxEditTextActivity.class.getSimpleName();

    private EditText mEtContent;
    /**
     * initExtras replaces this default with the intent value, so callers must pass EDIT_TYPE;
     * every switch in this class reads mType.
     */
    private EditType mType = EditType.DESIGN_MANIFESTO;
    private String mText;

    /**
     * Each type has its own title, maximum length (200, 300, 100) and minimum length rule on
     * submit.
     */
    public enum EditType {
        DESIGN_MANIFESTO,
        DESIGN_PERSONA_INTRODUCE,
        REPRESENTATIVE_WORK
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate Bundle = " + savedInstanceState);
        setContentView(R.layout.activity_common_max_edittext);
        initExtras();
        initActionBar();
        initViews();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initExtras() {
        Intent intent = getIntent();
        mType = (EditType) intent.getSerializableExtra(EDIT_TYPE);
        mText = intent.getExtras().getString(EDIT_TEXT);
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        switch (mType) {
            case DESIGN_MANIFESTO:
                commonActionBar.setActionBarTitle(R.string.txt_experience);
                break;
            case DESIGN_PERSONA_INTRODUCE:
                commonActionBar.setActionBarTitle(R.string.txt_personal_introduce);
                break;
            case REPRESENTATIVE_WORK:
                commonActionBar.setActionBarTitle(R.string.txt_representative_works);
                break;
            default:
                break;
        }
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonActionBar.setRightImgBtn(R.drawable.designer_submit, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                backResult();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    /**
     * Length checks use the trimmed text; the manifesto and representative work are returned
     * untrimmed, the personal introduction trimmed.
     */
    private void backResult() {
        final String text = mEtContent.getText().toString();
        switch (mType) {
            case DESIGN_MANIFESTO:
                // An empty manifesto is accepted and returned as an empty string; non-empty text
                // needs at least 10 characters after trimming, e.g. "  abc  " trims to 3 and is
                // rejected.
                if (!TextUtils.isEmpty(text)) {
                    if (text.trim().length() < 10) {
                        showToastMsg("设计宣言不能小于10个字");
                        // Leaving the switch here skips the result, so the screen stays open with
                        // the toast shown.
                        break;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString(EDIT_TEXT, text);
                ActivityUtil.backWithResult(CommonMaxEditTextActivity.this, Activity.RESULT_OK,
                        bundle);
                break;
            case DESIGN_PERSONA_INTRODUCE:
                // The personal introduction is mandatory: empty text is rejected, then anything
                // under 50 trimmed characters.
                if (TextUtils.isEmpty(text)) {
                    showToastMsg("个人介绍不能为空");
                    break;
                }
                if (text.trim().length() < 50) {
                    showToastMsg("个人介绍不能小于50个字");
                    break;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString(EDIT_TEXT, text.trim());
                ActivityUtil.backWithResult(CommonMaxEditTextActivity.this, Activity.RESULT_OK,
                        bundle2);
                break;
            case REPRESENTATIVE_WORK:
                // Same rule as the manifesto: empty is allowed, otherwise at least 10 trimmed
                // characters.
                if (!TextUtils.isEmpty(text)) {
                    if (text.trim().length() < 10) {
                        showToastMsg("代表作品不能小于10个字");
                        break;
                    }
                }
                Bundle bundle3 = new Bundle();
                bundle3.putString(EDIT_TEXT, text);
                ActivityUtil.backWithResult(CommonMaxEditTextActivity.this, Activity.RESULT_OK,
                        bundle3);
                break;
            default:
                break;
        }
    }

    /**
     * The initial text is set first; the length filter chosen by type then limits how many
     * characters editing can leave in the field.
     */
    private void initViews() {
        mEtContent = (EditText) findViewById(R.id.content);
        mEtContent.setText(mText);
        switch (mType) {
            case DESIGN_MANIFESTO:
                InputFilter[] filters = new InputFilter[]{
                        new InputFilter.LengthFilter(200)};
                mEtContent.setFilters(filters);
                break;
            case DESIGN_PERSONA_INTRODUCE:
                InputFilter[] filters2 = new InputFilter[]{
                        new InputFilter.LengthFilter(300)};
                mEtContent.setFilters(filters2);
                break;
            case REPRESENTATIVE_WORK:
                InputFilter[] filters3 = new InputFilter[]{
                        new InputFilter.LengthFilter(100)};
                mEtContent.setFilters(filters3);
                break;
            default:
                break;
        }

    }
}
