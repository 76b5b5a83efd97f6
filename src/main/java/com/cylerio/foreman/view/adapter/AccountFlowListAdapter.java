/*
 * Binds account flow records to list rows that show the operation name, the client and housing, a
 * date and a signed amount. getView inflates a row once, keeps its text views in a Holder stored
 * as the view's tag, and takes that Holder back from the tag when a row is reused. setFlag turns
 * the change type into the sign that prefixes the amount.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.account.AccountFlow;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class AccountFlowListAdapter extends CommonBaseAdapter<AccountFlow> {

	/**
	 * Points at the row currently being bound; every getView call reassigns it, so it is only
	 * meaningful inside that call.
	 */
	private Holder mHolder;
	private static final int FREEZE = 0;
	private static final int IN = 1;
	private static final int OUT = -1;

	public AccountFlowListAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_account_flow, parent,false);
			mHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			mHolder.tv_client = (TextView) convertView
					.findViewById(R.id.tv_client);
			mHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			mHolder.tv_flow_money = (TextView) convertView
					.findViewById(R.id.tv_flow_money);

			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		AccountFlow accountFlow = getItem(position);

		mHolder.tv_content.setText(accountFlow.getOp_type_name());
		// String concatenation writes a null name as the text null; for example, client A with
		// housing B shows as A B.
		mHolder.tv_client.setText(accountFlow.getClient_name() + " "
				+ accountFlow.getHousing_name());
		String date = DateUtil.timestampToSdate(String.valueOf(accountFlow
				.getAdd_time()), "yyyy/MM/dd");
		mHolder.tv_date.setText(date);
		String setFlag = "";
		setFlag = setFlag(accountFlow.getChange_type());
		// The sign and the amount are joined as text: change type 1 with amount 50 gives +50, and
		// type 0 gives 50 with no sign.
		mHolder.tv_flow_money.setText(setFlag + accountFlow.getAmount());
		return convertView;
	}

	

	/**
	 * Maps change_type to a sign: "1" gives "+", "-1" gives "-", any other value gives "". A
	 * null changeType throws.
	 */
	private String setFlag(String changeType) {
		if (changeType.equals("1")) {
			return "+";
		} else if (changeType.equals("-1")) {
			return "-";
		}
		return "";

	}

	private class Holder {
		TextView tv_content;
		TextView tv_client;
		TextView tv_date;
		TextView tv_flow_money;
	}
}
