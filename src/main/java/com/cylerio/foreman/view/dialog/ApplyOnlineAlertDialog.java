/*
 * Builds a full-width AlertDialog anchored to the bottom of the screen from the
 * dialog_shelves_apply layout, with a submit button whose text, colour, background and
 * clickability depend on whether the profile is completed and on the audit state. Both
 * constructors call show() before touching the window, so the custom layout replaces the content
 * AlertDialog installs when shown. They differ only in how the window's vertical offset or height
 * is set. The caller's listener goes on the button, and updateBtnByUserOnlineState re-reads the
 * application-wide user and the stored flags at construction and on every re-show.
 */
package com.cylerio.foreman.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.bean.user.UserAuditStatus;
import com.cylerio.foreman.util.DensityUtil;

/**
 * 申请惠装认证对话框
 */
public class ApplyOnlineAlertDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;
    private TextView mTvSolutionCase;
    private Button mBtnSumbit;
    /**
     * Audit state read on every refresh: getState values 2 and 3 lock the button, and any other
     * value leaves it active.
     */
    private UserAuditStatus mUserAuditStatus;
    /**
     * When false, the button offers profile completion and the audit state is not consulted at
     * all.
     */
    private boolean mIsCompleted;

    /** 最低展示案例数量 **/
    private static final int MAX_SHOWCASE_COUNT = 1;
    /** 每个方案上传的最大图片数量 **/
    private static final int MAX_SHOWCASE_PIC_COUNT = 5;

    /**
     * 构造方法
     *
     * @param context        上下文
     * @param isCompleted    是否已完善
     * @param belowHeight    dialog显示位置的底部高度
     * @param onClickListener 监听器
     */
    public ApplyOnlineAlertDialog(Context context, UserAuditStatus userAuditStatus, boolean isCompleted,
                                  int belowHeight, View.OnClickListener onClickListener) {
        mContext = context;
        mUserAuditStatus = userAuditStatus;
        mIsCompleted = isCompleted;
        // The dialog is shown first so getWindow returns a live window whose attributes and
        // content can then be replaced.
        mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupAnimationAt);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        // 根据y坐标设置窗口需要显示的位置
        if (belowHeight != 0) {
            // With BOTTOM gravity, y is measured up from the bottom edge, so 120 raises the dialog
            // 120 px; a zero argument keeps the window's default offset.
            wl.y = belowHeight;
        }

        // Attributes are applied before the content is set, so width MATCH_PARENT and WRAP_CONTENT
        // height govern the inflated layout.
        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_shelves_apply);

        mTvSolutionCase = (TextView) window.findViewById(R.id.tv_sg);

        mBtnSumbit = (Button) window.findViewById(R.id.btn_submit);
        mBtnSumbit.setOnClickListener(onClickListener);
        updateBtnByUserOnlineState();
    }

    /**
     * 构造方法
     *
     * @param context        上下文
     * @param isCompleted    是否已完善
     * @param height         dialog高度
     * @param onClickListener  监听器
     */
    public ApplyOnlineAlertDialog(Activity context, UserAuditStatus userAuditStatus, boolean isCompleted,
                                  int height, int scrollY, View.OnClickListener onClickListener) {
        mContext = context;
        mIsCompleted = isCompleted;
        mUserAuditStatus = userAuditStatus;
        mAlertDialog = new AlertDialog.Builder(context).create();
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupAnimationAt);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = LayoutParams.MATCH_PARENT;

        // 获取屏幕的高度
        DisplayMetrics dm = new DisplayMetrics();
        // This constructor needs an Activity because both the screen metrics and the decor view
        // come from the activity's own window.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // 获取状态栏高度
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        // The dialog fills the screen minus the caller's height and the status bar, shifted by
        // scrollY, e.g. 1920 - 600 - 60 + 100 = 1360 px.
        wl.height = screenHeight - height - statusBarHeight + scrollY;

        window.setAttributes(wl);
        window.setContentView(R.layout.dialog_shelves_apply);

        mTvSolutionCase = (TextView) window.findViewById(R.id.tv_sg);

        mBtnSumbit = (Button) window.findViewById(R.id.btn_submit);
        mBtnSumbit.setOnClickListener(onClickListener);

        LinearLayout linContent = (LinearLayout)window.findViewById(R.id.lin_content);
        // Only this constructor pads the content, with a much larger bottom value (250 versus 20
        // on the other sides).
        linContent.setPadding(DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 250));
        updateBtnByUserOnlineState();
    }

    /**
     * Dismissing keeps the instance, so show() can bring the same dialog back later.
     */
    public void dismiss() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        // The button is refreshed before re-showing so it reflects the user's current data; a
        // dialog already on screen is left as it is.
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            updateBtnByUserOnlineState();
            mAlertDialog.show();
        }
    }

    /**
     * 根据用户上线状态更新Button
     */
    private void updateBtnByUserOnlineState() {
        // The user is needed only in the default branch, for its showcase count.
        User user = CyleRioApplication.getInstance().getUser_2();
        if (!mIsCompleted) {
            mBtnSumbit.setText("完善个人资料");
            mBtnSumbit.setClickable(true);
        } else {
            switch (mUserAuditStatus.getState()) {
                case 2:
                    mBtnSumbit.setText("惠装审核中");
                    mBtnSumbit.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                    mBtnSumbit.setBackgroundResource(R.drawable.account_sj_disable);
                    mBtnSumbit.setClickable(false);
                    break;
                case 3:
                    mBtnSumbit.setText("已认证");
                    mBtnSumbit.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
                    mBtnSumbit.setBackgroundResource(R.drawable.account_sj_disable);
                    mBtnSumbit.setClickable(false);
                    break;
                default:
                    // The text colour comes from a colour-state-list XML; on any parse failure the
                    // catch branch sets a plain colour instead, and the parser is closed either
                    // way.
                    XmlResourceParser xrp = mContext.getResources().getXml(R.drawable.btn_login_text_color);
                    ColorStateList csl;
                    try {
                        csl = ColorStateList.createFromXml(mContext.getResources(), xrp);
                        mBtnSumbit.setTextColor(csl);
                    } catch (Exception e) {
                        mBtnSumbit.setTextColor(mContext.getResources().getColor(R.drawable.btn_login_text_color));
                    } finally {
                        xrp.close();
                    }
                    mBtnSumbit.setBackgroundResource(R.drawable.btn_account_sj_submit);
                    mBtnSumbit.setClickable(true);
                    // With MAX_SHOWCASE_COUNT at 1, a count of 0 asks the user to upload a site,
                    // while 1 or more offers the certification request.
                    if (MAX_SHOWCASE_COUNT > user.getShowcase_nums()) {
                        mBtnSumbit.setText("上传施工现场");
                    } else {
                        mBtnSumbit.setText("申请惠装认证");
                    }
                    break;
            }
        }
        // The description is formatted with both constants (1 case, 5 pictures) in every branch.
        mTvSolutionCase.setText(String.format(
                mContext.getResources().getString(R.string.txt_min_construction_case_describe),
                MAX_SHOWCASE_COUNT, MAX_SHOWCASE_PIC_COUNT));
    }

}
