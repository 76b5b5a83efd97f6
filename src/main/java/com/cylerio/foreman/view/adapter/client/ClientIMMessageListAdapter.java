/*
 * Binds each ClientIMMessage to one conversation row showing a name, the last message, a time and
 * an unread badge. getView inflates a row only when the list supplies no recycled view, and it
 * keeps that row's child views in a Holder stored as the view's tag. Later binds of the same row
 * read the Holder back, so each row looks up its child views only once.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.ClientIMMessage;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ClientIMMessageListAdapter extends CommonBaseAdapter<ClientIMMessage> {

    /**
     * Holder for the row being bound, reassigned at the start of every getView call, so its value
     * only has meaning during that call.
     */
    private Holder mHolder;
    private DisplayImageOptions mOptions;

    public ClientIMMessageListAdapter(Context context) {
        super(context);
        mOptions = ImageLoaderOptions.getDisplayImageOptions(R.drawable.bg_photo_default, 0);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_client_im_message_list, viewGroup, false);
            mHolder.tvName = (TextView) view.findViewById(R.id.client_im_message_tv_name);
            mHolder.tvLastMsg = (TextView) view.findViewById(R.id.client_im_message_tv_lastmsg);
            mHolder.tvTime = (TextView) view.findViewById(R.id.client_im_message_tv_time);
            mHolder.ivHeader = (ImageView) view.findViewById(R.id.client_im_message_header);
            mHolder.tvBadge = (TextView) view.findViewById(R.id.client_im_message_badge);

            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }

        final ClientIMMessage message = getItem(position);

        mHolder.tvName.setText(message.getName());
        mHolder.tvLastMsg.setText(message.getLastMsg());
        mHolder.tvTime.setText(message.getTime());

        // A positive count shows in the badge, so 3 unread messages display "3". Zero or less
        // hides the badge with INVISIBLE, which keeps its layout space. Both branches must set
        // visibility because a recycled row keeps the previous item's state.
        int count = message.getCount();
        if (count > 0) {
            mHolder.tvBadge.setText(String.valueOf(message.getCount()));
            mHolder.tvBadge.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvBadge.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private class Holder {

        TextView tvName;

        TextView tvLastMsg;

        TextView tvTime;

        ImageView ivHeader;

        TextView tvBadge;
    }
}
