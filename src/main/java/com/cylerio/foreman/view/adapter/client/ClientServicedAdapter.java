/*
 * Keeps a list of finished clients and binds them into adapter_client_serviced rows. setList
 * clears the base list and then routes the new rows through addList, so both entry points apply
 * the same status filter and end with one notifyDataSetChanged. getView fills name, housing name
 * and add_time, shown both as a date state and through getHourAndMin. State and area get fixed
 * text.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ClientServicedAdapter extends CommonBaseAdapter<Client> {
    private Holder mHolder;
    private DisplayImageOptions mOptions = ImageLoaderOptions.getDisplayImageOptions(R.drawable.bg_photo_default, 0);

    public ClientServicedAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps only the finished clients (status 5) of the rows given, so the list holds no other.
     */
    @Override
    public void setList(List<Client> list) {
        // Handing super a fresh empty list drops the old rows, so a second setList replaces them
        // instead of appending. A null list leaves the adapter empty.
        super.setList(new ArrayList<Client>());
        if (list != null) {
            addList(list);
        }
    }

    @Override
    public void addList(List<Client> list) {
        // The list must be non-null here, because the for loop throws NullPointerException on
        // null. Only setList checks for it.
        for (Client client : list) {
            // For example, statuses [5, 3, 5] add two rows. A list with no 5 adds nothing, but the
            // view is still notified.
            if (client.getStatus() == 5) {
                // Adds directly to the inherited mList. The single notify after the loop refreshes
                // the view once for the whole batch.
                mList.add(client);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mHolder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_client_serviced, parent, false);
            mHolder.tvDate = (TextView) convertView.findViewById(R.id.wait_deal_date);
            mHolder.tvTime = (TextView) convertView.findViewById(R.id.wait_deal_time);
            mHolder.tvName = (TextView) convertView.findViewById(R.id.wait_deal_client_name);
            mHolder.tvAddress = (TextView) convertView.findViewById(R.id.wait_deal_client_address);
            mHolder.tvArea = (TextView) convertView.findViewById(R.id.wait_deal_client_area);
            mHolder.tvState = (TextView) convertView.findViewById(R.id.wait_deal_state);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        // 获取的数据
        Client client = getItem(position);

        // Every row passed the status-5 filter, so all of them show the same completed label.
        mHolder.tvState.setText("已经完工");
        mHolder.tvName.setText(client.getName());
        mHolder.tvArea.setText("待添加");
        // getHousing() must be non-null for every client, or binding throws NullPointerException.
        mHolder.tvAddress.setText(client.getHousing().getName());
        mHolder.tvDate.setText(DateUtil.getTimeState(client.getAdd_time(), null));
        mHolder.tvTime.setText(DateUtil.getHourAndMin(client.getAdd_time()));

        return convertView;
    }

    private class Holder {
        TextView tvName;
        TextView tvAddress;
        TextView tvArea;
        TextView tvState;
        TextView tvDate;
        TextView tvTime;
    }

}
