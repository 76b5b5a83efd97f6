/*
 * Shows the image URLs passed in the intent in a swipeable pager with a row of dots below it, and
 * titles the screen from the stage status held by the ClientUnderWoking singleton. onCreate reads
 * the extras before building views and the action bar, because both depend on the URL list, the
 * start position and the delete flag. When deleting is allowed, a confirm dialog removes the
 * current URL from the list, rebuilds the dots and posts DelayPicsTask. On success it starts a
 * detail request that refreshes counts in the singleton, then opens ClientUnderWokingScene and
 * finishes. mCurPostion and mLastIndicator are shared by the page listener, the dot builder and
 * the delete handler.
 */
package com.cylerio.foreman.ui.activity.image;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.WorkingClientDetailedInfo;
import com.cylerio.foreman.http.task.client.DelayPicsTask;
import com.cylerio.foreman.http.task.client.UnderworkingDetailedInfoTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.ui.activity.client.ClientUnderWoking;
import com.cylerio.foreman.ui.activity.client.ClientUnderWokingScene;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.ImageSimpleBrowsePagerAdapter;
import com.cylerio.foreman.view.dialog.CommonTipsDialog;
import com.cylerio.foreman.view.widget.HackyViewPager;

import java.util.List;

/**
 * ViewPager图片浏览
 */
public class ImageSimpleBrowseActivity extends BaseActivity {

    /**
     * Intent keys the caller uses for the URL list and the index of the first page to show.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_POSITION = "position";

    /**
     * Value that backResult puts under "delete_ok" in the bundle it sends to
     * ClientUnderWokingScene.
     */
    public static final String DELETE_OK = "ok";

    private List<String> mImageUrlList;

    private LinearLayout mIndicatorViewGroup;

    private ViewPager mViewPager;

    private ImageSimpleBrowsePagerAdapter mImageSimpleBrowsePagerAdapter;

    /**
     * mLastIndicator is the dot that is currently enabled, and mCurPostion is the page shown. The
     * delete handler removes the URL at mCurPostion.
     */
    private int mLastIndicator = 0;
    private int mCurPostion = 0;

    /**
     * Holds the "delete" extra. The delete button appears only when it is exactly "can_delete".
     */
    private String can_delete;

    private CommonTipsDialog mTipsAlertDialog;

