/*
 * Binds each JobOrder into a recycled row of R.layout.wait_for_order_list_item and forwards taps
 * to the Handler given to the constructor. getView inflates a row once and caches its child views
 * in a Holder stored as the row tag. On each bind it shows or hides the remark, community,
 * district, measuring date, address and area sections, depending on whether the order carries
 * those values. The accept button and the map area carry the row position in their tags. The
 * shared click listener sends that position as arg1 of a Message, with what 3 for accept and 4 for
 * the map.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.job.JobOrder;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.text.DecimalFormat;

public class WaitForOrderAdapter extends CommonBaseAdapter<JobOrder> {
	String housingname;
	String lat;
	String lon;
	private Holder mHolder;
	private Handler mHandler ;
	private DecimalFormat mFnum; 
	

	public WaitForOrderAdapter(Context context,Handler handler) {
		super(context);
		mHandler = handler ;
		mFnum = new DecimalFormat("#.#");
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// New rows get their views looked up and both click listeners attached once; recycled rows
		// reuse the Holder from their tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wait_for_order_list_item, parent, false);
			mHolder.tv_community_district = (TextView) convertView.findViewById(R.id.tv_district);
			mHolder.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
			mHolder.tv_measure_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_receive = (TextView) convertView.findViewById(R.id.tv_jiedan);
			mHolder.tv_missed = (TextView) convertView.findViewById(R.id.tv_jiedan_missed);
			mHolder.tv_receive.setOnClickListener(clickListener);
			mHolder.tv_user_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			mHolder.tv_title_date = (TextView) convertView.findViewById(R.id.tv_title_date);
			mHolder.tv_title_time = (TextView) convertView.findViewById(R.id.tv_title_time);
			mHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			mHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			mHolder.location = (LinearLayout) convertView.findViewById(R.id.location);
			mHolder.area = (LinearLayout) convertView.findViewById(R.id.area);
			mHolder.detail_map = (LinearLayout) convertView.findViewById(R.id.detail_map);
			mHolder.district_and_name = (LinearLayout) convertView.findViewById(R.id.district_and_name);
			mHolder.remark = (LinearLayout) convertView.findViewById(R.id.remark);
			mHolder.liang_date = (LinearLayout) convertView.findViewById(R.id.liang_date);
			mHolder.detail_map.setOnClickListener(clickListener);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		JobOrder messages = getItem(position);
		// 备注
		if(!TextUtils.isEmpty(messages.getRemark())){
			mHolder.remark.setVisibility(View.VISIBLE);
			// The remark is prefixed with the txt_client_order_message label and a colon.
			mHolder.tv_user_remark.setText(mContext.getResources().getString(R.string.txt_client_order_message)+":"+messages.getRemark());
		}else{
			mHolder.remark.setVisibility(View.GONE);	
		}
		// Position tags are reset on every bind because a recycled row may now stand for another
		// item.
		mHolder.tv_receive.setTag(Integer.valueOf(position));
		mHolder.detail_map.setTag(Integer.valueOf(position));
		mHolder.tv_receive.setVisibility(View.VISIBLE);
		
		//标题的时间
		String getdate = String.valueOf((messages.getDate()));
		String date = DateUtil.getTimeState(getdate, null);
		mHolder.tv_title_date.setText(date);
		
		//小区
		if (messages.getHouse_name()!=null) {
			mHolder.tv_community.setText(messages.getHouse_name());
			mHolder.tv_community.setVisibility(View.VISIBLE);
		}else{
			mHolder.tv_community.setVisibility(View.GONE);
		}
		
		//行政区
		if (messages.getDistrict_name()!=null) {
			mHolder.tv_community_district.setText(messages.getDistrict_name());
			mHolder.tv_community_district.setVisibility(View.VISIBLE);
		}else{
			mHolder.tv_community_district.setVisibility(View.GONE);
		}
		
		// The row holding community and district is hidden only when both are null; if either
		// exists the row stays visible and only the missing one is hidden.
		if (messages.getHouse_name()==null && messages.getDistrict_name()==null) {
			mHolder.district_and_name.setVisibility(View.GONE);
		}else{
			mHolder.district_and_name.setVisibility(View.VISIBLE);
		}
		
		// 量房时间
		if (messages.getLiang_date()!= null && !messages.getLiang_date().equals("0")) {
				// A null date or the string 0 counts as no measuring date; otherwise the timestamp
				// is shown as month and day after the txt_client_order_time label and a colon.
				mHolder.liang_date.setVisibility(View.VISIBLE);
				mHolder.tv_measure_time.setText(mContext.getResources().getString(R.string.txt_client_order_time)+":"+DateUtil.timestampToSdate(messages.getLiang_date(), "MM月dd日"));
		} else {
			mHolder.liang_date.setVisibility(View.GONE);
		}
		
		if(messages.getHouse_address()!=null){
			mHolder.location.setVisibility(View.VISIBLE);
			mHolder.tv_location.setText(messages.getHouse_address());
		}else{
			mHolder.location.setVisibility(View.GONE);
		}
		
		// Area is shown with an m² suffix whenever the value is non-null, so 89 becomes 89m².
		if(messages.getHouse_type_area() != null){
			mHolder.area.setVisibility(View.VISIBLE);
			mHolder.tv_area.setText(messages.getHouse_type_area()+"m²");
		}else{
			mHolder.area.setVisibility(View.GONE);
		}

		return convertView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int what = 0 ;
			// The tag is the Integer position from the last bind of this view.
			int position = (Integer) v.getTag();
			final Bundle bundle = null ;
			// 3 means the accept button and 4 the map area; obj is null in both cases, so the
			// Handler only gets what and arg1.
			switch (v.getId()) {
			case R.id.tv_jiedan:
				what = 3 ;
				break;
			case R.id.detail_map:
				what = 4 ;
				break;
			}
			
			final Message msg = mHandler.obtainMessage() ;
			msg.what = what ;
			msg.arg1 = position ;
			msg.obj = bundle ;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Child views of one row, cached as the row tag so lookups run only at inflation.
	 */
	private class Holder {
		TextView tv_community_district,
				tv_community,
				tv_measure_time,
				tv_receive,
				tv_missed,
				tv_title_date,
				tv_title_time,
				tv_user_remark,
				tv_location,
				tv_area;
		LinearLayout remark,
					 location,
					 area,
					 detail_map, 
					 district_and_name,
					 liang_date;
		ImageView iv_foreward;
	}
}
