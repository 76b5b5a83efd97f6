/*
 * Binds each VisitRecord into a recycled row of R.layout.item_solution_order_record and reports
 * taps on its action button to the Handler given to the constructor. getView inflates a row,
 * caches its child views in a Holder kept as the row tag, then fills the row from the record and
 * its order. The row holds a visit button whose look depends on whether the visit is done and an
 * HTML content line. It also has community, measuring-date, detail and add-time sections, each
 * hidden when its data is empty or zero. The button's tag holds the row position, which
 * clickListener sends as arg1 of a Message with what 0.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.Order;
import com.cylerio.foreman.http.bean.solution.VisitRecord;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

import java.text.DecimalFormat;

/**
 * 拜访记录adpter
 */
public class VisitRecordListAdapter extends CommonBaseAdapter<VisitRecord> {
	private Holder mHolder;
	private Handler mHandler ;
	/**
	 * Formats budgets and areas with at most one decimal digit, so 12.34 becomes 12.3 and 10.0
	 * becomes 10.
	 */
	private DecimalFormat mFnum; 

	public VisitRecordListAdapter(Context context,Handler handler) {
		super(context);
		mHandler = handler;
		mFnum = new DecimalFormat("#.#");
		
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// Views are looked up and the button listener attached only when a new row is inflated;
		// recycled rows reuse the cached Holder.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_solution_order_record, parent, false);
			mHolder.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
			mHolder.tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);
			mHolder.tv_measure = (TextView) convertView.findViewById(R.id.tv_measure);
			mHolder.tv_measure_name = (TextView) convertView.findViewById(R.id.tv_measure_name);
			mHolder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			mHolder.tv_detail_text = (TextView) convertView.findViewById(R.id.tv_detail_text);
			mHolder.tv_receive = (Button) convertView.findViewById(R.id.tv_receive);
			mHolder.tv_receive.setOnClickListener(clickListener);
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			mHolder.tv_d = (TextView) convertView.findViewById(R.id.tv_d);
			mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		
		VisitRecord messages = getItem(position); 	
		Order orderInfo = messages.getOrder_info();
		// Set on every bind because a recycled row may now stand for another position;
		// clickListener reads it as arg1.
		mHolder.tv_receive.setTag(Integer.valueOf(position));
		// 是否已参观 0未参观 1已参观
		if (1 == messages.getHas_visited()) {
			mHolder.tv_receive.setText("已参观");
			mHolder.tv_receive
					.setBackgroundResource(R.drawable.btn_remind_normal);
			mHolder.tv_receive.setTextColor(mContext.getResources().getColor(
					R.color.color_cccccc));
			// A visited record's button is made non-clickable, so it sends no message. The else
			// branch must restore clickability and colours because the row may be recycled from a
			// visited record.
			mHolder.tv_receive.setClickable(false);
		} else {
			mHolder.tv_receive.setText("完成参观");
			mHolder.tv_receive
					.setBackgroundResource(R.drawable.bg_client_measure_btn_press);
			mHolder.tv_receive.setTextColor(mContext.getResources().getColor(
					R.color.color_ffffff));
			mHolder.tv_receive.setClickable(true);
		}

		// 内容赋值
		String content = "<big>"+ TextUtils.htmlEncode(String.valueOf(orderInfo.getClient().getName())) + "</big>"
				+ messages.getText() + "【"
				+ TextUtils.htmlEncode(String.valueOf(messages.getShowcase().getHousing().getName()))+ "】";
		// tv_d gets its label text here, but its visibility is decided later, together with
		// tv_date, from add_time.
		mHolder.tv_d.setText(mContext.getResources().getString(R.string.txt_date_time1));
		// The client and housing names are HTML-escaped before Html.fromHtml parses the string, so
		// their characters show literally; the client name is wrapped in big and the housing name
		// in 【】.
		mHolder.tv_content.setText(Html.fromHtml(content));
		
		// 小区，有款式时追加款式

		if (TextUtils.isEmpty(orderInfo.getHousing().getName())) {
			mHolder.tv_community.setVisibility(View.GONE);
			mHolder.tv_community_name.setVisibility(View.GONE);
		} else {
			mHolder.tv_community.setVisibility(View.VISIBLE);
			mHolder.tv_community_name.setVisibility(View.VISIBLE);
			// The housing name is set first and replaced by name/style only when a room style
			// exists, so housing A with style B shows A/B.
			mHolder.tv_community_name.setText(orderInfo.getHousing().getName());
			if (!TextUtils.isEmpty(orderInfo.getRoom_style().getName())) {
				mHolder.tv_community_name.setText(orderInfo.getHousing()
						.getName()
						+ "/"
						+ orderInfo.getRoom_style().getName());
			}
		}

