/*
 * Adds nothing to the support SwipeRefreshLayout: both constructors pass straight through, and the
 * AttributeSet one is the constructor that layout inflation calls.
 */
package com.prirevel.tourist.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 首页和订单页的下拉刷新
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    public CustomSwipeToRefresh(Context context) {
        super(context);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
