/*
 * Fills each row of a list view with one order summary: the start and end addresses, the departure
 * date, the car count and a status image. The adapter keeps the caller's list by reference and
 * reports its size as the row count. getView inflates the row layout only when no view is being
 * recycled, and caches the row's child views in a ViewHolder stored as the view's tag.
 */
package com.prirevel.tourist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.OrderListInfoBean;
import com.prirevel.tourist.utils.DateTimeUtil;

import java.util.List;

public class OrdeListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderListInfoBean> mOrderListDataList;

    /**
     * Stores the list itself, not a copy, so changes the caller makes to it appear once the list
     * view redraws; a null list makes getCount throw.
     */
    public OrdeListAdapter(Context context, List<OrderListInfoBean> orderListDataList) {
        this.context = context;
        mOrderListDataList = orderListDataList;
    }

    @Override
    public int getCount() {
        return mOrderListDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is being recycled, so the layout is inflated and its
        // children are looked up once; later calls reuse the holder taken from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_orde_listview, null);

            viewHolder.mOrderlistStart = (TextView) convertView.findViewById(R.id.tv_item_orderlist_start);
            viewHolder.mOrderlisteEnd = (TextView) convertView.findViewById(R.id.tv_item_orderlist_end);
            viewHolder.mOrderlistDate = (TextView) convertView.findViewById(R.id.tv_item_orderlist_date);
            viewHolder.mOrderlistNumber = (TextView) convertView.findViewById(R.id.tv_item_orderlist_number);
            viewHolder.mOrderlistState = (ImageView) convertView.findViewById(R.id.iv_item_orderlist_ordestate);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.mOrderlistStart.setText(mOrderListDataList.get(position).getStartAddr());
        viewHolder.mOrderlisteEnd.setText(mOrderListDataList.get(position).getEndAddr());

        // goTime is in seconds, and multiplying by 1000L in long arithmetic gives milliseconds,
        // e.g. 1500000000 becomes 1500000000000.
        viewHolder.mOrderlistDate.setText(DateTimeUtil.formatDateTime(mOrderListDataList.get(position).getGoTime() * 1000L, "yyyy年MM月dd日"));
        // The count is followed by a space and the unit, e.g. 3 becomes "3 辆".
        viewHolder.mOrderlistNumber.setText(mOrderListDataList.get(position).getCarNum()+" 辆");

        int orderType =mOrderListDataList.get(position).getOrderType();

        // Types 1 to 4 each choose one status image; any other value sets none, so a recycled row
        // keeps the image it last showed.
        if(orderType==1){
            viewHolder.mOrderlistState.setImageResource(R.mipmap.order_closed);
        }
        if(orderType == 2){
            viewHolder.mOrderlistState.setImageResource(R.mipmap.order_nonpayment);
        }
        if(orderType==3){
            viewHolder.mOrderlistState.setImageResource(R.mipmap.order_paid);
        }
        if(orderType==4){
            viewHolder.mOrderlistState.setImageResource(R.mipmap.order_canceled);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView mOrderlistStart;
        TextView mOrderlisteEnd;
        TextView mOrderlistDate;
        TextView mOrderlistNumber;
        ImageView mOrderlistState;
    }
}
