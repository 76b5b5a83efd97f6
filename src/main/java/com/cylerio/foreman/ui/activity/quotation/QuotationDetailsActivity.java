/*
 * Shows a quotation details screen. onCreate sets the layout, then initActionBar builds an action
 * bar whose left button closes the screen, and initView binds the number, price, list and button
 * views from that layout.
 */
package com.cylerio.foreman.ui.activity.quotation;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.ui.activity.base.OrderTipsActivity;
import com.cylerio.foreman.view.actionbar.CommonActionBar;

public class QuotationDetailsActivity extends OrderTipsActivity {

    protected static final String TAG = QuotationDetailsActivity.class.getSimpleName();

    private CommonActionBar mCommonActionBar;
    private TextView mTvNumber;
    private TextView mTvTotalPrice;
    private TextView mTvAveragePrice;
    private ExpandableListView mExpandableListView;
    private Button mBtnSave;
    private Button mBtnPush;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView, because findViewById only finds views after the layout is
        // set; this layout is also used by QuotationListActivity.
        setContentView(R.layout.activity_my_quotation);

        initActionBar();
        initView();

    }

    private void initView() {
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvAveragePrice = (TextView) findViewById(R.id.tv_average_price);
        mExpandableListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnPush = (Button) findViewById(R.id.btn_push);
    }


    @Override
    protected boolean isHideActionbar() {
        // This answers false to the base class's isHideActionbar query, while the list screen
        // answers true.
        return false;
    }

    private void initActionBar() {
        // The bar is built here with this activity as context rather than looked up in the layout;
        // its title and left button are set right after.
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.my_quotation_title);
        mCommonActionBar.setLeftImgBtn(R.drawable.tab_item_client, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to the activity below it in the back
                // stack.
                finish();
            }
        });
    }

}
