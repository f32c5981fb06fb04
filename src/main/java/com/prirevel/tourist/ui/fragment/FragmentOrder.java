/*
 * Shows the orders fetched with Configs.token in a pull-to-refresh list, with a popup that filters
 * them by state. A single GET request returns every order. onSuccess copies each one into the full
 * list and into at most one of four per-type lists. mItemState then picks which list is bound both
 * to the ListView adapter and to the item click handler. Picking a filter only rebinds a list that
 * is already filled; pull-to-refresh and CommitOrderSuccessEvent empty all five lists and fetch
 * again.
 */
package com.prirevel.tourist.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.adapter.OrdeListAdapter;
import com.prirevel.tourist.base.BaseFragment;
import com.prirevel.tourist.bean.OrderListBean;
import com.prirevel.tourist.bean.OrderListInfoBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.event.CommitOrderSuccessEvent;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.ui.activity.OrdeDetailsActivity;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.view.CustomSwipeToRefresh;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrder extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private TextView mTvScreen; // 筛选

    private ListView mOrdeListview;

    /**
     * All five lists hold the same OrderListInfoBean instances. An order whose order_type is not 1
     * to 4 appears only in this full list.
     */
    private List<OrderListInfoBean> mOrderListDataList; // 全部订单

    private List<OrderListInfoBean> mOrderListDataClosedList;// 已关闭订单

    private List<OrderListInfoBean> mOrderListDataCancelList;// 已取消订单
    private List<OrderListInfoBean> mOrderListDataNonpayList;// 未支付订单

    private List<OrderListInfoBean> mOrderListDataPaidList;// 已支付订单

    private StateHttpRequest mRequest;
    private KProgressHUD mLoading;
    /**
     * Selected filter: 0 is all, and 1 to 4 match order_type 1 (closed), 2 (unpaid), 3 (paid) and
     * 4 (canceled). It is not reset on refresh, so a reload keeps showing the same filter.
     */
    private int mItemState;
    private CustomSwipeToRefresh mSwipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orde, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTvScreen = (TextView) view.findViewById(R.id.tv_screen);
        mOrdeListview = (ListView) view.findViewById(R.id.orde_listview);
        mRequest = StateHttpRequest.getInstance();
        mLoading = KProgressHUDHelper.createLoading(getActivity());
        mSwipeRefresh = (CustomSwipeToRefresh) view.findViewById(R.id.orde_csr_swipe_to_refresh);
        // Set back to 0 each time the view is created, so a new view starts on the full list.
        mItemState = 0;
        // initData creates the lists before any filter click or response can use them, and it also
        // starts the first request.
        initData();
        initListener();
    }

    private void initListener() {
        mSwipeRefresh.setOnRefreshListener(this);
        mTvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and new listeners are made on every tap. Each listener dismisses the
                // popup instance it was created with.
                final View contentView = View.inflate(getActivity(), R.layout.popupwindow_view, null);
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        UIUtil.dip2px(80), UIUtil.dip2px(140));
                // An outside-touchable, focusable popup with a background set closes when the user
                // touches outside it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.setFocusable(true);
                // Shifts the 80dp-wide popup 52dp left of the anchor's left edge, so it spans from
                // 52dp before that edge to 28dp after it.
                int offsetX = -UIUtil.dip2px(52);// 水平偏移量
                int offsetY = 0;// 竖直偏移量
                popupWindow.showAsDropDown(v, offsetX, offsetY);
                // 全部订单
                contentView.findViewById(R.id.popuview_ll_all).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both calls get the same list so that a clicked position indexes the list
                        // the adapter is showing. A mismatch would open the wrong order or go out
                        // of bounds.
                        mItemState = 0;
                        refreshDataByState(mOrderListDataList);
                        item2OrderDetails(mOrderListDataList);
                        popupWindow.dismiss();

                    }
                });
                // 已关闭
                contentView.findViewById(R.id.popuview_ll_closed).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mItemState = 1;
                        refreshDataByState(mOrderListDataClosedList);
                        item2OrderDetails(mOrderListDataClosedList);
                        popupWindow.dismiss();

                    }
                });
                // 未支付
                contentView.findViewById(R.id.popuview_ll_nonpayment).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mItemState = 2;
                        refreshDataByState(mOrderListDataNonpayList);
                        item2OrderDetails(mOrderListDataNonpayList);
                        popupWindow.dismiss();

                    }
                });
                // 已支付
                contentView.findViewById(R.id.popuview_ll_paid).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mItemState = 3;
                        refreshDataByState(mOrderListDataPaidList);
                        item2OrderDetails(mOrderListDataPaidList);
                        popupWindow.dismiss();

                    }
                });
                // 已取消
                contentView.findViewById(R.id.popuview_ll_canceled).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mItemState = 4;
                        refreshDataByState(mOrderListDataCancelList);
                        item2OrderDetails(mOrderListDataCancelList);
                        popupWindow.dismiss();
                    }
                });
            }
        });

    }

    private void initData() {
        mOrderListDataList = new ArrayList<>();
        mOrderListDataClosedList = new ArrayList<>();
        mOrderListDataCancelList = new ArrayList<>();
        mOrderListDataNonpayList = new ArrayList<>();
        mOrderListDataPaidList = new ArrayList<>();
        getOredrListData();
    }

    /**
     * 请求获取订单列表
     */
    private void getOredrListData() {
        // The token is formatted into the ORDELIST URL template.
        String ordeURL = StringUtil.format(URLConstant.ORDELIST, Configs.token);
        LogUtil.d(TAG,"ordeURL: "+ordeURL);
        mRequest.requestGet("net_request_key", ordeURL, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {
                mLoading.show();
            }

            @Override
            public void onSuccess(String result) {
                mLoading.dismiss();
                OrderListBean orderListBean = JSON.parseObject(result, OrderListBean.class);
                // Status 0 is treated as success. Any other status goes to onError, which shows
                // the failure toast.
                if(orderListBean.getStatus() == 0) {
                    List<OrderListBean.OrderListDataBean> list = orderListBean.getList();

                    // The responses are appended, not replaced, so the lists must be cleared
                    // before a new request (refreshData does this). Each converted bean keeps
                    // response order and is added to the full list plus the bucket matching its
                    // order_type.
                    for (int i = 0; i < list.size(); i++) {
                        OrderListInfoBean orderListInfoBean = new OrderListInfoBean();
                        orderListInfoBean.setStartAddr(list.get(i).getStart_addr());
                        orderListInfoBean.setEndAddr(list.get(i).getEnd_addr());
                        orderListInfoBean.setGoTime(list.get(i).getGo_time());
                        orderListInfoBean.setCarNum(list.get(i).getCar_num());
                        orderListInfoBean.setOrderId(list.get(i).getOrder_id());
                        orderListInfoBean.setOrderType(list.get(i).getOrder_type());
                        mOrderListDataList.add(orderListInfoBean);
                        if(list.get(i).getOrder_type() == 2) {
                            mOrderListDataNonpayList.add(orderListInfoBean);
                        }
                        if(list.get(i).getOrder_type() == 1) {
                            mOrderListDataClosedList.add(orderListInfoBean);
                        }
                        if(list.get(i).getOrder_type() == 3) {
                            mOrderListDataPaidList.add(orderListInfoBean);
                        }
                        if(list.get(i).getOrder_type() == 4) {
                            mOrderListDataCancelList.add(orderListInfoBean);
                        }
                    }
                    LogUtil.i(TAG,"mOrderListDataList.size()："+mOrderListDataList.size());
                    LogUtil.i(TAG,"mOrderListDataNonpayList.size()："+mOrderListDataNonpayList.size());
                    LogUtil.i(TAG,"mItemState----->"+mItemState);
                    // Example: three orders with types 2, 3, 2 and mItemState 2 give an unpaid
                    // list of two items. Tapping row 1 opens the third order's id.
                    if(mItemState == 0) {
                        refreshDataByState(mOrderListDataList);
                        item2OrderDetails(mOrderListDataList);
                    }
                    if(mItemState == 1) {
                        refreshDataByState(mOrderListDataClosedList);
                        item2OrderDetails(mOrderListDataClosedList);
                    }
                    if(mItemState == 2) {
                        refreshDataByState(mOrderListDataNonpayList);
                        item2OrderDetails(mOrderListDataNonpayList);
                    }
                    if(mItemState == 3) {
                        refreshDataByState(mOrderListDataPaidList);
                        item2OrderDetails(mOrderListDataPaidList);
                    }
                    if(mItemState == 4) {
                        refreshDataByState(mOrderListDataCancelList);
                        item2OrderDetails(mOrderListDataCancelList);
                    }
                }else{
                    // Calls this callback's own onError directly, so the loading view is dismissed
                    // and the failure toast shown. The exception argument is null.
                    onError(null);
                }
            }

            @Override
            public void onError(Exception ex) {
                mLoading.dismiss();
                UIUtil.showToastShort(UIUtil.getString(R.string.orde_request_ordelist_failed));
            }

            @Override
            public void onCompleted() {
                // Ends the pull-to-refresh spinner whether the request succeeded or failed.
                mSwipeRefresh.setRefreshing(false);
                mLoading.dismiss();
            }
        });

    }

    // 根据选中的订单状态进行适配适当的订单列表
    private void refreshDataByState(List<OrderListInfoBean> dataList) {
        // Builds a fresh adapter over the given list object on each call. The list is later
        // cleared and refilled in place, so the adapter keeps seeing its current contents.
        OrdeListAdapter ordeListAdapter = new OrdeListAdapter(LXSZApp.getApplication(), dataList);
        mOrdeListview.setAdapter(ordeListAdapter);
        ordeListAdapter.notifyDataSetChanged();
    }

    // 进入订单的详情
    private void item2OrderDetails(final List<OrderListInfoBean> dataList) {
        // Replaces any earlier item click listener. The captured list is the same object later
        // cleared and refilled, so the handler still matches after a refresh.
        mOrdeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LXSZApp.getApplication(), OrdeDetailsActivity.class);
                // The detail screen gets only the order id, under the extra key "orderId".
                intent.putExtra("orderId", dataList.get(position).getOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * Otto handler for a committed order. Unless the event is null or the activity is finishing,
     * it shows a toast and reloads through the same path as pull-to-refresh.
     */
    @Subscribe
    public void onOrderSuccessEvent(CommitOrderSuccessEvent event) {
        if(event != null && !getActivity().isFinishing()) {
            UIUtil.showToastShort("有订单来了。。。。。。。");
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Every list is emptied before refetching because onSuccess only appends. Without this, each
     * refresh would duplicate every order.
     */
    private void refreshData() {
        if (mOrderListDataList != null)
            mOrderListDataList.clear();
        if (mOrderListDataCancelList != null)
            mOrderListDataCancelList.clear();
        if (mOrderListDataClosedList != null)
            mOrderListDataClosedList.clear();
        if (mOrderListDataPaidList != null)
            mOrderListDataPaidList.clear();
        if(mOrderListDataNonpayList != null)
            mOrderListDataNonpayList.clear();
        // The shown list was among those emptied, so its adapter is told before the next layout.
        if (mOrdeListview.getAdapter() != null)
            ((BaseAdapter) mOrdeListview.getAdapter()).notifyDataSetChanged();
        // The new response refills the lists and rebinds the list chosen by mItemState.
        getOredrListData();
    }

}
