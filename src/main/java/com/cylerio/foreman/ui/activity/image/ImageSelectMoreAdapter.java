/*
 * Binds image file names from one directory into grid items for a picker, and keeps the user's
 * selection as full paths in mSelectedImage. convert builds each path as directory + "/" + name,
 * resets the item to its placeholder and unselected look, loads the image, and marks it selected
 * if its path is already held. Tapping the image toggles its path in the list under a cap of one
 * image when one_six is "yes" and six otherwise, and shows a toast when the cap is hit. Callers
 * read the selection back through getmSelectedImage.
 */
package com.cylerio.foreman.ui.activity.image;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.adapter.base.CommonViewHolderAdapter;
import com.cylerio.foreman.view.adapter.base.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ImageSelectMoreAdapter extends CommonViewHolderAdapter<String> {

    /**
     * Cap switch: "yes" limits the selection to one image; any other value, including this
     * default, limits it to six.
     */
    private String one_six = "no";

    /**
     * 文件路径
     */
    private String mDirPath;

    /**
     * 用户选择的图片，存储为图片的完整路径
     */
    private List<String> mSelectedImage;

    private Context mContext;

    public ImageSelectMoreAdapter(Context context, List<String> mDatas,
            int itemLayoutId, String dirPath, List<String> selectImages) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.mContext = context;
        // A null list becomes an empty one so the contains checks and the click handler have a
        // list to work on; a non-null list is stored as given, not copied, so the caller's
        // reference sees every change.
        if (selectImages == null)
            mSelectedImage = new LinkedList<String>();
        else
            mSelectedImage = selectImages;
    }

    public ImageSelectMoreAdapter(Context context, List<String> mDatas,
            int itemLayoutId, String dirPath, List<String> selectImages,String one_six) {
        super(context, mDatas, itemLayoutId);
        this.mDirPath = dirPath;
        this.mContext = context;
        if (selectImages == null)
            mSelectedImage = new LinkedList<String>();
        else
            mSelectedImage = selectImages;
        // Only this constructor sets the cap switch; the other leaves it at the six-image default.
        this.one_six = one_six;
    }

    public List<String> getmSelectedImage() {
        return mSelectedImage;
    }

    @Override
    public void convert(ViewHolder helper, final String item) {
        // 设置no_pic
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        // 设置no_selected
        helper.setImageResource(R.id.id_item_select,
                R.drawable.picture_unselected);
        // 设置图片
        helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

        final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

        // Recycled item views may still carry the tint of an earlier item, so it is cleared here
        // and reapplied below only for selected paths.
        mImageView.setColorFilter(null);
        // 设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            // 选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(mDirPath + "/" + item)) {
                    // Deselecting removes the path by string equality and restores the unselected
                    // icon and untinted image.
                    mSelectedImage.remove(mDirPath + "/" + item);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else {
                    if (one_six.equals("yes")) {
                        // The cap is checked before adding: with one_six "yes" and one path
                        // already held, 1 >= 1, so the tap only shows the toast.
                        if (mSelectedImage.size() >= 1) {
                            showToastMsg("最大只能选择1张图片!");
                        } else {
                            mSelectedImage.add(mDirPath + "/" + item);
                            mSelect.setImageResource(R.drawable.pictures_selected);
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                        }
                    } else {
                        // With six paths held, a seventh tap is refused; deselecting one first
                        // frees a slot.
                        if (mSelectedImage.size() >= 6) {
                            showToastMsg("最大只能选择6张图片!");
                        } else {
                            mSelectedImage.add(mDirPath + "/" + item);
                            mSelect.setImageResource(R.drawable.pictures_selected);
                            mImageView.setColorFilter(Color.parseColor("#77000000"));
                        }
                    }
                }
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(mDirPath + "/" + item)) {
            // Restores the selected icon and tint for items rebuilt after scrolling, since the
            // reset at the top of convert cleared them.
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }

    /**
     * Shows a long toast through ToastUtil using the context passed to the constructor.
     */
    public void showToastMsg(String msg) {
        ToastUtil.showMessageLong(mContext, msg);
    }

}
