/*
 * Lets the user write a description, attach up to six local images and pick one renovation stage
 * for the showcase case given in the launch intent, then uploads them through
 * SolutionCaseNodeSaveTask. Images come back from ImageSelectActivity in onActivityResult, which
 * either replaces the list or appends a camera shot and hands that list to the grid adapter. After
 * setList, mImageUrls and the adapter hold the same list object. The two toggles start a platform
 * authorization whose listener callbacks are forwarded as UIHandler messages to handleMessage,
 * which shows a toast and turns the toggle back off on cancel or error. On submit, any platform
 * whose toggle is still on gets a text share before the upload starts; a successful upload
 * broadcasts the case id and returns it as the result.
 */
package com.cylerio.foreman.ui.activity.solution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.common.Share;
import com.cylerio.foreman.http.task.solution.SolutionCaseNodeSaveTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.ImageLoaderUriUtils;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.SolutionNodeEditAdapter;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SolutionNodeEditActivity extends OrderTipsActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {
	protected static final String TAG = SolutionNodeEditActivity.class
			.getSimpleName();

	/**
	 * Request code that links the picker launch in capture to the branch in onActivityResult.
	 */
	private final int REQ_IMAGE_CAPTURE_CODE = 662;
	private boolean mIsGoDetail = false;
	private GridView mImageGridView;
	private ImageGridViewAdapter mGvImageAdapter;
	/**
	 * Shared with the grid adapter: capture copies the adapter's list reference into this field,
	 * and onActivityResult passes this field back through setList.
	 */
	private List<String> mImageUrls;
	/**
	 * Checked in the grid click listener; the adapter's own MAX_IMAGE_COUNT has the same value, so
	 * both must change together.
	 */
	private static final int MAX_UPLOAD_IMAGE_COUNT = 6;

	private EditText mEtContent;
	private GridView mNodeGridView;
	private SolutionNodeEditAdapter mSolutionNodeEditAdapter;
	private List<KeyValue> mZxNodeKeyList;

	/**
	 * Taken from the "showcase_id" extra, defaulting to 0 if absent; sent with the upload and
	 * echoed in the success bundle.
	 */
	private int mSolutionCaseId;

	private ToggleButton mSwSina;
	private ToggleButton mSwQQ;

	private String mHousingName;
	private String mRoomStyle;

	/**
	 * Message codes that the platform callbacks pass to UIHandler and that handleMessage switches
	 * on.
	 */
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution_node_edit);

		// Order matters: initViews gives mZxNodeKeyList to the node adapter, so initData must run
		// first.
		getIntentExtra();
		initData();
		initActionBar();
		initViews();
	}

	private void getIntentExtra() {
		mSolutionCaseId = getIntent().getIntExtra("showcase_id", 0);
		mIsGoDetail = getIntent().getBooleanExtra("go_detail", false);

		mHousingName = getIntent().getStringExtra("housing_name");
		mRoomStyle = getIntent().getStringExtra("room_style");

	}

	private void initData() {
		DictionaryOption option = CyleRioApplication.getInstance()
				.getDictionaryOption();
		mZxNodeKeyList = option.getZx_nodes();
	}

	// 初始化头部控件
	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");
		CommonActionBar commonActionBar = new CommonActionBar(
				SolutionNodeEditActivity.this);
		commonActionBar.setActionBarTitle(R.string.txt_create_solution_title);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The "complete" button runs validation, any shares and the upload.
		commonActionBar.setRightBtn(R.string.txt_complete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSolutionCase();
			}
		});

		mSupportActionBar.setCustomView(commonActionBar);

	}

	private void initViews() {
		mEtContent = (EditText) findViewById(R.id.et_content);

		mGvImageAdapter = new ImageGridViewAdapter(this);
		mImageGridView = (GridView) findViewById(R.id.gv_image);
		mImageGridView.setAdapter(mGvImageAdapter);

		mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.e("size():", mGvImageAdapter.getImageList().size()+"");
				// While fewer than six images are selected, tapping any cell opens the picker, not
				// just the trailing add cell; at six, taps do nothing.
				if (mGvImageAdapter.getImageList().size() < MAX_UPLOAD_IMAGE_COUNT) {
					capture();
				}
			}
		});

		mNodeGridView = (GridView) findViewById(R.id.gv_zx_node);
		mSolutionNodeEditAdapter = new SolutionNodeEditAdapter(this);
		mSolutionNodeEditAdapter.setList(mZxNodeKeyList);
		mNodeGridView.setAdapter(mSolutionNodeEditAdapter);

		mSwSina = (ToggleButton) findViewById(R.id.switch_sina);
		mSwSina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only switching on starts authorization; switching off does nothing here, but
				// saveSolutionCase later reads isChecked to decide whether to share.
				if (isChecked) {
					authorize(SinaWeibo.NAME);
				}
			}

		});

		mSwQQ = (ToggleButton) findViewById(R.id.switch_qq);
		mSwQQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					authorize(TencentWeibo.NAME);
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 授权
	 */
	private void authorize(String platName) {
		Platform plat = ShareSDK.getPlatform(this, platName);
		if(plat == null){
			showToastMsg("平台还未安装");
			return;
		}

		// The early path is taken only when the session is valid and the stored user id is
		// non-empty; every other case falls through to the same three calls below, in a different
		// order.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				plat.setPlatformActionListener(this);
				plat.SSOSetting(false);
				plat.showUser(null);
				return;
			}
		}

		plat.showUser(null);
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// 授权结果（8：获取用户信息）
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		// 授权失败
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			// The platform name lets handleMessage work out which toggle to reset.
			msg.obj = platform.getName();
			msg.what = MSG_AUTH_ERROR;
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.obj = platform.getName();
			msg.what = MSG_AUTH_CANCEL;
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Unchecking a toggle here does not start another authorization, because the toggle
		// listeners act only when the switch is turned on.
		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			showToastMsg("授权已取消");
			if (msg.obj.equals(SinaWeibo.NAME)) {
				mSwSina.setChecked(false);
			} else if (msg.obj.equals(TencentWeibo.NAME)) {
				mSwQQ.setChecked(false);
			}
			break;
		case MSG_AUTH_ERROR:
			showToastMsg("授权失败");
			if (msg.obj.equals(SinaWeibo.NAME)) {
				mSwSina.setChecked(false);
			} else if (msg.obj.equals(TencentWeibo.NAME)) {
				mSwQQ.setChecked(false);
			}
			break;
		// On success the toggle stays checked, so saveSolutionCase will share to that platform.
		case MSG_AUTH_COMPLETE: {
			showToastMsg("授权成功");
		}
			break;
			
		}
		return false;
	}

	/** 拍照获取上传图片 */
	private void capture() {
		String imagePath = Util.createImagePath(this);
		// If no image path can be created, the picker is not launched and the tap is ignored.
		if (imagePath != null) {
			Intent intent = new Intent(this, ImageSelectActivity.class);
			Bundle data = new Bundle();
			data.putBoolean("crop", true);
			data.putString("image-path", imagePath);
			
			//传不带uri的list url到ImageSelect 启动相册界面准备提交显示
			if (mGvImageAdapter.getImageList() != null 
					&& mGvImageAdapter.getImageList().size() > 0 ) {
				// When the adapter list is empty, mImageUrls keeps its earlier value; if that is
				// null, the "image_more" extra is left out.
				mImageUrls = mGvImageAdapter.getImageList();
			}
			if (mImageUrls != null) {// 已选图片集合
				data.putSerializable("image_more",
						(Serializable) mImageUrls);
			}
			// Requests multi-selection; the "more" flag in the result decides which branch
			// onActivityResult takes.
			data.putBoolean("more", true);
			intent.putExtras(data);
			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE);
		}
	}

	private void saveSolutionCase() {

		List<String> filePaths = mGvImageAdapter.getImageList();
		String content = mEtContent.getText().toString();
		String nodeId = mSolutionNodeEditAdapter.getSelectId();

		// Checks run in this order: description, at least one image, then a stage; the first one
		// that fails shows a toast and stops the save.
		if (TextUtils.isEmpty(content)) {
			showToastMsg("请添加案例描述");
			return;
		}

		if (filePaths.size() == 0) {
			showToastMsg("请添加施工现场图");
			return;
		}

		if (TextUtils.isEmpty(nodeId)) {
			showToastMsg("请选择装修阶段");
			return;
		}

		List<File> files = new ArrayList<File>();
		for (int i = 0; i < filePaths.size(); i++) {
			files.add(new File(filePaths.get(i)));
		}
		
		// android sdk share
		if(mSwQQ.isChecked()){
			Share share = new Share();
			share.setPlatformName(TencentWeibo.NAME);
			share.setText(content);
			Util.showShare(true, this, share);
		}
		if(mSwSina.isChecked()){
			Share share = new Share();
			share.setPlatformName(SinaWeibo.NAME);
			share.setText(content);
			Util.showShare(true, this, share);
		}

		httpRequestSubmitSolutionInfo(mSolutionCaseId,nodeId, content, files);

	}

	private void httpRequestSubmitSolutionInfo(int caseId,String nodeId,String content,List<File> filesList) {
		SolutionCaseNodeSaveTask solutionCaseNodeSaveTask = new SolutionCaseNodeSaveTask(caseId,
				nodeId,content,filesList);
		solutionCaseNodeSaveTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String clientList) {
				LoggerUtil.d(TAG, "onSuccess List<Client> = " + clientList);
				showToastMsg("添加成功");
				
				// The same bundle carrying the case id is used for the broadcast and for the
				// activity result.
				Bundle bd = new Bundle();
				bd.putInt("showcase_id", mSolutionCaseId);
				
				BroadCastUtil.sendBroadCast(SolutionNodeEditActivity.this, "action_add_solution_case_success", bd);
				
				//方案发布成功
				ActivityUtil.backWithResult(SolutionNodeEditActivity.this, Activity.RESULT_OK, bd);
				
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				showProgreessDialog("上传中...");
			}

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
			}
		});
		// onStart shows the progress dialog and onFinish dismisses it; errors and data errors only
		// show the server message and keep the screen open.
		solutionCaseNodeSaveTask.doPost(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_IMAGE_CAPTURE_CODE) {
			if (resultCode == RESULT_OK) {
				// When "more" is true the picker returned the whole selection, which replaces the
				// list; otherwise it was a single camera shot that is appended. Example: with two
				// images selected, a camera shot makes three.
				boolean isMore = data.getBooleanExtra(
						"more", false);
				if (isMore) {
					LoggerUtil.e("more:", "more()");
					mImageUrls = (List<String>) data
							.getSerializableExtra("image_more");
				} else {// 拍照返回
					LoggerUtil.e("camera:", "camera()");
					Uri imageUri = (Uri) data
							.getParcelableExtra("image-path-uri");
					if (mImageUrls == null) {
						mImageUrls = new ArrayList<String>();
					}
					// Stores the URI's file path, which saveSolutionCase later wraps in a File.
					mImageUrls.add(imageUri.getPath());
				}
				// The adapter now holds this same list object, so later appends to mImageUrls
				// change the grid's data too.
				mGvImageAdapter.setList(mImageUrls);
			}
		}
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	/**
	 * Shows the selected image paths as square cells, plus an extra "add" cell at the end while
	 * there are fewer than six.
	 */
	class ImageGridViewAdapter extends CommonBaseAdapter<String> {
		private int mWidth;
		private List<String> mImageList;
		private final int MAX_IMAGE_COUNT = 6;

		public ImageGridViewAdapter(Context context) {
			super(context);
			mImageList = new ArrayList<String>();
			// Cell width is a quarter of the screen width after taking off 20dp. Example: on a
			// 1080px screen where 20dp converts to 60px, each cell is (1080 − 60) / 4 = 255px.
			this.mWidth = (DensityUtil.getScreenWidth((Activity) context) - DensityUtil
					.dip2px(context, 20)) / 4;
		}

		public List<String> getImageList() {
			return this.mImageList;
		}
		public void cleatList(){
			if (mImageList != null) {
				mImageList.clear();
			}
		}

		@Override
		public void setList(List<String> imageList) {
			this.mImageList = imageList;
			notifyDataSetChanged();
		}

		public void addImageAndNotify(String imageUri) {
			this.mImageList.add(0, imageUri);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list gives 1 cell, the add cell alone. Fewer than six images gives size + 1,
			// so 3 images give 4 cells with the add cell last. Six images give 6 cells and no add
			// cell.
			return mImageList == null ? 1 : (mImageList.size() < MAX_IMAGE_COUNT ? mImageList
					.size() + 1 : mImageList.size());
		}

		@Override
		public String getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView ivImage;
			if (convertView == null) {
				convertView = SolutionNodeEditActivity.this.getLayoutInflater().inflate(R.layout.item_image,
						parent, false);
				ivImage = (ImageView) convertView.findViewById(R.id.imgView);
				// Only newly inflated cells get the fixed square size; recycled views keep the
				// size they already have.
				ivImage.setLayoutParams(new AbsListView.LayoutParams(mWidth,
						mWidth));
			} else {
				ivImage = (ImageView) convertView;
			}
			// Under the cap, the last position is the add cell: a null URI is shown with the
			// upload placeholder options. Every other cell turns its local path into a loader URI.
			if (mImageList.size() < MAX_IMAGE_COUNT
					&& position == getCount() - 1) {
				ImageLoader.getInstance().displayImage(null, ivImage,
						ImageLoaderOptions.optionsUploadPhotoAdd);
			} else {
				String path = getItem(position);
				String urliStr = ImageLoaderUriUtils.getUriFromLocalFile(path);
				ImageLoader.getInstance().displayImage(urliStr, ivImage);
			}
			return convertView;
		}
	}
}
