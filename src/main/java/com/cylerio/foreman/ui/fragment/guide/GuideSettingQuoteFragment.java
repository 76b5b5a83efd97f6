/*
 * Shows one guide screen whose content image is sized to the screen when the view is created.
 * onCreateView inflates the layout and calls initViews, which gives the image full width and half
 * the display height in pixels, with fixed dp margins. onDestroyView only logs before delegating.
 */
package com.cylerio.foreman.ui.fragment.guide;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.fragment.base.BaseFragment;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.LoggerUtil;

public class GuideSettingQuoteFragment extends BaseFragment {
    private static final String TAG = "GuideSettingInfoFragment";
    private ImageView mIvContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_setting_quote,
                container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mIvContent = (ImageView) view.findViewById(R.id.iv_content);

        // 获取屏幕的宽高（像素）
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height is in raw pixels; on a 1280 px tall display the image is given 640 px.
        int height = dm.heightPixels;

        // The params are LinearLayout.LayoutParams, which the image's parent layout must accept.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height / 2);
        // Margins are 70 dp at the sides and 10 dp above and below, each converted to pixels for
        // this display.
        lp.setMargins(DensityUtil.dip2px(getActivity(), 70),
                DensityUtil.dip2px(getActivity(), 10),
                DensityUtil.dip2px(getActivity(), 70),
                DensityUtil.dip2px(getActivity(), 10));
        mIvContent.setLayoutParams(lp);
    }

    @Override
    public void onDestroyView() {
        // Logged before the base class tears the view down.
        LoggerUtil.i(TAG, "onDestroyView");
        super.onDestroyView();
    }
}
