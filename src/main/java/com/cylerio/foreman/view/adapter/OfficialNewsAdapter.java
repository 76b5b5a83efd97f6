/*
 * Binds news items into rows with favour and reply buttons, an expandable reply box and an inline
 * reply list, and turns taps into Handler messages for the owning screen. A single replyableSwitch
 * value and the shared mHolder reference carry the reply state. showReplyable applies the switch
 * to whichever holder mHolder points at, so callers set mHolder first. The click listener finds
 * the tapped row's holder in the view tree, moves the switch and posts what 0 for reply, 1 for
 * favour or 3 for a submitted reply with its text in a Bundle. Once the screen has fetched replies
 * it calls addComments, which fills and sizes the nested list in the remembered row.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.NewsItem;
import com.cylerio.foreman.http.bean.common.NewsReplyItem;
import com.cylerio.foreman.util.DateUtil;
import com.cylerio.foreman.util.ToastUtil;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.cylerio.foreman.view.widget.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for news rows with favour, a reply box and an inline reply list. The reply state is the
 * state of one row, mReplyRow, whose holder is mReplyHolder: 回复 and 提交 act on the row tapped,
 * addComments on mReplyHolder, and the other rows keep their reply box and replies closed.
 */
public class OfficialNewsAdapter extends CommonBaseAdapter<NewsItem> {

    /**
     * State values for replyableSwitch. showReplyable switches on the literal values 0 to 3, so
     * changing a value here would not change that switch.
     */
    public static int CAN_REPLY = 0;
    public static int CAN_NOT_REPLY = 1;
    public static int CAN_NOT_SHOW_REPLY = 2;
    public static int REPLY_LIST_BACK = 3;
    private BaseLinearAdapter mAdapter;
    private int pageCount;
    private XListView mXListView;
    private Context mContext;
    /**
     * Points at the holder of the row last bound, tapped or passed to addComments; showReplyable
     * always works on it.
     */
    private Holder mHolder;
    private Handler mHandler;
    private DecimalFormat mFnum;
    private int replyableSwitch;
    private int index;
    /**
     * Position of the row whose reply field last received a touch-up; getView requests focus only
     * in that row.
     */
    private int index_current;
    /**
     * Stays -1 until the first reply or submit tap, so before then no row matches and every bound
     * row is shown closed.
     */
    private int mReplyRow = -1;
    private Holder mReplyHolder;

    public OfficialNewsAdapter(Context c, Handler mHandler) {
        super(c);
        mContext = c;
        this.mHandler = mHandler;
        // Starts with the reply box hidden.
        setReplyable(CAN_NOT_SHOW_REPLY);
        mFnum = new DecimalFormat("#.#");
    }

    public void setReplyable(int replyable) {
        replyableSwitch = replyable;
    }

    public int getReplyable() {
        return replyableSwitch;
    }

    /**
     * Applies the current switch to mHolder. 0 opens the box and focuses the edit field; 1 clears
     * the text, resets the hint and closes the box; 2 only closes it. 3 collapses both the box and
     * the reply list, restores the 回复 label and leaves the state at CAN_NOT_REPLY.
     */
    public void showReplyable() {
        switch (replyableSwitch) {
            case 0:
                if (mHolder.et_news_reply_edit.getText().toString().isEmpty()) {
                    mHolder.reply_content.setVisibility(View.VISIBLE);
                    mHolder.et_news_reply_edit.setFocusable(true);
                    mHolder.et_news_reply_edit.setFocusableInTouchMode(true);
                    mHolder.et_news_reply_edit.requestFocus();
                } else {
                    mHolder.reply_content.setVisibility(View.VISIBLE);
                    mHolder.et_news_reply_edit.setFocusable(true);
                    // When text is already typed, the field stays focusable but is not made
                    // focusable in touch mode.
                    mHolder.et_news_reply_edit.setFocusableInTouchMode(false);
                    mHolder.et_news_reply_edit.requestFocus();
                }
                break;
            case 1:
                mHolder.et_news_reply_edit.setHint("请输入提交内容");
                mHolder.et_news_reply_edit.setText("");
                mHolder.reply_content.setVisibility(View.GONE);
                break;
            case 2:
                mHolder.reply_content.setVisibility(View.GONE);
                break;
            case 3:
                mHolder.reply_content_list.setVisibility(View.GONE);
                mHolder.tv_reply.setText("回复");
                mHolder.reply_content.setVisibility(View.GONE);
                // After a collapse, the next 回复 tap goes through switchReplyable from
                // CAN_NOT_REPLY to CAN_REPLY, so it reopens the box.
                setReplyable(CAN_NOT_REPLY);
                break;
        }
    }

