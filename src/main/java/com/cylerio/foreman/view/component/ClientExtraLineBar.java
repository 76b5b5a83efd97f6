/*
 * Displays one extra line on a client screen: a left title and, on the right, either a formatted
 * quote number or a sample card with a thumbnail, a name and a style/house-type summary. Each of
 * the three setters fills one kind of right-side content, hides the other part and shows the whole
 * bar, or hides the whole bar when given null. The most recent setter call decides what is shown.
 */
package com.cylerio.foreman.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.client.SentPlan;
import com.cylerio.foreman.http.bean.client.SentQuote;
import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.http.bean.design.BluePrintList;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClientExtraLineBar extends RelativeLayout {

    /**
     * Kept from construction so setSentQuote can resolve the number format string.
     */
    private Context mContext;

    private TextView mTvLeftTitle;

    // （右）报价单编号
    private TextView mTvNumber;

    // （右）方案名称
    private ViewGroup mSampleZone;
    private ImageView mIvSamplePhoto;
    private TextView mTvSampleName;
    private TextView mTvSampleInfo;


    public ClientExtraLineBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ClientExtraLineBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ClientExtraLineBar(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the layout with this bar as the attached parent, so the returned root is the bar
     * itself and the children are looked up under it.
     */
    private void initViews(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.widget_client_extra_line_bar, this);

        mTvLeftTitle = (TextView) rootView.findViewById(R.id.tv_left_title);

        mTvNumber = (TextView) rootView.findViewById(R.id.tv_number);
        mSampleZone = (ViewGroup) rootView.findViewById(R.id.rl_sample_zone);
        mIvSamplePhoto = (ImageView) rootView.findViewById(R.id.iv_sample_photo);
        mTvSampleName = (TextView) rootView.findViewById(R.id.tv_sample_name);
        mTvSampleInfo = (TextView) rootView.findViewById(R.id.tv_sample_info);

        // Both right-side parts start hidden, so only the left title shows until one of the
        // setters runs.
        mTvNumber.setVisibility(GONE);
        mSampleZone.setVisibility(GONE);
    }

    public void setLeftTitle(int resId) {
        mTvLeftTitle.setText(resId);
    }

    /**
     * A non-null quote fills the number through a format string that takes the number as its only
     * argument, then hides the sample card. A null quote hides the whole bar.
     */
    public void setSentQuote(SentQuote sentQuote) {
        if (sentQuote != null) {
            mTvNumber.setText(mContext.getString(R.string.txt_client_quotation_number_format, sentQuote.getNumber()));
            mTvNumber.setVisibility(VISIBLE);
            mSampleZone.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * A null plan hides the bar. A plan whose id is null or empty keeps the bar visible but hides
     * both right-side parts, so only the left title remains.
     */
    public void setSentPlan(SentPlan sentPlan) {
        if (sentPlan != null) {
            String planId = sentPlan.getId();
            if (planId != null && planId.length() > 0) {
                mSampleZone.setVisibility(VISIBLE);
                Image userThumb = sentPlan.getImage();
                if (userThumb != null) {
                    ImageLoader.getInstance().displayImage(userThumb.getThumb_path(), mIvSamplePhoto, ImageLoaderOptions.optionsDefaultImage);
                }
                mTvSampleName.setText(sentPlan.getName());
                KeyValue roomStyle = sentPlan.getRoom_style();
                // Builds the info line from room style and house type and puts a slash between
                // them only when both are present. For example, style Modern and house type 3
                // rooms give Modern/3 rooms, and with no style the line is just 3 rooms.
                StringBuffer stringBuffer = new StringBuffer();
                if (roomStyle != null && roomStyle.getName() != null) {
                    stringBuffer.append(roomStyle.getName());
                }
                HouseType houseType = sentPlan.getHouse_type();
                if (houseType != null) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("/");
                    }
                    stringBuffer.append(houseType.getName());
                }
                mTvSampleInfo.setText(stringBuffer.toString());
            } else {
                mSampleZone.setVisibility(GONE);
            }
            // Hidden in every non-null case so that a number left by an earlier setSentQuote call
            // does not stay beside the card.
            mTvNumber.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Follows the same flow as setSentPlan, except that a blueprint counts as absent when its
     * numeric id is 0 rather than when a string id is empty.
     */
    public void setBlueprintList(BluePrintList blueprintList) {
        if (blueprintList != null) {
            int blueprintId = blueprintList.getId();
            if (blueprintId != 0) {
                mSampleZone.setVisibility(VISIBLE);
                Image userThumb = blueprintList.getImage();
                if (userThumb != null) {
                    ImageLoader.getInstance().displayImage(userThumb.getThumb_path(), mIvSamplePhoto, ImageLoaderOptions.optionsDefaultImage);
                }
                mTvSampleName.setText(blueprintList.getName());
                KeyValue roomStyle = blueprintList.getRoom_style();
                StringBuffer stringBuffer = new StringBuffer();
                if (roomStyle != null && roomStyle.getName() != null) {
                    stringBuffer.append(roomStyle.getName());
                }
                HouseType houseType = blueprintList.getHouse_type();
                if (houseType != null) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("/");
                    }
                    stringBuffer.append(houseType.getName());
                }
                mTvSampleInfo.setText(stringBuffer.toString());
            } else {
                mSampleZone.setVisibility(GONE);
            }
            mTvNumber.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


}
