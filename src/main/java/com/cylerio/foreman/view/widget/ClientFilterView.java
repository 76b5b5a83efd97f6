/*
 * Filter panel that lists fixed order-status choices and reports the picked one to a registered
 * listener. Tapping the title reports id 0 with a fixed label. Tapping a list row reports that
 * row's status code and name, and tapping the bottom area reports a separate bottom click. With no
 * listener set, all taps are ignored.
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

public class ClientFilterView extends LinearLayout {
	/**
	 * NAMES and IDS are parallel: the label at each index belongs to the status code at the same
	 * index. For example, index 2 pairs the third label with code 2, so both arrays must keep the
	 * same order and length.
	 */
	private static final String NAMES[] = { "无法量房", "竞标失败", "待量房", "待设计报价",
			"待签合同", "已签约", "已完工" };
	private static final int IDS[] = { -4, -3, 2, 3, 4, 5, 6 };
	private OnViewClickListener mOnViewClickListener;
	private Context mContext;
	private TextView mTxtTitle;
	private ListView mListFilter;
	private LinearLayout llBottom;
	/**
	 * The row count comes from NAMES while item ids come from IDS, which relies on both arrays
	 * being the same length.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public long getItemId(int position) {
			return IDS[position];
		}

		@Override
		public int getCount() {
			return NAMES.length;
		}

		@Override
		public String getItem(int position) {
			return NAMES[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The list only ever receives rows made here, so a recycled view can be cast back and
			// relabelled instead of being built again.
			ClientFilterItemView clientItemView = (ClientFilterItemView) convertView;
			if (clientItemView == null) {
				clientItemView = new ClientFilterItemView(mContext);
			}
			clientItemView.setText(NAMES[position]);
			return clientItemView;
		}
	};

	public ClientFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	public ClientFilterView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	private void initViews() {
		final LayoutInflater inflater = LayoutInflater.from(this.mContext);
		View view = inflater.inflate(R.layout.client_filter, this);
		mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
		mTxtTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (null != mOnViewClickListener) {
					mOnViewClickListener.onItemClickListener(0, "所有");
				}
			}
		});
		mListFilter = (ListView) view.findViewById(R.id.filter_list);
		mListFilter.setAdapter(mAdapter);
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		llBottom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mOnViewClickListener) {
					mOnViewClickListener.onBottomClick();
				}
			}
		});
		mListFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null != mOnViewClickListener) {
					mOnViewClickListener.onItemClickListener(IDS[position],
							NAMES[position]);
				}
			}
		});
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		this.mOnViewClickListener = onViewClickListener;
	}

	public interface OnViewClickListener {

		void onBottomClick();

		void onItemClickListener(int id, String name);
	}
}
