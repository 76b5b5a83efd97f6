/*
 * Lets the user pick images from the phone, grouped by folder, or take a photo, and returns the
 * result to the caller. onCreate reads the extras and fills the folder map from two sources: the
 * media store query and the target image's own folder. It then shows the folder with the most
 * images in a grid, and the folder label opens a dialog to switch folders. Every folder's adapter
 * gets the same selection list. Completing returns that whole list, or copies the first pick to
 * the image path; a camera shot goes to a new media store entry and is copied the same way, with
 * an optional centre square crop.
 */
package com.cylerio.foreman.ui.activity.image;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从手机选择图片：按文件夹显示手机里的图片（媒体库里的图片，加上调用方图片路径所在的文件夹），也可以拍照。
 * <p>
 * Extras: "image-path" the file a single image is written to, "crop" crop that image to a square,
 * "more" return the whole selection, "image_more" the current selection (full paths),
 * "from_scene" "yes" allows 1 image instead of 6, "showaudit" "info1", "info2" or "anli" shows a tip.
 * <p>
 * Result: with "more", "more" = true and "image_more" (the selection, full paths). A single image
 * (picked without "more", or taken with the camera) gives "more" = false, "image-path" and
 * "image-path-uri" (its file Uri).
 */
public class ImageSelectActivity extends BaseActivity {

    private static final String TAG = ImageSelectActivity.class.getSimpleName();

    /**
     * Request code for the camera intent; onActivityResult handles only this code.
     */
    private static final int REQ_CAMERA = 1;

    /**
     * 裁剪后正方形图片的最小边长(像素)，解码时按它缩小
     */
    private static final int CROP_MIN_SIZE = 640;

    /**
     * Target file for a single returned image. Its folder is also scanned, and its name is given
     * to the camera entry; scanImages skips the folder scan when it is null.
     */
    private String mImagePath;

    /**
     * When true, backWithImage crops the written file to a centre square before returning.
     */
    private boolean mCrop;

    /**
     * Chooses the result shape in btnCompleteOnClick: the whole selection list, or the first pick
     * copied to mImagePath.
     */
    private boolean mMore;

    /**
     * "yes" 只能选1张，否则最多6张，见ImageSelectMoreAdapter
     */
    private String mOneSix;

    /**
     * Chooses the tip text in initViews; a value other than the three known ones leaves the tip
     * view as the layout has it.
     */
    private String mShowAudit;

    /**
     * 已选图片的完整路径，所有文件夹共用
     */
    private ArrayList<String> mSelectedImages;

    /**
     * 文件夹路径 -> 其中的图片文件名(新的在前)
     */
    private LinkedHashMap<String, List<String>> mImageDirs = new LinkedHashMap<String, List<String>>();

    private GridView mGridView;

    private TextView mTvImageDir;

    /**
     * Replaced each time showImageDir switches folders; the selection list survives because it
     * lives in mSelectedImages, not in the adapter.
     */
    private ImageSelectMoreAdapter mImageSelectMoreAdapter;

    /**
     * 拍照时相机写入的媒体库条目
     */
    private Uri mCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera entry so onActivityResult can still open it when the activity was
        // recreated while the camera was in front.
        if (savedInstanceState != null) {
            mCaptureUri = savedInstanceState.getParcelable("capture-uri");
        }
        setContentView(R.layout.activity_image_select);
        // Extras must be read first, because initViews needs mShowAudit and scanImages needs
        // mImagePath.
        getIntentExtras();
        initActionBar();
        initViews();
        scanImages();
        // getBiggestDir depends on the map that scanImages just filled; it gives null when no
        // image was found, and showImageDir then shows the "none" text.
        showImageDir(getBiggestDir());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a recreated activity would lose the Uri
        // the camera wrote to.
        outState.putParcelable("capture-uri", mCaptureUri);
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    @SuppressWarnings("unchecked")
    private void getIntentExtras() {
        Bundle extras = getIntent().getExtras();
        mImagePath = extras.getString("image-path");
        mCrop = extras.getBoolean("crop", false);
        mMore = extras.getBoolean("more", false);
        mShowAudit = extras.getString("showaudit");
        // Without "more" only one image can be returned, so the grid allows one as well.
        mOneSix = (!mMore || "yes".equals(extras.getString("from_scene"))) ? "yes" : "no";
        // A copy, so a cancelled pick leaves the caller's list as it was.
        mSelectedImages = new ArrayList<String>();
        // Unchecked cast: the extra is expected to be a list of path strings. A missing extra
        // leaves the selection empty.
        List<String> selected = (List<String>) extras.getSerializable("image_more");
        if (selected != null) {
            mSelectedImages.addAll(selected);
        }
    }

