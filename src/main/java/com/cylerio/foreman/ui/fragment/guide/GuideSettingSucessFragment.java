/*
 * Shows a fixed guide screen inflated straight from its layout, with no view setup, and logs when
 * its view is destroyed.
 */
package com.cylerio.foreman.ui.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.util.LoggerUtil;

public class GuideSettingSucessFragment extends BaseFragment {
    private static final String TAG = "GuideSettingInfoFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is returned as inflated; nothing is looked up or sized, unlike the other
        // guide screens.
        return inflater.inflate(R.layout.fragment_guide_setting_sucess,
                container, false);
    }

    @Override
    public void onDestroyView() {
        // Logged before the base class tears the view down.
        LoggerUtil.i(TAG, "onDestroyView");
        super.onDestroyView();
    }
}
