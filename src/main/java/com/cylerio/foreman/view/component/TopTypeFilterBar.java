/*
 * Provides a three-tab filter bar whose tabs open one shared drop-down grid of options. Tapping a
 * tab loads the matching option list from the stored DesignerBaseOptions into a single adapter and
 * records that tab in mTvFilterFocus. Tapping an option writes its name onto that tab, closes the
 * grid and reports the tab's TopType and the option id to the listener. setDesignerBaseOptions
 * must be called first, because until then every click, including a tap on the grid's surrounding
 * zone, is ignored. A tab's arrow icon points up while its list is open and down otherwise.
 */
package com.cylerio.foreman.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.common.DesignerBaseOptions;
import com.cylerio.foreman.http.bean.common.KeyValue;
import com.cylerio.foreman.view.adapter.component.FilterDropdownAdapter;

import java.util.List;

public class TopTypeFilterBar extends RelativeLayout implements View.OnClickListener {


    private TextView mTvFilterLeft;
    private TextView mTvFilterMiddle;
    private TextView mTvFilterRight;

    /**
     * Set to the tab whose list was opened last and kept after the grid closes. It decides which
     * TopType is reported and which label gets reset.
     */
    private TextView mTvFilterFocus;

    /**
     * Tapping this zone itself, rather than a grid item, closes the grid.
     */
    private ViewGroup mDropDownZone;

    private GridView mGridViewDropDown;

    /**
     * One adapter serves all three tabs, and its list is replaced each time a tab opens.
     */
    private FilterDropdownAdapter mFilterDropdownAdapter;

    private Drawable mDrawableIndicatorDown;
    private Drawable mDrawableIndicatorUp;

    private DesignerBaseOptions mDesignerBaseOptions;
    private OnDropdownBarItemClickListener mOnDropdownBarItemClickListener;

    public TopTypeFilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TopTypeFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopTypeFilterBar(Context context) {
        super(context);
        initViews(context);
    }

    public DesignerBaseOptions getDesignerBaseOptions() {
        return mDesignerBaseOptions;
    }

