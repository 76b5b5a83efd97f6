/*
 * Builds a filter panel whose title row stands for all quotations and whose list holds three
 * status rows, and reports every tap to one listener. The constructor fills the name array from
 * string resources before inflating, because the adapter reads that array as soon as the list is
 * given it. Taps on the title, a list row or the bottom area all go to the same
 * OnViewClickListener, and each tap is dropped while no listener is set.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.foreman.R;

/**
 * 报价筛选面板：标题行是“全部报价”，下面三行是未发送、已发送、已过期，底部空白处关闭。
 * Like AccountFlowFilterView it uses the client_filter layout. The reported id is 0 for the title
 * row and 1, 2, 3 for the list rows, in that order.
 */
public class QuotationFilterView extends LinearLayout {

    /**
     * Kept for the adapter, which creates its row views with this context.
     */
    private Context mContext;
    private OnViewClickListener mOnViewClickListener;
    private String[] mNames;

    /**
     * One row per entry of mNames, and each row's id equals its position.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            // Reuses the recycled view when the list passes one and otherwise creates a new one,
            // so a recycled view must be a ClientFilterItemView for the cast to hold.
            ClientFilterItemView txtView = (ClientFilterItemView) (conView == null
                    ? new ClientFilterItemView(mContext) : conView);
            txtView.setText(mNames[position]);
            return txtView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mNames[position];
        }

        @Override
        public int getCount() {
            return mNames.length;
        }
    };

    public QuotationFilterView(Context context) {
        super(context);
        mContext = context;
        // Set before initViews, because setAdapter there makes the list call getCount, which reads
        // mNames.
        mNames = new String[] { context.getString(R.string.txt_quotation_filter_unsend),
                context.getString(R.string.txt_quotation_filter_sended),
                context.getString(R.string.txt_quotation_filter_expire) };
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.client_filter, this);
        final TextView txtTitle = (TextView) rootLayout.findViewById(R.id.txt_title);
        txtTitle.setText(R.string.txt_quotation_filter_all);
        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onItemClickListener(0, txtTitle.getText().toString());
                }
            }
        });

        ListView listFilter = (ListView) rootLayout.findViewById(R.id.filter_list);
        listFilter.setAdapter(mAdapter);
        listFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnViewClickListener != null) {
                    // List positions start at 0, so adding 1 places them after the title's 0:
                    // tapping the first row (position 0) reports id 1 with that row's name.
                    mOnViewClickListener.onItemClickListener(position + 1, mNames[position]);
                }
            }
        });

        // The bottom area only notifies the listener; closing the panel is left to the listener.
        rootLayout.findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onBottomClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns every callback off.
     */
    public void setOnViewClickListener(OnViewClickListener l) {
        mOnViewClickListener = l;
    }

    public interface OnViewClickListener {
        /**
         * id：0 全部，1 未发送，2 已发送，3 已过期
         */
        public void onItemClickListener(int id, String name);

        public void onBottomClick();
    }

}
