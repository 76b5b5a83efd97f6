/*
 * Five-step progress strip of stage icons joined by connector lines, where enabling a view marks
 * that step as reached. Everything starts disabled at construction. Callers pass a numeric order
 * status to setProgressState(int), which maps it to a stage; the private overload then enables
 * icons and lines up to that stage and disables the rest. Each call sets all nine views, so the
 * result depends only on the latest status.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylerio.foreman.R;

public class ClientProgressStateBar extends RelativeLayout {

	private ImageView mIvState1;
	private ImageView mIvState2;
	private ImageView mIvState3;
	private ImageView mIvState4;
	private ImageView mIvState5;

	private ImageView mIvStateLine1;
	private ImageView mIvStateLine2;
	private ImageView mIvStateLine3;
	private ImageView mIvStateLine4;
	
	/**
	 * Stages in display order; each value's position matches how many leading icons it enables.
	 */
	public enum ProgressSate {
		RECEIVE_ORDER, MEASURE_HOUSE, OFFER_PRICE, SIGN_CONTRACT, COMPLETED;
	}

	public ClientProgressStateBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ClientProgressStateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ClientProgressStateBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		final View rootLayout = LayoutInflater.from(context).inflate(R.layout.widget_client_progress_state_bar, this);
		mIvState1 = (ImageView) rootLayout.findViewById(R.id.iv_state_1);
		mIvState2 = (ImageView) rootLayout.findViewById(R.id.iv_state_2);
		mIvState3 = (ImageView) rootLayout.findViewById(R.id.iv_state_3);
		mIvState4 = (ImageView) rootLayout.findViewById(R.id.iv_state_4);
		mIvState5 = (ImageView) rootLayout.findViewById(R.id.iv_state_5);
		
		mIvStateLine1 = (ImageView) rootLayout.findViewById(R.id.iv_state_line_1);
		mIvStateLine2 = (ImageView) rootLayout.findViewById(R.id.iv_state_line_2);
		mIvStateLine3 = (ImageView) rootLayout.findViewById(R.id.iv_state_line_3);
		mIvStateLine4 = (ImageView) rootLayout.findViewById(R.id.iv_state_line_4);
		
		// Starting fully disabled means no step looks reached until a status is applied.
		mIvState1.setEnabled(false);
		mIvState2.setEnabled(false);
		mIvState3.setEnabled(false);
		mIvState4.setEnabled(false);
		mIvState5.setEnabled(false);
		
		mIvStateLine1.setEnabled(false);
		mIvStateLine2.setEnabled(false);
		mIvStateLine3.setEnabled(false);
		mIvStateLine4.setEnabled(false);
	}

	private void setProgressState(ProgressSate progressSate) {
		switch (progressSate) {
		case RECEIVE_ORDER:
			mIvState1.setEnabled(true);
			mIvState2.setEnabled(false);
			mIvState3.setEnabled(false);
			mIvState4.setEnabled(false);
			mIvState5.setEnabled(false);
			
			mIvStateLine1.setEnabled(true);
			mIvStateLine2.setEnabled(false);
			mIvStateLine3.setEnabled(false);
			mIvStateLine4.setEnabled(false);
			break;
		case MEASURE_HOUSE:
			mIvState1.setEnabled(true);
			mIvState2.setEnabled(true);
			mIvState3.setEnabled(false);
			mIvState4.setEnabled(false);
			mIvState5.setEnabled(false);
			
			mIvStateLine1.setEnabled(true);
			mIvStateLine2.setEnabled(true);
			mIvStateLine3.setEnabled(false);
			mIvStateLine4.setEnabled(false);
			break;
		case OFFER_PRICE:
			mIvState1.setEnabled(true);
			mIvState2.setEnabled(true);
			mIvState3.setEnabled(true);
			mIvState4.setEnabled(false);
			mIvState5.setEnabled(false);
			
			mIvStateLine1.setEnabled(true);
			mIvStateLine2.setEnabled(true);
			mIvStateLine3.setEnabled(true);
			mIvStateLine4.setEnabled(false);
			break;
		case SIGN_CONTRACT:
			mIvState1.setEnabled(true);
			mIvState2.setEnabled(true);
			mIvState3.setEnabled(true);
			mIvState4.setEnabled(true);
			mIvState5.setEnabled(false);
			
			mIvStateLine1.setEnabled(true);
			mIvStateLine2.setEnabled(true);
			mIvStateLine3.setEnabled(true);
			mIvStateLine4.setEnabled(true);
			break;
		case COMPLETED:
			mIvState1.setEnabled(true);
			mIvState2.setEnabled(true);
			mIvState3.setEnabled(true);
			mIvState4.setEnabled(true);
			mIvState5.setEnabled(true);
			
			mIvStateLine1.setEnabled(true);
			mIvStateLine2.setEnabled(true);
			mIvStateLine3.setEnabled(true);
			mIvStateLine4.setEnabled(true);
			break;
		}
	}
	
	public void setProgressState(int status) {
		ProgressSate progressSate = null;
		switch (status) {
		case 2:
			progressSate = ProgressSate.RECEIVE_ORDER;
			break;
		case 3:
			progressSate = ProgressSate.MEASURE_HOUSE;
			break;
		case 4:
			progressSate = ProgressSate.OFFER_PRICE;
			break;
		case 5:
			progressSate = ProgressSate.SIGN_CONTRACT;
			break;
		case 6:
			progressSate = ProgressSate.COMPLETED;
			break;
		default:
			progressSate = ProgressSate.RECEIVE_ORDER;
			break;
		}
		if (progressSate != null) {
			setProgressState(progressSate);
		}
	}
}
