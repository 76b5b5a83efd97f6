/*
 * Binds solution cases to rows that show a cover thumbnail, housing name, room style, budget with
 * renovation way, house area and site progress text.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.solution.SolutionCase;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SolutionCaseListAdapter extends CommonBaseAdapter<SolutionCase> {
    private Holder mHolder;
    private DisplayImageOptions mOptions = ImageLoaderOptions.getDisplayImageOptions(R.drawable.bg_photo_default, 0);

    public SolutionCaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            mHolder = new Holder();
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params while the list adds the view itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_solution, viewGroup, false);
            mHolder.ivCoverImage = (ImageView) view.findViewById(R.id.iv_cover_image);
            mHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
            mHolder.tvStyle = (TextView) view.findViewById(R.id.tv_style);
            mHolder.tvBudget = (TextView) view.findViewById(R.id.tv_budget);
            mHolder.tvArea = (TextView) view.findViewById(R.id.tv_area);
            mHolder.tvProcess = (TextView) view.findViewById(R.id.tv_process);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        SolutionCase solutionCase = getItem(position);
        // A missing image still calls displayImage with null, so a recycled row does not keep the
        // previous case's cover.
        if (solutionCase.getImage() != null) {
            ImageLoader.getInstance().displayImage(solutionCase.getImage().getThumb_path(),
                    mHolder.ivCoverImage, mOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, mHolder.ivCoverImage, mOptions);
        }
        // Housing, room style and house type must be non-null, since each is dereferenced without
        // a check.
        mHolder.tvName.setText(solutionCase.getHousing().getName());
        mHolder.tvStyle.setText(solutionCase.getRoom_style().getName());
        // Renovation way 1 picks the first label and any other value picks the second; a budget of
        // 15 with way 1 reads 15万/半包.
        mHolder.tvBudget.setText(solutionCase.getBudget() + "万/"
                + (solutionCase.getRenovation_way() == 1 ? "半包" : "全包"));
        // The area is shown with a square-metre suffix.
        mHolder.tvArea.setText(solutionCase.getHouse_type().getArea() + "㎡");
        // A missing node, a null name or an empty name all fall back to the fixed no-progress text
        // after the same prefix.
        KeyValue zxNode = solutionCase.getZx_node();
        if (zxNode != null && zxNode.getName() != null && zxNode.getName().length() > 0) {
            mHolder.tvProcess.setText("工地进度：" + solutionCase.getZx_node().getName());
        } else {
            mHolder.tvProcess.setText("工地进度：无进度");
        }
        return view;
    }

    private class Holder {
        ImageView ivCoverImage;
        TextView tvName;
        TextView tvStyle;
        TextView tvBudget;
        TextView tvArea;
        TextView tvProcess;
    }
}
