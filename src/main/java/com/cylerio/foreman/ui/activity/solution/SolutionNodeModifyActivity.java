/*
 * Edits an existing solution case. The case arrives as the "caseDetail" intent extra and pre-fills
 * the description box, the image grid and the selected construction stage. Images come back from
 * ImageSelectActivity, up to six. The two share switches start ShareSDK authorization, whose
 * callbacks are posted to the main thread through UIHandler and handled in handleMessage. The
 * action-bar complete button validates the input, fires any enabled Weibo shares and then posts
 * the case id, stage id, text and local image files through SolutionCaseNodeModifyTask.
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
import com.cylerio.foreman.http.bean.solution.SolutionCaseDetail;
import com.cylerio.foreman.http.task.solution.SolutionCaseNodeModifyTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DensityUtil;
import com.cylerio.foreman.util.ImageLoaderUriUtils;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.SolutionNodeEditAdapter;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.widget.timepicker.CommonSeleteItemPanel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ClassName: SolutionNodeModifyActivity
 * 案例信息编辑
 */
public class SolutionNodeModifyActivity extends OrderTipsActivity implements
		View.OnClickListener, Handler.Callback, PlatformActionListener {

	protected static final String TAG = SolutionNodeModifyActivity.class
			.getSimpleName();

	private CommonSeleteItemPanel mWheelSelectPanel;
	private EditText mEtContent;

	private GridView mImageGridView; // 图片表格
	private ImageGridViewAdapter mGvImageAdapter; // 图片适配器
	private final int REQ_IMAGE_EFFECTS_CODE = 0x295;
	/**
	 * Request code that capture passes to startActivityForResult and that onActivityResult matches
	 * before it reads the picked images.
	 */
	private final int REQ_IMAGE_CAPTURE_CODE = 0x296;
 
	/**
	 * Click-handler cap on selected images; ImageGridViewAdapter has its own MAX_IMAGE_COUNT of 6
	 * for the add tile, so both must change together.
	 */
	private static final int MAX_UPLOAD_IMAGE_COUNT = 6;

	/**
	 * Stays null until an existing image or a picker result arrives. After capture or
	 * onActivityResult it can be the very same list object the image adapter holds.
	 */
	private List<String> mImageUrls; // 图片路径集合
	
	private GridView mNodeGridView; // 施工阶段表格
	private SolutionNodeEditAdapter mSolutionNodeEditAdapter; // 施工阶段适配器
	
	private SolutionCaseDetail mSolutionCaseDetail;
	
	private List<KeyValue> mZxNodeKeyList; // 施工阶段信息

	/**
	 * Message codes posted through UIHandler by the platform callbacks and dispatched in
	 * handleMessage on the main thread.
	 */
	private static final int MSG_AUTH_CANCEL = 3; // 取消认证
	private static final int MSG_AUTH_ERROR = 4; // 认证失败
	private static final int MSG_AUTH_COMPLETE = 5; // 认证成功

	private ToggleButton mSwSina,mSwQQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution_node_edit);
		// Must run before initViews, which dereferences mSolutionCaseDetail and mZxNodeKeyList;
		// without the "caseDetail" extra the field is null and initViews fails.
		getIntentExtra();
		initData();
		initActionBar();
		initViews();
	}

	/**
	 * 接收数据
	 */
	private void getIntentExtra() {
		mSolutionCaseDetail = (SolutionCaseDetail) getIntent().getSerializableExtra("caseDetail");
	}
	
	/**
	 * 实例化数据
	 */
	private void initData() {
		DictionaryOption option = CyleRioApplication.getInstance().getDictionaryOption();
		// Stage list from the application-wide dictionary, fed to SolutionNodeEditAdapter as the
		// choices.
		mZxNodeKeyList = option.getZx_nodes();
	}
	

	/**
	 * 初始化bar
	 */
	private void initActionBar() {
		LoggerUtil.i(TAG, "initActionBar");

		CommonActionBar commonActionBar = new CommonActionBar(this);
		commonActionBar
				.setActionBarTitle(R.string.txt_modify_solution_title);
		commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		commonActionBar.setRightBtn(R.string.txt_complete,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// Validates and submits; nothing is sent unless every check in
						// saveSolutionCase passes.
						saveSolutionCase();
					}
				});
		mSupportActionBar.setCustomView(commonActionBar);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 施工阶段 上传图片
		mEtContent = (EditText) findViewById(R.id.et_content);
		mEtContent.setText(mSolutionCaseDetail.getDesc());
		
		// 图片 上传
		mGvImageAdapter = new ImageGridViewAdapter(this);
		// 已经上传的图片
		if(null != mSolutionCaseDetail.getImages()){
			for(int i=0; i< mSolutionCaseDetail.getImages().size();i++){
				// addImageAndNotify inserts at index 0, so existing images A, B, C show as C, B, A
				// in the grid while mImageUrls keeps A, B, C.
				mGvImageAdapter.addImageAndNotify(mSolutionCaseDetail.getImages().get(i).getThumb_path());
				if (mImageUrls == null) {
					mImageUrls = new ArrayList<String>();
				}
				mImageUrls.add(mSolutionCaseDetail.getImages().get(i).getThumb_path());
				
			}
		}
		
		mImageGridView = (GridView) findViewById(R.id.gv_image);
		mImageGridView.setAdapter(mGvImageAdapter);
		mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LoggerUtil.e("size():",mGvImageAdapter.getImageList().size()+"");
				// Any cell opens the picker while fewer than six images are held; at six, clicks
				// do nothing.
				if (mGvImageAdapter.getImageList().size() < MAX_UPLOAD_IMAGE_COUNT) {
					capture();

				}
			}
		});
		
		
		
		// 施工阶段 
		mNodeGridView = (GridView) findViewById(R.id.gv_zx_node);
		mSolutionNodeEditAdapter = new SolutionNodeEditAdapter(this);
		mSolutionNodeEditAdapter.setList(mZxNodeKeyList);
		// Pre-selects the case's current stage id; getSelectId later returns the user's choice.
		mSolutionNodeEditAdapter.setSleleteId(mSolutionCaseDetail.getZx_node());
		mNodeGridView.setAdapter(mSolutionNodeEditAdapter);
		
		// 分享
		mSwSina = (ToggleButton) findViewById(R.id.switch_sina);
		mSwSina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only switching on starts authorization; if it fails or is cancelled,
				// handleMessage switches the toggle back off.
				if(isChecked){
					authorize(SinaWeibo.NAME);
				}
			
			}
		});
		
		mSwQQ = (ToggleButton) findViewById(R.id.switch_qq);
		mSwQQ .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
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

