/*
 * Single row of the client filter list: it inflates a layout holding one text view into itself and
 * lets the owner set that row's label.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

public class ClientFilterItemView extends LinearLayout {
	private Context mContext;
	private TextView mTxtTitle;

	public ClientFilterItemView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}

	public ClientFilterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
	}

	/**
	 * Uses the context kept by the constructor, so mContext must be assigned before this runs.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this.mContext);
		View view = inflater.inflate(R.layout.client_filter_item, this);
		mTxtTitle = (TextView) view.findViewById(R.id.txt_item);
	}

	public void setText(String text) {
		mTxtTitle.setText(text);
	}
}
