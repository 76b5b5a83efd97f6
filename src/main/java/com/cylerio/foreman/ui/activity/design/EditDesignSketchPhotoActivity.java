/*
 * Runs an Android screen that either adds new sketch photos or edits the text fields of an
 * existing one, and the mode depends only on whether the photo-ids extra is null. onCreate reads
 * the intent extras first, then builds the action bar and views, which both branch on that mode,
 * and then loads the room-space choices from the application's dictionary. In add mode, images
 * picked in ImageSelectActivity come back through onActivityResult and are collected as files; the
 * finish button checks the description, space and part space, then posts them. In edit mode only
 * the ids and text are sent. After a successful add, any chosen weibo shares are counted down in
 * mSharePlatCount, and the screen closes with RESULT_OK when the last share reports back.
 */
package com.cylerio.foreman.ui.activity.design;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.CommonResult;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.common.Share;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.cylerio.foreman.http.bean.design.XgImage;
import com.cylerio.foreman.http.task.design.AddImageTask;
import com.cylerio.foreman.http.task.design.UpdateImageTask;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.common.CommonMultiChoiceActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.DesignSketchPhotoGridAdapter;
import com.cylerio.foreman.view.component.ClientExtraLineBar;
import com.cylerio.foreman.view.listview.GridViewForScrollView;
import com.cylerio.foreman.view.widget.timepicker.CommonSeleteItemPanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加编辑效果图
 *
 */
public class EditDesignSketchPhotoActivity extends OrderTipsActivity {

    private static final String TAG = EditDesignSketchPhotoActivity.class
            .getSimpleName();

    /**
     * Intent key for the blueprint id sent with both add and update requests; picking a scheme in
     * AddToDesignSchemeActivity replaces it.
     */
    public static final String EXTRA_BLUEPRINT_INDEX_ID = "blueprint_index_id";

    /**
     * Intent key whose value switches the screen into edit mode; when it is null, every branch
     * below takes the add path.
     */
    public static final String EXTRA_PHOTO_IDS = "photo_ids";

    /**
     * Intent key for the URLs shown in the grid in edit mode; add mode discards it and builds its
     * own list.
     */
    public static final String EXTRA_PHOTO_URL_LIST = "photo_url_list";

    /**
     * Intent key for an existing image whose description, room space and room details prefill the
     * form.
     */
    public static final String EXTRA_SIGNLE_ITEM_XGIMAGE = "signle_item_xgimage";

    private GridViewForScrollView mGridViewForScrollView;

    private DesignSketchPhotoGridAdapter mDesignSketchPhotoGridAdapter;

    private EditText mEdtInputDesc;

    private ViewGroup mShareZone;

    private ClientExtraLineBar mClientExtraLineBar;

    private CheckBox mCkbTq;

    private CheckBox mCkbSina;

    private CommonSeleteItemPanel mCommonSeleteItemPanel;

    /**
     * Mirrors the Tencent checkbox; it is only read after a successful add, to decide whether to
     * share there.
     */
    private boolean mIsTqChecked = false;

    private boolean mIsWeiboChecked = false;

    /**
     * Files picked in this session, inserted at index 0 in step with mPhotoUrlList, so both lists
     * share indices for picked images; sent as the upload payload.
     */
    private List<File> mUploadFileList = new ArrayList<File>();

    private String mBlueprintIndexId;

    /**
     * Request codes that let onActivityResult tell the image picker, scheme picker and part-space
     * picker apart.
     */
    private static final int REQ_PHOTO_CODE = 927;

    private static final int SELECT_SCHEME_REQ_CODE = 10;

    private static final int SELECT_PART_SPACE_REQ_CODE = 11;

    /**
     * Names in the same order as mRoomSpaces, so a position chosen in the panel maps straight to a
     * room-space id.
     */
    private List<String> mRoomSpaceTitleList = new ArrayList<String>();

    /**
     * Last confirmed panel position, passed back to the panel so it reopens on the previous
     * choice.
     */
    private int mSpaceItemPostion = 0;

    private TextView mTvSpace;

    private TextView mTvPartSpace;

    private List<String> mRoomDetailTitleList = new ArrayList<String>();

    /**
     * Comma-joined room-detail ids such as "3,7"; null or empty counts as nothing selected and
     * blocks saving.
     */
    private String mSelectRoomDetailIds;

    /**
     * Zero means no room space chosen yet, and btnFinishOnClick refuses to save in that state.
     */
    private int mSelectRoomSpaceId;

    private List<String> mPhotoUrlList;

