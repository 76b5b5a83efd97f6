/*
 * Shows one cost-change entry as six text fields, all filled by a single setInfos call. The view
 * itself is set to be neither clickable nor focusable after inflation.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;

public class CostChangeItemDetailView extends LinearLayout{

	private TextView cost_type ;
	private TextView cost_name ;
	private TextView cost_price ;
	private TextView cost_number ;
	private TextView total ;
	private TextView cause ;
	
	private Context mContext ;
	
	public CostChangeItemDetailView(Context context) {
		super(context);
		mContext = context ;
		initViews() ;
	}
	
	public CostChangeItemDetailView(Context context ,AttributeSet attrs) {
		super(context, attrs);
		mContext = context ;
		initViews() ;
	}

	private void initViews() {
		View rootLayout = LayoutInflater.from(mContext).inflate(R.layout.adapter_cost_change_child, this) ;
		cost_type = (TextView) rootLayout.findViewById(R.id.cost_type) ;
		cost_name = (TextView) rootLayout.findViewById(R.id.cost_name) ;
		cost_price = (TextView) rootLayout.findViewById(R.id.cost_price) ;
		cost_number = (TextView) rootLayout.findViewById(R.id.cost_number) ;
		total = (TextView) rootLayout.findViewById(R.id.total) ;
		cause = (TextView) rootLayout.findViewById(R.id.cause) ;
		
		// Keeps this row from taking clicks or focus itself, so touches are left for its parent
		// views to handle.
		setClickable(false);
		setFocusable(false);
	}
	
	
	public void setInfos(int type ,String name ,String price ,String number ,String totalText ,String causeText) {
		// Only type 1 gets the added-item label; every other value, including 0 or a negative
		// number, gets the reduced-item label.
		if (type == 1) {
			cost_type.setText("增项") ;
		} else {
			cost_type.setText("减项") ;
		}
		// The remaining values are shown exactly as passed, so the caller does any formatting of
		// price, count or total.
		cost_name.setText(name) ;
		cost_price.setText(price) ;
		cost_number.setText(number) ;
		total.setText(totalText) ;
		cause.setText(causeText) ;
	}
}