    private void initActionBar() {
        CommonActionBar commonActionBar = new CommonActionBar(this);
        commonActionBar.setActionBarTitle(R.string.title_image_select);
        commonActionBar.setLeftImgBtn(R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
                finish();
            }
        });
        commonActionBar.setRightBtn(R.string.txt_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCompleteOnClick();
            }
        });
        mSupportActionBar.setCustomView(commonActionBar);
    }

    private void initViews() {
        TextView tvAuditTip = (TextView) findViewById(R.id.tv_audit_tip);
        // 0 means no tip was chosen.
        int tipResId = 0;
        if ("info1".equals(mShowAudit)) {
            tipResId = R.string.txt_image_tip_head;
        } else if ("info2".equals(mShowAudit)) {
            tipResId = R.string.txt_image_tip_id;
        } else if ("anli".equals(mShowAudit)) {
            tipResId = R.string.txt_image_tip_case;
        }
        if (tipResId != 0) {
            tvAuditTip.setText(tipResId);
            tvAuditTip.setVisibility(View.VISIBLE);
        }

        mGridView = (GridView) findViewById(R.id.gv_images);
        mTvImageDir = (TextView) findViewById(R.id.tv_image_dir);
        mTvImageDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageDirDialog();
            }
        });
        Button btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    /**
     * 查找手机里的图片：媒体库中的，和图片路径所在文件夹中的
     */
    private void scanImages() {
        // Only the DATA column (file path) is requested, newest modified first. Because addImage
        // appends, each folder's name list keeps that newest-first order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column requested; rows without a path are skipped.
                String path = cursor.getString(0);
                if (path != null) {
                    addImage(new File(path));
                }
            }
            cursor.close();
        }
        if (mImagePath != null) {
            // listFiles gives null when the folder cannot be listed, which the next check skips.
            File[] files = new File(mImagePath).getParentFile().listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File lhs, File rhs) {
                        // Descending by modification time: for lhs 100 and rhs 200 it returns 1,
                        // so the newer rhs sorts first.
                        return Long.compare(rhs.lastModified(), lhs.lastModified());
                    }
                });
                for (File file : files) {
                    // Lower-casing lets "IMG.JPG" match; only jpg, jpeg and png files are added.
                    String name = file.getName().toLowerCase();
                    if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                            || name.endsWith(".png"))) {
                        addImage(file);
                    }
                }
            }
        }
        LoggerUtil.d(TAG, "scanImages dirs = " + mImageDirs.keySet());
    }

    private void addImage(File file) {
        // Folders are keyed by parent path. LinkedHashMap keeps the order in which each folder was
        // first seen, and the dialog lists folders in that order.
        String dir = file.getParent();
        List<String> names = mImageDirs.get(dir);
        if (names == null) {
            names = new ArrayList<String>();
            mImageDirs.put(dir, names);
        }
        // The same file can come from both the media query and the folder scan; the name check
        // keeps it once. The check is a linear search per add.
        if (!names.contains(file.getName())) {
            names.add(file.getName());
        }
    }

    /**
     * 图片最多的文件夹，没有图片时为null
     */
    private String getBiggestDir() {
        String biggest = null;
        for (String dir : mImageDirs.keySet()) {
            // Strict > keeps the earlier folder on a tie: with A=3, B=5, C=5 the result is B.
            if (biggest == null || mImageDirs.get(dir).size() > mImageDirs.get(biggest).size()) {
                biggest = dir;
            }
        }
        return biggest;
    }

    private void showImageDir(String dir) {
        // null only when the map is empty.
        if (dir == null) {
            mTvImageDir.setText(R.string.txt_image_none);
            return;
        }
        List<String> names = mImageDirs.get(dir);
        mTvImageDir.setText(getString(R.string.txt_image_dir, new File(dir).getName(),
                names.size()));
        // Every folder shares mSelectedImages, so picks in other folders are kept.
        mImageSelectMoreAdapter = new ImageSelectMoreAdapter(this, names,
                R.layout.item_image_select, dir, mSelectedImages, mOneSix);
        mGridView.setAdapter(mImageSelectMoreAdapter);
    }

    private void showImageDirDialog() {
        if (mImageDirs.isEmpty()) {
            return;
        }
        // Keys are copied to an array so the clicked index "which" maps back to the same folder as
        // the label built at that index.
        final String[] dirs = mImageDirs.keySet().toArray(new String[0]);
        String[] items = new String[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            items[i] = getString(R.string.txt_image_dir, new File(dirs[i]).getName(),
                    mImageDirs.get(dirs[i]).size());
        }
        new AlertDialog.Builder(this).setTitle(R.string.txt_image_select_dir)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showImageDir(dirs[which]);
                    }
                }).show();
    }

    private void btnCompleteOnClick() {
        // With "more", the list is returned even when it is empty.
        if (mMore) {
            Intent data = new Intent();
            data.putExtra("more", true);
            data.putExtra("image_more", mSelectedImages);
            setResult(RESULT_OK, data);
            finish();
        } else if (mSelectedImages.isEmpty()) {
            showToastMsg(getString(R.string.txt_image_select_none));
        } else {
            try {
                // Only the first selected path is used. backWithImage closes the stream, and a
                // missing file throws FileNotFoundException, an IOException, so the toast shows
                // and the screen stays open.
                backWithImage(new FileInputStream(mSelectedImages.get(0)));
            } catch (IOException e) {
                LoggerUtil.e(TAG, "btnCompleteOnClick " + e);
                showToastMsg(getString(R.string.txt_image_save_failed));
            }
        }
    }

    /**
     * 拍照：相机把照片写入一个新的媒体库条目，返回后复制到图片路径
     */
    private void takePhoto() {
        ContentValues values = new ContentValues();
        // The entry takes the target file's name and a JPEG type. The camera writes its photo into
        // this entry through EXTRA_OUTPUT.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(mImagePath).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Kept in a field (and saved in onSaveInstanceState) because the camera result intent is
        // not used to find the photo.
        mCaptureUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, such as a cancelled camera, are ignored and the screen stays open.
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            try {
                // Reads back the photo the camera wrote to mCaptureUri; backWithImage closes the
                // stream and finishes on success.
                backWithImage(getContentResolver().openInputStream(mCaptureUri));
            } catch (IOException e) {
                LoggerUtil.e(TAG, "onActivityResult " + e);
                showToastMsg(getString(R.string.txt_image_save_failed));
            }
        }
    }

    /**
     * 把图片写到图片路径(要求裁剪时裁成正方形)，作为单张图片返回
     */
    private void backWithImage(InputStream in) throws IOException {
        File file = new File(mImagePath);
        // The copy goes to a ".tmp" file first. If reading or writing throws, the existing file at
        // mImagePath is left as it was.
        File tmp = new File(mImagePath + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // The input stream is closed here even when the copy fails, so callers hand over
            // ownership of it.
            in.close();
            if (out != null) {
                out.close();
            }
        }
        // On a failed rename the temporary copy is removed and an IOException reaches the caller,
        // which shows the save-failed toast.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("rename failed " + tmp);
        }
        if (mCrop) {
            // Cropping runs on the final file after the rename, so the returned path and Uri point
            // to the cropped image.
            cropSquare(file);
        }
        Intent data = new Intent();
        data.putExtra("more", false);
        data.putExtra("image-path", mImagePath);
        data.putExtra("image-path-uri", Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 从中间裁成正方形，写回原文件(JPEG)。不能解码的文件保持原样
     */
    private void cropSquare(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // Shorter side. For an undecodable file outWidth is -1, so the loop below does not run and
        // the full decode returns null.
        int side = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles the sample while the shorter side would stay at least CROP_MIN_SIZE. For
        // 3000x4000: 3000/2=1500 gives 2, 3000/4=750 gives 4, and 3000/8=375 stops, so the decode
        // is 750x1000.
        while (side / (options.inSampleSize * 2) >= CROP_MIN_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centre offsets: for a 750x1000 bitmap, x=(750-750)/2=0 and y=(1000-750)/2=125, giving a
        // 750x750 square.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        // Overwrites the file in place with JPEG data at quality 90, whatever the source format
        // was.
        OutputStream out = new FileOutputStream(file);
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

}
