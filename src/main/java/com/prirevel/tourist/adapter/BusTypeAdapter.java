/*
 * Feeds a fixed array of bus-type strings to a list view as one text row per entry, reusing the
 * address list item layout.
 */
package com.prirevel.tourist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirevel.tourist.R;

/**
 * 车型选择适配器，列出调用方给的车型
 */
public class BusTypeAdapter extends BaseAdapter {
    private Context context;
    private String[] mBusTypes;

    public BusTypeAdapter(Context context, String[] busTypes) {
        this.context = context;
        mBusTypes = busTypes;
    }

    @Override
    public int getCount() {
        return mBusTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return mBusTypes[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since entries carry no identifier of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the inflated layout, so only its text is rebound below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address_listview, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_address)).setText(mBusTypes[position]);
        return convertView;
    }
}
