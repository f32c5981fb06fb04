/*
 * Shows the user's collected places in a grid, one cell per entry with picture, title and
 * description, and lets the user remove entries. The isShowRed flag, given to the constructor or
 * set later, decides whether each cell shows its delete icon. Tapping an icon sends a cancel
 * request through StateHttpRequest. On a success status the code writes null under the place's id
 * in CacheUtils, drops the entry from the shared list and refreshes the grid. If that leaves the
 * list empty, it posts a CollectNoDataEvent through EventHelper. Cells and their views are reused
 * through a ViewHolder kept in each view's tag.
 */
package com.prirevel.tourist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.CollectListBean;
import com.prirevel.tourist.bean.CommonBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.event.CollectNoDataEvent;
import com.prirevel.tourist.manager.EventHelper;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.ImageLoadUtil;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;

/**
 * 个人收藏页面的适配器
 */
public class CollectListAdapter extends BaseAdapter {
    private Context context;
    private CollectListBean collectListBean;
    /**
     * Whether rows show the delete icon; getView reads it each time it binds a row.
     */
    private boolean isShowRed;

    public CollectListAdapter(Context context, CollectListBean collectListBean, boolean isshowred) {
        this.context = context;
        this.collectListBean = collectListBean;
        this.isShowRed = isshowred;
    }

    /**
     * Only stores the flag; rows already on screen keep their icon state until they are rebound,
     * for example after notifyDataSetChanged.
     */
    public void setIsShowRed(boolean isshowred) {
        this.isShowRed = isshowred;
    }

    @Override
    public int getCount() {
        return collectListBean.getData().size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gridview_delete_collect, null);
            holder.mPlacePic = (ImageView) convertView.findViewById(R.id.iv_place_pic);
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_travel_place_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_place_dec);
            holder.mDeleteCollect = (ImageView) convertView.findViewById(R.id.delete_collect_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are recycled, so the icon's visibility is set on both branches and not only when
        // it is shown.
        if (isShowRed) {
            holder.mDeleteCollect.setVisibility(View.VISIBLE);
        } else {
            holder.mDeleteCollect.setVisibility(View.GONE);
        }

        LogUtil.e(this.getClass().getSimpleName(), "collectListBean数据条目：" + collectListBean.getData().size());
        if (collectListBean.getData().size() > 0) {
            ImageLoadUtil.loadImgByHave(collectListBean.getData().get(position).getImg_url(), holder.mPlacePic, R.mipmap.my_info_logo_bg);
            holder.mTitle.setText(collectListBean.getData().get(position).getTitle());
            holder.mContent.setText(collectListBean.getData().get(position).getContent());
        } else {
            UIUtil.showToastShort("您还未收藏景点");
        }

        /**
         * 取消收藏动作
         */
        holder.mDeleteCollect.setTag(R.id.delete_collect_icon, position);
        // Each bind replaces the listener, and the listener reads the position from the tag set
        // just above, so a recycled icon reports the row it now shows; a view moved from row 0 to
        // row 7 reports 7.
        holder.mDeleteCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int mPosition = (int) v.getTag(R.id.delete_collect_icon);
                // The callback keeps the tapped entry, not its position, which earlier removals can shift.
                final CollectListBean.DataBean item = collectListBean.getData().get(mPosition);
                // The cancel URL template is filled with Configs.token and the place id, in that
                // order.
                String url = StringUtil.format(URLConstant.CANCEL_PLACE_COLLECT, Configs.token, item.getId());

                // One tag per place, so the answers of rows tapped one after another each reach their callback.
                StateHttpRequest.getInstance().requestGet("net_request_key" + item.getId(), url, new StateHttpRequest.IRequestCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Exception e) {
                        // On a failed request the entry stays in the list, so the user can tap its
                        // icon again.
                        UIUtil.showToastShort("取消收藏失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A status of 0 marks success; any other status leaves the list as it is
                        // and shows the response's ret_msg.
                        CommonBean commonBean = JSON.parseObject(response, CommonBean.class);
                        if (commonBean.getStatus() == 0) {
                            LogUtil.e(this.getClass().getSimpleName(), item.getTitle());
                            /** 同步收藏缓存 */
                            CacheUtils.putString(item.getId(), null);
                            // notifyDataSetChanged then rebinds every row and refreshes the position
                            // tags.
                            collectListBean.getData().remove(item);
                            notifyDataSetChanged();

                            /** 发送收藏页列表为空的事件 */
                            if (collectListBean.getData().size() == 0) {
                                // The check runs after each successful removal, so listeners hear
                                // of it when the last entry is gone.
                                EventHelper.post(new CollectNoDataEvent());
                            }
                        } else {
                            UIUtil.showToastShort(commonBean.getRet_msg());
                        }
                    }
                });
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView mPlacePic;
        TextView mTitle;
        TextView mContent;
        ImageView mDeleteCollect;

    }
}
