/*
 * Shows a three-step progress indicator made of three step images and two connector images.
 * Progress is expressed only through each image's enabled flag. All five images start disabled
 * after inflation. setProgressState then enables the steps up to the given one, together with the
 * connectors between them.
 */
package com.cylerio.foreman.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylerio.foreman.R;

public class CompanyProgressStateBar extends RelativeLayout {

    /**
     * MEASURE_HOUSE enables step 1, OFFER_PRICE enables steps 1 and 2, and SIGN_CONTRACT enables
     * all three.
     */
    public enum ProgressSate {
        MEASURE_HOUSE,
        OFFER_PRICE,
        SIGN_CONTRACT
    }
    
    private ImageView mIvState1;
    private ImageView mIvState2;
    private ImageView mIvState3;
    private ImageView mIvStateLine1;
    private ImageView mIvStateLine2;
    
    public CompanyProgressStateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CompanyProgressStateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CompanyProgressStateBar(Context context) {
        super(context);
        initViews(context);
    }
    
    private void initViews(Context context) {
        View rootLayout = LayoutInflater.from(context).inflate(R.layout.widget_company_progress_state_bar, this);
        mIvState1 = (ImageView) rootLayout.findViewById(R.id.iv_state_1);
        mIvState2 = (ImageView) rootLayout.findViewById(R.id.iv_state_2);
        mIvState3 = (ImageView) rootLayout.findViewById(R.id.iv_state_3);
        mIvStateLine1 = (ImageView) rootLayout.findViewById(R.id.iv_state_line_1);
        mIvStateLine2 = (ImageView) rootLayout.findViewById(R.id.iv_state_line_2);
        // Until setProgressState is called, no step shows as reached.
        mIvState1.setEnabled(false);
        mIvState2.setEnabled(false);
        mIvState3.setEnabled(false);
        mIvStateLine1.setEnabled(false);
        mIvStateLine2.setEnabled(false);
    }
    
    public void setProgressState(ProgressSate progressSate) {
        // Each case sets all five flags, so moving back to an earlier state turns the later ones
        // off again. For example, OFFER_PRICE turns on steps 1 and 2 and the first connector, and
        // turns off step 3 and the second connector. A null argument throws NullPointerException
        // from the enum switch.
        switch (progressSate) {
        case MEASURE_HOUSE:
            mIvState1.setEnabled(true);
            mIvState2.setEnabled(false);
            mIvState3.setEnabled(false);
            mIvStateLine1.setEnabled(false);
            mIvStateLine2.setEnabled(false);
            break;
        case OFFER_PRICE:
            mIvState1.setEnabled(true);
            mIvState2.setEnabled(true);
            mIvState3.setEnabled(false);
            mIvStateLine1.setEnabled(true);
            mIvStateLine2.setEnabled(false);
            break;
        case SIGN_CONTRACT:
            mIvState1.setEnabled(true);
            mIvState2.setEnabled(true);
            mIvState3.setEnabled(true);
            mIvStateLine1.setEnabled(true);
            mIvStateLine2.setEnabled(true);
            break;
        // Not reached by any of the three current constants.
        default:
            break;
        }
    }

}
