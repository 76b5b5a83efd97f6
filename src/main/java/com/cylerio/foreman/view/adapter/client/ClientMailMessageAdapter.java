package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientLeaveMessage;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 客户站内消息 适配器
 */
public class ClientMailMessageAdapter extends CommonBaseAdapter<ClientLeaveMessage> {

    private Holder mHolder;

    public ClientMailMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Inflates and caches the child views only when no recycled row is given. Otherwise the
        // Holder stored in the tag is reused.
        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_client_mail_message, viewGroup, false);
            mHolder.itemHeadImg = (ImageView) view.findViewById(R.id.iv_headimg);
            mHolder.itemRemindCount = (TextView) view.findViewById(R.id.tv_remind_count);
            mHolder.itemName = (TextView) view.findViewById(R.id.tv_name);
            mHolder.itemContent = (TextView) view.findViewById(R.id.tv_content);
            mHolder.itemTime = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }

        final ClientLeaveMessage clientLeaveMessage = getItem(position);
        // The avatar is loaded only for a non-empty URL that does not end with "nopic.gif".
        // Otherwise no load is started for this row.
        if (!TextUtils.isEmpty(clientLeaveMessage.getAvater())
                && !clientLeaveMessage.getAvater().endsWith("nopic.gif")) {
            ImageLoader.getInstance().displayImage(clientLeaveMessage.getAvater(), mHolder.itemHeadImg);
        }

        // Zero unread hides the count with INVISIBLE, which keeps its layout space. The count text
        // below is set either way.
        if (0 == clientLeaveMessage.getUnread_count()) {
            mHolder.itemRemindCount.setVisibility(View.INVISIBLE);
        } else {
            mHolder.itemRemindCount.setVisibility(View.VISIBLE);
        }

        mHolder.itemRemindCount.setText(clientLeaveMessage.getUnread_count() + "");
        mHolder.itemName.setText(clientLeaveMessage.getUsername());
        mHolder.itemContent.setText(clientLeaveMessage.getLast_msg());
        // The last time is turned into a string because timestampToSdate takes one. It is shown as
        // month-day hour:minute.
        mHolder.itemTime.setText(DateUtil.timestampToSdate(clientLeaveMessage.getLast_time() + "", "MM-dd HH:mm"));

        return view;
    }

    /**
     * 存储 holder
     */
    private class Holder {

        ImageView itemHeadImg;

        TextView itemRemindCount;

        TextView itemName;

        TextView itemContent;

        TextView itemTime;
    }
}
