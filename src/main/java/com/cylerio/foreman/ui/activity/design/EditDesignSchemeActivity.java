/*
 * Lets the user create a new design scheme or edit an existing one, and the mode depends on
 * whether a blueprint id arrives in the launching intent. onCreate reads that id first, then
 * builds the action bar and form rows and loads style names from the application's dictionary. In
 * edit mode it also fetches the scheme detail, which fills the form and starts a second request
 * for that housing's house types. Row clicks either start a housing picker or open a shared wheel
 * panel whose confirm listener acts on the last clicked row id. Picked photos come back through
 * onActivityResult and are kept in mPhotoUrlList with a trailing BTN_ADD cell, plus
 * mUploadFileList when creating or the fixed mEditFiles slots when editing. The next and complete
 * buttons both validate the form in a fixed order and post everything in one InputBluePrintTask.
 */
package com.cylerio.foreman.ui.activity.design;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.common.DictionaryOption;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.design.BlueprintDetail;
import com.cylerio.foreman.http.bean.design.HxImage;
import com.cylerio.foreman.http.bean.design.InputBluePrintResult;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.http.task.common.SearchHouseTypeListTask;
import com.cylerio.foreman.http.task.design.GetBlueprintDetailTask;
import com.cylerio.foreman.http.task.design.InputBluePrintTask;
import com.cylerio.foreman.ui.activity.SelectHousingActivity;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.ui.activity.image.ImageSelectActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.adapter.design.PhotoEditGridAdapter;
import com.cylerio.foreman.view.widget.CommonEditTextArrowsView;
import com.cylerio.foreman.view.widget.CommonTextArrowsView;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.cylerio.foreman.view.widget.timepicker.CommonSeleteItemPanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新增|编辑设计方案(页面)
 */
public class EditDesignSchemeActivity extends OrderTipsActivity implements View.OnClickListener {

    private static final String TAG = EditDesignSchemeActivity.class.getSimpleName();
    /**
     * Photo limit: the grid refuses its add cell once this many photos are shown, and it matches
     * the four slots of mEditFiles.
     */
    private static final int MAX_UPLOAD_COUNT = 4;
    /**
     * Intent extra key for the scheme id; when it is present the page works in edit mode, and when
     * it is absent it creates a new scheme.
     */
    public static final String FLAG_BLUEPRINT_ID = "blueprint_id";
    /**
     * Request code for SelectHousingActivity; its result carries the chosen housing and that
     * housing's house type list.
     */
    private static final int REQ_CODE_SEARCH = 100;
    /**请求码, 选择图片*/
    private static final int REQ_CODE_IMAGE=101;

    private GridView mGvPhoths;
    private CommonEditTextArrowsView mSchemeNameView;
    private CommonEditTextArrowsView mSchemeDescriptionView;
    private CommonTextArrowsView mHouseNameView;
    private CommonTextArrowsView mHouseStyleView;
    private CommonTextArrowsView mHouseTypeView;
    private CommonEditTextArrowsView mHouseAreaView;
    private CommonEditTextArrowsView mHouseBudgetView;
    private CommonTextArrowsView mSchemeVisiblityView;

    private PhotoEditGridAdapter mPhotoEditGridAdapter;
    /**
     * Backs the photo grid: thumbnail paths or picked image URIs, always followed by the BTN_ADD
     * marker for the add cell, so a photo's grid position equals its index here.
     */
    private List<String> mPhotoUrlList = new ArrayList<>();
    /**
     * Create mode only: picked files in the same order as the photos in mPhotoUrlList, which lets
     * a grid position be used directly as an index here.
     */
    private List<File> mUploadFileList = new ArrayList<>();

    private DictionaryOption mDictionaryOption;
    /**
     * Room styles from the dictionary; index i here matches index i of mRoomStyleList, which the
     * style wheel shows.
     */
    private List<KeyValue> mRoomStyleKeyValueList;
    private List<String> mRoomStyleList;
    /**
     * Names shown by the house type wheel, built from mHouseListType when a housing's types are
     * known, or else from the dictionary's room_numbers.
     */
    private List<String> mRoomTypeList;
    /**
     * Style sent on submit, as an id and name pair; it is set by the wheel or by fillHouseTypeData
     * in edit mode.
     */
    private KeyValue mSelectedRoomStyle;
    private CommonSeleteItemPanel mWheelMain;
    private Dialog mSelectDateDialog;
    /**
     * Id of the row that last opened the wheel panel; the shared confirm listener reads it to
     * decide which field to update.
     */
    private int mSelectedId;