    /**
     * Toggles between open and closed: CAN_REPLY becomes CAN_NOT_REPLY, and any other value,
     * including CAN_NOT_SHOW_REPLY, becomes CAN_REPLY. The new state is then shown.
     */
    public void switchReplyable() {
        if (replyableSwitch == CAN_REPLY) {
            setReplyable(CAN_NOT_REPLY);
        } else {
            setReplyable(CAN_REPLY);
        }
        showReplyable();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            mHolder = new Holder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.official_news_item_list, viewGroup, false);

            mHolder.tv_content = (TextView) view.findViewById(R.id.tv_news_content);
            mHolder.tv_news_date = (TextView) view.findViewById(R.id.tv_news_date);
            mHolder.iv_news_img = (ImageView) view.findViewById(R.id.iv_news_img);
            mHolder.tv_favour = (TextView) view.findViewById(R.id.tv_news_favour);
            mHolder.tv_reply = (TextView) view.findViewById(R.id.tv_news_reply);
            mHolder.tv_reply_submit = (TextView) view.findViewById(R.id.tv_news_reply_edit_submit);
            mHolder.et_news_reply_edit = (EditText) view.findViewById(R.id.et_news_reply_edit);
            mHolder.reply_content = (RelativeLayout) view.findViewById(R.id.news_reply_content);
            mHolder.reply_content_list = (LinearLayout) view.findViewById(R.id.news_reply_content_list);
            mHolder.message_reply_list = (XListView) view.findViewById(R.id.message_reply_list);
            mHolder.tv_favour.setOnClickListener(clickListener);
            mHolder.tv_reply.setOnClickListener(clickListener);
            mHolder.tv_reply_submit.setOnClickListener(clickListener);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        NewsItem messages = getItem(position);
        // All four controls are re-tagged with the position on each bind, and the click listener
        // reads it back as arg1.
        mHolder.tv_favour.setTag(position);
        mHolder.tv_reply.setTag(position);
        mHolder.et_news_reply_edit.setTag(position);
        mHolder.tv_reply_submit.setTag(position);

        if(!TextUtils.isEmpty(messages.getContent())) {
            mHolder.tv_content.setVisibility(View.VISIBLE);
            mHolder.tv_content.setText(messages.getContent());
        }else {
            mHolder.tv_content.setVisibility(View.GONE);
        }

