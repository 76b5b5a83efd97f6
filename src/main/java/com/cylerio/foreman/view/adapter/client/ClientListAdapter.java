/*
 * Binds Client records to the rows of a list grouped by the month and year of each client's add
 * time. For each position, getView fills the status, price, name, house and time fields. It then
 * compares the add time with the item just before it to decide whether the row shows a year
 * header, a month header or a plain divider line. The grouping is only correct if the list is
 * already ordered by add time. Because rows are recycled, every view whose visibility depends on
 * the data is set again on each bind.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class ClientListAdapter extends CommonBaseAdapter<Client> {

    private final static String TAG = ClientListAdapter.class.getSimpleName();
    /**
     * Patterns passed to DateUtil.timestampToSdate. The month and year patterns give bare numbers,
     * which are used to compare neighbouring items and to fill the header format strings.
     */
    private static final String TIME_FORMAT_DATE = "M/d HH:mm";
    private static final String TIME_FORMAT_MONTH = "M";
    private static final String TIME_FORMAT_YEAR = "yyyy";

    public ClientListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Client client = getItem(position);
        LoggerUtil.d(TAG, "getView position = " + position + " client = " + client);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_client_list, null);
            viewHolder.itemTvYear = (TextView) convertView.findViewById(R.id.item_tv_year);
            viewHolder.itemTvMonth = (TextView) convertView.findViewById(R.id.item_tv_month);
            viewHolder.itemDividerLine = convertView.findViewById(R.id.item_divider_line);

            viewHolder.itemTvStatus = (TextView) convertView.findViewById(R.id.item_tv_status);
            viewHolder.itemTvPrice = (TextView) convertView.findViewById(R.id.item_tv_price);

            viewHolder.itemTvClientName = (TextView) convertView.findViewById(R.id.item_tv_client_name);
            viewHolder.itemTvClientPhone = (TextView) convertView.findViewById(R.id.item_tv_client_phone);

            viewHolder.itemTvHouseName = (TextView) convertView.findViewById(R.id.item_tv_house_name);
            viewHolder.itemTvHouseSquare = (TextView) convertView.findViewById(R.id.item_tv_house_square);
            viewHolder.itemTvHouseType = (TextView) convertView.findViewById(R.id.item_tv_house_type);

            viewHolder.itemTvTime = (TextView) convertView.findViewById(R.id.item_tv_time);

            viewHolder.itemIvIconPrice = (ImageView) convertView.findViewById(R.id.item_iv_icon_price);
            viewHolder.itemIvIconDo = (ImageView) convertView.findViewById(R.id.item_iv_icon_do);
            viewHolder.itemIvIconDesign = (ImageView) convertView.findViewById(R.id.item_iv_icon_design);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 客户状态：-4 无法量房，-3 竞标失败，2 待量房，3 待设计报价，4 待签合同，5 已签合同，6 已完工
        String clientStatus = null;
        // Maps the numeric status to its label. Any status not listed here leaves clientStatus
        // null.
        switch (client.getStatus()) {
            case -4:
                clientStatus = "无法量房";
                break;
            case -3:
                clientStatus = "竞标失败";
                break;
            case 2:
                clientStatus = "待量房";
                break;
            case 3:
                clientStatus = "待设计报价";
                break;
            case 4:
                clientStatus = "待签合同";
                break;
            case 5:
                clientStatus = "已签合同";
                break;
            case 6:
                clientStatus = "已完工";
                break;
        }
        viewHolder.itemTvStatus.setText(clientStatus);

        // Only statuses 5 and 6 show the received price, formatted with 2 decimals. Every other
        // row hides it with GONE so it takes no space.
        if (client.getStatus() == 5 || client.getStatus() == 6) { // 已签合同、已完工
            viewHolder.itemTvPrice.setVisibility(View.VISIBLE);
            viewHolder.itemTvPrice.setText(Util.formatMoney(client.getReceive_price(), 2));
        } else {
            viewHolder.itemTvPrice.setVisibility(View.GONE);
        }

        viewHolder.itemTvClientName.setText(client.getName());

        viewHolder.itemTvHouseName.setText(client.getHousing().getName());
        float houseArea = client.getHouse_type().getArea();
        // An area of exactly 0 hides the square-metre label instead of showing a zero area.
        if (houseArea != 0) {
            viewHolder.itemTvHouseSquare.setVisibility(View.VISIBLE);
            viewHolder.itemTvHouseSquare.setText(mContext.getString(R.string.txt_string_format_house_square, houseArea));
        } else {
            viewHolder.itemTvHouseSquare.setVisibility(View.GONE);
        }
        viewHolder.itemTvHouseType.setText(client.getHouse_type().getName());

        String clientAddTime = client.getAdd_time();
        String itemTime = DateUtil.timestampToSdate(clientAddTime, TIME_FORMAT_DATE);
        viewHolder.itemTvTime.setText(itemTime);

        // For position 0 both previous-item strings stay empty, so they never equal a formatted
        // month or year, and the first row always gets both headers.
        String preMonthFormat = ""; // 获取前一个item 的 月份
        String preYearFormat = "";
        String currMonthFormat = getFormatMonth(clientAddTime);
        int preItemPos = position - 1;
        if (preItemPos >= 0) {
            Client preClient = getItem(preItemPos);
            String preClientAddTime = preClient.getAdd_time();
            preYearFormat = getFormatYear(preClientAddTime);
            preMonthFormat = getFormatMonth(preClientAddTime);
        }
        // 判断月份是否一致,不一致就显示
        if (!preMonthFormat.equals(currMonthFormat) || !preYearFormat.equals(getFormatYear(clientAddTime))) {
            viewHolder.itemTvMonth.setVisibility(View.VISIBLE);
            viewHolder.itemTvMonth.setText(mContext.getString(R.string.txt_string_format_month, currMonthFormat));
            viewHolder.itemDividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.itemTvMonth.setVisibility(View.GONE);
            viewHolder.itemDividerLine.setVisibility(View.VISIBLE);
        }
        // 判断年份是否一致,不一致就显示
        String currYearFormat = getFormatYear(clientAddTime);
        // This runs after the month check. The divider is hidden whenever the year changes; when
        // the year matches, it is shown only if the month header is hidden.
        if (!preYearFormat.equals(currYearFormat)) {
            viewHolder.itemTvYear.setVisibility(View.VISIBLE);
            viewHolder.itemTvYear.setText(mContext.getString(R.string.txt_string_format_year, currYearFormat));
            viewHolder.itemDividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.itemTvYear.setVisibility(View.GONE);
            viewHolder.itemDividerLine.setVisibility(viewHolder.itemTvMonth.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Both helpers pass the raw add-time string to DateUtil with a fixed pattern, so the current
     * and previous items are parsed the same way.
     */
    private String getFormatYear(String longMillsTime) {
        return DateUtil.timestampToSdate(longMillsTime, TIME_FORMAT_YEAR);
    }

    private String getFormatMonth(String longMillsTime) {
        return DateUtil.timestampToSdate(longMillsTime, TIME_FORMAT_MONTH);
    }

    /**
     * Caches a row's child views. It is stored as the row's tag when the row is inflated and read
     * back when the row is recycled.
     */
    static class ViewHolder {
        private View itemDividerLine;  // 分割线
        private TextView itemTvYear;
        private TextView itemTvMonth;
        private TextView itemTvStatus;
        private TextView itemTvPrice;
        private TextView itemTvClientName;
        private TextView itemTvClientPhone;
        private TextView itemTvHouseName;
        private TextView itemTvHouseSquare;
        private TextView itemTvHouseType;
        private TextView itemTvTime;
        private ImageView itemIvIconPrice;
        private ImageView itemIvIconDo;
        private ImageView itemIvIconDesign; // 设计图标
    }

}