    // 网络请求的传递参数
    private Housing mHousing;
    /**
     * House types of the chosen housing, index-aligned with mRoomTypeList when that list was built
     * from it.
     */
    private List<HouseType> mHouseListType;
    /**
     * House type sent on submit; null blocks submission with the house type prompt.
     */
    private HouseType mSelectHouseType;

    // 编辑方案时的全局变量
    private String mBlueprintId; // 方案ID
    /**
     * Loaded scheme detail in edit mode; fillHouseTypeData and the house type matching both need
     * it to be set.
     */
    private BlueprintDetail mBlueprintDetail;
    /**
     * Existing images of the edited scheme; their ids are sent back for the slots whose file was
     * replaced.
     */
    private List<HxImage> mHxImageList = new ArrayList<>();
    /**
     * Edit mode files indexed by grid position, one slot per allowed photo; a null slot means no
     * new file was picked for that position.
     */
    private File[] mEditFiles = new File[4];

    /***当前点击的图片位置*/
    private int mClickPosition=-1;

    /**
     * Switches the page between loading, loaded and failed states; its reload button repeats the
     * detail request.
     */
    private DataLoadingLayout mDataLoadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: mBlueprintId must be read before the action bar and views are built,
        // because both branch on it, and the detail request comes last so that the views it fills
        // already exist.
        super.onCreate(savedInstanceState);
        LoggerUtil.d(TAG, "onCreate");
        setContentView(R.layout.activity_edit_design_schema);

