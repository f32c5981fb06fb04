/*
 * Binds each entry of a recommended-place list to a grid cell that shows its picture, title and
 * description. Only the first cell carries the "most new" badge. The list is read from the bean
 * given to the constructor on every call, so that bean's data list must exist before the grid asks
 * for a count. getView inflates a cell once, keeps its four views in a ViewHolder stored as the
 * view's tag, and on reuse only rebinds them.
 */
package com.prirevel.tourist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.RecommendPlaceBean;
import com.prirevel.tourist.utils.ImageLoadUtil;

/**
 * 精品推荐适配器
 */
public class BoutiqueAdapter extends BaseAdapter {
    private Context context;
    private RecommendPlaceBean mRecommendPlaceBean;

    public BoutiqueAdapter(Context context, RecommendPlaceBean recommendPlaceBean) {
        this.context = context;
        this.mRecommendPlaceBean = recommendPlaceBean;
    }

    @Override
    public int getCount() {
        // The count comes straight from the bean's data list, so neither the bean nor that list
        // may be null.
        return mRecommendPlaceBean.getData().size();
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
            convertView = View.inflate(context, R.layout.item_gridview_boutique, null);
            holder.mMostNew = (ImageView) convertView.findViewById(R.id.iv_most_new);
            holder.mPlacePic = (ImageView) convertView.findViewById(R.id.iv_place_pic);
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_travel_place_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_place_dec);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled cell may come from position 0 with the badge showing, so visibility is set on
        // both branches; a cell reused for position 3 must hide it again.
        if (position != 0) {
            holder.mMostNew.setVisibility(View.GONE);
        } else {
            holder.mMostNew.setVisibility(View.VISIBLE);
        }
        ImageLoadUtil.loadImgByHave(mRecommendPlaceBean.getData().get(position).getImg_url(), holder.mPlacePic, R.mipmap.my_info_logo_bg);
        holder.mTitle.setText(mRecommendPlaceBean.getData().get(position).getTitle());
        holder.mContent.setText(mRecommendPlaceBean.getData().get(position).getContent());
        return convertView;
    }

    private class ViewHolder {
        ImageView mMostNew;
        ImageView mPlacePic;
        TextView mTitle;
        TextView mContent;

    }
}