        // The touch listener records this row's position in index_current when the touch ends.
        index = position;
        final int touchedRow = position;
        mHolder.et_news_reply_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index_current = touchedRow;
                }
                return false;
            }
        });

        // A recycled view gains or drops focus according to the row it now shows, not the one it
        // showed before.
        if(index_current != -1 && index_current == position) {
            mHolder.et_news_reply_edit.requestFocus();
        }else {
            mHolder.et_news_reply_edit.clearFocus();
        }
        // Runs on every bind: the reply state applies to its own row, the other rows are closed.
        if (position == mReplyRow) {
            // Rebinding re-captures the holder for the reply row, because after scrolling that row
            // may sit in a different recycled view.
            mReplyHolder = mHolder;
            if (getReplyable() == REPLY_LIST_BACK) {
                mHolder.reply_content_list.setVisibility(View.VISIBLE);
                mHolder.tv_reply.setText("收起");
            } else {
                showReplyable();
            }
        } else {
            mHolder.reply_content.setVisibility(View.GONE);
            mHolder.reply_content_list.setVisibility(View.GONE);
            mHolder.tv_reply.setText("回复");
        }

        mHolder.tv_favour.setText("赞" + messages.getFavour());
        // The input time becomes a full date-time string first and is then passed to friendlyDate
        // for display.
        mHolder.tv_news_date.setText(DateUtil.friendlyDate(DateUtil.timestampToSdate(String.valueOf(messages.getInput_time()),
                "yyyy-MM-dd HH:mm:ss")));

        return view;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every tap reads the row position from the tag that getView sets on each control.
            int num = (Integer) v.getTag();
            Bundle bundle = new Bundle();
            int msgSign = 0;
            if (v.getId() != R.id.tv_news_favour) {
                // 回复 and 提交 act on the row tapped; in another row the reply starts afresh.
                if (num != mReplyRow) {
                    setReplyable(CAN_NOT_SHOW_REPLY);
                }
                mReplyRow = num;
                // Assumes the tapped control sits two levels below the row root whose tag holds
                // the Holder; that holder becomes both the working holder and the reply holder.
                mHolder = mReplyHolder = (Holder) ((View) v.getParent().getParent()).getTag();
            }
            switch (v.getId()) {
                case R.id.tv_news_favour:
                    msgSign = 1;
                    break;
                case R.id.tv_news_reply:
                    // While the reply list is open, 回复 (shown as 收起) collapses it through case 3;
                    // otherwise it toggles the box. For example, a first tap on row 2 sets
                    // CAN_NOT_SHOW_REPLY, then switchReplyable moves it to CAN_REPLY and opens row
                    // 2's box, and what stays 0.
                    if (getReplyable() == REPLY_LIST_BACK) {
                        showReplyable();
                    } else {
                        switchReplyable();
                    }
                    break;
                case R.id.tv_news_reply_edit_submit:
                    // Empty text shows a tip and returns without posting any message.
                    if (mHolder.et_news_reply_edit.getText().toString().isEmpty()) {
                        ToastUtil.showMessage(mContext, mContext.getResources().
                                getString(R.string.txt_new_reply_tips));
                        return;
                    } else {
                        // Text longer than 100 characters only shows a toast, and the message
                        // still goes out with what 0 and an empty bundle. Otherwise the text goes
                        // into the bundle under "content" before showReplyable clears the field
                        // and closes the box, and what becomes 3.
                        if(mHolder.et_news_reply_edit.getText().toString().length() > 100) {
                            ToastUtil.showMessage(mContext, "输入字符不得超过100个");
                        }else {
                            bundle.putString("content", mHolder.et_news_reply_edit.getText().toString());
                            setReplyable(CAN_NOT_REPLY);
                            showReplyable();
                            msgSign = 3;
                        }
                    }
                    break;
            }

            // Every message that gets here carries the tapped row position in arg1 and the bundle
            // in obj; the bundle is empty except after a valid submit.
            Message msg = mHandler.obtainMessage();
            msg.what = msgSign;
            msg.arg1 = num;
            msg.obj = bundle;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Expands the reply list in mReplyHolder's row, sets REPLY_LIST_BACK and the collapse label, and
     * installs a new adapter on each call.
     */
    public void addComments(List<NewsReplyItem> comments) {
        List<NewsReplyItem> mComments = new ArrayList<>();
        // Requires mReplyHolder to be set, which happens only on a reply or submit tap or when the
        // reply row is bound.
        mHolder = mReplyHolder;
        mHolder.reply_content_list.setVisibility(View.VISIBLE);
        setReplyable(REPLY_LIST_BACK);
        mHolder.tv_reply.setText("收起");

        // Image loading in the nested list pauses while it scrolls or flings.
        mHolder.message_reply_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pull to refresh is switched on; pull-load, auto refresh and auto load-more are off.
        mHolder.message_reply_list.setPullRefreshEnable(true);
        mHolder.message_reply_list.setPullLoadEnable(false);
        mHolder.message_reply_list.setAutoRefreshEnable(false);
        mHolder.message_reply_list.setAutoLoadMoreEnable(false);
        mAdapter = new BaseLinearAdapter(mContext);
        mHolder.message_reply_list.setAdapter(mAdapter);
        mHolder.message_reply_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });

        mAdapter.setList(comments);
        // The height is fixed from the measured rows before notifying, so all replies fit inside
        // the outer row.
        dynamicAdjustListViewHeight(mAdapter, mHolder.message_reply_list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sums the heights of every row measured at full screen width with unbounded height, adds one
     * divider between each pair of rows and pads the total by 10 percent. For example, three 50 px
     * rows with 2 px dividers give 150 + 4 = 154, and 154 times 1.1 is 169.4, truncated to 169.
     */
    public void dynamicAdjustListViewHeight(BaseLinearAdapter mAdapter, XListView mXListView) {
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View listItem = mAdapter.getView(i, null, mXListView);
            // A height spec of 0 is MeasureSpec.UNSPECIFIED with size 0, which lets each row take
            // its natural height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mXListView.getLayoutParams();
        params.height = totalHeight
                + (mXListView.getDividerHeight() * (mAdapter.getCount() - 1));
        params.height = (int) (params.height * 1.1f);
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        mXListView.setLayoutParams(params);
    }

    private class Holder {
        TextView tv_content,tv_news_date,tv_favour,tv_reply,tv_reply_submit;
        ImageView iv_news_img;
        EditText et_news_reply_edit;
        RelativeLayout reply_content;
        LinearLayout reply_content_list;
        XListView message_reply_list;
    }
}