/// 授权登录
	private void authorize(String name) {
		
		Platform plat = ShareSDK.getPlatform(SolutionNodeModifyActivity.this, name);
		// No platform instance for the name: toast and stop without setting a listener.
		if (plat == null) {
			showToastMsg("平台还未安装");
			return;
		}
		// 判断指定平台是否已经完成授权
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				plat.setPlatformActionListener(this);
				plat.SSOSetting(false);
				plat.showUser(null);
				return;
			}
		}
		// Otherwise the profile request starts the platform's authorization flow.
		plat.showUser(null);
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
	}
	
	
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Only the user-info action counts; the result is posted to the main thread instead of
		// touching views from the callback.
		if (action == Platform.ACTION_USER_INFOR) {
			// 获取用户资料成功
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();
		if (action == Platform.ACTION_USER_INFOR) {
			// 关闭对应的分享开关（在主线程）
			Message msg = new Message();
			// Carries the platform name so handleMessage knows which switch to reset.
			msg.obj = plat.getName();
			msg.what = MSG_AUTH_ERROR;
			UIHandler.sendMessage(msg, this);

		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		if (action == Platform.ACTION_USER_INFOR) {

			// 关闭对应的分享开关（在主线程）
			Message msg = new Message();
			msg.obj = plat.getName();
			msg.what = MSG_AUTH_CANCEL;
			UIHandler.sendMessage(msg, this);

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			showToastMsg("授权已取消");
			// Compares the posted platform name with each platform's NAME constant to pick the
			// toggle to uncheck.
			if (msg.obj.equals(SinaWeibo.NAME)) {
				mSwSina.setChecked(false);
			} else if (msg.obj.equals(TencentWeibo.NAME)) {
				mSwQQ.setChecked(false);
			}
		}
			break;
		case MSG_AUTH_ERROR: {
			showToastMsg("授权失败");
			if (msg.obj.equals(SinaWeibo.NAME)) {
				mSwSina.setChecked(false);
			} else if (msg.obj.equals(TencentWeibo.NAME)) {
				mSwQQ.setChecked(false);
			}
		}
			break;
		case MSG_AUTH_COMPLETE: {
			showToastMsg("授权成功");
		}
			break;
		}
		return false;
	}

	private void capture() {

		// If no image path can be created the picker is not opened and nothing else happens.
		String path = Util.createImagePath(this);
		if (path != null) {

			Intent intent = new Intent(SolutionNodeModifyActivity.this,
					ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("crop", true);
			bundle.putString("image-path", path);
			// Refreshes mImageUrls from the grid so the picker receives the current selection as
			// "image_more".
			if ((mGvImageAdapter.getImageList() != null)
					&& (mGvImageAdapter.getImageList().size() > 0)) {
				mImageUrls = mGvImageAdapter.getImageList();
			}
			if (mImageUrls != null) {
				bundle.putSerializable("image_more",
						(Serializable) mImageUrls);
			}
			// The "more" flag is also read back in onActivityResult to choose between a whole-list
			// result and a single camera image.
			bundle.putBoolean("more", true);
			intent.putExtras(bundle);

			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE);
		}
	}

	/**
	 * 图片表格适配器
	 */
	class ImageGridViewAdapter extends CommonBaseAdapter<String> {
		private final int MAX_IMAGE_COUNT = 6;
		private int mWidth = 0;
		private List<String> mImageList = new ArrayList<String>();

		public ImageGridViewAdapter(Context context) {
			super(context);
			// Square cell side = (screen width − 20dp) / 4; e.g. 1080px at density 3 gives (1080 −
			// 60) / 4 = 255px.
			mWidth = (DensityUtil.getScreenWidth((Activity) context) - DensityUtil
					.dip2px(context, 10 * 2))
					/ 4;
		}

		public List<String> getImageList() {
			return mImageList;
		}

		public void cleatList() {
			if (mImageList != null) {
				mImageList.clear();
			}
		}

		@Override
		public void setList(final List<String> imageList) {
			// Keeps the caller's list reference without copying, so later changes to that list
			// show in the grid after a notify.
			mImageList = imageList;
			notifyDataSetChanged();
		}

		public void addImageAndNotify(String imageUri) {

			// New images go to the front, which keeps the add tile at the end.
			mImageList.add(0, imageUri);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (mImageList == null) {
				return 1;
			}
			// One extra cell for the add tile while under the cap: 3 images → 4 cells, 6 images →
			// 6 cells, null list → 1 cell.
			return mImageList.size() < MAX_IMAGE_COUNT ? mImageList.size() + 1
					: mImageList.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView iv_image = null;

			if (convertView == null) {
				convertView = SolutionNodeModifyActivity.this.getLayoutInflater().inflate(R.layout.item_image,
						parent, false);
				iv_image = (ImageView) convertView.findViewById(R.id.imgView);

				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						mWidth, mWidth);
				iv_image.setLayoutParams(param);
			} else {
				iv_image = (ImageView) convertView;
			}

			// The last cell while under the cap is the add tile, drawn by the loader from the
			// upload-add options with a null uri.
			if ((mImageList.size() < MAX_IMAGE_COUNT)
					&& (position == (getCount() - 1))) {
				ImageLoader.getInstance().displayImage(null, iv_image,
						ImageLoaderOptions.optionsUploadPhotoAdd);
			} else {
				final String uri = getItem(position);
				// Paths without "http" count as local files and become loader file URIs; other
				// paths load as remote URLs.
				if (!uri.contains("http")) {
					String urliStr = ImageLoaderUriUtils
							.getUriFromLocalFile(uri);
					ImageLoader.getInstance().displayImage(urliStr,
							iv_image);
				} else {
					ImageLoader.getInstance().displayImage(uri, iv_image);
				}
			}

			return convertView;
		}
	}
	
	
	
	
	/**
	 * 验证并提交案例修改
	 */
	private void saveSolutionCase() {
		List<String> filePaths = mGvImageAdapter.getImageList();
		String content = mEtContent.getText().toString();;
		String nodeId = mSolutionNodeEditAdapter.getSelectId();
		// Checks run in order: description, then at least one image, then a stage; the first
		// failure shows a toast and returns.
		if (TextUtils.isEmpty(content)) {
			showToastMsg("请添加案例描述");
			return;
		}else if(filePaths.size() == 0){
			showToastMsg("请添加施工现场图");
			return;
		}
		if (TextUtils.isEmpty(nodeId)) {
			showToastMsg("请选择装修阶段");
			return;
		}
		List<File> files = new ArrayList<File>();
		// Only local paths become File uploads; e.g. [http…/a.jpg, /sdcard/b.jpg] uploads just
		// b.jpg, and already uploaded images are not sent again.
		for(int i=0; i< filePaths.size(); i++){
			if(!filePaths.get(i).contains("http")){
				files.add(new File(filePaths.get(i)));
			}
		}
		
		//分享微博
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
		// The case id goes to the task's orderId parameter.
		httpRequestSubmitSolutionInfo(mSolutionCaseDetail.getId(),nodeId,content,files);
	}
	
	
	/**
	 * 提交案例修改接口
	 */
	private void httpRequestSubmitSolutionInfo(int orderId,String node,String content,List<File> filesList) {
		SolutionCaseNodeModifyTask solutionCaseNodeModifyTask = new SolutionCaseNodeModifyTask(orderId,node,content,filesList);

		solutionCaseNodeModifyTask.setCallBack(new IHttpResponseHandler<String>() {

			@Override
			public void onSuccess(int statusCode, String txt) {
				showToastMsg("修改成功");
				// Returns RESULT_OK to the screen that opened this one.
				ActivityUtil.backWithResult(SolutionNodeModifyActivity.this,
						RESULT_OK, null);
			}

			@Override
			public void onStart() {
				LoggerUtil.d(TAG, "onStart");
				// Progress dialog shown here is closed in onFinish.
				showProgreessDialog("上传中...");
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

			@Override
			public void onFinish() {
				LoggerUtil.d(TAG, "onFinish");
				dismissProgressDialog();
			}
		});

		solutionCaseNodeModifyTask.doPost(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if ((requestCode == REQ_IMAGE_CAPTURE_CODE)
				&& (resultCode == RESULT_OK)) {
			// A multi-select result replaces mImageUrls with the returned list; otherwise the
			// camera image's path is appended.
			boolean isMore = data.getBooleanExtra("more",
					false);
			if (isMore) {
				LoggerUtil.e("more:", "more()");
				mImageUrls = (List<String>) data
						.getSerializableExtra("image_more");
			} else {
				LoggerUtil.e("camera:", "camera()");
				Uri uri = data
						.getParcelableExtra("image-path-uri");
				if (mImageUrls == null) {
					mImageUrls = new ArrayList<String>();
				}
				mImageUrls.add(uri.getPath());
			}
			// The adapter now shares the mImageUrls list object.
			mGvImageAdapter.setList(mImageUrls);
		}
	}

	@Override
	protected boolean isHideActionbar() {
		// Keeps the action bar visible because it hosts the custom CommonActionBar with the back
		// and complete buttons.
		return false;
	}


	
	
}