    public void setDesignerBaseOptions(DesignerBaseOptions designerBaseOptions) {
        mDesignerBaseOptions = designerBaseOptions;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.widget_top_type_filter_bar, this);
        mTvFilterLeft = (TextView) rootView.findViewById(R.id.tv_filter_left);
        mTvFilterMiddle = (TextView) rootView.findViewById(R.id.tv_filter_middle);
        mTvFilterRight = (TextView) rootView.findViewById(R.id.tv_filter_right);
        mDropDownZone = (ViewGroup) rootView.findViewById(R.id.rl_drop_down_zone);
        mGridViewDropDown = (GridView) rootView.findViewById(R.id.gv_drop_down);
        mFilterDropdownAdapter = new FilterDropdownAdapter(context);
        mGridViewDropDown.setAdapter(mFilterDropdownAdapter);
        mGridViewDropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are the KeyValue entries that onTextTitleClick passed in from the options
                // lists.
                KeyValue filterName = (KeyValue) parent.getAdapter().getItem(position);
                if (mTvFilterFocus != null) {
                    mTvFilterFocus.setText(filterName.getName());
                    // Position 0 does not keep the item's name: the tab returns to its default
                    // label, yet the listener still receives that item's id.
                    if (position == 0) {
                        TopTypeFilterBar.this.setDefaultTextName();
                    }

                    TopTypeFilterBar.this.hideDropdownBar();

                    // Defaults to HOUSE_NUMBER. The chain below maps the left, middle and right
                    // tabs to their TopType by reference comparison.
                    TopTypeFilterBar.TopType topType = TopType.HOUSE_NUMBER;
                    if (mTvFilterLeft == mTvFilterFocus) {
                        topType = TopType.HOUSE_NUMBER;
                    } else if (mTvFilterMiddle == mTvFilterFocus) {
                        topType = TopType.HOUSE_STYLE;

                    } else if (mTvFilterRight == mTvFilterFocus) {
                        topType = TopType.HOUSE_COST_RANGE;
                    }
                    if (mOnDropdownBarItemClickListener != null) {
                        mOnDropdownBarItemClickListener.onItemClick(topType, filterName.getId());
                    }

                }
            }
        });
        // Runs while mTvFilterFocus is still null, so it only hides the zone and never reaches the
        // indicator drawables, which are loaded further down.
        hideDropdownBar();
        mDropDownZone.setOnClickListener(this);
        mTvFilterLeft.setOnClickListener(this);
        mTvFilterMiddle.setOnClickListener(this);
        mTvFilterRight.setOnClickListener(this);

        // setCompoundDrawables draws a drawable at its current bounds, so each arrow is given
        // bounds equal to its minimum size.
        mDrawableIndicatorDown = getResources().getDrawable(R.drawable.ic_filter_indicator_down);
        mDrawableIndicatorDown.setBounds(0, 0, mDrawableIndicatorDown.getMinimumWidth(), mDrawableIndicatorDown.getMinimumHeight());

        mDrawableIndicatorUp = getResources().getDrawable(R.drawable.ic_filter_indicator_up);
        mDrawableIndicatorUp.setBounds(0, 0, mDrawableIndicatorUp.getMinimumWidth(), mDrawableIndicatorUp.getMinimumHeight());
    }

    @Override
    public void onClick(View v) {

        if (mDesignerBaseOptions != null) {
            switch (v.getId()) {
                case R.id.tv_filter_left:
                    onTextTitleClick(mTvFilterLeft, mDesignerBaseOptions.getRoom_numbers());
                    break;

                case R.id.tv_filter_middle:
                    onTextTitleClick(mTvFilterMiddle, mDesignerBaseOptions.getRoom_styles());
                    break;

                case R.id.tv_filter_right:
                    onTextTitleClick(mTvFilterRight, mDesignerBaseOptions.getCost_ranges());
                    break;

                case R.id.rl_drop_down_zone:
                    hideDropdownBar();
                    break;

            }
        }

    }

    /**
     * Tapping the same tab again leaves the grid open instead of toggling it. The previous tab's
     * arrow is lowered before the new one is raised, so at most one tab shows the up arrow.
     */
    private void onTextTitleClick(TextView currentTextView, List<KeyValue> datas) {
        if (mTvFilterFocus != null) {
            setIndicatorExpand(mTvFilterFocus, false);
        }
        setIndicatorExpand(currentTextView, true);
        mTvFilterFocus = currentTextView;
        mFilterDropdownAdapter.setList(datas);
        // 传入当前已选择的字符
        mFilterDropdownAdapter.setSelectedFilterName(currentTextView.getText().toString());

        mDropDownZone.setVisibility(VISIBLE);
    }

    /**
     * Restores the placeholder label of whichever tab has focus. If no tab has focus, nothing
     * changes.
     */
    private void setDefaultTextName() {
        if (mTvFilterLeft == mTvFilterFocus) {
            mTvFilterLeft.setText(R.string.txt_filter_house_type);
        } else if (mTvFilterMiddle == mTvFilterFocus) {
            mTvFilterMiddle.setText(R.string.txt_filter_house_style);
        } else if (mTvFilterRight == mTvFilterFocus) {
            mTvFilterRight.setText(R.string.txt_filter_house_budget);
        }
    }

    private void setIndicatorExpand(TextView targetTextView, boolean isExpand) {
        if (isExpand) {
            targetTextView.setCompoundDrawables(null, null, mDrawableIndicatorUp, null);
        } else {
            targetTextView.setCompoundDrawables(null, null, mDrawableIndicatorDown, null);
        }
    }

    /**
     * True while the grid zone is visible, which is from a tab tap until an item pick, a zone tap
     * or a hideDropdownBar call.
     */
    public boolean isDropdownBarShowing() {
        return mDropDownZone.getVisibility() == VISIBLE;
    }

    /**
     * Called on item pick and zone tap and also callable from outside the bar. The focused tab
     * keeps its focus, and only its arrow turns down.
     */
    public void hideDropdownBar() {
        mDropDownZone.setVisibility(GONE);
        if (mTvFilterFocus != null) {
            setIndicatorExpand(mTvFilterFocus, false);
        }
    }

    public void setOnDropdownBarItemClickListener(OnDropdownBarItemClickListener onDropdownBarItemClickListener) {
        this.mOnDropdownBarItemClickListener = onDropdownBarItemClickListener;
    }

    public interface OnDropdownBarItemClickListener {
        /**
         * id is the KeyValue id of the picked option, and topType names the tab it came from.
         */
        void onItemClick(TopTypeFilterBar.TopType topType, int id);
    }

    public enum TopType {
        HOUSE_NUMBER, // 居室
        HOUSE_STYLE, // 风格
        HOUSE_COST_RANGE // 预算范围
    }


}
