package com.cylerio.foreman.ui.fragment.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cylerio.foreman.ui.activity.base.BaseFragmentActivity;

/**
 * Base fragment, hosted by a BaseFragmentActivity: toasts and the progress dialog are the
 * host's, and messages go to it through OnFragmentExchangeListener.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Messages from a fragment to the screen that hosts it.
	 */
	public interface OnFragmentExchangeListener {
		void onHandleMessage(int aciton, String txt);

		void onChange(int oldPosition, int newPosition);
	}

	public OnFragmentExchangeListener getOnFragmentExchangeListener() {
		return (OnFragmentExchangeListener) getActivity();
	}

	/**
	 * A message for this fragment from its host.
	 */
	public void handleMessage(String txt) {
	}

	/**
	 * The fragments inside this one (view pager tabs) are kept by the host's fragment manager:
	 * support-v4 r7 has no child fragment manager.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	public void showToastMsg(String text) {
		((BaseFragmentActivity) getActivity()).showToastMsg(text);
	}

	public void showProgreessDialog(String message) {
		((BaseFragmentActivity) getActivity()).showProgreessDialog(message);
	}

	public void dismissProgressDialog() {
		((BaseFragmentActivity) getActivity()).dismissProgressDialog();
	}
}