    /**
     * stage_id and demo_id go to the delete request. user_id and order_id go to the detail request
     * and are forwarded by backResult.
     */
    private int stage_id;
    private String demo_id;
    private int user_id;
    private int order_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_simple_browse);
        // Must run first: initViews needs mImageUrlList and mCurPostion, and initActionBar needs
        // can_delete.
        getIntentExtras();
        initViews();
        initActionBar();
    }

    private void initActionBar() {
        CommonActionBar mActionbar = new CommonActionBar(this);

        // Status values 1 to 5 pick a stage title. Any other value keeps the generic title.
        int status = ClientUnderWoking.getInstance().getmClientStatus();
        String title = "阶段图查看";
        switch (status) {
            case 1:
                title = "开工阶段查看";
                break;
            case 2:
                title = "水电阶段查看";
                break;
            case 3:
                title = "泥木阶段查看";
                break;
            case 4:
                title = "油漆阶段查看";
                break;
            case 5:
                title = "竣工阶段查看";
                break;
            default:
                break;
        }
        mActionbar.setActionBarTitle(title);

        mActionbar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Delete button only when the caller allows deleting
        if (can_delete != null && can_delete.equals("can_delete")) {

            mActionbar.setRightImgBtn(R.drawable.delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showTipsAlertDialog();
                }
            });
        }
        mSupportActionBar.setCustomView(mActionbar);
    }

    private void getIntentExtras() {
        mImageUrlList = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // Bundle.getInt returns 0 for a missing key, so without a position extra the pager opens
        // on the first image.
        mCurPostion = getIntent().getExtras().getInt(EXTRA_POSITION);

        // Assigned only when present, so can_delete stays null otherwise and no delete button is
        // added.
        if (getIntent().getExtras().getString("delete") != null) {
            can_delete = getIntent().getExtras().getString("delete");
        }
        stage_id = getIntent().getExtras().getInt("stage_id");
        demo_id = getIntent().getExtras().getString("demo_id");
        user_id = getIntent().getExtras().getInt("user_id");
        order_id = getIntent().getExtras().getInt("order_id");
    }


    private void showTipsAlertDialog() {
        // The dialog is built once and reused. Its listener reads mCurPostion at click time, so it
        // always removes the page on screen.
        if (mTipsAlertDialog == null) {
            mTipsAlertDialog = new CommonTipsDialog(ImageSimpleBrowseActivity.this);
            mTipsAlertDialog.setTitle(getResources().getString(R.string.txt_change_fees_delete_confirm));
            mTipsAlertDialog.setPositiveButton(R.string.txt_tips_i_know, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with 3 URLs, deleting index 2 leaves 2 URLs, so mCurPostion clamps
                    // to 1. Emptying the list sets it to -1, and initIndicator then builds no
                    // dots.
                    mImageUrlList.remove(mCurPostion);
                    if (mCurPostion >= mImageUrlList.size()) {
                        mCurPostion = mImageUrlList.size() - 1;
                    }
                    // Rebuilds the dots so their count matches the shortened list and the clamped
                    // position is the enabled one.
                    initIndicator(mImageUrlList.size());

                    // The list is changed before the server call. On error or data error only a
                    // toast is shown.
                    deletePic(stage_id, demo_id);

                    mTipsAlertDialog.dismiss();
                }
            });
        }
        mTipsAlertDialog.show();
    }

    /**
     * Posts DelayPicsTask for the given stage and demo. Success shows a toast, starts the detail
     * refresh and leaves the screen through backResult.
     */
    private void deletePic(int stage_id, String demo_id) {
        DelayPicsTask task = new DelayPicsTask(stage_id, demo_id);
        task.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, String result) {
                showToastMsg("删除成功");
                // The detail request runs asynchronously, and backResult finishes this activity at
                // once. The singleton counts are updated whenever that response arrives.
                httpRequestDetailedImage(user_id, order_id);
                backResult();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int statusCode, String error) {
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                showToastMsg(error);
            }
        });
        task.doPost(this);
    }

    /**
     * Opens ClientUnderWokingScene with the delete marker and the three ids, passing 1 as the last
     * argument to ActivityUtil.next, then closes this screen.
     */
    private void backResult() {
        Bundle bd = new Bundle();
        bd.putString("delete_ok", DELETE_OK);
        bd.putInt("stage_id", stage_id);
        bd.putInt("user_id", user_id);
        bd.putInt("order_id", order_id);

        ActivityUtil.next(ImageSimpleBrowseActivity.this, ClientUnderWokingScene.class, bd, 1);
        finish();

    }

    private void initViews() {
        // The layout view is cast to HackyViewPager but kept as a plain ViewPager.
        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mImageSimpleBrowsePagerAdapter = new ImageSimpleBrowsePagerAdapter(this, mImageUrlList);
        mImageSimpleBrowsePagerAdapter.setCurrentActivity(this);
        mViewPager.setAdapter(mImageSimpleBrowsePagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Enables the new dot and disables the previous one, then records both indices.
                // Example: moving from page 0 to page 2 enables dot 2, disables dot 0 and sets
                // mLastIndicator to 2.
                mIndicatorViewGroup.getChildAt(position).setEnabled(true);
                mIndicatorViewGroup.getChildAt(mLastIndicator).setEnabled(false);
                mLastIndicator = position;
                mCurPostion = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Dots are built before setCurrentItem, so mIndicatorViewGroup already holds children if
        // that call fires onPageSelected.
        initIndicator(mImageUrlList.size());
        mViewPager.setCurrentItem(mCurPostion);
    }

    /**
     * Clears and recreates one disabled dot per page, then enables dot mCurPostion. This requires
     * 0 <= mCurPostion < pageTotalCount whenever the count is positive.
     */
    private void initIndicator(int pageTotalCount) {
        mIndicatorViewGroup = (LinearLayout) findViewById(R.id.layout_indicator);
        mIndicatorViewGroup.removeAllViews();
        if (pageTotalCount > 0) {
            int imgViewPadding = 5;
            for (int i = 0; i < pageTotalCount; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setPadding(imgViewPadding, imgViewPadding, imgViewPadding,
                                imgViewPadding);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.btn_viewpager_dot);
                imageView.setEnabled(false);
                mIndicatorViewGroup.addView(imageView);
            }
            mIndicatorViewGroup.getChildAt(mCurPostion).setEnabled(true);
            mLastIndicator = mCurPostion;
        }
        // Only ever sets the row visible. With zero dots the row keeps whatever visibility it had.
        if (mIndicatorViewGroup.getChildCount() > 0) {
            mIndicatorViewGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }


    /**
     * Posts a detail request for the user and order. On success it copies the demo and case counts
     * into the ClientUnderWoking singleton. Errors only show a toast.
     */
    private void httpRequestDetailedImage(int user_id, int order_id) {
        UnderworkingDetailedInfoTask clientWaitDealDetailTask = new UnderworkingDetailedInfoTask(user_id, order_id);
        clientWaitDealDetailTask.setBeanClass(WorkingClientDetailedInfo.class);
        clientWaitDealDetailTask.setCallBack(new IHttpResponseHandler<WorkingClientDetailedInfo>() {
            @Override
            public void onSuccess(int code, WorkingClientDetailedInfo clientDetail) {
                ClientUnderWoking.getInstance().setDemonum(clientDetail.getDemo_nums());
                ClientUnderWoking.getInstance().setCasenum(clientDetail.getCase_nums());

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String result) {
                showToastMsg(result);
            }

            @Override
            public void onDataError(int code, String result) {
                showToastMsg(result);
            }
        });
        clientWaitDealDetailTask.doPost(this);
    }

}
