/*
 * Builds the home banner inside a ViewFlipper added to a layout the caller supplies. init must run
 * first, because startBanner uses the flipper it creates. startBanner then replaces all pages with
 * one image per entry. The host's onResume and onPause start and stop the automatic flipping.
 */
package com.prirevel.tourist.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.prirevel.tourist.R;
import com.prirevel.tourist.bean.HomeDataBean;
import com.prirevel.tourist.utils.ImageLoadUtil;

import java.util.List;

/**
 * 首页广告轮播：每条广告一张图，定时翻页，点击回调其位置
 */
public class BannerHelper {

    private static final int FLIP_INTERVAL = 3000;

    private final Activity mActivity;
    private ViewFlipper mFlipper;

    private BannerHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns a new helper on every call, not a shared one, so the caller must keep the instance
     * it initialized.
     */
    public static BannerHelper getInstance(Activity activity) {
        return new BannerHelper(activity);
    }

    public void init(LinearLayout root) {
        mFlipper = new ViewFlipper(mActivity);
        mFlipper.setFlipInterval(FLIP_INTERVAL);
        root.addView(mFlipper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startBanner(List<HomeDataBean.DataEntity.ActivityEntity> list, final OnItemClickListener listener) {
        // Stopping and clearing first lets startBanner be called again with fresh data without
        // stacking the old pages.
        mFlipper.stopFlipping();
        mFlipper.removeAllViews();
        for (HomeDataBean.DataEntity.ActivityEntity entity : list) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoadUtil.loadImgByPath(entity.getImg_url(), imageView, R.mipmap.my_info_logo_bg);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked page's index in the flipper equals its position in the list,
                    // because pages are added in list order after removeAllViews.
                    listener.onItemClick(mFlipper.indexOfChild(v));
                }
            });
            mFlipper.addView(imageView);
        }
        onResume();
    }

    public void onResume() {
        // A single page is never flipped, and an empty list leaves nothing to flip.
        if (mFlipper != null && mFlipper.getChildCount() > 1) {
            mFlipper.startFlipping();
        }
    }

    public void onPause() {
        if (mFlipper != null) {
            mFlipper.stopFlipping();
        }
    }

    public void onDestroy() {
        onPause();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
