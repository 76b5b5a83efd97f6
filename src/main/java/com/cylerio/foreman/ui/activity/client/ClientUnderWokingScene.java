/*
 * Shows the photo checklist for one inspection stage of an order and uploads the captured photos.
 * The list comes from UnderworkingSceneListTask, which runs on pull-refresh or on the reload
 * button. Each time the screen resumes, UnderworkingDetailedInfoTask fetches counts and the stage
 * id into the shared ClientUnderWoking object, and the action bar is rebuilt from them. Tapping a
 * row captures a new photo or opens the saved one. A returned photo is written into that row's
 * thumb path, and uploadMeasureResult then posts new local files together with references to
 * images already on the server.
 */
package com.cylerio.foreman.ui.activity.client;

import static com.cylerio.foreman.config.Constants.XListRefreshType.ON_PULL_REFRESH;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.AppConfig;
import com.cylerio.foreman.config.Constants.XListRefreshType;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.client.Scene_File;
import com.cylerio.foreman.http.bean.client.WorkingClientDetailedInfo;
import com.cylerio.foreman.http.bean.client.WorkingClientSceneItem;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.client.UnderworkingDetailedInfoTask;
import com.cylerio.foreman.http.task.client.UnderworkingSceneListTask;
import com.cylerio.foreman.http.task.client.UnderworkingSceneUploadTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.ui.activity.image.ImageSimpleBrowseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.ImageCompress;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.UnderworkingSceneListAdapter;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.XListView;
import com.cylerio.foreman.view.widget.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that reads much of its state from the ClientUnderWoking object: stage number, demo and
 * case counts, and jianli status.
 */
