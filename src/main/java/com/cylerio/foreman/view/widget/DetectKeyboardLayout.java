/*
 * Infers whether the soft keyboard is showing from this layout's bottom edge on each onLayout
 * pass. It reports through one listener using the three KEYBOARD_STATE constants: INIT once on the
 * first pass, SHOW while the layout is shorter than the tallest height seen, and HIDE on return to
 * that height.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DetectKeyboardLayout extends RelativeLayout {

    /**
     * 初始化
     */
    public static final int KEYBOARD_STATE_INIT = 0;
    /**
     * 打开
     */
    public static final int KEYBOARD_STATE_SHOW = 1;
    /**
     * 收起
     */
    public static final int KEYBOARD_STATE_HIDE = 2;

    private boolean mHasInit;
    private boolean mHasKeybord;
    private int mHeight;
    private OnKeyboardChangeListener mListener;

    public DetectKeyboardLayout(Context context) {
        super(context);
    }

    public DetectKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectKeyboardLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateListener(OnKeyboardChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // The first pass's bottom becomes the reference height; INIT reaches the listener only if
        // it was set before this first pass.
        if (!mHasInit) {
            mHasInit = true;
            mHeight = bottom;
            if (null != mListener) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            // The reference only ever grows, so it holds the tallest bottom seen so far.
            mHeight = mHeight < bottom ? bottom : mHeight;
        }
        // Any layout shorter than the reference counts as the keyboard showing. For example, with
        // a reference of 1800, a bottom of 1100 sends SHOW, and SHOW is sent again on each further
        // pass at a shorter height.
        if (mHasInit && mHeight > bottom) {
            mHasKeybord = true;
            if (null != mListener) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        }
        // HIDE needs an earlier SHOW and a return to exactly the reference height, for example a
        // bottom back at 1800.
        if (mHasInit && mHasKeybord && mHeight == bottom) {
            mHasKeybord = false;
            if (null != mListener) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public interface OnKeyboardChangeListener {

        public void onKeyBoardStateChange(int state);
    }
}