        getIntentExtras();
        initActionBar();
        initViews();
        initBaseData();
        httpRequestDesignData();
    }

    /**
     * 获取 Intent 传入的参数.
     */
    private void getIntentExtras() {
        // A null id selects create mode everywhere else in this class.
        mBlueprintId = getIntent().getStringExtra(FLAG_BLUEPRINT_ID);
        LoggerUtil.d(TAG, "getIntentExtras mBlueprintId = " + mBlueprintId);
    }

    @Override
    protected boolean isHideActionbar() {
        // Keeps the action bar visible so the custom CommonActionBar set in initActionBar is
        // shown.
        return false;
    }

    /**
     * 初始化 ActionBar.
     */
    private void initActionBar() {
        LoggerUtil.d(TAG, "initActionBar");
        CommonActionBar mCommonActionBar = new CommonActionBar(this);
        // The title shows "new" when no id was passed and "edit" otherwise.
        mCommonActionBar.setActionBarTitle((mBlueprintId == null) ? R.string.txt_title_new_scheme : R.string.txt_title_edit_scheme);
        mCommonActionBar.setLeftImgBtn(R.drawable.btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnBackOnClick();
            }
        });
        // Only the label differs by mode; both buttons end in httpPostDesignSchemeData, which
        // sends mBlueprintId and so either creates or updates.
        if (mBlueprintId == null) {
            mCommonActionBar.setRightBtn(R.string.txt_next_step, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnNextOnClick();
                }
            });
        } else {
            mCommonActionBar.setRightBtn(R.string.txt_complete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnCompleteOnClick();
                }
            });
        }

        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    /**
     * 返回事件触发方法进行返回.
     */
    private void btnBackOnClick() {
        LoggerUtil.d(TAG, "btnBackOnClick");
        // Leaves without saving; unsent form input is dropped.
        finish();
    }

    /**
     * 点击下一步后回调方法.
     */
    private void btnNextOnClick() {
        LoggerUtil.d(TAG, "btnNextOnClick");
        httpPostDesignSchemeData();
    }

    /**
     * 完成编辑.
     */
    private void btnCompleteOnClick() {
        LoggerUtil.d(TAG, "btnCompleteOnClick");
        httpPostDesignSchemeData();
    }

    /**
     * 初始化各控件数据.
     */
    private void initViews() {

        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);
        mDataLoadingLayout.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpRequestDesignData();
            }
        });

        // Create mode has nothing to fetch, so the content is shown right away; edit mode stays in
        // the loading state until the detail request succeeds or fails.
        if (mBlueprintId == null) {
            mDataLoadingLayout.showDataLoadSuccess();
        }

        mSchemeNameView = (CommonEditTextArrowsView) findViewById(R.id.tv_scheme_name);
        mSchemeNameView.setTitle(getResources().getString(R.string.solution_name));
        mSchemeNameView.setInfoHint(getResources().getString(R.string.txt_please_scheme_name));
        mSchemeNameView.setOnClickListener(this);

        mSchemeDescriptionView = (CommonEditTextArrowsView) findViewById(R.id.tv_scheme_description);
        mSchemeDescriptionView.setTitle(getResources().getString(R.string.txt_scheme_description));
        mSchemeDescriptionView.setOnClickListener(this);
        mSchemeDescriptionView.setInfoHint(getResources().getString(R.string.txt_please_scheme_description));

        mHouseNameView = (CommonTextArrowsView) findViewById(R.id.tv_house_name);
        mHouseNameView.setTitle(getResources().getString(R.string.txt_housing));
        mHouseNameView.setOnClickListener(this);

        mHouseStyleView = (CommonTextArrowsView) findViewById(R.id.tv_house_style);
        mHouseStyleView.setTitle(getResources().getString(R.string.txt_filter_house_style));
        mHouseStyleView.setOnClickListener(this);

        mHouseTypeView = (CommonTextArrowsView) findViewById(R.id.tv_house_type);
        mHouseTypeView.setTitle(getResources().getString(R.string.txt_filter_house_type));
        mHouseTypeView.setOnClickListener(this);

        mHouseAreaView = (CommonEditTextArrowsView) findViewById(R.id.tv_house_area);
        mHouseAreaView.setTitle(getResources().getString(R.string.txt_square));
        mHouseAreaView.setInfoHint("0.0");
        mHouseAreaView.setLable("㎡");
        // Decimal keyboard plus a digit filter that accepts only digits and dots, so the area text
        // stays numeric in form, though it is sent as typed.
        mHouseAreaView.setInfoInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mHouseAreaView.setInfoDigits("0123456789.");
        mHouseAreaView.setOneLotListener();

        mHouseBudgetView = (CommonEditTextArrowsView) findViewById(R.id.tv_house_budget);
        mHouseBudgetView.setTitle(getResources().getString(R.string.txt_filter_house_budget));
        mHouseBudgetView.setLable(getResources().getString(R.string.txt_price));
        mHouseBudgetView.setInfoHint("0.0");
        mHouseBudgetView.setInfoInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mHouseBudgetView.setInfoDigits("0123456789.");
        mHouseBudgetView.setOneLotListener();

        mSchemeVisiblityView = (CommonTextArrowsView) findViewById(R.id.tv_house_visible);
        mSchemeVisiblityView.setTitle(getResources().getString(R.string.txt_available_self));
        mSchemeVisiblityView.setOnClickListener(this);
        // The visibility row starts with the "on" image; the arrow listener below flips both the
        // image and the isArrowClicked flag that submit turns into is_private.
        mSchemeVisiblityView.setRightImage(getResources().getDrawable(R.drawable.btn_green_on));
        mSchemeVisiblityView.hideInfo();
        mSchemeVisiblityView.setOnArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: if it was on, switch to the off image and clear the flag, otherwise the
                // reverse. The flag is what counts on submit, where true means is_private = 1.
                if (mSchemeVisiblityView.isArrowClicked()) {
                    mSchemeVisiblityView.setRightImage(getResources().getDrawable(R.drawable.btn_green_off));
                    mSchemeVisiblityView.setArrowClicked(false);
                } else {
                    mSchemeVisiblityView.setRightImage(getResources().getDrawable(R.drawable.btn_green_on));
                    mSchemeVisiblityView.setArrowClicked(true);
                }
            }
        });

        mGvPhoths = (GridView) findViewById(R.id.gv_photos);
        mGvPhoths.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the BTN_ADD cell. For example, with four photos the count is 5,
                // and tapping position 4 only shows the limit toast.
                int count = parent.getAdapter().getCount();
                if (position == count - 1 && count > MAX_UPLOAD_COUNT) {
                    showToastMsg(getString(R.string.txt_info_upload_file_max_format, MAX_UPLOAD_COUNT));
                } else {
                    // The tapped position is remembered for onActivityResult: the last cell means
                    // append, while any other cell means replace that photo.
                    mClickPosition = position;
                    itemPhotoAddOnClick();
                }
            }
        });

        mPhotoEditGridAdapter = new PhotoEditGridAdapter(this);
        if (mBlueprintId == null) {
            // Create mode starts with just the add cell; edit mode adds its marker only after the
            // loaded images, in the detail success handler.
            mPhotoUrlList = new ArrayList<>();
            mPhotoUrlList.add("BTN_ADD");
        } else {
            // Empties every edit slot, so only files picked in this session are uploaded.
            Arrays.fill(mEditFiles, null);
        }
        mPhotoEditGridAdapter.setList(mPhotoUrlList);
        mGvPhoths.setAdapter(mPhotoEditGridAdapter);
    }

    /**
     * 初始化基础数据, 根据需求初始化不同数据.
     */
    private void initBaseData() {
        DictionaryOption dictionaryOption = CyleRioApplication
                .getInstance().getDictionaryOption();
        // Without a dictionary, the style lists and mDictionaryOption stay null and
        // fillHouseTypeData returns without filling anything.
        if (dictionaryOption != null) {
            mDictionaryOption = dictionaryOption;
            mRoomStyleKeyValueList = mDictionaryOption.getRoom_styles();
            mRoomStyleList = new ArrayList<>();
            for (int i = 0 ; i < mDictionaryOption.getRoom_styles().size(); i ++) {
                mRoomStyleList.add(mDictionaryOption.getRoom_styles().get(i).getName());
            }
        } else {
            return;
        }
    }

    /**
     * 请求服务器接口, 方案详细信息.(针对修改)
     */
    private void httpRequestDesignData() {
        // Only edit mode fetches; in create mode this method does nothing, including when it is
        // called from the reload button.
        if (mBlueprintId != null) { // 修改数据
            GetBlueprintDetailTask task = new GetBlueprintDetailTask(mBlueprintId);
            task.setBeanClass(BlueprintDetail.class);
            task.setCallBack(new IHttpResponseHandler<BlueprintDetail>() {
                @Override
                public void onStart() {
                    mDataLoadingLayout.showDataLoading();
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(int statusCode, BlueprintDetail blueprintDetail) {
                    LoggerUtil.i(TAG, "result:" + blueprintDetail);
                    mBlueprintDetail = blueprintDetail;
                    // 方案|房屋|房型赋值
                    mHousing = blueprintDetail.getHousing();
                    // This request is asynchronous. When it returns, its handler replaces the
                    // placeholder mSelectHouseType built just below with the matching entry from
                    // the returned list.
                    httpRequestSearchHouseTypeById(String.valueOf(mHousing.getId()));
                    mSchemeNameView.setInfo(blueprintDetail.getName());
                    // Placeholder type from the detail, so validation passes even if the follow-up
                    // house type request fails or finds no matching id.
                    mSelectHouseType = new HouseType();
                    mSelectHouseType.setId(blueprintDetail.getHouse_type().getId());
                    mSelectHouseType.setName(blueprintDetail.getHouse_type().getName());
                    mSelectHouseType.setArea(blueprintDetail.getHouse_type().getArea());

                    mSchemeDescriptionView.setInfo(blueprintDetail.getDesc());
                    mHouseNameView.setInfo(mHousing.getName());
                    mHouseAreaView.setInfo(String.valueOf(blueprintDetail.getHouse_type().getArea()));
                    mHouseTypeView.setInfo(blueprintDetail.getHouse_type().getName());
                    // Server is_private 0 maps to the off image with the flag cleared; any other
                    // value sets the flag.
                    if (blueprintDetail.getIs_private() == 0) {
                        mSchemeVisiblityView.setArrowClicked(false); // 关闭
                        mSchemeVisiblityView.setRightImage(getResources().getDrawable(R.drawable.btn_green_off));
                    } else {
                        mSchemeVisiblityView.setArrowClicked(true); // 开启
                    }
                    // Must run after mBlueprintDetail is assigned above, because it returns early
                    // while that field is null.
                    fillHouseTypeData(); // 房屋风格, 预算 赋值

                    // 上传的图片数据填充
                    mHxImageList = blueprintDetail.getHx_images();
                    // Entries with no image object are skipped, so the grid shows only images that
                    // have a thumbnail.
                    if (mHxImageList != null) {
                        for (HxImage hxImage : mHxImageList) {
                            if (hxImage.getImage() != null) {
                                mPhotoUrlList.add(hxImage.getImage().getThumb_path());
                            }
                        }
                    }
                    // The add cell goes last, after the existing thumbnails.
                    mPhotoUrlList.add("BTN_ADD");
                    mPhotoEditGridAdapter.setList(mPhotoUrlList);

                    mDataLoadingLayout.showDataLoadSuccess();
                }

                @Override
                public void onError(int statusCode, String errorMsg) {
                    // Failure shows the error with a reload button that calls
                    // httpRequestDesignData again.
                    mDataLoadingLayout.showDataLoadFailed(errorMsg);
                }

                @Override
                public void onDataError(int errorCode, String errorMsg) {
                    mDataLoadingLayout.showDataLoadFailed(errorMsg);
                }
            });
            task.doGet(this);
        }
    }

    /**
     * 请求服务器, 查询指定房子的房屋类型.
     */
    private void httpRequestSearchHouseTypeById(String housingId) {
        SearchHouseTypeListTask task = new SearchHouseTypeListTask(String.valueOf(housingId));
        // TYPE_ARRAY makes the task parse a JSON array, so onSuccess receives a List of HouseType.
        task.setBeanClass(HouseType.class, BaseHttpTask.TYPE_ARRAY);
        task.setCallBack(new IHttpResponseHandler<List<HouseType>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, List<HouseType> houseTypeList) {
                mHouseListType = houseTypeList;
                if (mHouseListType != null) {
                    // The name list is rebuilt in the same order as mHouseListType, so a wheel
                    // position picks the matching HouseType on confirm.
                    mRoomTypeList = new ArrayList<>();
                    for (int i = 0; i < mHouseListType.size(); i ++) {
                        String name = mHouseListType.get(i).getName();
                        mRoomTypeList.add(name);
                        // The entry whose id matches the scheme's saved type becomes the
                        // selection. If none matches, the previous value stays in place.
                        if (mBlueprintDetail != null && String.valueOf(mHouseListType.get(i).getId())
                                .equals(String.valueOf(mBlueprintDetail.getHouse_type().getId()))) {
                            mSelectHouseType = mHouseListType.get(i);
                        }
                    }
                } else {
                    // With no list, mRoomTypeList stays null and showSelectItemDialog rebuilds the
                    // names from the dictionary's room_numbers when the type row is tapped.
                    mRoomTypeList = null;
                }

            }

            @Override
            public void onError(int statusCode, String errorMsg) {
            }

            @Override
            public void onDataError(int errorCode, String errorMsg) {
            }
        });
        task.doGet(this);
    }

    /**
     * 填充 房屋风格与预算数据
     */
    private void fillHouseTypeData() {
        // Needs both the loaded detail and the dictionary; initBaseData sets the dictionary before
        // the detail request can return.
        if (mBlueprintDetail == null || mDictionaryOption == null) {
            return ;
        }
        String roomStyleName = mBlueprintDetail.getRoom_style().getName();
        mHouseStyleView.setInfo(roomStyleName); // 房屋风格
        // The detail's style becomes the current selection, so an unchanged edit passes the style
        // check on submit.
        mSelectedRoomStyle = new KeyValue();
        mSelectedRoomStyle.setId(mBlueprintDetail.getRoom_style().getId());
        mSelectedRoomStyle.setName(roomStyleName);

        // The budget number is shown as text through String.valueOf, and it is parsed again on
        // submit.
        mHouseBudgetView.setInfo(String.valueOf(mBlueprintDetail.getBudget())); // 预算

    }


    /**
     * 点击图片添加
     */
    private void itemPhotoAddOnClick() {
        //调用封装好的Utill,返回一个创建好的图片路径
        String imagePath = Util.createImagePath(EditDesignSchemeActivity.this);
        // When no target path can be created, the tap does nothing.
        if(null!=imagePath){
            Intent intent = new Intent(this, ImageSelectActivity.class);
            Bundle extras = new Bundle();
            // Cropping is off, and the target path goes out as "image-path"; the result comes back
            // under the "image-path-uri" key read in onActivityResult.
            extras.putBoolean("crop", false);
            extras.putString("image-path",imagePath);
            intent.putExtras(extras);
            startActivityForResult(intent, REQ_CODE_IMAGE);
        }
    }

    @Override
    public void onClick(View v) {
        LoggerUtil.i(TAG, "onClick v:" + v.getId());
        // The housing row opens a picker screen; every other row goes to showSelectItemDialog,
        // which acts only for the style and house type ids.
        if (v.getId() == R.id.tv_house_name) {
            ActivityUtil.next(EditDesignSchemeActivity.this, SelectHousingActivity.class, null, REQ_CODE_SEARCH);
        } else {
            showSelectItemDialog(v.getId());
        }
    }

    /**
     * 房屋选择完成后, 主页面房屋信息的更新.
     */
    private void updateHousingInfoView() {
        // 房子名称赋值
        if (mHousing != null) {
            // Shows the newly chosen housing name when one came back.
            mHouseNameView.setInfo(mHousing.getName());
        }

        // 房屋类型,房间类型赋值
        if (mRoomTypeList == null) {
            mRoomTypeList = new ArrayList<>();
        } else {
            // The list is cleared in place when it exists, then refilled from whichever source
            // applies below.
            mRoomTypeList.clear();
        }
        // With a type list, the first type is auto-selected. Its area fills the area field and
        // locks it when nonzero (for example 89.5 shows "89.5" and cannot be edited); an area of 0
        // leaves the field empty and editable.
        if (mHouseListType != null && mHouseListType.size() > 0) {
            for (int i = 0; i < mHouseListType.size(); i++) {
                mRoomTypeList.add(mHouseListType.get(i).getName());
            }
            mHouseTypeView.setInfo(mHouseListType.get(0).getName());
            if (mHouseListType.get(0).getArea() != 0) {
                mHouseAreaView.setInfo(String.valueOf(mHouseListType.get(0).getArea()));
                mHouseAreaView.setInfoEnabled(false);
            } else {
                mHouseAreaView.setInfo("");
                mHouseAreaView.setInfoEnabled(true);
            }
            mSelectHouseType = mHouseListType.get(0);
        } else {
            // Fallback: with no types for this housing, the wheel offers the generic room_numbers
            // names, and the selection is cleared so the user must pick one.
            List<KeyValue> mBaseHouseTypeKeyValueList = CyleRioApplication.getInstance().getDictionaryOption().getRoom_numbers();
            for (int i = 0; i < mBaseHouseTypeKeyValueList.size(); i++) {
                mRoomTypeList.add(mBaseHouseTypeKeyValueList.get(i).getName());
            }
            mSelectHouseType = null;
            mHouseTypeView.setInfo("");
            mHouseAreaView.setInfo("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the form unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQ_CODE_SEARCH:
                    // Extras set by SelectHousingActivity under the keys "housing" and
                    // "houseType_list"; the selection is cleared first so updateHousingInfoView
                    // decides it again.
                    mHousing = (Housing) data.getSerializableExtra("housing");
                    mHouseListType = data.getParcelableArrayListExtra("houseType_list");
                    mSelectHouseType = null;
                    updateHousingInfoView();
                    LoggerUtil.i(TAG, "houseName:" + mHousing);
                    break;
                case REQ_CODE_IMAGE:
                    if(data!=null){
                        Uri uri = (Uri) data.getParcelableExtra("image-path-uri");
                        // Append case: the new URI goes before the trailing BTN_ADD. For example,
                        // [a, BTN_ADD] becomes [a, b, BTN_ADD].
                        if(-1==mClickPosition||mClickPosition==mPhotoEditGridAdapter.getCount()-1){
                            mPhotoUrlList.add(mPhotoUrlList.size() -1, uri.toString());
                            if (mBlueprintId == null) {
                                mUploadFileList.add(new File(uri.getPath()));
                            } else {
                                // In edit mode the file goes into the slot for its grid position,
                                // so slot i lines up with grid cell i.
                                mEditFiles[mClickPosition] = new File(uri.getPath());
                            }
                        }else {
                            // Replace case: the tapped photo's URI and file are overwritten at the
                            // same index in both lists.
                            mPhotoUrlList.set(mClickPosition, uri.toString());
                            if (mBlueprintId == null) {
                                mUploadFileList.set(mClickPosition, new File(uri.getPath()));
                            } else {
                                mEditFiles[mClickPosition] = new File(uri.getPath());
                            }
                        }
                        // Pushes the changed list to the grid so the new thumbnail shows.
                        mPhotoEditGridAdapter.setList(mPhotoUrlList);
                    }
                    break;
            }
        }
    }

    /**
     * 显示item 列表
     * @param id 被点击控件的ID
     */
    private void showSelectItemDialog(final int id) {

        // The confirm listener is installed when the panel is built; it reads mSelectedId at click
        // time, so one listener serves both the style row and the house type row.
        if (mWheelMain == null || mSelectDateDialog == null) {
            mWheelMain = new CommonSeleteItemPanel(this);
            mWheelMain.setEnsureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.i(TAG, "mSelectedId:" + mSelectedId);
                    if (mSelectedId == R.id.tv_house_style) { // 选择风格
                        // The wheel position indexes mRoomStyleKeyValueList, which holds the same
                        // order as the names shown from mRoomStyleList.
                        mSelectedRoomStyle = mRoomStyleKeyValueList.get(mWheelMain.getItemPosition());
                        mHouseStyleView.setInfo(mSelectedRoomStyle.getName());
                        mWheelMain.dismissDialog();
                    }
                    if (mSelectedId == R.id.tv_house_type) { // 选择房屋类型
                        // When a housing's types are loaded, the position maps back to that
                        // HouseType. Otherwise a HouseType is built from the dictionary
                        // room_numbers entry at the same position, with only its id and name set.
                        if (mHouseListType != null && mHouseListType.size() > 0) {
                            mSelectHouseType = mHouseListType.get(mWheelMain.getItemPosition());
                        } else {
                            mSelectHouseType = new HouseType();
                            mSelectHouseType.setId(mDictionaryOption.getRoom_numbers().get(mWheelMain.getItemPosition()).getId());
                            mSelectHouseType.setName(mDictionaryOption.getRoom_numbers().get(mWheelMain.getItemPosition()).getName());
                        }

                        LoggerUtil.i(TAG, "  mSelectHouseType:" + mSelectHouseType);
                        mHouseTypeView.setInfo(mSelectHouseType.getName());
                        // Same area rule as after choosing a housing: a nonzero area is shown and
                        // locked, and zero clears the field for manual entry.
                        if (mSelectHouseType.getArea() != 0) {
                            mHouseAreaView.setInfo(String.valueOf(mSelectHouseType.getArea()));
                            mHouseAreaView.setInfoEnabled(false);
                        } else {
                            mHouseAreaView.setInfo("");
                            mHouseAreaView.setInfoEnabled(true);
                        }
                        mWheelMain.dismissDialog();
                    }
                }
            });
        }

        // Stored before the dialog opens, so the confirm listener knows which row the wheel was
        // opened for.
        mSelectedId = id;
        if (id == R.id.tv_house_style) {
            // The wheel always opens at the first item, not at the current selection.
            mWheelMain.initData(mRoomStyleList, 0);
            mWheelMain.setTitle(getResources().getString(R.string.txt_choose_type));
            mWheelMain.showDialog();
        }
        if (id == R.id.tv_house_type) {
            // Built from the dictionary only when no housing type list has provided names.
            if (mRoomTypeList == null) {
                mRoomTypeList = new ArrayList<>();
                for (int i = 0 ; i < mDictionaryOption.getRoom_numbers().size(); i ++) {
                    String name = mDictionaryOption.getRoom_numbers().get(i).getName();
                    mRoomTypeList.add(name);
                }
            }
            mWheelMain.setTitle(getResources().getString(R.string.txt_choose_scheme));
            mWheelMain.initData(mRoomTypeList, 0);
            mWheelMain.showDialog();
        }
    }

    /**
     * 提交网络接口请求数据.
     */
    private void httpPostDesignSchemeData() {
        // Checks run in a fixed order, and the first missing value shows its prompt and stops the
        // submit: name, description, housing, house type, area, style, then budget.
        String schemeName = mSchemeNameView.getInfo();
        if (null == schemeName || 0 == schemeName.length()) {
            showToastMsg(getResources().getString(R.string.txt_please_fill_scheme_name));
            return;
        }

        String schemeDescription = mSchemeDescriptionView.getInfo();
        if (null == schemeDescription || 0 == schemeDescription.length()) {
            showToastMsg(getResources().getString(R.string.txt_please_fill_scheme_description));
            return;
        }

        if (null == mHousing) {
            showToastMsg(getResources().getString(R.string.txt_choose_district));
            return;
        }

        if (null == mSelectHouseType) {
            showToastMsg(getResources().getString(R.string.txt_please_choose_scheme));
            return;
        }

        if (TextUtils.isEmpty(mHouseAreaView.getInfo())) {
            showToastMsg(getResources().getString(R.string.txt_please_fill_square));
            return;
        }

        if (null == mSelectedRoomStyle) {
            showToastMsg(getResources().getString(R.string.txt_please_choose_type));
            return;
        }

        String budget = mHouseBudgetView.getInfo();
        if (null == budget || 0 == budget.length()) {
            showToastMsg(getResources().getString(R.string.txt_please_fill_cost));
            return;
        }

        // A budget that does not parse as a float, such as "1.2.3" (the digit filter still allows
        // it), shows the budget prompt and stops the submit.
        float budgetFloat = 0;
        try {
            budgetFloat = Float.parseFloat(budget);
        } catch (NumberFormatException e) {
            showToastMsg(getResources().getString(R.string.txt_please_fill_cost));
            return;
        }

        // Everything below reads state that the checks above have shown to be non-null.
        String mHousingId = String.valueOf(mHousing.getId());
        String mHousingName = mHousing.getName();
        String mHouseTypeId = String.valueOf(mSelectHouseType.getId());
        String mHouseTypeName = mSelectHouseType.getName();
        String mHouseTypeArea = mHouseAreaView.getInfo();
        boolean isRrivate = mSchemeVisiblityView.isArrowClicked();
        // The visibility flag maps to the server's integer: on gives 1, off gives 0.
        int is_private = 0;
        if (isRrivate == true) {
            is_private = 1;
        } else {
            is_private = 0;
        }
        String mRoomStyle = String.valueOf(mSelectedRoomStyle.getId());

        // 遍历上传的图片ID
        StringBuffer buffIDs = new StringBuffer();
        if (mHxImageList != null) {
            for (int i = 0; i < mHxImageList.size(); i++) {
                if (i >= MAX_UPLOAD_COUNT) {
                    return;
                }

                if (mEditFiles[i] != null) {
                    if (buffIDs.length() > 0) {
                        buffIDs.append(",");
                    }
                    buffIDs.append(mHxImageList.get(i).getId());
                }
            }
        }
        String hx_image_ids = buffIDs.toString();
        List<File> upLoadFileList = new ArrayList<>();

        // Create mode passes mUploadFileList itself, in pick order.
        if (mBlueprintId == null) {  // 新增方案, 图片路径从列表获取
            upLoadFileList = mUploadFileList;
        } else {  // 编辑方案, 图片路径从赋值的位置获取
            // Edit mode gathers the non-null slots in slot order, which is the same order as the
            // ids in hx_image_ids.
            for (File file : mEditFiles) {
                if (file != null) {
                    upLoadFileList.add(file);
                }
            }
        }
        LoggerUtil.d(TAG, "hx_image_ids = " + hx_image_ids);
        LoggerUtil.d(TAG, "upLoadFileList = " + upLoadFileList);
        // Building the task can throw FileNotFoundException, which the catch below reports with a
        // toast.
        try{
            // A null mBlueprintId posts a new scheme, and a set id updates that scheme, through
            // the same task.
            InputBluePrintTask task = new InputBluePrintTask(
                    schemeName,
                    schemeDescription,
                    mHousingId,
                    mHousingName,
                    mHouseTypeId,
                    mHouseTypeName,
                    mHouseTypeArea,
                    is_private,
                    mRoomStyle,
                    mBlueprintId,
                    upLoadFileList,
                    budgetFloat,
                    hx_image_ids);
            task.setBeanClass(InputBluePrintResult.class);
            task.setCallBack(new IHttpResponseHandler<InputBluePrintResult>() {
                @Override
                public void onStart() {
                    LoggerUtil.d(TAG, "InputBluePrintTask onStart");
                    // The progress dialog opened here is closed in onFinish.
                    showProgreessDialog(getString(R.string.txt_on_wait));
                }

                @Override
                public void onFinish() {
                    LoggerUtil.d(TAG, "InputBluePrintTask onFinish");
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, InputBluePrintResult inputBluePrintResult) {
                    LoggerUtil.d(TAG, "InputBluePrintTask onSuccess statusCode = " + statusCode + " InputBluePrintResult = " + inputBluePrintResult);
                    // After creating, the new id is broadcast and the sketch photo page opens with
                    // it under "blueprint_index_id". A null id skips both steps, but the page
                    // still closes.
                    if (mBlueprintId == null) {
                        showToastMsg(getResources().getString(R.string.txt_add_scheme_suc));
                        String resultId = inputBluePrintResult.getBlueprint_id();
                        if (resultId != null) {
                            BroadCastUtil.sendAddDesignSchemeSuccess(EditDesignSchemeActivity.this, resultId);
                            Bundle bundle = new Bundle();
                            bundle.putString("blueprint_index_id", resultId);
                            ActivityUtil.next(EditDesignSchemeActivity.this, EditDesignSketchPhotoActivity.class, bundle, -1);
                        }

                    } else {
                        // An edit just confirms with a toast; finish below closes the page in both
                        // modes.
                        showToastMsg(getResources().getString(R.string.txt_update_scheme_suc));
                    }
                    finish();
                }

                @Override
                public void onError(int statusCode, String errorMsg) {
                    LoggerUtil.d(TAG, "InputBluePrintTask onError error = " + errorMsg);
                    // Errors keep the page open with the form intact, so the user can submit
                    // again.
                    showToastMsg(errorMsg);
                }

                @Override
                public void onDataError(int errorCode, String errorMsg) {
                    LoggerUtil.d(TAG, "InputBluePrintTask onDataError error = " + errorMsg);
                    showToastMsg(errorMsg);
                }
            });
            task.doPost(this);
        }catch(FileNotFoundException e){
            showToastMsg("FileNotFoundException");
            e.printStackTrace();
        }
    }
}
