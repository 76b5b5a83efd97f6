/*
 * Binds each comment record into a recycled row that shows the user name, a title badge, the
 * content text and an avatar loaded through ImageLoader. getView reuses a Holder stored as the row
 * view's tag and resets every view on each bind, because a recycled row still carries the previous
 * record's state. Tapping the right-hand block posts a message to the Handler given at
 * construction, with the row position in arg1, so the owning screen decides what happens next.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.CommentsItem;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.widget.SelectableRoundedCornersImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class CommentsListAdapter extends CommonBaseAdapter<CommentsItem> {

    /**
     * Shared scratch reference that every getView call reassigns; it only means something during
     * that call.
     */
    private Holder mHolder;
    private Handler mHandler;
    private DecimalFormat mFnum;

    public CommentsListAdapter(Context c, Handler mHandler) {
        super(c);
        this.mHandler = mHandler;
        mFnum = new DecimalFormat("#.#");
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.comments_list_item, viewGroup, false);

            mHolder.name = (TextView) view.findViewById(R.id.name);
            mHolder.date = (TextView) view.findViewById(R.id.date);
            // The layout's own badge background is kept so that a row whose title matches none of
            // the stages below can restore it after a recycled row was recoloured.
            mHolder.dateBg = mHolder.date.getBackground();
            mHolder.content = (TextView) view.findViewById(R.id.content);
            mHolder.head = (SelectableRoundedCornersImageView) view.findViewById(R.id.iv_headimg);
            mHolder.right = (LinearLayout) view.findViewById(R.id.right);
            mHolder.right.setOnClickListener(clickListener);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        // The position is re-tagged on each bind and the click listener reads it back as arg1, so
        // a recycled view reports the row it shows now.
        mHolder.right.setTag(position);
        CommentsItem messages = getItem(position);
        if (!TextUtils.isEmpty(messages.getUsername())) {
            mHolder.name.setVisibility(View.VISIBLE);
            mHolder.name.setText(messages.getUsername());
        } else {
            mHolder.name.setVisibility(View.GONE);
        }
        mHolder.date.setText(messages.getTitle());
        // Titles are compared literally and must be non-null: 量房 gets green, the four work stages
        // get green-orange, 竣工阶段 gets blue, and anything else gets the saved default.
        if (messages.getTitle().equals("量房")) {
            mHolder.date.setBackgroundResource(R.drawable.bg_round_corner_green);
        } else if (messages.getTitle().equals("开工阶段")
                || messages.getTitle().equals("油漆阶段")
                || messages.getTitle().equals("泥木阶段")
                || messages.getTitle().equals("水电阶段")) {
            mHolder.date.setBackgroundResource(R.drawable.bg_round_corner_green_orange);
        } else if (messages.getTitle().equals("竣工阶段")) {
            mHolder.date.setBackgroundResource(R.drawable.bg_round_corner_blue);
        } else {
            mHolder.date.setBackgroundDrawable(mHolder.dateBg);
        }



        mHolder.content.setText(messages.getContent());
        // Content must be non-null. Empty content is replaced by the fixed 业主已完成评价 text, and the
        // block stays clickable only if item_name is non-empty; for example, content "" with
        // item_name "" disables the tap.
        if(messages.getContent().isEmpty()) {
            if(messages.getItem_name().isEmpty()) {
                mHolder.right.setClickable(false);
            }else {
                mHolder.right.setClickable(true);
            }

            mHolder.content.setText("业主已完成评价");
        } else {
            mHolder.right.setClickable(true);
        }

        // The image path comes from the nested image object, which must be present.
        ImageLoader.getInstance().displayImage(messages.getImage().getImg_path(), mHolder.head);
        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // msgSign starts at 0 and the only case also sets 0, so what is 0 for every tap and
            // arg1 carries the position.
            int num = (Integer) v.getTag();

            int msgSign = 0;
            switch (v.getId()) {
                case R.id.item:
                    msgSign = 0;
                    break;
            }
            Message msg = mHandler.obtainMessage();
            msg.what = msgSign;
            msg.arg1 = num;
            mHandler.sendMessage(msg);
        }
    };

    private class Holder {
        TextView name,date,content;
        LinearLayout right;
        SelectableRoundedCornersImageView head;
        Drawable dateBg;
    }
}
