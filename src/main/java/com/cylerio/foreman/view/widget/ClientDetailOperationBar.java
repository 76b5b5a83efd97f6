/*
 * Bottom action bar for a client order screen that turns a numeric order status into a stage and
 * shows matching button labels, visibility and enabled states. The caller passes an order to
 * setProgressBarState, which stores the stage in mOperationBarState and then restyles the two
 * buttons. The click handlers read that same field to decide which listener callback a tap fires.
 * Until a status has been set and a listener registered, taps on either button do nothing.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.ClientOrderProcess;

public class ClientDetailOperationBar extends RelativeLayout {
	private TextView mTvOpertateTitle;
	private Button mBtnOperateLeft;
	private Button mBtnOperateRight;
	/**
	 * Stage last set from an order status. It stays null until the first recognised status
	 * arrives, and both the restyling code and the two click handlers read it.
	 */
	private OperationBarState mOperationBarState;
	private OnOperateBarBtnClickListener mOnOperateBarBtnClickListener;

	/**
	 * Stages the bar can show. Four of them route a right-button tap to a callback, and only
	 * MEASURE_WAITTED routes a left-button tap.
	 */
	public enum OperationBarState {
		BIDDING_FAILURE, MEASURE_FAILED, MEASURE_WAITTED, DESIGN_BILL_WAITTED, SIGN_CONTRACT_WAITTED, SIGN_CONTRACT_SUCCESS, COMPLETED;
	}

	public ClientDetailOperationBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public ClientDetailOperationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ClientDetailOperationBar(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Inflates the bar's layout into this view and wires both buttons once. All three constructors
	 * call it, so the button fields are set before any public method can run.
	 */
	private void initViews(Context context) {
		final View rootLayout = LayoutInflater.from(context).inflate(
				R.layout.widget_client_detail_operation_bar, this);
		mTvOpertateTitle = (TextView) rootLayout
				.findViewById(R.id.tv_operate_title);
		mBtnOperateLeft = (Button) rootLayout
				.findViewById(R.id.btn_operate_left);
		mBtnOperateLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap is ignored while no listener or no stage is set. In any stage other than
				// MEASURE_WAITTED the left button fires nothing.
				if (mOnOperateBarBtnClickListener != null
						&& mOperationBarState != null) {
					switch (mOperationBarState) {
					case MEASURE_WAITTED:
						mOnOperateBarBtnClickListener
								.btnCanNotFinishMeasureOnClick();
						break;
					default:
						break;
					}
				}
			}
		});
		mBtnOperateRight = (Button) rootLayout
				.findViewById(R.id.btn_operate_right);
		mBtnOperateRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnOperateBarBtnClickListener != null
						&& mOperationBarState != null) {
					// The right button's callback follows the stage, from a finished measurement
					// in MEASURE_WAITTED to completion in SIGN_CONTRACT_SUCCESS. The failure
					// stages and COMPLETED fall through with no callback.
					switch (mOperationBarState) {
					case MEASURE_WAITTED:
						mOnOperateBarBtnClickListener.btnFinishMeasureOnClick();
						break;
					case DESIGN_BILL_WAITTED:
						mOnOperateBarBtnClickListener
								.btnFinishDesignBillOnClick();
						break;
					case SIGN_CONTRACT_WAITTED:
						mOnOperateBarBtnClickListener
								.btnFinishSignContractOnClick();
						break;
					case SIGN_CONTRACT_SUCCESS:
						mOnOperateBarBtnClickListener.btnCompletedOnClick();
						break;
					default:
						break;
					}
				}
			}
		});
	}

	public void setOpertateBarTitle(String strTitle) {
		mTvOpertateTitle.setText(strTitle);
	}

	/**
	 * Maps the order's current status code to a stage; for example, 2 gives MEASURE_WAITTED, which
	 * then shows both buttons. The order must not be null, because its status is read directly.
	 */
	public void setProgressBarState(ClientOrderProcess clientOrderProcess) {
		switch (clientOrderProcess.getCurrent_status()) {
		case -3:
			mOperationBarState = OperationBarState.BIDDING_FAILURE;
			break;
		case -4:
			mOperationBarState = OperationBarState.MEASURE_FAILED;
			break;
		case 2:
			mOperationBarState = OperationBarState.MEASURE_WAITTED;
			break;
		case 3:
			mOperationBarState = OperationBarState.DESIGN_BILL_WAITTED;
			break;
		case 4:
			mOperationBarState = OperationBarState.SIGN_CONTRACT_WAITTED;
			break;
		case 5:
			mOperationBarState = OperationBarState.SIGN_CONTRACT_SUCCESS;
			break;
		case 6:
			mOperationBarState = OperationBarState.COMPLETED;
			break;
		// An unlisted code leaves mOperationBarState as it was. The check below then re-applies
		// the earlier stage, or does nothing if none was ever set.
		default:
			break;
		}
		if (mOperationBarState != null) {
			setProgressBarState(mOperationBarState);
		}
	}

	/**
	 * Each case sets the left button's visibility and the right button's enabled state and text;
	 * SIGN_CONTRACT_SUCCESS also makes the right button visible. Other properties keep earlier
	 * values.
	 */
	private void setProgressBarState(OperationBarState operationBarState) {
		switch (operationBarState) {
		case BIDDING_FAILURE:
			mBtnOperateLeft.setVisibility(View.GONE);
			mBtnOperateRight.setEnabled(false);
			mBtnOperateRight.setText(R.string.txt_client_billing_failure);
			break;
		case COMPLETED:
			mBtnOperateLeft.setVisibility(View.GONE);
			mBtnOperateRight.setEnabled(false);
			mBtnOperateRight.setText(R.string.txt_client_completed);
			break;
		case DESIGN_BILL_WAITTED:
			mBtnOperateLeft.setVisibility(View.GONE);
			mBtnOperateRight.setEnabled(true);
			mBtnOperateRight.setText(R.string.txt_client_finish_design_bill);
			break;
		case MEASURE_WAITTED:
			mBtnOperateLeft.setVisibility(View.VISIBLE);
			mBtnOperateLeft.setEnabled(true);
			mBtnOperateLeft.setText(R.string.txt_client_measure_failed);
			mBtnOperateRight.setEnabled(true);
			mBtnOperateRight.setText(R.string.txt_client_measure_success);
			break;
		case SIGN_CONTRACT_WAITTED:
			mBtnOperateLeft.setVisibility(View.GONE);
			mBtnOperateRight.setEnabled(true);
			mBtnOperateRight
					.setText(R.string.txt_client_has_benn_sign_contract);
			break;
		case SIGN_CONTRACT_SUCCESS:
			mBtnOperateLeft.setVisibility(View.GONE);
			mBtnOperateRight.setEnabled(true);
			mBtnOperateRight.setVisibility(View.VISIBLE);
			mBtnOperateRight.setText(R.string.txt_client_completed);
			break;
		// MEASURE_FAILED has no case of its own and lands here, which hides the left button and
		// disables the right one.
		default:
			mBtnOperateLeft.setVisibility(View.GONE);
			mBtnOperateRight.setEnabled(false);
			mBtnOperateRight.setText(R.string.txt_client_measure_failed);
			break;
		}
	}

	/**
	 * Replaces any earlier listener; passing null makes both buttons inert again.
	 */
	public void setOnOperateBarBtnClickListener(
			OnOperateBarBtnClickListener onOperateBarBtnClickListener) {
		this.mOnOperateBarBtnClickListener = onOperateBarBtnClickListener;
	}

	public interface OnOperateBarBtnClickListener {

		void btnFinishMeasureOnClick();

		void btnCanNotFinishMeasureOnClick();

		void btnFinishDesignBillOnClick();

		void btnFinishSignContractOnClick();

		void btnCompletedOnClick();
	}
}
