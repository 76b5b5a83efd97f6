/*
 * Binds quotes to list rows that show a status label and colour, client name, quote number,
 * housing name, total price and last update time. getView formats each quote's update time as a
 * month number and a year. It compares these with the quote just above, so a month label appears
 * where the month or year changes and a year label where the year changes. Rows of the same month
 * are separated by a divider line instead. The grouping relies on the list being ordered so that
 * quotes of one month sit next to each other.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.quotation.Quote;
import com.cylerio.foreman.util.ComUtil;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class QuotationListAdapter extends CommonBaseAdapter<Quote> {
    private static final String TAG = QuotationListAdapter.class.getSimpleName();

    /**
     * Pattern for the time shown on each row; month and day are not zero-padded while hours and
     * minutes are, e.g. 3/7 09:05.
     */
    private static final String TIME_FORMAT_DATE = "M/d HH:mm";
    /**
     * The year and month patterns give the strings compared between neighbouring rows; "M" yields
     * e.g. "3", never "03", and that same string fills the month label.
     */
    private static final String TIME_FORMAT_YEAR = "yyyy";
    private static final String TIME_FORMAT_MONTH = "M";

    /**
     * 构造方法
     *
     * @param context
     */
    public QuotationListAdapter(Context context) {
        super(context);
    }

    /**
     * The row's views are cached in a ViewHolder tag on first inflation. Recycled rows reuse that
     * holder, so every text and visibility below is set on each call to overwrite what the row
     * showed for an earlier quote.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Quote quote = getItem(position);
        LoggerUtil.d(TAG, "getView position = " + position + " client = "
                + quote);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_quotation, null);
            viewHolder.itemTvYear = (TextView) convertView.findViewById(R.id.item_tv_year);
            viewHolder.itemTvMonth = (TextView) convertView
                    .findViewById(R.id.item_tv_month);
            viewHolder.itemDividerLine = convertView
                    .findViewById(R.id.item_divider_line);
            viewHolder.itemTvStatus = (TextView) convertView.findViewById(R.id.item_tv_status);
            viewHolder.itemTvQuoteName = (TextView) convertView.findViewById(R.id.item_tv_client_name);
            viewHolder.itemTvQuoteNumber = (TextView) convertView.findViewById(R.id.item_tv_quote_number);
            viewHolder.itemTvHouseName = (TextView) convertView.findViewById(R.id.item_tv_house_name);
            viewHolder.itemTvHouseQuote = (TextView) convertView.findViewById(R.id.item_tv_house_quote);
            viewHolder.itemTvTime = (TextView) convertView
                    .findViewById(R.id.item_tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Status 0 and 1 each get their own label and colour resource; any other value falls
        // through to the third label.
        if (quote.getStatus() == 0) {
            viewHolder.itemTvStatus.setText(mContext.getString(R.string.my_quotation_unsend));
            viewHolder.itemTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_ffa300));
        }else if (quote.getStatus() == 1) {
            viewHolder.itemTvStatus.setText(mContext.getString(R.string.my_quotation_sended));
            viewHolder.itemTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_4dd865));
        }else {
            viewHolder.itemTvStatus.setText(mContext.getString(R.string.my_quotation_expire));
            viewHolder.itemTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
        }
        // Client and housing must be non-null, as their names are read without a check.
        viewHolder.itemTvQuoteName.setText(quote.getClient().getName());
        viewHolder.itemTvQuoteNumber.setText("(" + quote.getNumber() + ")");
        viewHolder.itemTvHouseName.setText(quote.getHousing().getName());
        // The total is formatted by ComUtil and prefixed with a slash so it reads as following the
        // housing name.
        viewHolder.itemTvHouseQuote.setText("/" + ComUtil.formatMoneyUnitYuan(quote.getTotal_price()));

        String clientAddTime = quote.getUpdate_time();
        String itemTime = DateUtil.timestampToSdate(clientAddTime, TIME_FORMAT_DATE);
        viewHolder.itemTvTime.setText(itemTime);

        // The empty defaults make the first row always differ from its predecessor, so position 0
        // shows both the month and the year label.
        String previewMonth = "";
        String previewYear = "";
        String currentMonth = getFormatMonth(clientAddTime);
        if (position - 1 >= 0) {
            Quote previewClient = getItem(position - 1);
            String previewClientAddTime = previewClient.getUpdate_time();
            previewYear = getFormatYear(previewClientAddTime);
            previewMonth = getFormatMonth(previewClientAddTime);
        }

        // The month number and the year are both compared, so the same month of another year starts a new month.
        if (!previewMonth.equals(currentMonth) || !previewYear.equals(getFormatYear(clientAddTime))) {
            viewHolder.itemTvMonth.setVisibility(View.VISIBLE);
            viewHolder.itemTvMonth.setText(mContext.getString(R.string.txt_string_format_month, currentMonth));
            viewHolder.itemDividerLine.setVisibility(View.GONE);
        } else {
            viewHolder.itemTvMonth.setVisibility(View.GONE);
            viewHolder.itemDividerLine.setVisibility(View.VISIBLE);
        }
        // A year change also makes the month test above true, so a new year always shows both
        // labels and hides the divider.
        String currentYear = getFormatYear(clientAddTime);
        if (!previewYear.equals(currentYear)) {
            viewHolder.itemTvYear.setVisibility(View.VISIBLE);
            viewHolder.itemTvYear.setText(mContext.getString(R.string.txt_string_format_year, currentYear));
            viewHolder.itemDividerLine.setVisibility(View.GONE);
        } else {
            // In the same year, the divider is visible only when no month label was shown, which
            // matches the month block above.
            viewHolder.itemTvYear.setVisibility(View.GONE);
            viewHolder.itemDividerLine.setVisibility(
                    viewHolder.itemTvMonth.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs once per inflated row rather than on every bind.
     */
    static class ViewHolder {
        private TextView itemTvMonth;
        private TextView itemTvYear;
        private TextView itemTvTime;
        private View itemDividerLine;
        private TextView itemTvStatus;
        private TextView itemTvQuoteName;
        private TextView itemTvQuoteNumber;
        private TextView itemTvHouseName;
        private TextView itemTvHouseQuote;
    }

    /**
     * Both helpers format the update time string with DateUtil. A row therefore formats its own
     * time and its predecessor's more than once per bind.
     */
    private String getFormatYear(String longMillsTime) {
        return DateUtil.timestampToSdate(longMillsTime,
                TIME_FORMAT_YEAR);
    }

    private String getFormatMonth(String longMillsTime) {
        return DateUtil.timestampToSdate(longMillsTime,
                TIME_FORMAT_MONTH);
    }


}