public class ClientUnderWokingScene extends OrderTipsActivity implements
		OnClickListener {

	protected static final String TAG = ClientUnderWokingScene.class
			.getSimpleName();
	/**
	 * Filled only by getInstance; Android never assigns the running activity to this field.
	 */
	private static ClientUnderWokingScene instance;
	private DataLoadingLayout mDataLoadingLayout;
	private XListView mXListView;
	private UnderworkingSceneListAdapter mAdapter;
	private int stage_id;
	private int user_id;
	private int order_id;
	private int node_id;
	private Handler mHandler_back;
	private final static int REQ_IMAGE_CAPTURE_CODE_SCENE = 664;
	/**
	 * Set by the click handler before capture is started, then read in onActivityResult to find
	 * the row that gets the new photo.
	 */
	private int cur_position;
	private String img_url;
	private List<Scene_File> list_files = new ArrayList<Scene_File>();
	private int rebuild;
	private final static int SCENE_MAX_IMG = 1;

	/**
	 * Lazily creates one object with new and returns it on every later call.
	 */
	public static ClientUnderWokingScene getInstance() {
		if (instance == null) {
			instance = new ClientUnderWokingScene();
		}
		return instance;
	}

	public void setHandlerBack(Handler handler) {
		mHandler_back = handler;
	}

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.i(TAG, "onCreate Bundle = " + savedInstanceState);
		setContentView(R.layout.common_loading_layout);
		// initActionBar runs before getIntentExtras, so node_id is still 0 here and the title
		// prefix is empty; it gets filled when httpRequestDetailedImage succeeds and calls
		// initActionBar again.
		initActionBar();
		getIntentExtras();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the extras on each resume, which resets stage_id to the intent value until the
		// detail response overwrites it.
		getIntentExtras();
		httpRequestDetailedImage(user_id, order_id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void initActionBar() {
		CommonActionBar commonActionBar = new CommonActionBar(this);
		String node_tips = "";
		// node_id 1 to 6 chooses the stage title; any other value, including the initial 0, leaves
		// node_tips empty.
		switch (node_id) {
		case 1:
			node_tips = "开工阶段验收";
			break;
		case 2:
			node_tips = "水电阶段验收";
			break;
		case 3:
			node_tips = "泥木阶段验收";
			break;
		case 4:
			node_tips = "油漆阶段验收";
			break;
		case 5:
			node_tips = "竣工阶段验收";
			break;
		case 6:
			node_tips = "巡查阶段验收";
			break;

		default:
			break;
		}
		// The counts come from the shared object, so the title shows whatever
		// httpRequestDetailedImage last stored.
		commonActionBar.setActionBarTitle(node_tips + " ("
				+ ClientUnderWoking.getInstance().getCasenum() + "/"
				+ ClientUnderWoking.getInstance().getDemonum() + ")");
		commonActionBar.setLeftImgBtn(R.drawable.back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClientUnderWokingScene.this.finish();
					}
				});
		// The complete button, which triggers an upload, is added only while jianli status is 0.
		if(ClientUnderWoking.getInstance().getJianli_status()==0){
			commonActionBar.setRightBtn(R.string.txt_complete,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							uploadMeasureResult();
						}
					});
		}
		
		mSupportActionBar.setCustomView(commonActionBar);
	}

	private void getIntentExtras() {
		LoggerUtil.i(TAG, "getIntentExtras");
		// Bundle.getInt gives 0 for a missing key; getExtras must not be null or this line throws.
		stage_id = getIntent().getExtras().getInt("stage_id");
		user_id = getIntent().getExtras().getInt("user_id");
		order_id = getIntent().getExtras().getInt("order_id");
		rebuild = getIntent().getExtras().getInt("rebuild");
		node_id = ClientUnderWoking.getInstance().getmClientStatus();
	}

	/**
	 * Opens ImageSelectActivity only if Util.createImagePath returns a path; if it returns null,
	 * the tap does nothing.
	 */
	private void capture() {
		String imagePath = Util.createImagePath(this);
		if (imagePath != null) {
			Intent intent = new Intent(this, ImageSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("crop", true);
			bundle.putString("image-path", imagePath);
			bundle.putBoolean("more", true);
			bundle.putString("from_scene", "yes");
			intent.putExtras(bundle);
			startActivityForResult(intent, REQ_IMAGE_CAPTURE_CODE_SCENE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this screen's capture request with RESULT_OK is handled; any other result leaves
		// the rows unchanged.
		if (requestCode == REQ_IMAGE_CAPTURE_CODE_SCENE
				&& resultCode == RESULT_OK) {
			boolean isMore = data.getBooleanExtra("more", false);
			if (isMore) {
				LoggerUtil.e("more:", "more()");
				// In multi-select mode only the first returned path is used, matching one image
				// per row; an empty list returns without changes.
				if (!((List<String>) data.getSerializableExtra("image_more"))
						.isEmpty()) {
					img_url = ((List<String>) data
							.getSerializableExtra("image_more")).get(0);
				} else {
					return;
				}
			} else {
				LoggerUtil.e("camera:", "camera()");
				// In camera mode the path comes from the returned Uri; a null Uri returns without
				// changes.
				Uri imageUri = data.getParcelableExtra("image-path-uri");
				if (imageUri != null) {
					img_url = imageUri.getPath();
				} else {
					return;
				}
			}
			// Stores the local path on the row chosen earlier through cur_position;
			// uploadMeasureResult later detects it as a local file.
			mAdapter.getItem(cur_position).setScene_thumb_path(img_url);
			mAdapter.notifyDataSetChanged();
			// Upload starts at once only while jianli status is 0, the same condition that shows
			// the complete button.
			if(ClientUnderWoking.getInstance().getJianli_status()==0){
				uploadMeasureResult();
			}
		}
	}

	private void initViews() {
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
		mDataLoadingLayout.setOnReloadClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequestJobMessageData(ON_PULL_REFRESH);
			}
		});

		mXListView = (XListView) findViewById(R.id.message_list);
		mXListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		// 设置下拉刷新开关
		mXListView.setPullRefreshEnable(true);
		mXListView.setPullLoadEnable(false);// 第一次进来，false
		mXListView.setAutoRefreshEnable(true);
		mXListView.setAutoLoadMoreEnable(false);// 第一次进来，false
		// The adapter posts row taps to mClickHandler with the row index in arg1.
		mAdapter = new UnderworkingSceneListAdapter(this, mClickHandler);
		mXListView.setAdapter(mAdapter);
		mXListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				httpRequestJobMessageData(ON_PULL_REFRESH);
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mClickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int position = msg.arg1;
			cur_position = position;
			switch (msg.what) {
			case 0:// 拍摄
				// A row with no saved image, or any row while jianli status is 0, goes to capture;
				// otherwise the saved image opens in the browser.
				if (mAdapter.getList().get(position).getScene_img_path()
						.isEmpty()
						|| ClientUnderWoking.getInstance().getJianli_status()==0) {
					capture();
				} else {
					ArrayList<String> imageThumb = new ArrayList<String>();
					imageThumb.add(mAdapter.getList().get(position)
							.getScene_img_path());
					Bundle bd = new Bundle();
					bd.putString("delete", "can_delete");
					bd.putInt("position_back", position);
					bd.putInt("stage_id", stage_id);
					bd.putInt("user_id", user_id);
					bd.putInt("order_id", order_id);
					bd.putString("demo_id",
							mAdapter.getList().get(position).getDemo_id());
					bd.putInt("position", 0);
					bd.putStringArrayList("image_urls", imageThumb);
					// The browser gets the ids it needs to delete the image, and this screen
					// finishes, so it is built anew when the user comes back.
					ActivityUtil.next(ClientUnderWokingScene.this,
							ImageSimpleBrowseActivity.class, bd, 1);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Loads the photo rows for the current stage_id; xListRefreshType decides whether the
	 * full-screen loading and error views or toasts and load-more completion are used.
	 */
	private void httpRequestJobMessageData(
			final XListRefreshType xListRefreshType) {
		UnderworkingSceneListTask underworkingSceneListTask = new UnderworkingSceneListTask(
				stage_id);
		underworkingSceneListTask.setBeanClass(WorkingClientSceneItem.class, BaseHttpTask.TYPE_ARRAY);
		underworkingSceneListTask
				.setCallBack(new IHttpResponseHandler<List<WorkingClientSceneItem>>() {
					@Override
					public void onSuccess(int statusCode,
							List<WorkingClientSceneItem> result) {
						LoggerUtil.d(TAG, "onSuccess List<ClientMessage> = "
								+ result);
						mDataLoadingLayout.showDataLoadSuccess();
						// showDataLoadSuccess runs first and the empty view replaces it only for
						// an empty pull-refresh; result.size() is called before the null check
						// below.
						if (result.size() == 0
								&& ON_PULL_REFRESH == xListRefreshType) {
							mDataLoadingLayout.showDataEmptyView();
						}
						mAdapter.setList(result);
						if (result != null) {
							// Load-more stays off whatever the page size.
							if (result.size() < AppConfig.DEFAULT_ONE_PAGE_COUNT) {
								mXListView.setPullLoadEnable(false);
							} else {
								mXListView.setPullLoadEnable(false);
							}
						}
						mAdapter.notifyDataSetChanged();
					}

					@Override
					public void onStart() {
						LoggerUtil.d(TAG, "onStart");
						// The full-screen spinner appears only on a pull-refresh while the adapter
						// holds no rows, so existing rows stay visible during a refresh.
						if (mAdapter.getCount() == 0
								&& ON_PULL_REFRESH == xListRefreshType) {
							mDataLoadingLayout.showDataLoading();
						}
					}

					@Override
					public void onFinish() {
						LoggerUtil.d(TAG, "onFinish");
						// Ends whichever list animation matches how this request started.
						if (ON_PULL_REFRESH == xListRefreshType) {
							mXListView.onRefreshComplete();
						} else {
							mXListView.onLoadMoreComplete();
						}
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onError statusCode = " + statusCode
								+ " error = " + error);
						// With no rows to show, the error replaces the page; otherwise it is shown
						// as a toast over the existing list.
						if (ON_PULL_REFRESH == xListRefreshType
								&& mAdapter.getCount() == 0) {
							mDataLoadingLayout.showDataLoadFailed(error);
						} else {
							showToastMsg(error);
						}
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.d(TAG, "onDataError statusCode = "
								+ statusCode + " error = " + error);
						if (ON_PULL_REFRESH == xListRefreshType
								&& mAdapter.getCount() == 0) {
							mDataLoadingLayout.showDataLoadFailed(error);
						} else {
							showToastMsg(error);
						}
					}
				});
		underworkingSceneListTask.doGet(this);
	}

	/**
	 * Splits the rows into new local images, sent as files, and images already on the server, sent
	 * as a JSON array of tag and iid pairs.
	 */
	public void uploadMeasureResult() {
		String start="[";
		String end="]";
		String old_img = "";
		list_files = new ArrayList<Scene_File>();
		for (WorkingClientSceneItem item : mAdapter.getList()) {
			// A path containing "storage" or "mnt" counts as a local file set by onActivityResult;
			// every other row is sent by reference.
			if (!item.getScene_thumb_path().isEmpty()
					&& (item.getScene_thumb_path().contains("storage") || item
							.getScene_thumb_path().contains("mnt"))) {
				// Each local image is compressed by ImageCompress.scal and tagged with the row's
				// demo id.
				File file_local = ImageCompress.scal(item
						.getScene_thumb_path());
				Scene_File sf = new Scene_File();
				sf.setFile(file_local);
				sf.setTag_id(item.getDemo_id());
				list_files.add(sf);
			} else {
				// Each reference ends with a comma, which is trimmed below.
				String tem = "{\"tag\":\"" + item.getDemo_id() + "\",\"iid\":"
						+ item.getScene_iid() + "},";
				old_img += tem;
			}
		}
		String old_img_up = "";
		if (!old_img.isEmpty()) {
			// For tags A and B with iids 5 and 6, old_img ends in "6}," and wrapping gives
			// "[...6},]"; dropping the last two characters and adding "]" gives
			// "[{"tag":"A","iid":5},{"tag":"B","iid":6}]". If no row is a reference, an empty
			// string is sent.
			old_img_up = start+old_img+end;
			old_img_up = old_img_up.substring(0, old_img_up.length() - 2)+"]";
		}
		// Nodes 1 to 5 each log their own analytics event; node 6 and other values log none.
		switch (node_id) {
		case 1:
			AnalyticsUtil.onEvent(this, "33");
			break;
		case 2:
			AnalyticsUtil.onEvent(this, "34");
			break;
		case 3:
			AnalyticsUtil.onEvent(this, "35");
			break;
		case 4:
			AnalyticsUtil.onEvent(this, "36");
			break;
		case 5:
			AnalyticsUtil.onEvent(this, "37");
			break;
		}
		httpUploadSceneResult(stage_id, list_files, old_img_up);
	}

	/**
	 * Posts the files and the reference string with a progress dialog; on success it reloads both
	 * the list and the stage details.
	 */
	private void httpUploadSceneResult(int stage_id, List<Scene_File> files,
			String old) {
		UnderworkingSceneUploadTask underworkingSceneUploadTask = new UnderworkingSceneUploadTask(
				stage_id, files, old);
		underworkingSceneUploadTask.setCallBack(new IHttpResponseHandler<String>() {
			@Override
			public void onSuccess(int statusCode, String result) {
				LoggerUtil.i(TAG, "onSuccess statusCode=" + statusCode
						+ "result=" + result);
				httpRequestJobMessageData(ON_PULL_REFRESH);
				httpRequestDetailedImage(user_id, order_id);
			}

			@Override
			public void onStart() {
				LoggerUtil.i(TAG, "onStart ");
				showProgreessDialog("上传中...");
			}

			@Override
			public void onFinish() {
				LoggerUtil.i(TAG, "onFinish ");
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onError statusCode = " + statusCode
						+ " error = " + error);
				// The server error is shown first, followed by a general upload-failed message.
				showToastMsg(error);
				showToastMsg("上传失败");
			}

			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil.d(TAG, "onDataError statusCode = " + statusCode
						+ " error = " + error);
				showToastMsg(error);
				showToastMsg("上传失败");
			}
		});
		underworkingSceneUploadTask.doPost(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Fetches order details so the stage id and counts stay current.
	 */
	private void httpRequestDetailedImage(int user_id, int order_id) {
		UnderworkingDetailedInfoTask clientWaitDealDetailTask = new UnderworkingDetailedInfoTask(
				user_id, order_id);
		clientWaitDealDetailTask.setBeanClass(WorkingClientDetailedInfo.class);
		clientWaitDealDetailTask
				.setCallBack(new IHttpResponseHandler<WorkingClientDetailedInfo>() {
					@Override
					public void onSuccess(int statusCode,
							WorkingClientDetailedInfo clientDetail) {
						LoggerUtil.i(TAG, "onSuccess statusCode = "
								+ statusCode + " result =" + clientDetail);
						// Overwrites the stage_id taken from the intent, so later list loads and
						// uploads use the server's stage.
						stage_id = clientDetail.getStage_id();
						ClientUnderWoking.getInstance().setDemonum(
								clientDetail.getDemo_nums());
						ClientUnderWoking.getInstance().setCasenum(
								clientDetail.getCase_nums());
						ClientUnderWoking.getInstance().setStage_id(
								clientDetail.getStage_id());
						// Rebuilds the action bar so the title shows the new counts and node
						// title.
						initActionBar();
					}

					@Override
					public void onStart() {
						LoggerUtil.i(TAG, "onStart");
					}

					@Override
					public void onFinish() {
						LoggerUtil.i(TAG, "onFinish");
					}

					@Override
					public void onError(int statusCode, String error) {
						LoggerUtil.i(TAG, "onError statusCode =" + statusCode
								+ " error =" + error);
						showToastMsg(error);
					}

					@Override
					public void onDataError(int statusCode, String error) {
						LoggerUtil.i(TAG, "onDataError statusCode ="
								+ statusCode + " error =" + error);
						showToastMsg(error);
					}
				});
		clientWaitDealDetailTask.doPost(this);
	}
}
