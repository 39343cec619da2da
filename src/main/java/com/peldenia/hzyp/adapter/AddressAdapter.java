/*
 * Binds pickup address beans to rows that show the name, phone, full address, a default tag and an
 * edit link. Rows are inflated once and then reused. Each bind re-reads the bean at its position
 * and attaches a fresh edit listener, so a reused row always edits the address it currently shows.
 * The edit link starts EditAddressActivity with a title extra and the whole bean as an extra.
 * Passing the bean this way compiles only because the bean type is Serializable or Parcelable.
 */
package com.peldenia.hzyp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.hzyp.R;
import com.peldenia.hzyp.activity.EditAddressActivity;
import com.peldenia.hzyp.bean.PickAddressItemsBean;
import com.peldenia.hzyp.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表. Row taps belong to AddressManageActivity (picker mode); editing has its own view.
 */
public class AddressAdapter extends BaseAdapter {

    public List<PickAddressItemsBean> data = new ArrayList<>();
    private Context mContext;

    public AddressAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is handed in; every later step
            // overwrites all fields, so reuse carries nothing over.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
        }
        TextView tv_pick_name = ViewHolder.get(convertView, R.id.tv_pick_name);
        TextView tv_pick_phone = ViewHolder.get(convertView, R.id.tv_pick_phone);
        TextView tv_pick_address = ViewHolder.get(convertView, R.id.tv_pick_address);
        TextView tv_default = ViewHolder.get(convertView, R.id.tv_default);
        TextView tv_edit = ViewHolder.get(convertView, R.id.tv_edit);
        // bean is final so that the anonymous edit listener captures this row's own entry rather
        // than a later position.
        final PickAddressItemsBean bean = data.get(position);
        tv_pick_name.setText(bean.getPickName());
        tv_pick_phone.setText(bean.getTelephone());
        // The area name and the detail are joined directly, with no separator between them.
        tv_pick_address.setText(bean.getAddName() + bean.getAddDetail());
        // Only status 1 shows the default tag. Any other value hides it, which also clears a tag
        // left on a reused row.
        tv_default.setVisibility(bean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, EditAddressActivity.class)
                        .putExtra("title", "编辑地址").putExtra("PickAddressItemsBean", bean));
            }
        });
        return convertView;
    }

}
