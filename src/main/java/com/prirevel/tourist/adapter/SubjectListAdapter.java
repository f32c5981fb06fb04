/*
 * Shows the entries of a SubjectListBean as rows with a picture and a title. The row count comes
 * straight from the bean's list, so the bean and its list must be non-null while the adapter is
 * attached. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.prirevel.tourist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.SubjectListBean;
import com.prirevel.tourist.utils.ImageLoadUtil;

/**
 * 旅游专题列表适配器
 */
public class SubjectListAdapter extends BaseAdapter {
    private Context context;
    private SubjectListBean mSubjectListBean;

    public SubjectListAdapter(Context context, SubjectListBean subjectListBean) {
        this.context = context;
        this.mSubjectListBean = subjectListBean;
    }

    @Override
    public int getCount() {
        return mSubjectListBean.getList().size();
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
        // On first use of a row, inflate the layout and cache its two child views in the tag, so
        // later rebinds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_subject_listview, null);
            holder.mPic = (ImageView) convertView.findViewById(R.id.iv_subject_pic);
            holder.mTitle = (TextView) convertView.findViewById(R.id.tv_subject_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are rebound on every call, whether the row is new or recycled, so a reused
        // row never keeps the previous item's picture or title.
        ImageLoadUtil.loadImgByHave(mSubjectListBean.getList().get(position).getImg_url(), holder.mPic, R.mipmap.my_info_logo_bg);
        holder.mTitle.setText(mSubjectListBean.getList().get(position).getTitle());
        return convertView;
    }

    private class ViewHolder {
        ImageView mPic;
        TextView mTitle;
    }
}
