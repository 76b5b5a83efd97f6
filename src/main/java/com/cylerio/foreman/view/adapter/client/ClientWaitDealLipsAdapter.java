/*
 * Binds CyleRioLips items into adapter_deal_lips rows, showing each item's title and content. The
 * holder is cached in the row's tag, so recycled rows skip the view lookups.
 */
package com.cylerio.foreman.view.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerio.foreman.R;
import com.cylerio.foreman.http.bean.client.CyleRioLips;
import com.cylerio.foreman.view.adapter.base.CommonBaseAdapter;

public class ClientWaitDealLipsAdapter extends CommonBaseAdapter<CyleRioLips> {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it is not tied to any one row.
     */
    private ViewHolder holder;

    public ClientWaitDealLipsAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the row is not attached here. The ListView adds it.
            convertView = inflater.inflate(R.layout.adapter_deal_lips, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.deal_lips_tv_content);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.deal_lips_tv_title);
            holder.ivHeader = (ImageView) convertView.findViewById(R.id.deal_lips_iv_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CyleRioLips lips = getItem(position);
        holder.tvTitle.setText(lips.getTitle());
        holder.tvContent.setText(lips.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle, tvContent;
        ImageView ivHeader;
    }

}
