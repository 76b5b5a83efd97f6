/*
 * Binds each operation log entry of a client's order process to a row with its text and a
 * year-to-minute date. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientOrderProcess;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class ClientProgressInfoListAdapter extends CommonBaseAdapter<ClientOrderProcess.OperationLog> {

    private final static String TAG = ClientProgressInfoListAdapter.class.getSimpleName();
    /**
     * Pattern for every row's date: four-digit year, month and day separated by slashes, followed
     * by hours and minutes.
     */
    private static final String TIME_FORMAT_DATE = "yyyy/MM/dd HH:mm";

    public ClientProgressInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        ClientOrderProcess.OperationLog operationLog = getItem(position);
        LoggerUtil.d(TAG, "getView position = " + position + " client = " + operationLog);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_client_progress_info_list, null);

            viewHolder.itemTvDescription = (TextView) convertView.findViewById(R.id.item_tv_description);
            viewHolder.itemTvDate = (TextView) convertView.findViewById(R.id.item_tv_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.itemTvDescription.setText(operationLog.getText());


        // The numeric add time is turned into a String because DateUtil.timestampToSdate, as used
        // throughout these adapters, takes the timestamp as text.
        String progressInfoTime = String.valueOf(operationLog.getAdd_time());
        viewHolder.itemTvDate.setText(getProgressInfoFormatDate(progressInfoTime));


        return convertView;
    }

    /**
     * Formats one timestamp string with the fixed year-to-minute pattern.
     */
    private String getProgressInfoFormatDate(String longMillsTime) {
        return DateUtil.timestampToSdate(longMillsTime, TIME_FORMAT_DATE);
    }

    static class ViewHolder {
        private TextView itemTvDescription;
        private TextView itemTvDate;
    }

}
