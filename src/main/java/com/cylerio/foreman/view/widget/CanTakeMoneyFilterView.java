/*
 * Withdrawal-status filter panel built on the same client_filter layout. It shows a three-row list
 * of fixed labels (withdrawable, under review, withdrawn) and a bottom area, and forwards taps to
 * one OnViewClickListener. Row positions 0, 1 and 2 are sent as codes 0, 2 and 3, and the bottom
 * area calls onBottomClick. No callback fires while no listener is set.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerio.foreman.R;

public class CanTakeMoneyFilterView extends LinearLayout {

    private OnViewClickListener mOnViewClickListener;
    private LinearLayout llBottom;

    /**
     * This adapter is created by a field initialiser before mContext is assigned, so it reads
     * mContext only inside getView, which runs once the constructor has stored it.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        private String[] names = {"可提现", "审核中", "已提现"};

        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            // Recycled rows are reused after a cast, which holds because only ClientFilterItemView
            // rows are ever created here.
            ClientFilterItemView txtView = (ClientFilterItemView) (conView == null ? new ClientFilterItemView(mContext)
                    : conView);
            txtView.setText(names[position]);
            return txtView;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public int getCount() {
            return names.length;
        }
    };
    private TextView mTxtTitle;
    private Context mContext;
    private ListView mListFilter;

    public CanTakeMoneyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before initViews because inflation and later row creation both
        // depend on it.
        mContext = context;
        initViews();
    }

    public CanTakeMoneyFilterView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.client_filter, this);
        mTxtTitle = (TextView) rootLayout.findViewById(R.id.txt_title);
        mListFilter = (ListView) rootLayout.findViewById(R.id.filter_list);
        mListFilter.setAdapter(mAdapter);
        // Searched from this view, which contains the inflated layout, so the same ll_bottom is
        // found as through rootLayout.
        llBottom = (LinearLayout)findViewById(R.id.ll_bottom);
        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClickListener!=null) {
                    mOnViewClickListener.onBottomClick();
                }
            }
        });

        mListFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) mAdapter.getItem(position);
                if (mOnViewClickListener != null) {
                    // Positions map to non-contiguous codes: tapping the under-review row
                    // (position 1) sends 2, so code 1 is never sent from this list.
                    if (position == 0) {
                        mOnViewClickListener.onItemClickListener(0, item);
                    } else if (position == 1) {
                        mOnViewClickListener.onItemClickListener(2, item);
                    }else if (position == 2) {
                        mOnViewClickListener.onItemClickListener(3, item);
                    }
                }
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener l) {
        this.mOnViewClickListener = l;
    }

    /**
     * The int argument carries a status code (0, 2 or 3) rather than the list position, along with
     * the tapped label.
     */
    public interface OnViewClickListener {
        public void onItemClickListener(int position, String name);

        public void onBottomClick();
    }

}
