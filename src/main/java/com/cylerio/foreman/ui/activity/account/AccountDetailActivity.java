/*
 * Shows the signed-in account's profile: onCreate binds the views, then fetches a User with
 * GetDesignerDetailInfoTask and writes its fields into those views through initViewData. If the
 * request fails before any user has been shown, the error callbacks fall back to the user cached
 * in CyleRioApplication via getUser_2. mUser records whichever user was last displayed. The share
 * button sends a fixed text and the current head image to a Tencent Weibo share.
 */
package com.cylerio.foreman.ui.activity.account;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.common.Share;
import com.cylerio.foreman.http.bean.user.User;
import com.cylerio.foreman.http.task.user.GetDesignerDetailInfoTask;
import com.cylerio.foreman.ui.activity.HomeActivity;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.ProvinceCityUtil;
import com.cylerio.foreman.util.ScreenShotUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class AccountDetailActivity extends OrderTipsActivity implements
		View.OnClickListener {
	private static final String TAG = AccountDetailActivity.class
			.getSimpleName();

	private CircleImageView mCivHeadimg;
	private TextView mTvName;
	private TextView mTvInCity;
	private TextView mTvConstructionTeamCount;
	private TextView mTvRenovationScope;
	private TextView mTvConstructionStyle;
	private TextView mTvGoodAtStyle;
	private TextView mTvWorkAge;
	private TextView mTvExperience;
	private TextView mTvPersonalIntroduce;
	private TextView mTvRepresentativeWorks;
	private TextView mTvShowCaseCount;
	private TextView mTvReserveNums;

	/**
	 * Last user passed to initViewData. It stays null until the first display, and the error
	 * callbacks use that null to decide whether to fall back to the cached user.
	 */
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detail);
		initViews();
		// Runs after initViews because every callback path ends in initViewData, which writes into
		// the views bound there.
		httpRequestGetInfo();
	}

	@Override
	protected boolean isHideActionbar() {
		return true;
	}

	private void initViews() {
		mCivHeadimg = (CircleImageView) findViewById(R.id.iv_headimg);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvInCity = (TextView) findViewById(R.id.tv_hail);
		mTvConstructionTeamCount = (TextView) findViewById(R.id.tv_construction_team_count);
		mTvRenovationScope = (TextView) findViewById(R.id.tv_renovation_scope);
		mTvConstructionStyle = (TextView) findViewById(R.id.tv_construction_style);
		mTvGoodAtStyle = (TextView) findViewById(R.id.tv_good_at_style);
		mTvWorkAge = (TextView) findViewById(R.id.tv_work_age);
		mTvExperience = (TextView) findViewById(R.id.tv_experience);
		mTvPersonalIntroduce = (TextView) findViewById(R.id.tv_personal_introduce);
		mTvRepresentativeWorks = (TextView) findViewById(R.id.tv_representative_works);
		mTvShowCaseCount = (TextView) findViewById(R.id.tv_show_case_count);
		mTvReserveNums = (TextView) findViewById(R.id.reserve_nums);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void httpRequestGetInfo() {
		GetDesignerDetailInfoTask getDesignerDetailInfoTask = new GetDesignerDetailInfoTask();
		// Binds the response to a single User, matching the IHttpResponseHandler<User> callback
		// below.
		getDesignerDetailInfoTask.setBeanClass(User.class);
		getDesignerDetailInfoTask
				.setCallBack(new IHttpResponseHandler<User>() {

					@Override
					public void onSuccess(int statusCode, User object) {
						initViewData(object);
						LoggerUtil.d(TAG, "onSuccess status = " + statusCode
								+ " user = " + object);
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
						showProgreessDialog(getResources().getString(
								R.string.txt_try_to_load));
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "onFinish");
						dismissProgressDialog();
					}

					@Override
					public void onError(int statusCode, String msg) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " content = " + msg);
						showToastMsg(msg);
						// Falls back only when nothing has been displayed yet and the application
						// holds a cached user, so a user already on screen is never replaced by
						// the cached one.
						if (null == mUser
								&& null != CyleRioApplication.getInstance()
										.getUser_2()) {
							mUser = CyleRioApplication.getInstance()
									.getUser_2();
							initViewData(mUser);
						}
					}

					@Override
					public void onDataError(int errorType, String msg) {
						ToastUtil.showMessage(AccountDetailActivity.this, msg);
						LoggerUtil.d(TAG, "onDataError status = " + errorType
								+ " error = " + msg);
						if (null == mUser
								&& null != CyleRioApplication.getInstance()
										.getUser_2()) {
							mUser = CyleRioApplication.getInstance()
									.getUser_2();
							initViewData(mUser);
						}
					}
				});
		getDesignerDetailInfoTask.doGet(this);
	}

	/**
	 * Ignores a null user and leaves the views as they are; otherwise remembers it as mUser before
	 * filling each view.
	 */
	private void initViewData(User user) {
		if (null != user) {
			mUser = user;
			if (null != user.getImage()) {
				String imgUrl = user.getImage().getImg_path();
				// Skips loading when the path is empty or ends with "nopic.gif", so the head view
				// keeps whatever image it already has.
				if (!TextUtils.isEmpty(imgUrl)
						&& !imgUrl.endsWith("nopic.gif")) {
					ImageLoader.getInstance().displayImage(
							user.getImage().getImg_path(), mCivHeadimg);
				}
			}
			mTvName.setText(user.getName());
			// Html.fromHtml renders the count inside the font tag in that colour, after the label.
			mTvShowCaseCount.setText(Html.fromHtml("现场	<font color='#febf62'>"
					+ user.getShowcase_nums() + "</font>"));
			mTvReserveNums.setText(Html.fromHtml("预约	<font color='#febf62'>"
					+ HomeActivity.getInstance().getmAppointmentOrderCount()
					+ "</font>"));
			// Resolves the user's place id to a display name through the city options held by the
			// application.
			String cityName = ProvinceCityUtil.provinceAndCityName(CyleRioApplication.getInstance().getmAllCityOptins(), user.getPlace_id(), false);
			mTvInCity.setText(cityName);
			mTvConstructionTeamCount.setText(user.getDesigner_count() + "");
			// Services and ways arrive as id lists; forKeyValues turns them into dictionary names,
			// and a null list leaves the view untouched.
			if (null != user.getServices()) {
				mTvRenovationScope
						.setText(forKeyValues(
								user.getServices(),
								CyleRioApplication.getInstance()
										.getDictionaryOption().getServices()));
			}
			mTvGoodAtStyle.setText(user.getForte_describe());
			if (null != user.getWays()) {
				mTvConstructionStyle.setText(forKeyValues(user.getWays(),
						CyleRioApplication.getInstance().getDictionaryOption()
								.getWays()));
			}
			
			// Entry date is a timestamp string; the work age is the whole years from it to now. A
			// missing or empty date leaves the layout's text in place.
			if (null != user.getEntry_date() && user.getEntry_date().length() > 0) {
				Date startDate = DateUtil
						.timestampToDate(String.valueOf(user.getEntry_date()));
				Date endDate = new Date();
				long diffYear =diffToYear(startDate, endDate);
				mTvWorkAge.setText(String.format(getResources().getString(R.string.txt_year), diffYear));
			}
			// Empty text fields show the shared txt_default_prompt instead of a blank.
			if (TextUtils.isEmpty(user.getSubbranch_describe())) {
				mTvExperience.setText(getResources().getString(R.string.txt_default_prompt));
			} else {
				mTvExperience.setText(user.getSubbranch_describe());
			}
			if (TextUtils.isEmpty(user.getIntro())) {
				mTvPersonalIntroduce.setText(getResources().getString(R.string.txt_default_prompt));
			} else {
				mTvPersonalIntroduce.setText(user.getIntro());
			}
			if (TextUtils.isEmpty(user.getAchievement())) {
				mTvRepresentativeWorks.setText(getResources().getString(R.string.txt_default_prompt));
			} else {
				mTvRepresentativeWorks.setText(user.getAchievement());
			}
		}
	}

	/**
	 * Walks the selected ids in order and appends the name of every dictionary entry whose id
	 * matches, separated by "/". Example: ids [2,5] against {1:A, 2:B, 5:C} gives "B/C". An id
	 * absent from the dictionary adds nothing, and an empty selection returns "".
	 */
	private String forKeyValues(List<KeyValue> keyValues,
			List<KeyValue> keyValues2) {
		String str = "";
		boolean isFirst = true;
		for (KeyValue keyValue : keyValues) {
			for (KeyValue keyValue2 : keyValues2) {
				if (keyValue.getId() == keyValue2.getId()) {
					if (!isFirst) {
						str += "/";
					}
					isFirst = false;
					str += keyValue2.getName();
				}
			}
		}
		return str;
	}

	/**
	 * Converts the millisecond gap to whole days, then to 365-day years, truncating at each step.
	 * Example: 800 days gives 2, and 364 days gives 0. A start date in the future gives a negative
	 * value, which is clamped to 0.
	 */
	private long diffToYear(Date dBegin, Date dEnd) {
		long diff = dEnd.getTime() - dBegin.getTime();
		long days = diff / (1000 * 60 * 60 * 24);
		long year = days / 365;
		 if(year<=0){
		 year=0;
		 }
		return year;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_share:
			// Builds the share from a resource text and the head image currently shown. That
			// bitmap is saved through ScreenShotUtil, and its path is handed to Util.showShare.
			Share share = new Share();
			share.setPlatformName(TencentWeibo.NAME);
			String shareText = getResources().getString(
					R.string.txt_share_useing_app);
			share.setText(shareText);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) mCivHeadimg
					.getDrawable();
			String shareImagePath = ScreenShotUtil.savePic(bitmapDrawable
					.getBitmap());
			share.setImagePath(shareImagePath);
			Util.showShare(false, this, share);
			break;
		default:
			break;
		}
	}
}
