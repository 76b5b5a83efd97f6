/*
 * Binds ClientMessage broadcast entries to rows holding an HTML-styled sentence, a date label and
 * a date. The read flag picks grey or darker text colours, opt and type choose the wording, and an
 * add time of 0 hides the date part.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientMessage;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

/**
 * 播报消息 适配器
 */
public class ClientMessageListAdapter extends CommonBaseAdapter<ClientMessage> {

    /**
     * Holder for the row being bound, reassigned on every getView call.
     */
    private Holder mHolder;

    public ClientMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.client_message_list_item, viewGroup, false);
            mHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            mHolder.tv_d = (TextView) view.findViewById(R.id.tv_d);
            mHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }

        final ClientMessage messages = getItem(position);

        // A read flag of 1 greys all three texts, and any other value uses the normal colours.
        // Both branches set every view because recycled rows keep their earlier colours.
        if (1 == messages.getRead()) {
            mHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
            mHolder.tv_d.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
            mHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
        } else {
            mHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_4c4c4c));
            mHolder.tv_d.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            mHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        String opName = "";
        // Operation codes 3, 4 and 5 map to the measuring, design-quote and signing labels. Any
        // other code leaves opName empty, so the sentence ends without an operation.
        switch (messages.getOpt()) {
            case 3:
                opName = "量房";
                break;
            case 4:
                opName = "设计报价";
                break;
            case 5:
                opName = "签约";
                break;
        }
        String clientName = Util.ToSBC(messages.getClient().getName());
        // The store name is HTML-encoded before Html.fromHtml, so characters such as < show as
        // text and only the big tag acts as markup. Type 1 uses the "completed for the client"
        // wording, and every other type uses the "has ... with the client" wording.
        if (1 == messages.getType()) {
            mHolder.tv_content.setText(Html.fromHtml("<big>【" + TextUtils.htmlEncode(String.valueOf(messages.getStore().getName())) + "】</big>" +
                    "已完成对客户" + clientName + "的" + opName));
        } else {
            mHolder.tv_content.setText(Html.fromHtml("<big>【" + TextUtils.htmlEncode(String.valueOf(messages.getStore().getName())) + "】</big>" +
                    "已经与客户" + clientName + opName));
        }

        mHolder.tv_d.setText(mContext.getResources().getString(R.string.txt_date_time1));

        // An add time of 0 counts as no time, so both the label and the date are hidden instead of
        // showing a formatted zero timestamp.
        if (messages.getAdd_time() == 0) {
            mHolder.tv_d.setVisibility(View.GONE);
            mHolder.tv_date.setVisibility(View.GONE);
        } else {
            mHolder.tv_d.setVisibility(View.VISIBLE);
            mHolder.tv_date.setVisibility(View.VISIBLE);
            mHolder.tv_date.setText(DateUtil.timestampToSdate(messages.getAdd_time() + "", "MM/dd HH:mm"));
        }

        return view;
    }

    /**
     * 存储 holder
     */
    private class Holder {

        TextView tv_content;

        TextView tv_d;

        TextView tv_date;
    }
}
