/*
 * Renders remarks as a two-sided conversation. Every row holds both an admin bubble and a company
 * bubble, and getView shows one and hides the other based on the remark's author type. Rows are
 * recycled through a ViewHolder kept in the tag. The remark's add_time is formatted with
 * TIME_FORMAT_DATE before either branch uses it.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientDynamic;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class ClientStateRemindTalkAdapter extends CommonBaseAdapter<ClientDynamic.Remark> {

	public ClientStateRemindTalkAdapter(Context context) {
		super(context);
	}

	private static final String DESIGNER = "designer";
	private static final String STORE_DESIGNER = "store_designer";

	private static final String STORE_MEMNBER = "store_member";
	private static final String ADMIN = "admin";

	/**
	 * Read as date-pattern letters, this gives month/day without padding, then 24-hour time, e.g.
	 * 3/7 09:05.
	 */
	private static final String TIME_FORMAT_DATE = "M/d HH:mm";

	/**
	 * Static so that holders keep no reference to the adapter. There is a separate set of fields
	 * for each bubble.
	 */
	static class ViewHolder {
		private RelativeLayout rlAdminTalk;
		private TextView tvAdminName;
		private TextView tvAdminTime, tvAdminContent;
		private RelativeLayout rlCompanyTalk;
		private TextView tvCompanyTime, tvCompanyContent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_client_remind_talk, null);
			viewHolder.rlAdminTalk = (RelativeLayout) convertView
					.findViewById(R.id.rl_admin_talk);
			viewHolder.rlCompanyTalk = (RelativeLayout) convertView
					.findViewById(R.id.rl_company_talk);
			viewHolder.tvAdminName = (TextView) convertView
					.findViewById(R.id.tv_admin_name);
			viewHolder.tvAdminTime = (TextView) convertView
					.findViewById(R.id.tv_admin_time);
			viewHolder.tvAdminContent = (TextView) convertView
					.findViewById(R.id.tv_admin_content);

			viewHolder.tvCompanyTime = (TextView) convertView
					.findViewById(R.id.tv_company_time);
			viewHolder.tvCompanyContent = (TextView) convertView
					.findViewById(R.id.tv_company_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ClientDynamic.Remark remark = this.getList()
				.get(position);

		String itemTime = DateUtil.timestampToSdate(remark.getAdd_time(),
				TIME_FORMAT_DATE);
		String nowTime = String.valueOf(DateUtil.getCurrentNow().getTime());
		// Only an exact, case-sensitive "designer" match goes to the company side. Every other
		// author type, null included, goes to the admin side. Calling equals on the constant
		// avoids a NullPointerException on a null type.
		if (DESIGNER.equals(remark.getAuthor_type())) {// 公司
			// Both bubbles' visibility is set on every bind, because a recycled row may have been
			// showing the other side.
			viewHolder.rlAdminTalk.setVisibility(View.GONE);
			viewHolder.rlCompanyTalk.setVisibility(View.VISIBLE);			
			viewHolder.tvCompanyTime.setText(itemTime);
			viewHolder.tvCompanyContent.setText(remark.getContent());
		} else { // 管家
			viewHolder.rlCompanyTalk.setVisibility(View.GONE);
			viewHolder.rlAdminTalk.setVisibility(View.VISIBLE);
			// Only the admin bubble shows an author name.
			viewHolder.tvAdminName.setText(remark.getAuthor_name());
			viewHolder.tvAdminTime.setText(itemTime);
			viewHolder.tvAdminContent.setText(remark.getContent());
		}
		return convertView;
	}
}
