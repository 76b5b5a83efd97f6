/*
 * Lists bank cards; each row shows the bank logo loaded through the universal image loader, the
 * bank name and the card tail. Rows are inflated once and reused through a Holder kept in the
 * view's tag. The display options are built once in the constructor with the default photo
 * drawable, and every logo load shares them.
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
import com.cylerio.foreman.http.bean.account.BankCard;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BankCardListAdapter extends CommonBaseAdapter<BankCard> {

	private Holder mHolder;
	private DisplayImageOptions mOptions;

	public BankCardListAdapter(Context context) {
		super(context);
		mOptions = ImageLoaderOptions.getDisplayImageOptions(
				R.drawable.bg_photo_default, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_bank_card, parent, false);
			mHolder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			mHolder.line = convertView.findViewById(R.id.line);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		BankCard bankCard = getItem(position);
		// Logo, name and card tail are filled only when the card has a bank;
		// otherwise they are cleared so a recycled row shows nothing stale.
		if (bankCard.getBank() != null) {

			ImageLoader.getInstance().displayImage(
					bankCard.getBank().getLogo(), mHolder.iv_icon, mOptions);

			mHolder.tv_name.setText(bankCard.getBank().getName());
			// The tail follows the 尾号 prefix; for example, tail 6789 gives 尾号6789.
			mHolder.tv_number.setText("尾号" + bankCard.getCard_no_tail());
		} else {
			// Cancelling first stops a logo load that began for this view's previous card from
			// landing after the placeholder is set.
			ImageLoader.getInstance().cancelDisplayTask(mHolder.iv_icon);
			mHolder.iv_icon.setImageResource(R.drawable.bg_photo_default);
			mHolder.tv_name.setText("");
			mHolder.tv_number.setText("");
		}
		return convertView;

	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_number;
		View line;
	}
}
