/*
 * Base for the app's Sherlock fragment screens. onCreate registers the activity with ExitAppUtil
 * and onDestroy removes it, while onResume and onPause add and remove analytics for it. The
 * subclass picks, through isHideActionbar, whether the action bar is hidden or shows only its
 * custom view. It also offers keyboard helpers built on one cached InputMethodManager, one reused
 * progress dialog, a long toast, and a getResources that resets the configuration on every call.
 */
package com.cylerio.foreman.ui.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.util.ExitAppUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;

public abstract class BaseFragmentActivity extends SherlockFragmentActivity implements BaseFragment.OnFragmentExchangeListener{
	
	private static final String TAG = BaseFragmentActivity.class.getSimpleName();
	
	private InputMethodManager mInputMethodManager;

	private ProgressDialog mProgressDialog;

	protected ActionBar mSupportActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		ExitAppUtil.getInstance().addActivity(this);
		// Cached here, so hideSoftInput and toggleSoftInput must not run before onCreate.
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mSupportActionBar = getSupportActionBar();
		// Called from this onCreate, so a subclass must answer before any fields it sets after
		// calling super.onCreate exist.
		if(isHideActionbar()){
			mSupportActionBar.hide();
		}else{
			// With the home icon and title off, only a custom view set on mSupportActionBar is
			// displayed.
			mSupportActionBar.setDisplayShowHomeEnabled(false);
			mSupportActionBar.setDisplayShowTitleEnabled(false);
			mSupportActionBar.setDisplayShowCustomEnabled(true);
		}
		
	} 
	
	protected abstract boolean isHideActionbar();
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtil.addAnalytics(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.removeAnalytics(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExitAppUtil.getInstance().delActivity(this);
	}
	
	public void hideSoftInput(View view) {
		LoggerUtil.i(TAG, "hideSoftInput View = " + view);
		// The view only supplies a window token. HIDE_NOT_ALWAYS leaves up a keyboard the user
		// opened explicitly.
		mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void toggleSoftInput() {
		LoggerUtil.i(TAG, "toggleSoftInput");
		mInputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void showProgreessDialog(String message){
		// The dialog is built on first use and then reused for the activity's life.
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
                @Override  
                public boolean onKey(DialogInterface dialog, int keyCode,  
                        KeyEvent event) {  
                    if (keyCode == KeyEvent.KEYCODE_BACK) { 
                    	try {
                    		dismissProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
                    } 
                    // Returning false lets the back key go on to normal handling after the dialog
                    // is dismissed.
                    return false;  
                }  
            });
		}
		// A call made while the dialog is showing is ignored, so the first message stays.
		if(!mProgressDialog.isShowing()){
			mProgressDialog.setMessage(message);
			mProgressDialog.show();
		}
	}
	
	public void dismissProgressDialog(){
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}

	public void showToastMsg(String text) {
		ToastUtil.showMessageLong(this, text);
	}
	
	@Override  
    public Resources getResources() {  
        Resources res = super.getResources();  
        // Each call writes a default Configuration into the shared Resources before returning
        // them. Device values such as font scale are replaced by defaults whenever resources are
        // read.
        Configuration config=new Configuration();  
        config.setToDefaults();  
        res.updateConfiguration(config,res.getDisplayMetrics() );  
        return res;  
    }

}
