/*
 * Shows one blueprint's design sketch images in a grid and lets the user browse, add, edit, delete
 * and pick a cover image. onCreate reads the blueprint extras, builds the action bar and views,
 * then loads the list with a visible loading state. Later loads are silent: after a delete, a
 * cover change, or an edit or add screen returning RESULT_OK, the list is reloaded and the screen
 * goes back to normal mode. The manage button switches the adapter into a selection mode.
 * mSelectedImageIds and mXgImage are filled before a confirm dialog is shown and read when it is
 * confirmed.
 */
package com.cylerio.foreman.ui.activity.design;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.bean.design.XgImage;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.design.DelImageTask;
import com.cylerio.foreman.http.task.design.GetBlueprintXgImagesTask;
import com.cylerio.foreman.http.task.design.SetThumbTask;
import com.cylerio.foreman.ui.activity.XgImageBrowseActivity;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.DesignSketchPhotoListAdapter;
import com.cylerio.foreman.view.dialog.CommonAlertDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DesignSketchPhotoActivity extends OrderTipsActivity {
	private static final String TAG = DesignSketchPhotoActivity.class
			.getSimpleName();

	/**
	 * Request codes for the edit screen; onActivityResult reloads the list for either one, but
	 * only on RESULT_OK.
	 */
	private static final int REQUEST_CODE_EDIT = 100;
	private static final int REQUEST_CODE_ADD = 101;

	/**
	 * Html.fromHtml in initViews turns the font tag into coloured text and the br tag into a line
	 * break.
	 */
	private static final String UPLOAD_TIP = "请至少保证上传<font color=\"#ff3b30\">7</font>张<br>效果图，以提升设计方案的质量";

	/**
	 * Extra keys read in getIntentExtras; the id goes into every request, while the name only sets
	 * the action bar title.
	 */
	public static final String EXTRA_BLUEPRINT_ID = "blueprint_index_id";

	public static final String EXTRA_BLUEPRINT_INDEX_NAME = "blueprint_index_name";

	private String mBlueprintIndexId;

	private String mBlueprintIndexName;

	/**
	 * Selected image ids as the single string the adapter builds. The edit and delete buttons set
	 * it, and the delete dialog's confirm button reads it, so it must be set before that dialog is
	 * shown.
	 */
	private String mSelectedImageIds;

	/**
	 * Image whose cover control was last tapped; the cover dialog's yes button reads its id at
	 * click time.
	 */
	private XgImage mXgImage;

	private DataLoadingLayout mDataLoadingLayout;

	private GridView mGridView;

	private DesignSketchPhotoListAdapter mDesignSketchPhotoListAdapter;

	private TextView mTvUploadTip;

	private CommonActionBar mCommonActionBar;

	private Button mBtnAdd;

	private Button mBtnDelete;

	private Button mBtnEdit;

	/**
	 * Both dialogs are built on first use and then reused. Their listeners read mXgImage and
	 * mSelectedImageIds when clicked, so a reused dialog still acts on the latest selection.
	 */
	private CommonAlertDialog mSetCoverAlertDialog;

	private CommonAlertDialog mSetDeletePhotoDialog;

	@Override
	protected boolean isHideActionbar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerUtil.d(TAG, "onCreate");
		setContentView(R.layout.activity_design_sketch_photo);
		getIntentExtras();
		initActionBar();
		initViews();
		// Only this first load passes true, so the loading layout shows progress and failures;
		// reloads after changes pass false.
		httpRequestQueryDesignPhotosTask(mBlueprintIndexId, true);
	}

	@Override
	public void onBackPressed() {
		LoggerUtil.d(TAG, "onBackPressed");
		// In manage mode, back leaves manage mode instead of closing the screen.
		if (mDesignSketchPhotoListAdapter.isEditMode()) {
			setNormalModeView();
		} else {
			super.onBackPressed();
		}
	}

	private void getIntentExtras() {
		LoggerUtil.d(TAG, "getIntentExtras");
		mBlueprintIndexId = getIntent().getStringExtra(EXTRA_BLUEPRINT_ID);
		mBlueprintIndexName = getIntent().getStringExtra(
				EXTRA_BLUEPRINT_INDEX_NAME);
	}

	private void initActionBar() {
		LoggerUtil.d(TAG, "initActionBar");
		mCommonActionBar = new CommonActionBar(this);
		// Without a name extra the title falls back to a string resource.
		if (mBlueprintIndexName != null) {
			mCommonActionBar.setActionBarTitle(mBlueprintIndexName);
		} else {
			mCommonActionBar
					.setActionBarTitle(R.string.txt_title_design_solution);
		}
		mCommonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnBackOnClick();
					}
				});
		// One button toggles both ways; setNormalModeView and setEditModeView swap its label
		// between manage and cancel.
		mCommonActionBar.setRightBtn(R.string.txt_btn_manage,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDesignSketchPhotoListAdapter.isEditMode()) {
							setNormalModeView();
						} else {
							setEditModeView();
						}
					}
				});
		// Stays hidden until a load succeeds, so manage mode cannot be entered before there is a
		// list.
		mCommonActionBar.setRightBtnVisibility(View.GONE);
		mSupportActionBar.setCustomView(mCommonActionBar);
	}

	private void initViews() {
		LoggerUtil.d(TAG, "initViews");
		mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);

		mGridView = (GridView) findViewById(R.id.gv_photos);
		mDesignSketchPhotoListAdapter = new DesignSketchPhotoListAdapter(this);
		// Storing the tapped image lets the shared cover dialog know which id to send when
		// confirmed.
		mDesignSketchPhotoListAdapter
				.setOnSetCoverClickListener(new DesignSketchPhotoListAdapter.OnSetCoverClickListener() {

					@Override
					public void onSetCoverClick(XgImage xgImage) {
						mXgImage = xgImage;
						showSetCoverDialog();
					}
				});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The browser gets the tapped position and the adapter's whole list; the cast
				// throws ClassCastException if that list type is not Serializable.
				Bundle bd = new Bundle();
				bd.putInt("current_item", position);
				bd.putSerializable("xgimage_list",
						(Serializable) mDesignSketchPhotoListAdapter.getList());
				// -1 matches neither request code handled in onActivityResult, so returning from
				// the browser never reloads.
				ActivityUtil.next(DesignSketchPhotoActivity.this,
						XgImageBrowseActivity.class, bd, -1);
			}
		});
		mGridView.setAdapter(mDesignSketchPhotoListAdapter);

		mTvUploadTip = (TextView) findViewById(R.id.tv_upload_tip);
		mTvUploadTip.setText(Html.fromHtml(UPLOAD_TIP));

		mBtnAdd = (Button) findViewById(R.id.btn_add);
		// Add shows in normal mode only; setEditModeView hides it and setNormalModeView restores
		// it.
		mBtnAdd.setVisibility(View.VISIBLE);
		mBtnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnAddOnClick();
			}
		});
		mBtnDelete = (Button) findViewById(R.id.btn_delete);
		mBtnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDeleteOnClick();
			}
		});
		mBtnEdit = (Button) findViewById(R.id.btn_edit);
		mBtnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnEditOnClick();
			}
		});
	}

	private void btnBackOnClick() {
		LoggerUtil.d(TAG, "btnBackOnClick");
		finish();
	}

	private void btnEditOnClick() {
		LoggerUtil.d(TAG, "btnEditOnClick");
		ArrayList<String> selectPhotoUrlList = mDesignSketchPhotoListAdapter
				.getSelectPhotoUrlList();
		// The size of the URL list decides both whether editing may start and whether the single
		// full item is passed.
		if (selectPhotoUrlList.size() > 0) {
			LoggerUtil.d(TAG,
					"btnEditOnClick selectPhotoUrlList = "
							+ selectPhotoUrlList);
			Bundle bundle = new Bundle();
			mSelectedImageIds = mDesignSketchPhotoListAdapter
					.getSelectPhotoIds();
			bundle.putStringArrayList("photo_url_list", selectPhotoUrlList);
			bundle.putString("photo_ids", mSelectedImageIds);
			bundle.putString("blueprint_index_id", mBlueprintIndexId);
			// With exactly one selection the whole XgImage is added too, but only if the adapter
			// returns one. With two or more, only the URLs and ids are sent.
			if (selectPhotoUrlList.size() == 1) {
				XgImage selectSingleItem = mDesignSketchPhotoListAdapter
						.getSelectSingleItem();
				if (selectSingleItem != null) {
					bundle.putSerializable("signle_item_xgimage",
							selectSingleItem);
				}
			}
			ActivityUtil.next(DesignSketchPhotoActivity.this,
					EditDesignSketchPhotoActivity.class, bundle,
					REQUEST_CODE_EDIT);
		} else {
			showToastMsg(getString(R.string.txt_info_please_select_more_than_one));
		}
	}

	private void btnDeleteOnClick() {
		LoggerUtil.d(TAG, "btnDeleteOnClick");
		mSelectedImageIds = mDesignSketchPhotoListAdapter.getSelectPhotoIds();
		// An empty id string means nothing is selected, and a toast appears instead of the dialog;
		// length() needs getSelectPhotoIds to return non-null.
		if (mSelectedImageIds.length() > 0) {
			showDeletePhotoDialog();
		} else {
			showToastMsg(getString(R.string.txt_info_please_select_more_than_one));
		}
	}

	private void btnAddOnClick() {
		LoggerUtil.d(TAG, "btnAddOnClick");
		Bundle bundle = new Bundle();
		// Add opens the same edit screen with only the blueprint id and no photos, under
		// REQUEST_CODE_ADD.
		bundle.putString("blueprint_index_id", mBlueprintIndexId);
		ActivityUtil.next(DesignSketchPhotoActivity.this,
				EditDesignSketchPhotoActivity.class, bundle, REQUEST_CODE_ADD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancel, leaves the grid and mode untouched.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_CODE_EDIT:
				// Silent reload; its onSuccess calls setNormalModeView, so a completed edit also
				// ends manage mode.
				httpRequestQueryDesignPhotosTask(mBlueprintIndexId, false);
				break;
			case REQUEST_CODE_ADD:
				httpRequestQueryDesignPhotosTask(mBlueprintIndexId, false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Mode lives in three places: the action bar label, the adapter flag and the add button's
	 * visibility. setEditModeView changes the same three, so both methods must change together.
	 */
	private void setNormalModeView() {
		mCommonActionBar.setRightBtnTxt(R.string.txt_btn_manage);
		mDesignSketchPhotoListAdapter.setEditMode(false);
		mBtnAdd.setVisibility(View.VISIBLE);
	}

	private void setEditModeView() {
		mCommonActionBar.setRightBtnTxt(R.string.txt_btn_cancel);
		mDesignSketchPhotoListAdapter.setEditMode(true);
		mBtnAdd.setVisibility(View.GONE);
	}

	private void showSetCoverDialog() {
		LoggerUtil.d(TAG, "showSetCoverDialog");
		if (mSetCoverAlertDialog == null) {
			mSetCoverAlertDialog = new CommonAlertDialog(this);
			mSetCoverAlertDialog
					.setTitle(getString(R.string.txt_dialog_title_default_tip));
			mSetCoverAlertDialog
					.setMessage(getString(R.string.txt_dialog_msg_set_cover));
			mSetCoverAlertDialog.setPositiveButton(
					R.string.txt_dialog_btn_yes, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog closes before the request starts, and mXgImage is read
							// only now, at confirm time.
							mSetCoverAlertDialog.dismiss();
							httpRequestSetCoverTask(mBlueprintIndexId,
									mXgImage.getId());
						}
					});
			mSetCoverAlertDialog.setNegativeButton(R.string.txt_dialog_btn_no,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mSetCoverAlertDialog.dismiss();
						}
					});
		}
		mSetCoverAlertDialog.show();
	}

	private void showDeletePhotoDialog() {
		LoggerUtil.d(TAG, "showDeletePhotoDialog");
		if (mSetDeletePhotoDialog == null) {
			mSetDeletePhotoDialog = new CommonAlertDialog(this);
			mSetDeletePhotoDialog
					.setTitle(getString(R.string.txt_dialog_title_default_tip));
			mSetDeletePhotoDialog
					.setMessage(getString(R.string.txt_dialog_msg_delete_photo));
			mSetDeletePhotoDialog.setPositiveButton(
					R.string.txt_dialog_btn_yes, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mSetDeletePhotoDialog.dismiss();
							// Sends mSelectedImageIds as btnDeleteOnClick set it just before
							// showing this dialog.
							httpRequestDeletePhotosTask(mBlueprintIndexId,
									mSelectedImageIds);
						}
					});
			mSetDeletePhotoDialog.setNegativeButton(
					R.string.txt_dialog_btn_no, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mSetDeletePhotoDialog.dismiss();
						}
					});
		}
		mSetDeletePhotoDialog.show();
	}

	/**
	 * With showDataLoading false, errors are only logged and the current grid stays on screen;
	 * success then swaps the list and resets to normal mode.
	 */
	private void httpRequestQueryDesignPhotosTask(String blueprintId,
			final boolean showDataLoading) {
		LoggerUtil.d(TAG, "httpRequestQueryDesignPhotosTask blueprintId = "
				+ blueprintId + " showDataLoading = " + showDataLoading);
		GetBlueprintXgImagesTask getBlueprintXgImagesTask = new GetBlueprintXgImagesTask(
				blueprintId);
		// TYPE_ARRAY asks for an array of XgImage, matching the List<XgImage> type the callback
		// expects.
		getBlueprintXgImagesTask.setBeanClass(XgImage.class, BaseHttpTask.TYPE_ARRAY);
		getBlueprintXgImagesTask.setCallBack(new IHttpResponseHandler<List<XgImage>>() {

			@Override
			public void onStart() {
				LoggerUtil
						.d(TAG, "httpRequestQueryDesignPhotosTask onStart");
				if (showDataLoading) {
					mDataLoadingLayout.showDataLoading();
				}
			}

			@Override
			public void onFinish() {
				LoggerUtil
						.d(TAG, "httpRequestQueryDesignPhotosTask onFinish");
			}

			@Override
			public void onError(int statusCode, String error) {
				LoggerUtil
						.d(TAG, "httpRequestQueryDesignPhotosTask onError");
				if (showDataLoading) {
					mDataLoadingLayout.showDataLoadFailed(error);
				}
			}

			@Override
			public void onSuccess(int statusCode, List<XgImage> xgImageList) {
				LoggerUtil.i(TAG,
						"httpRequestQueryDesignPhotosTask onSuccess xgImageList = "
								+ xgImageList);
				// The first successful load reveals the manage button.
				mCommonActionBar.setRightBtnVisibility(View.VISIBLE);
				mDesignSketchPhotoListAdapter.setList(xgImageList);
				// A visible load clears the loading overlay. A silent reload instead leaves manage
				// mode, which covers the delete, cover, edit and add paths.
				if (showDataLoading) {
					mDataLoadingLayout.showDataLoadSuccess();
				} else {
					setNormalModeView();
				}
			}

			// Data errors are handled like errors: only the first, visible load reports failure.
			@Override
			public void onDataError(int statusCode, String error) {
				LoggerUtil
						.d(TAG, "httpRequestQueryDesignPhotosTask onDataError");
				if (showDataLoading) {
					mDataLoadingLayout.showDataLoadFailed(error);
				}
			}

		});
		getBlueprintXgImagesTask.doGet(this);
	}

	private void httpRequestDeletePhotosTask(final String blueprintIndexId,
			final String imageIds) {
		LoggerUtil.d(TAG, "httpRequestDeletePhotosTask blueprintId = "
				+ blueprintIndexId + " imageIds = " + imageIds);
		// All selected images go in one request, keyed by the id string.
		DelImageTask delImageTask = new DelImageTask(blueprintIndexId, imageIds);
		delImageTask.setBeanClass(CommonResult.class);
		delImageTask.setCallBack(new IHttpResponseHandler<CommonResult>() {

			@Override
			public void onSuccess(int statusCode, CommonResult commonResult) {
				// The CommonResult is not inspected; any success reloads silently, which refreshes
				// the grid and leaves manage mode.
				httpRequestQueryDesignPhotosTask(blueprintIndexId, false);
			}

			@Override
			public void onStart() {
				// The progress dialog blocks the screen while the request runs and is dismissed in
				// onFinish.
				showProgreessDialog(getString(R.string.txt_on_wait));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onError(int statusCode, String error) {
				// Failures only show a toast; the grid, mode and selection stay, so the user can
				// try again.
				showToastMsg(error);
			}

			@Override
			public void onDataError(int statusCode, String error) {
				showToastMsg(error);
			}

		});
		delImageTask.doGet(this);
	}

	private void httpRequestSetCoverTask(final String blueprintId,
			String imageId) {
		LoggerUtil.d(TAG, "httpRequestSetCoverTask blueprintId = "
				+ blueprintId + " imageId = " + imageId);
		// Same flow as the delete request: progress dialog, toast on failure, silent reload on
		// success.
		SetThumbTask setThumbTask = new SetThumbTask(blueprintId, imageId);
		setThumbTask.setBeanClass(CommonResult.class);
		setThumbTask.setCallBack(new IHttpResponseHandler<CommonResult>() {

			@Override
			public void onSuccess(int statusCode, CommonResult commonResult) {
				// Reloads so the grid shows the new cover; this also ends manage mode.
				httpRequestQueryDesignPhotosTask(blueprintId, false);
			}

			@Override
			public void onStart() {
				showProgreessDialog(getString(R.string.txt_on_wait));
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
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
		setThumbTask.doGet(this);
	}
}
