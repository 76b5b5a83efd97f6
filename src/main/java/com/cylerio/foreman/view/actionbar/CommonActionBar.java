/*
 * Builds a title bar by inflating one layout into this RelativeLayout and keeping handles to two
 * left buttons, a title and two right buttons. Each left or right setter shows its own button and
 * hides the other button on that side, so the last setter called on a side decides what appears
 * there. setRightBtnTxt and setRightBtnVisibility act only on the right text button and leave the
 * image button alone.
 */
package com.cylerio.foreman.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.cylerio.foreman.R;

/**
 * 通用标题栏：左边按钮（图片或图文）、中间标题、右边按钮（文字或图片）。
 * Screens either hand it to ActionBarSherlock with getSupportActionBar().setCustomView(...) or put
 * it in their layout (id common_action_bar). Every button stays hidden until its setter is called.
 */
public class CommonActionBar extends RelativeLayout {

    private ImageButton mImgBtnLeft;
    private Button mBtnLeft;
    private TextView mTvTitle;
    private Button mBtnRight;
    private ImageButton mImgBtnRight;

    public CommonActionBar(Context context) {
        super(context);
        // initViews must run before any setter, because every setter uses the fields it fills.
        initViews(context);
        // As a custom view of the action bar it fills the bar; a layout gives its own params.
        setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Used when inflated from XML; unlike the code constructor, it sets no ActionBar.LayoutParams.
     */
    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this bar as root attaches the layout's views directly under it, so
        // rootView is this bar itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_action_bar, this);
        setBackgroundColor(getResources().getColor(R.color.common_action_bar_bg));
        // Keeps the bar at least the configured height even when every button is hidden.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.common_action_bar_height));
        mImgBtnLeft = (ImageButton) rootView.findViewById(R.id.img_btn_left);
        mBtnLeft = (Button) rootView.findViewById(R.id.btn_left);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_action_bar_title);
        mBtnRight = (Button) rootView.findViewById(R.id.btn_right);
        mImgBtnRight = (ImageButton) rootView.findViewById(R.id.img_btn_right);
    }

    public void setActionBarTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setActionBarTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 标题右侧加一个图标（如下拉箭头），标题文字不变
     */
    public void addActionBarTitleWithRightDrawable(int resId) {
        // Only the right drawable slot is set; passing 0 removes an icon added earlier.
        mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setTitleOnClickListener(OnClickListener l) {
        mTvTitle.setOnClickListener(l);
    }

    /**
     * 左边图片按钮，替换左边的图文按钮
     */
    public void setLeftImgBtn(int resId, OnClickListener l) {
        // Hiding the text button first ensures that only the image button shows on the left after
        // this call.
        mBtnLeft.setVisibility(View.GONE);
        mImgBtnLeft.setImageResource(resId);
        mImgBtnLeft.setOnClickListener(l);
        mImgBtnLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 左边图文按钮（图标在文字左边），替换左边的图片按钮
     */
    public void setLeftBtn(int txtResId, int drawableResId, OnClickListener l) {
        mImgBtnLeft.setVisibility(View.GONE);
        mBtnLeft.setText(txtResId);
        mBtnLeft.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        mBtnLeft.setOnClickListener(l);
        mBtnLeft.setVisibility(View.VISIBLE);
    }

    /**
     * 右边文字按钮，替换右边的图片按钮
     */
    public void setRightBtn(int txtResId, OnClickListener l) {
        mImgBtnRight.setVisibility(View.GONE);
        mBtnRight.setText(txtResId);
        mBtnRight.setOnClickListener(l);
        mBtnRight.setVisibility(View.VISIBLE);
    }

    public void setRightBtnTxt(int txtResId) {
        // Changes only the text; visibility and the listener stay as setRightBtn left them.
        mBtnRight.setText(txtResId);
    }

    public void setRightBtnVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE and applies it to the right text button only.
        mBtnRight.setVisibility(visibility);
    }

    /**
     * 右边图片按钮（id img_btn_right），替换右边的文字按钮
     */
    public void setRightImgBtn(int resId, OnClickListener l) {
        mBtnRight.setVisibility(View.GONE);
        mImgBtnRight.setImageResource(resId);
        mImgBtnRight.setOnClickListener(l);
        mImgBtnRight.setVisibility(View.VISIBLE);
    }

}
