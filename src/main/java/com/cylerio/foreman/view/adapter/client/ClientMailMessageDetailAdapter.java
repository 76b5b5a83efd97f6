/*
 * Binds MailMessageDetail entries to a chat-style conversation. Each row is either a staff-side
 * bubble or a user-side bubble holding text or an image, plus an optional time header. Whether a
 * row shows its time is found by replaying, over all earlier rows, one rule: a new header appears
 * when a message is more than 300 seconds from the last shown header. getView recomputes that
 * reference through referenceTimeBefore on every call, so rows can be bound in any order and
 * recycled freely.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.MailMessageDetail;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 客户站内消息详情 适配器
 */
public class ClientMailMessageDetailAdapter extends CommonBaseAdapter<MailMessageDetail> {

    /**
     * Send time of the last row whose time header was shown; 0 means none has been shown yet. It
     * is recomputed from the rows before each bound position, so headers depend on position
     * alone.
     */
    private Long time = 0L;

    public ClientMailMessageDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_client_mail_message_detail, null);
            viewHolder.itemTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            // Hidden when the row is inflated; getView still sets the header's visibility on every
            // bind.
            viewHolder.itemTvTime.setVisibility(View.GONE);

            viewHolder.itemLinAdminTalk = (LinearLayout) convertView.findViewById(R.id.lin_admin_talk);
            viewHolder.itemIvAdminImg = (CircleImageView) convertView.findViewById(R.id.iv_admin_img);
            viewHolder.itemImgAdminContent = (ImageView) convertView.findViewById(R.id.iv_admin_content);
            viewHolder.itemTvAdminContent = (TextView) convertView.findViewById(R.id.tv_admin_content);

            viewHolder.itemLinCompanyTalk = (LinearLayout) convertView.findViewById(R.id.lin_company_talk);
            viewHolder.itemImgCompanyContent = (ImageView) convertView.findViewById(R.id.iv_company_content);

            viewHolder.itemTvCompanyContent = (TextView) convertView.findViewById(R.id.tv_company_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MailMessageDetail mailMessageDetail = getItem(position);
        // The reference is recomputed here instead of carried over from the previous call because
        // the list binds positions out of order, for example when scrolling upward.
        time = referenceTimeBefore(position);
        // The first row shows its time and becomes the reference.
        if (time == 0) {
            time = mailMessageDetail.getSend_time();
            viewHolder.itemTvTime.setVisibility(View.VISIBLE);
        } else {
            // 与上次显示的时间相差超过300秒才再次显示时间
            if (mailMessageDetail.getSend_time() - time > 300 || time - mailMessageDetail.getSend_time() > 300) {
                time = mailMessageDetail.getSend_time();
                viewHolder.itemTvTime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemTvTime.setVisibility(View.GONE);
            }
        }

        // Text is set even when the header is hidden. When the header is visible, time has just
        // been set to this row's send time, so the header shows this message's own time.
        if (time != null) {
            viewHolder.itemTvTime.setText(DateUtil.timestampToSdate(String.valueOf(time), "MM/dd HH:mm"));
        }
        // Sender type 0 uses the staff layout with an avatar, and type 1 uses the user layout
        // without one. The other panel is hidden with GONE on each bind because rows are recycled.
        switch (mailMessageDetail.getSender().getType()) {
            case 0: // 客服说
                viewHolder.itemLinAdminTalk.setVisibility(View.VISIBLE);
                viewHolder.itemLinCompanyTalk.setVisibility(View.GONE);

                // An empty avatar URL, or one ending in "nopic.gif", is replaced by a null URI, so
                // that URL is never fetched. The avatar view is still passed to the loader with
                // the default options.
                if (!TextUtils.isEmpty(mailMessageDetail.getSender().getImage())
                        && !mailMessageDetail.getSender().getImage().endsWith("nopic.gif")) {
                    ImageLoader.getInstance().displayImage(mailMessageDetail.getSender().getImage(),
                            viewHolder.itemIvAdminImg, ImageLoaderOptions.getDefaultImageOption());
                } else {
                    ImageLoader.getInstance().displayImage(null,
                            viewHolder.itemIvAdminImg, ImageLoaderOptions.getDefaultImageOption());
                }

                // Message type 1 is text. Any other type is treated as an image, and only the path
                // of the first image in the list is displayed.
                if (mailMessageDetail.getType() == 1) { // 文字
                    viewHolder.itemTvAdminContent.setVisibility(View.VISIBLE);
                    viewHolder.itemImgAdminContent.setVisibility(View.GONE);
                    viewHolder.itemTvAdminContent.setText(mailMessageDetail.getMessage());
                } else { // 图片
                    viewHolder.itemTvAdminContent.setVisibility(View.GONE);
                    viewHolder.itemImgAdminContent.setVisibility(View.VISIBLE);
                    if (mailMessageDetail.getImage() != null) {
                        if (mailMessageDetail.getImage().get(0).getPath() != null) {
                            ImageLoader.getInstance().displayImage(
                                    mailMessageDetail.getImage().get(0).getPath().getImg_path(),
                                    viewHolder.itemImgAdminContent, ImageLoaderOptions.getDefaultImageOption());
                        }
                    }
                }
                break;
            case 1: // 用户说
                viewHolder.itemLinAdminTalk.setVisibility(View.GONE);
                viewHolder.itemLinCompanyTalk.setVisibility(View.VISIBLE);
                if (mailMessageDetail.getType() == 1) {
                    viewHolder.itemTvCompanyContent.setVisibility(View.VISIBLE);
                    viewHolder.itemImgCompanyContent.setVisibility(View.GONE);

                    viewHolder.itemTvCompanyContent.setText(mailMessageDetail.getMessage());
                } else { // 图片
                    viewHolder.itemTvCompanyContent.setVisibility(View.GONE);
                    viewHolder.itemImgCompanyContent.setVisibility(View.VISIBLE);
                    if (mailMessageDetail.getImage() != null) {
                        if (mailMessageDetail.getImage().get(0).getPath() != null) {
                            ImageLoader.getInstance().displayImage(
                                    mailMessageDetail.getImage().get(0).getPath().getImg_path(),
                                    viewHolder.itemImgCompanyContent, ImageLoaderOptions.getDefaultImageOption());
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * Walks rows 0 to position-1 with the same 300-second rule as getView, starting from 0 so the
     * first row always becomes the reference. It returns 0 for position 0, and its cost grows
     * linearly with position on every bind.
     */
    private Long referenceTimeBefore(int position) {
        long reference = 0L;
        for (int i = 0; i < position; i++) {
            long sendTime = getItem(i).getSend_time();
            if (reference == 0 || sendTime - reference > 300 || reference - sendTime > 300) {
                reference = sendTime;
            }
        }
        return reference;
    }

    static class ViewHolder {
        private TextView itemTvTime;

        private LinearLayout itemLinAdminTalk;
        private CircleImageView itemIvAdminImg;
        private ImageView itemImgAdminContent;
        private TextView itemTvAdminContent;

        private LinearLayout itemLinCompanyTalk;
        private ImageView itemImgCompanyContent;
        private TextView itemTvCompanyContent;

    }

}
