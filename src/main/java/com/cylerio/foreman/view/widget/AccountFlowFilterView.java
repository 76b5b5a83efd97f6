/*
 * Filter panel for account flow that inflates the shared client_filter layout (a title, a list and
 * a bottom area) and forwards taps to one OnViewClickListener. The inner adapter backs the list
 * with two fixed labels, expense and income, drawn as ClientFilterItemView rows. Taps become
 * filter codes: the title sends 0 with the label for all, the first row sends -1, the second row
 * sends 1, and the bottom area calls onBottomClick. No callback fires while no listener is set.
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

public class AccountFlowFilterView extends LinearLayout {

    private OnViewClickListener mOnViewClickListener;
    private LinearLayout llBottom;

    /**
     * Field initialisers run before the constructor body, so this adapter must not read mContext
     * when it is created; it reads mContext only inside getView, which runs after construction.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        private String[] names = {"支出流水", "收入流水"};

        @Override
        public View getView(int position, View conView, ViewGroup parent) {
            // Recycled rows are cast back to ClientFilterItemView, which holds because this
            // adapter only ever creates that type.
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

    public AccountFlowFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mContext must be set before initViews, because inflation and the adapter's row creation
        // both read it.
        mContext = context;
        initViews();
    }

    public AccountFlowFilterView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    private void initViews() {
        View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.client_filter, this);
        mTxtTitle = (TextView) rootLayout.findViewById(R.id.txt_title);
        mTxtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnViewClickListener != null) {
                    mOnViewClickListener.onItemClickListener(0, "所有");
                }
            }
        });

        mListFilter = (ListView) rootLayout.findViewById(R.id.filter_list);
        mListFilter.setAdapter(mAdapter);
        // Looked up on this view rather than on rootLayout, which finds the same view because the
        // layout was inflated into this.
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
                    // The row position becomes a code rather than being passed on as is: position
                    // 0 (expense) sends -1 and position 1 (income) sends 1, each with its label.
                    if (position == 0) {
                        mOnViewClickListener.onItemClickListener(-1, item);
                    } else if (position == 1) {
                        mOnViewClickListener.onItemClickListener(1, item);
                    }
                }
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener l) {
        this.mOnViewClickListener = l;
    }

    /**
     * The int argument is a filter code, not a list position: 0 for the title, and -1 or 1 for the
     * rows.
     */
    public interface OnViewClickListener {
        public void onItemClickListener(int position, String name);

        public void onBottomClick();
    }

}