		// 量房
		if (orderInfo.getMeasuring_time() == 0
				&& orderInfo.getMeasuring_time_end() == 0) {
			mHolder.tv_measure.setVisibility(View.GONE);
			mHolder.tv_measure_name.setVisibility(View.GONE);
		} else {
			mHolder.tv_measure.setVisibility(View.VISIBLE);
			mHolder.tv_measure_name.setVisibility(View.VISIBLE);
			// Zero means an unset timestamp. With only one end set, that single date is shown;
			// with both set, the two dates fill txt_betweenn; the case where both are zero was
			// already hidden above.
			if (orderInfo.getMeasuring_time() == 0) {
				mHolder.tv_measure_name.setText(DateUtil.timestampToSdate(""
						+ orderInfo.getMeasuring_time_end(), "yyyy-MM-dd"));
			} else if (orderInfo.getMeasuring_time_end() == 0) {
				mHolder.tv_measure_name.setText(DateUtil.timestampToSdate(""
						+ orderInfo.getMeasuring_time(), "yyyy-MM-dd"));
			} else {
				mHolder.tv_measure_name
						.setText(String.format(mContext.getResources()
								.getString(R.string.txt_betweenn),
								DateUtil.timestampToSdate(""
										+ orderInfo.getMeasuring_time(),
										"yyyy-MM-dd"), DateUtil
										.timestampToSdate(""
												+ orderInfo
														.getMeasuring_time_end(),
												"yyyy-MM-dd")));
			}
		}

		// The detail section is hidden only when both budgets, the house type name and the area
		// are all empty or zero; any one of them shows it.
		if (orderInfo.getBudget_min() == 0 && orderInfo.getBudget_max() == 0
				&& TextUtils.isEmpty(orderInfo.getHouse_type().getName())
				&& orderInfo.getHouse_type().getArea() == 0) {
			mHolder.tv_detail.setVisibility(View.GONE);
			mHolder.tv_detail_text.setVisibility(View.GONE);
		} else {
			mHolder.tv_detail.setVisibility(View.VISIBLE);
			mHolder.tv_detail_text.setVisibility(View.VISIBLE);
			String tv_detail_text = "";

			String minBudget = mFnum.format(orderInfo.getBudget_min());
			String maxBudget = mFnum.format(orderInfo.getBudget_max());

			// Budget text depends on which bounds are nonzero, in units of 万. Min 10 and max 20
			// give 10-20万, min 10 alone gives 10万以上, max 20 alone gives 20万以下, and neither adds
			// nothing.
			if (orderInfo.getBudget_min() != 0 && orderInfo.getBudget_max() != 0) {
				tv_detail_text += minBudget + "-" + maxBudget + "万";
			} else if (orderInfo.getBudget_min() != 0) {
				tv_detail_text += minBudget + "万以上";
			} else if (orderInfo.getBudget_max() != 0) {
				tv_detail_text += maxBudget + "万以下";
			}

			if (!TextUtils.isEmpty(tv_detail_text)) {
				tv_detail_text += "/";
			}

			// The renovation label is always appended (0 is 半包, any other value 全包), so from here
			// tv_detail_text is never empty and the following separators are always added. For
			// example, budgets 10 and 20, way 1, type name T and area 89.5 give 10-20万/全包/T/89.5㎡.
			tv_detail_text += orderInfo.getRenovation_way() == 0 ? "半包" : "全包";

			if (!TextUtils.isEmpty(orderInfo.getHouse_type().getName())) {
				if (!TextUtils.isEmpty(tv_detail_text)) {
					tv_detail_text += "/";
				}
				tv_detail_text += orderInfo.getHouse_type().getName();
			}
			if (orderInfo.getHouse_type().getArea() > 0) {
				if (!TextUtils.isEmpty(tv_detail_text)) {
					tv_detail_text += "/";
				}
				String square = mFnum.format(orderInfo.getHouse_type().getArea());
				tv_detail_text += square + "㎡";
			}
			mHolder.tv_detail_text.setText(tv_detail_text);
		}
		
		// A record without add_time hides both the date label and the date.
		if (TextUtils.isEmpty(messages.getAdd_time())) {
			mHolder.tv_d.setVisibility(View.GONE);
			mHolder.tv_date.setVisibility(View.GONE);
		} else {
			mHolder.tv_d.setVisibility(View.VISIBLE);
			mHolder.tv_date.setVisibility(View.VISIBLE);
			mHolder.tv_date.setText(DateUtil.timestampToSdate(messages.getAdd_time(), "MM/dd HH:mm"));
		}
		
		return convertView;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int what = 0 ;
			// Only tv_receive is registered with this listener, so what stays 0 and the Handler
			// tells rows apart by arg1 alone.
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.tv_receive:
				what = 0 ;
				break;
			}
			
			Message msg = mHandler.obtainMessage() ;
			msg.what = what ;
			msg.arg1 = position ;
			mHandler.sendMessage(msg);
		}
	};

	/**
	 * Child views of one row, cached as the row tag.
	 */
	private class Holder {
		TextView tv_community, tv_community_name, tv_measure, tv_measure_name,
				tv_detail, tv_detail_text, tv_content, tv_d, tv_date;
		Button tv_receive ;
	}

}
