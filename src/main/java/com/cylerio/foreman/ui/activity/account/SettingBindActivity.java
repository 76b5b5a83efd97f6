/*
 * Lets the user bind or unbind a Tencent Weibo and a Sina Weibo account through ShareSDK, with
 * each button's background showing the state: green on when bound, green off after unbinding. A
 * click checks the platform's isValid. A valid platform is unbound at once; otherwise authorize
 * starts a user-info request, and its result comes back through the PlatformActionListener
 * callbacks. Those callbacks post message codes through UIHandler to handleMessage, which updates
 * the buttons and shows toasts. The two Platform fields are looked up once in initViews and are
 * compared by identity in handleMessage and unBind.
 */
package com.cylerio.foreman.ui.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

import java.util.HashMap;

public class SettingBindActivity extends BaseActivity implements
        View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Message codes passed through UIHandler to handleMessage; only MSG_BIND, MSG_AUTH_CANCEL and
     * MSG_AUTH_ERROR have a case there, and any other code falls to the default branch and does
     * nothing.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_BIND = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private Context mContext;

    private CommonActionBar mCommonActionBar;

    private Button mBtnTencentWeibo, mBtnSina;

    private Platform mTencentWeiboPlat;

    private Platform mSinaPlat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_bind);
        mContext = this;
        initActionBar();
        initViews();
    }

    private void initViews() {

        // initSDK runs before the two getPlatform calls, so the platforms are fetched from an
        // initialised SDK.
        ShareSDK.initSDK(this);
        mTencentWeiboPlat = ShareSDK.getPlatform(this, TencentWeibo.NAME);
        mSinaPlat = ShareSDK.getPlatform(this, SinaWeibo.NAME);

        mBtnTencentWeibo = (Button) findViewById(R.id.btn_qqweibo);
        mBtnSina = (Button) findViewById(R.id.btn_sina);

        // A platform that already holds a valid authorization shows as bound as soon as the screen
        // opens.
        if (mSinaPlat.isValid()) {
            mBtnSina.setBackgroundResource(R.drawable.btn_green_on);
        }

        if (mTencentWeiboPlat.isValid()) {
            mBtnTencentWeibo.setBackgroundResource(R.drawable.btn_green_on);
        }

        mBtnSina.setOnClickListener(this);
        mBtnTencentWeibo.setOnClickListener(this);
    }

    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.txt_bind);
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

    /**
     * MSG_BIND carries the platform in msg.obj and turns the button of the matching cached field
     * green, comparing by identity; an instance equal to neither field only gets the success
     * toast. Returning false reports the message as not handled to the Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_BIND:
                Platform mPlatform = (Platform) msg.obj;
                if (mPlatform == mTencentWeiboPlat) {
                    mBtnTencentWeibo.setBackgroundResource(R.drawable.btn_green_on);
                } else if (mPlatform == mSinaPlat) {
                    mBtnSina.setBackgroundResource(R.drawable.btn_green_on);
                }
                showToastMsg("绑定成功！");
                break;
            case MSG_AUTH_CANCEL:
                showToastMsg("登录已取消");
                break;
            case MSG_AUTH_ERROR:
                showToastMsg("授权失败");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // 8: user info request
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Fires for any action, not only user info, and passes the platform to handleMessage through
     * UIHandler instead of touching the views here.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.obj = platform;
        msg.what = MSG_BIND;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // On a failed user-info request the stored account and the authorization cookies are
        // cleared, so the next click finds the platform invalid and authorizes again.
        if (action == Platform.ACTION_USER_INFOR) {
            platform.removeAccount();
            ShareSDK.removeCookieOnAuthorize(true);
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_qqweibo:
                if (mTencentWeiboPlat.isValid()) {
                    unBind(mTencentWeiboPlat);
                } else {
                    authorize(TencentWeibo.NAME);
                }
                break;
            case R.id.btn_sina:
                if (mSinaPlat.isValid()) {
                    unBind(mSinaPlat);
                } else {
                    authorize(SinaWeibo.NAME);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 授权操作
     *
     * @param platformName
     */
    private void authorize(String platformName) {
        Platform plat = ShareSDK.getPlatform(SettingBindActivity.this, platformName);
        if (plat == null) {
            showToastMsg("平台还未安装");
            return;
        }

        String userId = null;
        // With a saved authorization and a non-empty user id, MSG_USERID_FOUND is posted and the
        // listener and SSO setting are applied before showUser. onClick only calls authorize for
        // an invalid platform, so that call never takes this branch.
        if (plat.isValid()) {
            userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, SettingBindActivity.this);
                plat.setPlatformActionListener(SettingBindActivity.this);
                // true不使用SSO授权，false使用SSO授权
                plat.SSOSetting(false);
                plat.showUser(null);
                return;
            }
        }
        plat.showUser(null);
        plat.setPlatformActionListener(SettingBindActivity.this);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
    }

    /**
     * 解除绑定
     *
     * @param mPlat
     */
    private void unBind(Platform mPlat) {
        // Only the two cached instances are handled; any other argument does nothing. After
        // removeAccount the platform reads as invalid, so the next click on its button authorizes
        // again.
        if (mPlat == mTencentWeiboPlat) {
            mTencentWeiboPlat.removeAccount();
            mBtnTencentWeibo.setBackgroundResource(R.drawable.btn_green_off);
            showToastMsg("解绑成功！");
            ShareSDK.removeCookieOnAuthorize(true);
        } else if (mPlat == mSinaPlat) {
            mSinaPlat.removeAccount();
            mBtnSina.setBackgroundResource(R.drawable.btn_green_off);
            showToastMsg("解绑成功！");
            ShareSDK.removeCookieOnAuthorize(true);
        }
    }

    class notificationSwitch implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

        }

    }

}
