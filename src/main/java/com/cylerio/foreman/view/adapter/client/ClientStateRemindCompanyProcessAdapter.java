/*
 * Shows one row per company progress entry: a CompanyProgressStateBar stage chosen from the
 * entry's status string, the store name, and a divider line that is hidden on the last row.
 * getView reuses the ViewHolder kept in the row's tag, or inflates item_client_remind_process. It
 * then reads the entry at that position from getList.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientDynamic;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.widget.CompanyProgressStateBar;

public class ClientStateRemindCompanyProcessAdapter extends CommonBaseAdapter<ClientDynamic.Progress> {

	/**
	 * 公司进度列表.
	 *
	 * @param context
	 */

	public ClientStateRemindCompanyProcessAdapter(final Context context) {
		super(context);

	}

	private static final String TIME_FORMAT_DATE = "M/d HH:mm";
	private static final String STORE_MEMNBER = "store_member";
	private static final String ADMIN = "admin";

	/**
	 * Static so that holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		private CompanyProgressStateBar companyProcess;
		private TextView tvCompanyName;
		private View line;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_client_remind_process, null);
			viewHolder.companyProcess = (CompanyProgressStateBar) convertView.findViewById(R.id.company_process);
			viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ClientDynamic.Progress progress = this
				.getList().get(position);
		// Statuses "3", "4" and "5" map to MEASURE_HOUSE, OFFER_PRICE and SIGN_CONTRACT. Any other
		// value falls back to MEASURE_HOUSE, so "7" shows the same stage as "3". Calling
		// equalsIgnoreCase on the literal means a null status takes the fallback instead of
		// throwing.
		if("3".equalsIgnoreCase(progress.getStatus())){
			viewHolder.companyProcess.setProgressState(CompanyProgressStateBar.ProgressSate.MEASURE_HOUSE);
		}else if("4".equalsIgnoreCase(progress.getStatus())){
			viewHolder.companyProcess.setProgressState(CompanyProgressStateBar.ProgressSate.OFFER_PRICE);
		}else if("5".equalsIgnoreCase(progress.getStatus())){
			viewHolder.companyProcess.setProgressState(CompanyProgressStateBar.ProgressSate.SIGN_CONTRACT);
		}else{
			viewHolder.companyProcess.setProgressState(CompanyProgressStateBar.ProgressSate.MEASURE_HOUSE);
		}
		// getStore() must be non-null, because both this log call and the name text dereference
		// it.
		LoggerUtil.d("progress.getStore_name():",progress.getStore().getName());
		LoggerUtil.d("progress.getStatus():",progress.getStatus());
		// Only the last position hides the line. With 3 entries, row 2 hides it and rows 0 and 1
		// show it. The else branch resets visibility because a recycled view may come from the
		// last row.
		if(position==(this.getList().size()-1)){
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		viewHolder.tvCompanyName.setText(progress.getStore().getName());

		return convertView;
	}
}
