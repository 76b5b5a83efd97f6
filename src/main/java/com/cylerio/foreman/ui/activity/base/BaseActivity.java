package com.cylerio.foreman.ui.activity.base;

/**
 * Base screen. It shares BaseFragmentActivity's set-up: registered with ExitAppUtil, analytics
 * while resumed, the ActionBarSherlock bar, the progress dialog, toasts and the soft input.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

	/**
	 * A screen without fragments gets no fragment messages.
	 */
	@Override
	public void onHandleMessage(int aciton, String txt) {
	}

	@Override
	public void onChange(int oldPosition, int newPosition) {
	}
}
