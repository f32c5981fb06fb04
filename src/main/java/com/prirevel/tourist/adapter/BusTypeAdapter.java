package com.prirevel.tourist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirevel.tourist.R;

/**
 * 车型选择适配器，顺序与 RentBusActivity 的 arr 一致
 */
public class BusTypeAdapter extends BaseAdapter {
    private Context context;
    private String[] arr = {"大巴车", "中巴车"};

    public BusTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return arr.length;
    }

    @Override
    public Object getItem(int position) {
        return arr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_address_listview, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_address)).setText(arr[position]);
        return convertView;
    }
}
