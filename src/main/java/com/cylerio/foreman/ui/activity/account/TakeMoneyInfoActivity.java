/*
 * Shows a withdrawal screen for one Order passed in under the extra "mOrder", lets the user choose
 * or add a bank card, and posts a withdrawal request. onCreate reads the order, builds the action
 * bar and views, then starts the bank-card list query. The order's status decides whether the
 * withdraw button is clickable or hidden and whether the remarks row is shown. The first card from
 * the list, or a card returned from MyBankCardListActivity through onActivityResult, becomes
 * mBankCard, and mHasBankCard gates the withdraw click. A successful withdrawal sends the
 * take-money-success broadcast and closes the screen.
 */
package com.cylerio.foreman.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.base.IHttpResponseHandler;
import com.cylerio.foreman.http.bean.account.BankCard;
import com.cylerio.foreman.http.bean.account.Order;
import com.cylerio.foreman.http.task.account.ApplyTakeMoneyTask;
import com.cylerio.foreman.http.task.account.GetBankCardListTask;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.cylerio.foreman.ui.activity.base.BaseActivity;
import com.cylerio.foreman.util.ActivityUtil;
import com.cylerio.foreman.util.BroadCastUtil;
import com.cylerio.foreman.util.LoggerUtil;
import com.cylerio.foreman.util.Util;
import com.cylerio.foreman.util.analytics.AnalyticsUtil;
import com.cylerio.foreman.view.actionbar.CommonActionBar;
import com.cylerio.foreman.view.widget.ActionSheetDialog;
import com.cylerio.foreman.view.widget.DataLoadingLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TakeMoneyInfoActivity extends BaseActivity implements View.OnClickListener {

    /** 金额类型 :可提现 */
    public static final int CAN_TAKE = 0;
    /** 金额类型 :审核中 */
    public static final int REVIEW = 1;
    /** 金额类型 :审核失败 */
    public static final int FAILURE_TAKE = -1;
    /** 金额类型 :已提现 */
    public static final int OVER_TAKE = 3;

    /**
     * ADD_BANK_CARD and SELECT_BANK_CARD serve both as the request code checked in
     * onActivityResult and as the int value put under the "takeMoneyActitivty" extra for the
     * started screen.
     */
    public static final int ADD_BANK_CARD = 666;
    public static final int SELECT_BANK_CARD = 555;

    private DataLoadingLayout mDataLoadingLayout;
    /**
     * Read once in initExtras and never replaced, so every label and the withdrawal request use
     * the order passed in by the caller.
     */
    private Order mOrder;
    private TextView mTvCanTakeMoney;
    private TextView mTvInfo;
    private TextView mTvTakeMoney;
    private TextView mTvPhone;
    private TextView mTvName;
    private TextView mTvNumber;
    private Button mBtnTakeMoney;
    private CommonActionBar mCommonActionBar;
    private ImageView mIvIcon;
    /**
     * Set from index 0 of the list response or from the "bankCard" result extra;
     * httpRequestTakeMoney reads its id.
     */
    private BankCard mBankCard;
    private RelativeLayout mRlTakemoneyremarks;
    private RelativeLayout mRlBankCardInfo;
    private RelativeLayout mRlAddBankCard;

    /**
     * Becomes true only when a list query returns at least one card, so a withdraw click cannot
     * reach httpRequestTakeMoney before mBankCard has been assigned.
     */
    private boolean mHasBankCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews reads mOrder, so initExtras must run first, and the list
        // query's callbacks write into views that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_money);
        initExtras();
        initActionBar();
        initViews();
        httpRequestQueryBankCardList();
    }

    @Override
    protected boolean isHideActionbar() {
        return false;
    }

    /**
     * 获取Intent传过来的Extras
     */
    private void initExtras() {
        Intent intent = getIntent();
        // getExtras() returns null for an intent without extras, so any caller must put a
        // Serializable Order under "mOrder" or this line throws.
        mOrder = (Order) intent.getExtras().getSerializable("mOrder");
    }

    /**
     * 初始化View
     */
    private void initViews() {
        mDataLoadingLayout = (DataLoadingLayout) findViewById(R.id.data_loading_layout);

        mBtnTakeMoney = (Button) findViewById(R.id.btn_take_money);
        mRlTakemoneyremarks = (RelativeLayout) findViewById(R.id.rl_take_money_remarks);
        mRlBankCardInfo = (RelativeLayout) findViewById(R.id.rl_bank_card_Info);
        mRlAddBankCard = (RelativeLayout) findViewById(R.id.rl_add_bank_card);
        mTvCanTakeMoney = (TextView) findViewById(R.id.tv_can_take_money);
        mTvTakeMoney = (TextView) findViewById(R.id.tv_take_money);
        mTvPhone = (TextView) findViewById(R.id.tv_call_phone);
        mTvInfo = (TextView) findViewById(R.id.tv_info);

        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvNumber = (TextView) findViewById(R.id.tv_number);

        mRlBankCardInfo.setOnClickListener(this);
        mRlAddBankCard.setOnClickListener(this);
        // setOnClickListener also makes the view clickable, so the status-based setClickable calls
        // below must come after this line or they would be overridden.
        mBtnTakeMoney.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);

        // The amount labels below wrap Order.getAmount() in coloured font spans; an amount of
        // 120.5 shows as "可提现金额: 120.5元" with only the number in red.
        mTvPhone.setText(Html
                .fromHtml("<font color='#999999'>请致电</font><font color='#fda300'>400-0000-000</font>"));

        /** 可提现金额 */
        mTvCanTakeMoney
                .setText(Html
                        .fromHtml("<font color='#999999'>可提现金额: </font><font color='#ff3b30'>"
                                + mOrder.getAmount()
                                + "</font><font color='#999999'>元</font>"));
        /** 提现金额 */
        mTvTakeMoney
                .setText(Html
                        .fromHtml("<font color='#4c4c4c'>提现金额"
                                + "                    "
                                + "</font><font color='#999999'>"
                                + mOrder.getAmount() + "</font>"));

        /** 根据提现状态判断 按钮的可点状态 */
        if (mOrder.getStatus() == CAN_TAKE
                || mOrder.getStatus() == FAILURE_TAKE) {
            // Only CAN_TAKE (0) and FAILURE_TAKE (-1) allow a withdrawal click; REVIEW (1),
            // OVER_TAKE (3) and any other status leave the button unclickable.
            mBtnTakeMoney.setClickable(true);
        } else {
            mBtnTakeMoney.setClickable(false);
        }
        // showView runs after the clickable check and can change the result further, for example
        // hiding the button entirely for REVIEW.
        showView(mOrder);
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        mCommonActionBar = new CommonActionBar(this);
        mCommonActionBar.setActionBarTitle(R.string.txt_take_money);
        mCommonActionBar.setLeftImgBtn(R.drawable.back,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mSupportActionBar.setCustomView(mCommonActionBar);
    }

    /**
     * 银行卡列表请求
     */
    private void httpRequestQueryBankCardList() {
        GetBankCardListTask getBankCardListTask = new GetBankCardListTask();
        // TYPE_ARRAY asks the task to parse the response as an array of BankCard, matching the
        // List<BankCard> handler type below.
        getBankCardListTask.setBeanClass(BankCard.class, BaseHttpTask.TYPE_ARRAY);
        getBankCardListTask.setCallBack(new IHttpResponseHandler<List<BankCard>>() {

            @Override
            public void onSuccess(int statusCode, List<BankCard> bankCardList) {
                mDataLoadingLayout.showDataLoadSuccess();
                // Only the card at index 0 is shown and used; with three cards the first one is
                // preselected, and an empty list shows the add-card row instead.
                if (bankCardList.size() != 0) {
                    mRlBankCardInfo.setVisibility(View.VISIBLE);
                    mRlAddBankCard.setVisibility(View.GONE);
                    mBankCard = bankCardList.get(0);
                    ImageLoader.getInstance().displayImage(
                            mBankCard.getBank().getLogo(),
                            mIvIcon,
                            ImageLoaderOptions.getDisplayImageOptions(
                                    R.drawable.bg_photo_default, 0));
                    mTvName.setText(mBankCard.getBank().getName());
                    // A tail of "1234" displays as "尾号1234"; a card picked later in
                    // onActivityResult uses a different format.
                    mTvNumber.setText("尾号" + mBankCard.getCard_no_tail());
                    mHasBankCard = true;
                } else {
                    mRlBankCardInfo.setVisibility(View.GONE);
                    mRlAddBankCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart() {
                mDataLoadingLayout.showDataLoading();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int statusCode, String error) {
                // Both the network error and the data error show the failure state and offer the
                // add-card row, so the user can still add a card.
                mDataLoadingLayout.showDataLoadFailed(error);
                mRlBankCardInfo.setVisibility(View.GONE);
                mRlAddBankCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                mDataLoadingLayout.showDataLoadFailed(error);
                mRlBankCardInfo.setVisibility(View.GONE);
                mRlAddBankCard.setVisibility(View.VISIBLE);
            }
        });
        getBankCardListTask.doGet(this);
    }

    /**
     * 显示拨打电话对话框
     */
    private void showCallPhoneDialog() {
        // One sheet item is offered; tapping it hands the number to Util.callPhone, and the dialog
        // can be dismissed by cancel or an outside touch.
        new ActionSheetDialog(this)
                .builder()
                .setTitle("拨打电话")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("+4000000000", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                                Util.callPhone(TakeMoneyInfoActivity.this,
                                        "4000000000");
                            }
                        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_take_money:
            // The flag check guarantees mBankCard is non-null before httpRequestTakeMoney reads
            // its id; without a card the user only gets a toast.
            if (mHasBankCard) {
                AnalyticsUtil.onEvent(TakeMoneyInfoActivity.this, "11");
                httpRequestTakeMoney();
            } else {
                showToastMsg("请先选择一张银行卡");
            }
            break;
        case R.id.rl_bank_card_Info:
            Bundle bundle01 = new Bundle();
            // Tapping the shown card opens the card list with SELECT_BANK_CARD, whose RESULT_OK
            // reply carries the chosen card back.
            bundle01.putInt("takeMoneyActitivty", SELECT_BANK_CARD);
            ActivityUtil.next(this, MyBankCardListActivity.class, bundle01,
                    SELECT_BANK_CARD);
            break;
        case R.id.rl_add_bank_card:
            Bundle bundle = new Bundle();
            bundle.putInt("takeMoneyActitivty", ADD_BANK_CARD);
            // Adding a card uses ADD_BANK_CARD; a RESULT_OK reply triggers a fresh list query
            // rather than reading a card from the result.
            ActivityUtil.next(this, AddBankCardActivity.class, bundle,
                    ADD_BANK_CARD);
            break;
        case R.id.tv_call_phone:
            showCallPhoneDialog();
            break;
        default:
            break;
        }
    }

    /**
     * 提现申请
     */
    private void httpRequestTakeMoney() {
        LoggerUtil.i(TakeMoneyInfoActivity.class.getSimpleName(),
                "mOrder.toString() = " + mOrder.toString());
        // Order id and card id are both converted to strings for the request.
        ApplyTakeMoneyTask applyTakeMoneyTask = new ApplyTakeMoneyTask(
                String.valueOf(mOrder.getOrder_id()), String.valueOf(mBankCard
                        .getId()));
        applyTakeMoneyTask.setCallBack(new IHttpResponseHandler<String>() {

            // On success the broadcast is sent first and the screen is then finished, so the user
            // returns to the previous screen.
            @Override
            public void onSuccess(int statusCode, String result) {
                showToastMsg("提交成功");
                BroadCastUtil.sendTakeMoneySuccess(TakeMoneyInfoActivity.this);
                finish();
            }

            @Override
            public void onStart() {
                // The progress dialog opened here is closed only in onFinish, so the two callbacks
                // must stay paired.
                showProgreessDialog("提交中");
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onError(int statusCode, String error) {
                // Errors only show a toast and keep the screen open, so the user can retry the
                // withdrawal.
                showToastMsg(error);
            }

            @Override
            public void onDataError(int statusCode, String error) {
                showToastMsg(error);
            }
        });
        applyTakeMoneyTask.doPost(this);
    }

    /**
     * 根据状态显示界面的可变控件
     */
    public void showView(Order mOrder) {
        // FAILURE_TAKE shows the order's deny reason in mTvInfo and hides the remarks row,
        // CAN_TAKE hides the remarks row, and REVIEW shows the remarks row and removes the button;
        // other status values leave the views as the layout set them.
        switch (mOrder.getStatus()) {
        case FAILURE_TAKE:
            mTvInfo.setText(mOrder.getDeny_reason());
            mRlTakemoneyremarks.setVisibility(View.GONE);
            mBtnTakeMoney.setClickable(true);
            mTvInfo.setText(mOrder.getDeny_reason());
            break;
        case CAN_TAKE:
            mRlTakemoneyremarks.setVisibility(View.GONE);
            break;
        case REVIEW:
            mRlTakemoneyremarks.setVisibility(View.VISIBLE);
            mBtnTakeMoney.setClickable(false);
            mBtnTakeMoney.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly added card is not read from the result; the list is reloaded, which again
        // preselects the card at index 0.
        if (requestCode == ADD_BANK_CARD) {
            if (resultCode == RESULT_OK) {
                httpRequestQueryBankCardList();
            }
        } else if (requestCode == SELECT_BANK_CARD) {
            if (resultCode == RESULT_OK) {
                // The selected card arrives as a Serializable under "bankCard"; mHasBankCard is
                // left as it is, because this row can only be tapped once a list query has shown a
                // card.
                mBankCard = (BankCard) data.getExtras().getSerializable(
                        "bankCard");
                ImageLoader.getInstance().displayImage(
                        mBankCard.getBank().getLogo(),
                        mIvIcon,
                        ImageLoaderOptions.getDisplayImageOptions(
                                R.drawable.bg_photo_default, 0));
                mTvName.setText(mBankCard.getBank().getName());
                // Here a tail of "1234" displays as "1234 储蓄卡", unlike the "尾号" prefix used after
                // the list query.
                mTvNumber.setText(mBankCard.getCard_no_tail() + " 储蓄卡");
            }
        }
    }
}
