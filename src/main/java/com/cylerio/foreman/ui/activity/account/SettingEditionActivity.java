/*
 * Shows the installed version name and lets the user start a manual update check through the Umeng
 * update agent. checkVersion configures the agent, registers a listener that maps the returned
 * status to an update dialog or a toast, then starts the check; onDestroy clears that listener.
 */
package com.cylerio.foreman.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingEditionActivity extends BaseActivity implements View.OnClickListener {

    private CommonActionBar mCommonActionBar;

    private Button mBtnCheck;

    private TextView mTvEdition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_edition);
        initActionBar();
        initViews();
    }

    private void initViews() {

        mTvEdition = (TextView) findViewById(R.id.tv_edition);
        mBtnCheck = (Button) findViewById(R.id.btn_check);

        // The version name comes from Util and follows the leading text and a V, so a name of 1.2
        // is shown ending in V1.2.
        mTvEdition.setText("当前版本V" + Util.getCurrentVersionName(this));

        mBtnCheck.setOnClickListener(this);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.txt_detect_updates);
        mCommonActionBar.setLeftImgBtn(R.drawable.back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check:
                checkVersion();
                break;

            default:
                break;
        }
    }

    private void checkVersion() {
        // Checks are allowed on any network, and the automatic popup is off so the listener below
        // decides what to show; the download and dialog listeners are cleared.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setDialogListener(null);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Status 0 opens the update dialog with the returned info, 1 and 3 each show a
                // toast, and any other status shows nothing.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingEditionActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        showToastMsg("当前已是最新版");
                        break;
                    case 3: // time out
                        showToastMsg("连接超时，请稍候重试");
                        break;
                }
            }
        });
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is set through a static call and the anonymous listener holds this
        // activity, so clearing it here stops a late result from reaching a destroyed screen.
        UmengUpdateAgent.setUpdateListener(null);
        super.onDestroy();
    }

}