    /**
     * Grid cell last clicked; -1 means none yet and is treated like a click on the trailing add
     * cell.
     */
    private int mClickPosition = -1;

    private String mPhotoIds;

    /**
     * Number of share callbacks still outstanding; the screen finishes when it drops back to zero.
     */
    private int mSharePlatCount = 0;

    /**
     * Picture cap: with 8 pictures plus the add entry the adapter count is 9, and 9 > 8 blocks
     * further adds from the last cell.
     */
    private static final int MAX_UPLOAD_COUNT = 8;

    private XgImage mSingleXgImage;

    private List<KeyValue> mRoomSpaces;

    private List<KeyValue> mRoomDetails;

    enum DialogType {
        SPACE, PART_SPACE
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_edit_design_sketch_photo);
        // Must run before initActionBar and initViews, because both choose add or edit behaviour
        // from mPhotoIds.
        getIntentExtras();
        initActionBar();
        initViews();
        // Fills the room-space lists last; the selection panel reads them only when it is opened.
        initConstantTask();
    }

    private void getIntentExtras() {
        mBlueprintIndexId = getIntent().getStringExtra(EXTRA_BLUEPRINT_INDEX_ID);
        mPhotoIds = getIntent().getStringExtra(EXTRA_PHOTO_IDS);
        mPhotoUrlList = getIntent().getStringArrayListExtra(EXTRA_PHOTO_URL_LIST);
        mSingleXgImage = (XgImage) getIntent().getSerializableExtra(EXTRA_SIGNLE_ITEM_XGIMAGE);
        LoggerUtil.d(TAG, "getIntentExtras mBlueprintIndexId = " + mBlueprintIndexId
                + " mPhotoIds = " + mPhotoIds
                + " mPhotoUrlList = " + mPhotoUrlList
                + " mSingleXgImage = " + mSingleXgImage);
    }

    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar commonActionBar = new CommonActionBar(this);
        // A null photo-ids value gives the add title, anything else the edit title.
        if (mPhotoIds == null) {
            commonActionBar.setActionBarTitle(R.string.txt_desing_sketch_add_title);
        } else {
            commonActionBar.setActionBarTitle(R.string.txt_desing_sketch_edit_title);
        }
        commonActionBar.setLeftImgBtn(R.drawable.btn_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnBackOnClick();
                    }
                });
        commonActionBar.setRightBtn(R.string.txt_btn_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFinishOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        LoggerUtil.d(TAG, "initViews");
        mGridViewForScrollView = (GridViewForScrollView) findViewById(R.id.gv_sketch_photo);
        mDesignSketchPhotoGridAdapter = new DesignSketchPhotoGridAdapter(this);
        // In add mode the grid starts with one "add" string; new picks go in at index 0, so that
        // entry always stays last. Edit mode makes every cell read-only.
        if (mPhotoIds == null) {
            mPhotoUrlList = new ArrayList<String>();
            mPhotoUrlList.add("add");
            mDesignSketchPhotoGridAdapter.setItemReadOnly(false);
        } else {
            mDesignSketchPhotoGridAdapter.setItemReadOnly(true);
        }
        mDesignSketchPhotoGridAdapter.setList(mPhotoUrlList);
        mGridViewForScrollView.setAdapter(mDesignSketchPhotoGridAdapter);
        mGridViewForScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read-only grids (edit mode) ignore taps entirely.
                if (!mDesignSketchPhotoGridAdapter.isItemReadOnly()) {
                    int totalCount = parent.getAdapter().getCount();
                    // Only the trailing add cell is blocked at the cap; tapping an existing
                    // picture still lets the user replace it.
                    if ((position == (totalCount - 1) && totalCount > MAX_UPLOAD_COUNT)) {
                        showToastMsg(getString(R.string.txt_info_upload_file_max_format,
                                MAX_UPLOAD_COUNT));
                    } else {
                        // Remembered so onActivityResult can decide between inserting a new
                        // picture and replacing this one.
                        mClickPosition = position;
                        itemPhotoAddOnClick();
                    }
                }
            }
        });
        mShareZone = (ViewGroup) findViewById(R.id.ll_share_zone);
        // Sharing is offered only when adding, since sharing happens only after AddImageTask
        // succeeds.
        if (mPhotoIds == null) {
            mShareZone.setVisibility(View.VISIBLE);
        } else {
            mShareZone.setVisibility(View.GONE);
        }
        mEdtInputDesc = (EditText) findViewById(R.id.edt_input_desc);
        mTvSpace = (TextView) findViewById(R.id.tv_space);
        mTvPartSpace = (TextView) findViewById(R.id.tv_part_space);
        // Prefills the form from the passed image so the edit submits the current values unless
        // the user changes them.
        if (mSingleXgImage != null) {
            mEdtInputDesc.setText(mSingleXgImage.getDesc());
            KeyValue roomSpace = mSingleXgImage.getRoom_space();
            if (roomSpace != null) {
                mTvSpace.setText(roomSpace.getName());
                mSelectRoomSpaceId = roomSpace.getId();
            }
            List<KeyValue> roomDetailList = mSingleXgImage.getRoom_detail();
            if (roomDetailList != null) {
                StringBuffer stringBufferIds = new StringBuffer();
                StringBuffer stringBufferNames = new StringBuffer();
                // A separator goes before every item except the first: details (3, "Hall") and (7,
                // "Kitchen") give ids "3,7" and the label "Hall/Kitchen".
                for (KeyValue roomDetail : roomDetailList) {
                    if (stringBufferIds.length() > 0) {
                        stringBufferIds.append(",");
                    }
                    if (stringBufferNames.length() > 0) {
                        stringBufferNames.append("/");
                    }
                    stringBufferIds.append(roomDetail.getId());
                    stringBufferNames.append(roomDetail.getName());
                }
                mSelectRoomDetailIds = stringBufferIds.toString();
                mTvPartSpace.setText(stringBufferNames.toString());
            }
        }
        mClientExtraLineBar = (ClientExtraLineBar) findViewById(R.id.select_scheme_line_bar);
        mClientExtraLineBar.setLeftTitle(R.string.txt_title_add_to_design_scheme);
        mClientExtraLineBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.next(EditDesignSketchPhotoActivity.this,
                        AddToDesignSchemeActivity.class, null,
                        SELECT_SCHEME_REQ_CODE);
            }
        });
        // The scheme picker is shown only in edit mode; its result overrides mBlueprintIndexId for
        // the update request.
        if (mPhotoIds != null) {
            mClientExtraLineBar.setVisibility(View.VISIBLE);
        } else {
            mClientExtraLineBar.setVisibility(View.GONE);
        }
        mCkbTq = (CheckBox) findViewById(R.id.ckb_tq);
        // The checkbox listeners only record state; nothing is shared until the upload succeeds.
        mCkbTq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mIsTqChecked = isChecked;
            }
        });
        mCkbSina = (CheckBox) findViewById(R.id.ckb_sina);
        mCkbSina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mIsWeiboChecked = isChecked;
            }
        });
    }

    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        finish();
    }

    private void btnFinishOnClick() {
        LoggerUtil.d(TAG, "btnFinishOnClick");
        // Checks run in order: description, then room space, then room details, then files. The
        // first failure shows a toast and stops, so no request is sent.
        final String strDesc = mEdtInputDesc.getText().toString().trim();
        if (strDesc.length() == 0) {
            showToastMsg(getString(R.string.txt_info_desc_not_empty));
        } else if (mSelectRoomSpaceId == 0) {
            showToastMsg(getString(R.string.txt_select_room_space));
        } else if (mSelectRoomDetailIds == null || mSelectRoomDetailIds.length() == 0) {
            showToastMsg(getString(R.string.txt_select_room_detail));
        } else {
            // Add mode needs at least one picked file and uploads them; edit mode sends only ids
            // and text.
            if (mPhotoIds == null) {
                if (mUploadFileList.size() == 0) {
                    showToastMsg(getString(R.string.txt_info_upload_file_more_than_one));
                } else {
                    try {
                        httpRequestAddPhotosTask(strDesc, mUploadFileList);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                httpRequestUpdatePhotosTask(strDesc);
            }
        }
    }

    public void itemSpaceOnClick(View v) {
        LoggerUtil.d(TAG, "itemSpaceOnClick");
        showSelectItemDialog();
    }

    /**
     * Passes the current ids so the multi-choice screen can start with them; its title and ids
     * come back under SELECT_PART_SPACE_REQ_CODE.
     */
    public void itemPartSpaceOnClick(View v) {
        LoggerUtil.d(TAG, "itemPartSpaceOnClick");
        Bundle bundle = new Bundle();
        if (mSelectRoomDetailIds != null && mSelectRoomDetailIds.length() > 0) {
            bundle.putString("id",
                    mSelectRoomDetailIds);
        }
        bundle.putSerializable("type",
                CommonMultiChoiceActivity.MultiChoiceType.PART_SPACE);
        ActivityUtil.next(this,
                CommonMultiChoiceActivity.class, bundle,
                SELECT_PART_SPACE_REQ_CODE);
    }

    private void showSelectItemDialog() {
        LoggerUtil.d(TAG, "showSelectItemDialog");
        // The panel and its confirm listener are created once and reused; later opens only refresh
        // the title, data and preselected position.
        if (mCommonSeleteItemPanel == null) {
            mCommonSeleteItemPanel = new CommonSeleteItemPanel(this);
            mCommonSeleteItemPanel
                    .setEnsureClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSpaceItemPostion = mCommonSeleteItemPanel.getItemPosition();
                            mTvSpace.setText(mRoomSpaceTitleList.get(mSpaceItemPostion));
                            // The label comes from mRoomSpaceTitleList and the id from mRoomSpaces
                            // at the same index, which match because initConstantTask builds one
                            // from the other in order.
                            if (mRoomSpaces != null) {
                                mSelectRoomSpaceId = mRoomSpaces.get(mSpaceItemPostion).getId();
                            }
                            mCommonSeleteItemPanel.dismissDialog();
                        }
                    });
        }
        mCommonSeleteItemPanel.setTitle(getString(R.string.txt_select_room_space));
        mCommonSeleteItemPanel.initData(mRoomSpaceTitleList, mSpaceItemPostion);
        mCommonSeleteItemPanel.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed sub-screens are ignored, so earlier selections stay as they were.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SELECT_SCHEME_REQ_CODE:
                    if (intent != null) {
                        BluePrintList bluePrintList = (BluePrintList) intent
                                .getSerializableExtra("extra_blueprint");
                        // A missing blueprint or id 0 counts as no selection and keeps the
                        // previous blueprint id.
                        if (bluePrintList != null && bluePrintList.getId() != 0) {
                            mClientExtraLineBar.setBlueprintList(bluePrintList);
                            mBlueprintIndexId = String.valueOf(bluePrintList.getId());
                        }
                    }
                    break;
                case SELECT_PART_SPACE_REQ_CODE:
                    if (intent != null) {
                        String goodsAtStyle = intent.getStringExtra("title");
                        String selectedIds = intent.getStringExtra("id");
                        // An empty title leaves both the label and the stored ids untouched.
                        if (!TextUtils.isEmpty(goodsAtStyle)) {
                            mTvPartSpace.setText(goodsAtStyle);
                            mSelectRoomDetailIds = selectedIds;
                        }
                    }
                    break;
                case REQ_PHOTO_CODE:
                    if (intent != null) {
                        Uri imageUri = intent
                                .getParcelableExtra("image-path-uri");
                        LoggerUtil.d(TAG, "imageUri = " + imageUri);
                        // Tapping the last cell, or no cell yet, inserts at the front. For
                        // example, ["a","add"] with position 1 tapped becomes ["new","a","add"].
                        // Tapping position 0 replaces "a" and its file at the same index.
                        if (-1 == mClickPosition || mClickPosition == mDesignSketchPhotoGridAdapter.getCount() - 1) {
                            mPhotoUrlList.add(0, imageUri.toString());
                            mUploadFileList.add(0, new File(imageUri.getPath()));
                        } else {
                            mPhotoUrlList.set(mClickPosition, imageUri.toString());
                            mUploadFileList.set(mClickPosition, new File(imageUri.getPath()));
                        }
                        // The list is set again so the grid redraws with the changed entries.
                        mDesignSketchPhotoGridAdapter.setList(mPhotoUrlList);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void itemPhotoAddOnClick() {
        // When Util.createImagePath returns null, the picker is not opened. Otherwise the path is
        // passed as "image-path" with cropping off, and the result returns under "image-path-uri".
        String imageUrl = Util.createImagePath(this);
        if (imageUrl != null) {
            Intent intent = new Intent(this, ImageSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", false);
            bundle.putString("image-path", imageUrl);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQ_PHOTO_CODE);
        }
    }

    /**
     * Sends the photo ids with the chosen space, detail ids and description. A progress dialog
     * covers the call, success closes with RESULT_OK, and errors show a toast while the form stays
     * open.
     */
    private void httpRequestUpdatePhotosTask(String desc) {
        LoggerUtil.d(TAG, "httpRequestDeletePhotosTask mBlueprintIndexId = " + mBlueprintIndexId +
                " mPhotoIds = " + mPhotoIds);
        UpdateImageTask updateImageTask = new UpdateImageTask(
                mBlueprintIndexId, mPhotoIds, String.valueOf(mSelectRoomSpaceId), mSelectRoomDetailIds, desc);
        updateImageTask.setBeanClass(CommonResult.class);
        updateImageTask.setCallBack(new IHttpResponseHandler<CommonResult>() {
            @Override
            public void onSuccess(int statusCode, CommonResult result) {
                setResult(Activity.RESULT_OK);
                finish();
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
        updateImageTask.doGet(this);
    }

    private void httpRequestAddPhotosTask(String desc, final List<File> fileList) throws FileNotFoundException {
        LoggerUtil.d(TAG, "httpRequestAddPhotosTask mBlueprintIndexId = " + mBlueprintIndexId
                + " fileList = " + fileList);
        // Validation in btnFinishOnClick has already ensured the description, room-space id and
        // detail ids are set before this request is built.
        AddImageTask addImageTask = new AddImageTask(
                mBlueprintIndexId, String.valueOf(mSelectRoomSpaceId),
                String.valueOf(mSelectRoomDetailIds), desc, fileList);
        addImageTask.setCallBack(new IHttpResponseHandler<String>() {
            @Override
            public void onSuccess(int statusCode, String addImageResult) {
                LoggerUtil.d(TAG, "httpRequestAddPhotosTask onSuccess addImageResult = "
                        + addImageResult);
                // The addition is broadcast with the blueprint id before any sharing starts, so it
                // goes out whether or not sharing succeeds.
                BroadCastUtil.sendAddDesignSchemeSuccess(EditDesignSketchPhotoActivity.this,
                        mBlueprintIndexId);
                // The counter is reset, then raised once per chosen platform before its share
                // starts; with both boxes ticked it reaches 2, and the second callback finishes
                // the screen.
                mSharePlatCount = 0;
                // With no platform chosen there is nothing to wait for, so the screen closes at
                // once.
                if (!mIsWeiboChecked && !mIsTqChecked) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    if (mIsWeiboChecked) {
                        mSharePlatCount++;
                        startShare(SinaWeibo.NAME, fileList);
                    }
                    if (mIsTqChecked) {
                        mSharePlatCount++;
                        startShare(TencentWeibo.NAME, fileList);
                    }
                }
            }

            @Override
            public void onStart() {
                LoggerUtil.d(TAG, "httpRequestAddPhotosTask onStart");
                showProgreessDialog(getString(R.string.txt_on_wait));
            }

            @Override
            public void onFinish() {
                LoggerUtil.d(TAG, "httpRequestAddPhotosTask onFinish");
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestAddPhotosTask onError");
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                LoggerUtil.d(TAG, "httpRequestAddPhotosTask onDataError");
                showToastMsg(error);
            }
        });
        addImageTask.doPost(this);
    }

    private void startShare(String platform, List<File> fileList) {
        Share share = new Share();
        // Complete, error and cancel each lower the counter the same way, so a failed or cancelled
        // share still ends the screen with RESULT_OK once every platform has answered.
        share.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> stringObjectHashMap) {
                mSharePlatCount--;
                if (mSharePlatCount == 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                mSharePlatCount--;
                if (mSharePlatCount == 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mSharePlatCount--;
                if (mSharePlatCount == 0) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        share.setPlatformName(platform);
        String text = getResources().getString(R.string.txt_share_new_design_solution);
        share.setText(text);
        // Only one image is shared, the file at index 0, which is where the most recent pick was
        // inserted; with no files, the share carries only the text.
        if (fileList != null && fileList.size() > 0) {
            File file = fileList.get(0);
            share.setImagePath(file.getAbsolutePath());
            LoggerUtil.d(TAG, "startShare file.getAbsolutePath() = " + file.getAbsolutePath());
        }
        Util.showShare(true, this, share);
    }

    private void initConstantTask() {
        LoggerUtil.d(TAG, "httpRequestQueryConstantTask");
        // When the application holds no dictionary, both lists stay empty and mRoomSpaces stays
        // null; the space panel then has no items, and the confirm handler skips the id lookup.
        DictionaryOption dictionaryOption = CyleRioApplication.getInstance().getDictionaryOption();
        if (dictionaryOption != null) {
            mRoomSpaces = dictionaryOption.getRoom_spaces();
            // Assumes the dictionary's room-space and room-detail lists are present whenever the
            // dictionary itself is.
            for (KeyValue roomSpace : mRoomSpaces) {
                mRoomSpaceTitleList.add(roomSpace.getName());
            }
            mRoomDetails = dictionaryOption.getRoom_details();
            for (KeyValue roomDetail : mRoomDetails) {
                mRoomDetailTitleList.add(roomDetail.getName());
            }
        }
    }

}
