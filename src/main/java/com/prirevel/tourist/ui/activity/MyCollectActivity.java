/*
 * Loads the user's collected entries from the server with the session token and shows them in a
 * GridView through CollectListAdapter, after dropping the first entry of the returned list. The
 * title bar's image button and text button switch the grid between normal mode and a delete mode
 * by passing a flag to the adapter, and isNormalMode tracks which mode is on. Tapping a cell opens
 * PlaceDetailActivity with that entry's id. An Otto CollectNoDataEvent resets the buttons and
 * empties the held list.
 */
package com.prirevel.tourist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.adapter.CollectListAdapter;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.CollectListBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.event.CollectNoDataEvent;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;
import com.squareup.otto.Subscribe;

/**
 * 功    能：我的收藏页面
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private GridView mGridView;
    private TextView mRightTile;//右侧文字按钮
    private ImageView mRightTitleImg;//右侧图片按钮
    private KProgressHUD mLoading;//加载

    /**
     * True while the delete markers are hidden; both title-bar buttons flip it and onCollectNodata
     * resets it.
     */
    private boolean isNormalMode = true;
    private CollectListBean mCollectBean;//收藏数据集合
    private CollectListAdapter collectListAdapter;//收藏对象适配器
    private StateHttpRequest mRequest;
    /**
     * Starting flag for the adapter's markers, read only when refreshData builds the adapter.
     */
    private boolean isShowRed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        mRequest = StateHttpRequest.getInstance();
        mLoading = KProgressHUDHelper.createLoading(this);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mTitle.setText("\u6536\u85cf");
        mRightTile.setText("\u53d6\u6d88");
        mRightTitleImg.setImageResource(R.mipmap.delete_collect_icon);
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        String url = StringUtil.format(URLConstant.MY_COLLECT_LIST_DATA, Configs.token);
        mRequest.requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {

            @Override
            public void onStart() {
                mLoading.show();
            }

            @Override
            public void onCompleted() {
                mLoading.dismiss();
            }

            @Override
            public void onError(Exception e) {
                mLoading.dismiss();
                UIUtil.showToastShort("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
            }

            @Override
            public void onSuccess(String jsonStr) {
                mLoading.dismiss();
                // The parsed bean is kept in a field because the click handlers and
                // onCollectNodata read its list later.
                mCollectBean = JSON.parseObject(jsonStr, CollectListBean.class);
                if (mCollectBean.getStatus() == 0) {
                    //移除第一个对象
                    mCollectBean.getData().remove(0);
                    // A new adapter is built on every successful load, and its markers start from
                    // isShowRed.
                    collectListAdapter = new CollectListAdapter(getApplicationContext(), mCollectBean, isShowRed);
                    mGridView.setAdapter(collectListAdapter);
                } else {
                    // A non-zero status shows the server's message and leaves the grid as it was.
                    UIUtil.showToastShort(mCollectBean.getRet_msg());
                }
            }
        });
    }


    /**
     * 初始化界面元素
     */
    private void initView() {
        mTitle = findView(R.id.tv_title);
        mRightTitleImg = (ImageView) findViewById(R.id.iv_title_right_image);
        mRightTitleImg.setVisibility(View.VISIBLE);
        mRightTile = (TextView) findViewById(R.id.tv_title_txt_right);
        mGridView = findView(R.id.gv_show_collect);
        mGridView.setOnItemClickListener(new OnGridViewItemClick());
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        mRightTitleImg.setOnClickListener(this);
        mRightTile.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_back:// 退出当前界面
                finish();
                break;
            case R.id.tv_title_txt_right://点击取消处理事件
                // The text button flips the mode in both directions. Example: in delete mode a tap
                // shows the image, hides the text and turns the markers off.
                if (!isNormalMode) {
                    mRightTitleImg.setVisibility(View.VISIBLE);
                    mRightTile.setVisibility(View.GONE);
                    isNormalMode = true;
                    collectListAdapter.setIsShowRed(false);
                    collectListAdapter.notifyDataSetChanged();
                } else {
                    mRightTitleImg.setVisibility(View.GONE);
                    mRightTile.setVisibility(View.VISIBLE);
                    isNormalMode = false;
                    collectListAdapter.setIsShowRed(true);
                    collectListAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_title_right_image:// 点击进行删除操作
                // The image button toggles only when the list holds data; with zero items a tap
                // does nothing.
                if (mCollectBean != null && mCollectBean.getData().size() != 0) {
                    if (isNormalMode) {
                        mRightTitleImg.setVisibility(View.GONE);
                        mRightTile.setVisibility(View.VISIBLE);
                        collectListAdapter.setIsShowRed(true);
                        collectListAdapter.notifyDataSetChanged();
                        isNormalMode = false;
                    } else {
                        mRightTitleImg.setVisibility(View.VISIBLE);
                        mRightTile.setVisibility(View.GONE);
                        isNormalMode = true;
                        collectListAdapter.setIsShowRed(false);
                        collectListAdapter.notifyDataSetChanged();
                    }
                }

                break;
        }
    }
    /**
     * 收藏集合没有数据
     */
    @Subscribe
    public void onCollectNodata(CollectNoDataEvent event) {
        // Returns the title bar to normal mode and empties the held list, so the image button
        // stops reacting until the list is loaded again.
        if (event != null && !isFinishing()) {
            mRightTitleImg.setVisibility(View.VISIBLE);
            mRightTile.setVisibility(View.GONE);
            isNormalMode = true;
            mCollectBean.getData().clear();
        }
    }


    /**
     * gridView的item点击跳转事件
     */
    private class OnGridViewItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(LXSZApp.getApplication(), PlaceDetailActivity.class);
            // position indexes the same list the adapter was given, after its first element was
            // removed.
            intent.putExtra("id", mCollectBean.getData().get(position).getId());
            startActivity(intent);
        }
    }

}
