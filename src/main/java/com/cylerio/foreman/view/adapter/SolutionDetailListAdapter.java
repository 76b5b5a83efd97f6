/*
 * Renders a timeline of case details grouped by stage number (zx_node): a stage icon appears only
 * on the first row of each run of equal stage numbers, and a vertical connector line links rows.
 * Each row shows the stage name, a status badge, the description, the add time, the rejection
 * reason for status -1, an edit button for entries not yet approved, and a three-column image
 * grid. Listeners locate their item through positions written into view tags on each bind. Edit
 * opens the node modify screen with the whole detail serialized, and an image tap opens an image
 * browser over all image paths of that entry.
 */
package com.cylerio.foreman.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.solution.SolutionCaseDetail;
import com.cylerio.foreman.ui.activity.image.ImageSimpleBrowseActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionDetailActivity;
import com.cylerio.foreman.ui.activity.solution.SolutionNodeModifyActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水详细列表适配器
 * 
 */
public class SolutionDetailListAdapter extends
		CommonBaseAdapter<SolutionCaseDetail> {

	private List<KeyValue> mZXNodes;

	private ViewHolder mViewHolder;
	/**
	 * Used both for inflating rows and, cast to Activity, for starting screens from the click
	 * listeners, so the adapter must be created with an Activity.
	 */
	private Context mContext;

	public SolutionDetailListAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_solution_detail, parent, false);
			mViewHolder.tvNode = (TextView) convertView
					.findViewById(R.id.tv_node);
			mViewHolder.tvStyle = (TextView) convertView
					.findViewById(R.id.tv_style);
			mViewHolder.tvRemark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			mViewHolder.tvDesc = (TextView) convertView
					.findViewById(R.id.tv_desc);
			mViewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date);
			mViewHolder.btnEdit = (ImageView) convertView
					.findViewById(R.id.btn_edit);
			// Passes the entire detail object as a Serializable under "caseDetail" and expects a
			// result under SolutionDetailActivity.REQ_EDIT_CODE.
			mViewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					SolutionCaseDetail solutionCase = getItem(position);
					Bundle bd = new Bundle();
					bd.putSerializable("caseDetail", solutionCase);
					ActivityUtil.next((Activity) mContext,
							SolutionNodeModifyActivity.class, bd, SolutionDetailActivity.REQ_EDIT_CODE);
				}
			});
			mViewHolder.ivNode = (ImageView) convertView
					.findViewById(R.id.iv_node);
			mViewHolder.viewVerticalLine = convertView
					.findViewById(R.id.view_vertical_line);
			mViewHolder.gvImage = (GridView) convertView
					.findViewById(R.id.gv_image);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.gvImage.setTag(position);
		mViewHolder.btnEdit.setTag(position);
		SolutionCaseDetail solutionCase = getItem(position);

		int nodeNum = solutionCase.getZx_node();// 节点
		// The icon is decided only by comparing with the previous item, so grouping relies on the
		// list being ordered by stage; for stages 1,1,2,1 icons appear on rows 0, 2 and 3.
		if (position == 0) {
			mViewHolder.ivNode.setVisibility(View.VISIBLE);
			mViewHolder.ivNode.setImageResource(getNodeImage(nodeNum));
		} else {
			SolutionCaseDetail solutionCase1 = getItem(position - 1);
			int previousNodeNum = solutionCase1.getZx_node();// 上一个节点
			if (nodeNum != previousNodeNum) {
				mViewHolder.ivNode.setVisibility(View.VISIBLE);
				mViewHolder.ivNode.setImageResource(getNodeImage(nodeNum));
			} else {
				mViewHolder.ivNode.setVisibility(View.GONE);
			}
		}

		// Connector rule: a single-item list hides it; the last row hides it only when its stage
		// differs from the previous row's; every other row shows it. For stages 1,1,2 rows 0 and 1
		// show the line and row 2 hides it; for 1,1,1 all three show it. The previous item is read
		// only when the count is above one, so position - 1 is never negative here.
		if (getCount() == 1) {
			// 列表只有一个item时隐藏连接线
			mViewHolder.viewVerticalLine.setVisibility(View.GONE);
		} else {
			if (position == getCount() - 1) {
				// 如果item是列表中最后一个item且item所在的节点号跟上一个item的节点号不一致，隐藏连接线
				SolutionCaseDetail solutionCase1 = getItem(position - 1);
				int previousNodeNum = solutionCase1.getZx_node();
				if (nodeNum != previousNodeNum) {
					mViewHolder.viewVerticalLine.setVisibility(View.GONE);
				} else {
					mViewHolder.viewVerticalLine.setVisibility(View.VISIBLE);
				}
			} else {
				mViewHolder.viewVerticalLine.setVisibility(View.VISIBLE);
			}
		}

		mViewHolder.tvNode.setText(getNodeName(nodeNum));// 节点
		statusTxt(solutionCase.getStatus(), mViewHolder.tvStyle);// 类型
		mViewHolder.tvDesc.setText(solutionCase.getDesc());// 描述
		mViewHolder.tvDate.setText(DateUtil.timestampToSdate(solutionCase
				.getAdd_time(), "MM/dd HH:mm"));// 时间
		// Approved entries (status 1) can no longer be edited and have no remark; every other
		// status keeps the edit button, and only -1 shows the rejection reason.
		if(solutionCase.getStatus()==1){
			mViewHolder.btnEdit.setVisibility(View.GONE);
			mViewHolder.tvRemark.setVisibility(View.GONE);
		}else{
			mViewHolder.btnEdit.setVisibility(View.VISIBLE);
			//(0---未审核   1---已审核  -1---审核未通过)
			if(solutionCase.getStatus()==-1){
				mViewHolder.tvRemark.setVisibility(View.VISIBLE);
				mViewHolder.tvRemark.setText(solutionCase.getDrop_cause());//未通过原因
			}else{
				mViewHolder.tvRemark.setVisibility(View.GONE);
			}
		}
		// A null image list is treated as zero images, which hides the grid.
		int num =0;
		if(solutionCase.getImages() != null){
			num = solutionCase.getImages().size(); //图片数量
		}
		if(num>0){
			int rowNum = 3;
			// A new grid adapter and a new item listener are installed on every bind, so the grid
			// always reflects the item now in the row.
			SolutionCaseImageGridViewAdapter adapter = new SolutionCaseImageGridViewAdapter(mContext, rowNum);
			mViewHolder.gvImage.setVisibility(View.VISIBLE);
			mViewHolder.gvImage.setNumColumns(rowNum);
			mViewHolder.gvImage.setAdapter(adapter);
			adapter.setList(solutionCase.getImages());
			// The list row comes from the grid's tag and the tapped cell's position is passed as
			// "position", so the browser opens at the tapped image; the URL list is rebuilt from
			// the item's images at click time.
			mViewHolder.gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// index为所属item
					int index = (Integer) parent.getTag();
					List<Image> list = getItem(index).getImages();
					ArrayList<String> thumbList = new ArrayList<String>();
					for(int i = 0; i< list.size();i++){
						thumbList.add(list.get(i).getImg_path());
					}
					Bundle bd = new Bundle();
					bd.putInt("position", position);// 所在图片位置
					bd.putStringArrayList("image_urls", thumbList);
					ActivityUtil.next((Activity) mContext,
							ImageSimpleBrowseActivity.class, bd, -1);
				}
			});
		}else{
			mViewHolder.gvImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 验收类型
	 */
	private String getNodeName(int nodeNum) {
		// Stage numbers 1 to 6 map to their acceptance stage labels; any other number yields an
		// empty string, which clears the node text.
		String status = "";
		switch (nodeNum) {
		case 1:
			status = "开工阶段验收";
			break;
		case 2:
			status = "水电阶段验收";
			break;
		case 3:
			status = "泥木阶段验收";
			break;
		case 4:
			status = "油漆阶段验收";
			break;
		case 5:
			status = "竣工阶段验收";
			break;
		case 6:
			status = "巡查阶段验收";
			break;
		default:
			break;
		}
		return status;
	}

	/**
	 * 显示状态
	 */
	private void statusTxt(int order_is_broke, TextView textView) {
		// Statuses -1, 0 and 1 set a label with a red, yellow or green background; any other value
		// changes nothing, so the view keeps whatever it showed before, possibly from a recycled
		// row.
		switch (order_is_broke) {
		case -1:
			textView.setText("未通过");
			textView.setBackgroundResource(R.drawable.bg_red_shap);
			break;
		case 0:
			textView.setText("审核中");
			textView.setBackgroundResource(R.drawable.bg_yellow_shap);
			break;
		case 1:
			textView.setText("已通过");
			textView.setBackgroundResource(R.drawable.bg_green_shap);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps stage numbers 1 to 6 to their icons; any other number falls back to the stage-1 icon,
	 * unlike getNodeName, which returns an empty label.
	 */
	private int getNodeImage(int nodeNum) {
		int dm = 0;
		switch (nodeNum) {
		case 1:
			dm = R.drawable.ic_node_1;
			break;
		case 2:
			dm = R.drawable.ic_node_2;
			break;
		case 3:
			dm = R.drawable.ic_node_3;
			break;
		case 4:
			dm = R.drawable.ic_node_4;
			break;
		case 5:
			dm = R.drawable.ic_node_5;
			break;
		case 6:
			dm = R.drawable.ic_node_6;
			break;
		default:
			dm = R.drawable.ic_node_1;
			break;
		}
		return dm;
	}

	/**
	 * Views looked up once per inflated row and kept in the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		private TextView tvNode;
		private TextView tvStyle;
		private TextView tvDesc;
		private TextView tvDate;
		private TextView tvRemark;
		private ImageView btnEdit;
		private ImageView ivNode;
		private View viewVerticalLine;
		private GridView gvImage;
	}
}
