/*
 * Shows each bank as a row with its logo, loaded through Universal Image Loader, and its name; the
 * row's views are cached in a Holder stored as the view's tag.
 */
package com.cylerio.foreman.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.config.ImageLoaderOptions;
import com.cylerio.foreman.http.bean.account.Bank;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectBankCardListAdapter extends CommonBaseAdapter<Bank> {
    /**
     * Reassigned on every getView call; it only carries the current row's holder within a single
     * call.
     */
    private Holder mHolder;
    private DisplayImageOptions mOptions = ImageLoaderOptions.getDisplayImageOptions(R.drawable.bg_photo_default, 0);

    public SelectBankCardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            mHolder = new Holder();
            // Inflating against the parent with attach set to false gives the row the parent's
            // layout params while leaving the list to add the view itself.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_select_bank_card, viewGroup, false);
            mHolder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        Bank bank = getItem(position);
        // Binding only happens for a non-null item.
        if (bank != null) {
            ImageLoader.getInstance().displayImage(bank.getLogo(), mHolder.iv_icon, mOptions);
            mHolder.tv_name.setText(bank.getName());
        }
        return view;
    }

    private class Holder {
        ImageView iv_icon;
        TextView tv_name;
    }

    /**
     * Maps card type 1 and 2 to two fixed labels; any other type returns null.
     */
    private String getBankCardType(int type) {
        String typeString = null;
        switch (type) {
            case 1:
                typeString = "储蓄卡";
                break;
            case 2:
                typeString = "信用卡";
                break;
        }
        return typeString;
    }
}
