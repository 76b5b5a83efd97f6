/*
 * Shows one client comment handed over by the caller. onCreate reads the CommentsItem from the
 * Intent first, then builds the action bar. It then fills the name, stage, item name and content
 * fields and loads the head image through the shared ImageLoader.
 */
package com.cylerio.foreman.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.CommentsItem;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.SelectableRoundedCornersImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 客户评价详情：显示评价列表传来的一条评价（Intent中的"item"）
 */
public class ClientCommentsDetailActivity extends BaseActivity {

	private static final String TAG = ClientCommentsDetailActivity.class
			.getSimpleName();

	private CommentsItem mCommentsItem;

	private SelectableRoundedCornersImageView mIvHeadimg;

	private TextView mTvName, mTvTitle, mTvItemName, mTvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_comments_detail);
		// Must run before initViews, which reads mCommentsItem for every field.
		getIntentExtras();
		initActionBar();
		initViews();
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	private void getIntentExtras() {
		// The caller must put a CommentsItem under "item". Without extras, getExtras returns null
		// and this line throws; with the key missing, the field stays null and initViews throws at
		// its first getter.
		mCommentsItem = (CommentsItem) getIntent().getExtras()
				.getSerializable("item");
		LoggerUtil.d(TAG, "getIntentExtras item = " + mCommentsItem);
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar.setActionBarTitle(R.string.txt_comments_detail);
		commonActionBar.setLeftImgBtn(R.drawable.back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void initViews() {
		// The views are looked up after setContentView in onCreate, so these ids are found in
		// activity_client_comments_detail.
		mIvHeadimg = (SelectableRoundedCornersImageView) findViewById(R.id.iv_headimg);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvItemName = (TextView) findViewById(R.id.tv_item_name);
		mTvContent = (TextView) findViewById(R.id.tv_content);

		mTvName.setText(mCommentsItem.getUsername());
		// 阶段，如 量房、水电阶段、竣工阶段
		mTvTitle.setText(mCommentsItem.getTitle());
		mTvItemName.setText(mCommentsItem.getItem_name());
		mTvContent.setText(mCommentsItem.getContent());
		// Like the list row, every item is expected to carry its client's head image.
		ImageLoader.getInstance().displayImage(
				mCommentsItem.getImage().getImg_path(), mIvHeadimg);
	}
}
