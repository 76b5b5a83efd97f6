/*
 * Shows one client's dynamic data in two pager tabs: a change-log fragment and a fragment holding
 * progress and remarks. onCreate reads client_id, hides the action bar, builds both fragments and
 * the pager adapter, then fetches data with GetClientDynamicTask. The adapter is attached to the
 * pager only in the success callback, after the fragments have their lists, so no tab shows until
 * a request succeeds. Tab buttons switch pages, and each page change slides a cursor image and
 * recolors the buttons once the slide ends.
 */
package com.cylerio.foreman.ui.activity.client;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.ClientDynamic;
import com.cylerio.foreman.http.task.client.GetClientDynamicTask;
import com.cylerio.foreman.ui.activity.base.BaseFragmentActivity;
import com.cylerio.foreman.ui.fragment.client.ClientRecordFragment;
import com.cylerio.foreman.ui.fragment.client.ClientRemindFragment;
import com.cylerio.foreman.view.adapter.FragmentViewPagerAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;

import java.util.ArrayList;

public class ClientStateActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/** 业务逻辑相关 **/
	private DataLoadingLayout mDataLoadingLayout;
	/** 主页面布局控件相关 **/
	private Button mBtnRecord, mBtnRemind;

	private ImageView mBtnback;
	private ImageView mImageView;
	private RelativeLayout mll01;
	private ViewPager mViewpager;
	private FragmentViewPagerAdapter mAdater;
	/**
	 * Page indices follow the order the fragments are added to fragmentList.
	 */
	private static final int RECORD_FRAGMENT = 0;
	private static final int REMIND_FRAGMENT = 1;
	private ClientDynamic mClientDynamic;
	private ClientRecordFragment mClientRecordFragment;
	private ClientRemindFragment mClientRemindFragment;
	private String mClientId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_state);
		getIntentExtras();
		initActionBar();
		initViews();
		httpRequestQueryClientDynamic(mClientId);
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		// The action bar is hidden; the layout's ib_back image handles going back in onClick.
		mSupportActionBar.hide();

	}

	private void initViews() {
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);

		mBtnRecord = (Button) findViewById(R.id.btn_record);
		mBtnRemind = (Button) findViewById(R.id.btn_remind);
		mBtnback = (ImageView) findViewById(R.id.ib_back);

		mBtnRecord.setOnClickListener(this);
		mBtnRemind.setOnClickListener(this);
		mBtnback.setOnClickListener(this);

		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		mClientRecordFragment = new ClientRecordFragment();
		mClientRemindFragment = new ClientRemindFragment();
		fragmentList.add(mClientRecordFragment);
		fragmentList.add(mClientRemindFragment);
		String[] tags = { "", "" };
		// The adapter is only created here; the pager gets it in onSuccess.
		mAdater = new FragmentViewPagerAdapter(getSupportFragmentManager(),
				fragmentList, tags);
		mImageView = (ImageView) findViewById(R.id.cursor);
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(final int page) {

			// 移动标签下方的游标
			Animation animation = null;
			// The cursor has two spots, 0 and its own width. For a 120-pixel cursor, selecting the
			// record page slides it from 120 to 0, and any other page slides it from 0 to 120.
			switch (page) {
			case RECORD_FRAGMENT:
				animation = new TranslateAnimation(
						mImageView.getWidth() + 0, 0, 0, 0);
				break;
			default:
				animation = new TranslateAnimation(0, mImageView.getWidth(), 0, 0);

				break;
			}

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {

					// Colors change only when the 300 ms slide ends: the selected tab's button
					// gets color_ffa300 and the other turns white.
					switch (page) {
					case RECORD_FRAGMENT:
						mBtnRecord.setTextColor(getResources().getColor(
								R.color.color_ffa300));
						mBtnRemind.setTextColor(getResources().getColor(
								R.color.white));
						break;
					case REMIND_FRAGMENT:
						mBtnRecord.setTextColor(getResources().getColor(
								R.color.white));
						mBtnRemind.setTextColor(getResources().getColor(
								R.color.color_ffa300));
						break;
					}
				}
			});
			// Fill-after keeps the cursor at the end of its slide instead of snapping back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mImageView.startAnimation(animation);
		}

	}

	private void getIntentExtras() {
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		mClientId = getIntent().getExtras().getString("client_id");
	}

	@Override
	public void onHandleMessage(int aciton, String txt) {

	}

	@Override
	public void onChange(int oldPosition, int newPosition) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		case R.id.btn_record:
			// The smooth switch fires onPageSelected, which moves the cursor and recolors the
			// buttons.
			mViewpager.setCurrentItem(RECORD_FRAGMENT, true);
			break;
		case R.id.btn_remind:
			mViewpager.setCurrentItem(REMIND_FRAGMENT, true);
			break;
		default:
			break;
		}

	}

	private void httpRequestQueryClientDynamic(String id) {
		GetClientDynamicTask taskGetCientDynamic = new GetClientDynamicTask(id);
		taskGetCientDynamic.setBeanClass(ClientDynamic.class);
		taskGetCientDynamic
				.setCallBack(new IHttpResponseHandler<ClientDynamic>() {

					@Override
					public void onStart() {
						mDataLoadingLayout.showDataLoading();
					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onError(int errorCode, String errorString) {
						// Transport errors and data errors both switch to the failed view with the
						// returned message.
						mDataLoadingLayout.showDataLoadFailed(errorString);
					}

					@Override
					public void onDataError(int errorCode, String errorString) {
						mDataLoadingLayout.showDataLoadFailed(errorString);
					}

					@Override
					public void onSuccess(int statusCode,
							ClientDynamic clientDynamic) {
						mDataLoadingLayout.showDataLoadSuccess();
						// The data goes to the fragments before the adapter is attached.
						mClientRecordFragment.setChangeLogList(clientDynamic
								.getChange_log());
						mClientRemindFragment.setProgressList(clientDynamic
								.getProgress());
						mClientRemindFragment.setRemarkList(clientDynamic
								.getRemarks());
						// The remind fragment also receives the client id that this screen was
						// opened with.
						mClientRemindFragment.setClientId(mClientId);
						mViewpager.setAdapter(mAdater);
						// Opening always starts on the change-log tab.
						mViewpager.setCurrentItem(RECORD_FRAGMENT);
					}
				});
		taskGetCientDynamic.doGet(this);
	}
}
