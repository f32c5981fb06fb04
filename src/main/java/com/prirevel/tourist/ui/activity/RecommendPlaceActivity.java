/*
 * Shows featured scenic places in a grid loaded from URLConstant.RECOMMEND_PLACE through
 * StateHttpRequest, and opens PlaceDetailActivity with the tapped place's id. The parsed
 * RecommendPlaceBean is kept in a field because the click handler looks up the id by grid
 * position, so the adapter and that list must stay in the same order.
 */
package com.prirevel.tourist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.R;
import com.prirevel.tourist.adapter.BoutiqueAdapter;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.RecommendPlaceBean;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

/**
 * 精品景点列表
 */
public class RecommendPlaceActivity extends BaseActivity {

    private GridView mGridView;
    private KProgressHUD mLoading;
    /**
     * Null until the first successful response, and the grid has no adapter before then, so no
     * item click can arrive earlier.
     */
    private RecommendPlaceBean mRecommendPlaceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_place);
        mLoading = KProgressHUDHelper.createLoading(this);
        ((TextView) findView(R.id.tv_title)).setText("精品景点");
        findViewById(R.id.layout_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView = findView(R.id.gv_recommend_place);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RecommendPlaceActivity.this, PlaceDetailActivity.class);
                // position indexes directly into getData(), which relies on BoutiqueAdapter
                // showing the items in list order.
                intent.putExtra("id", mRecommendPlaceBean.getData().get(position).getId());
                startActivity(intent);
            }
        });
        refreshData();
    }

    private void refreshData() {
        // "net_request_key" is the key passed to StateHttpRequest; FragmentMyInfo uses the same
        // string.
        StateHttpRequest.getInstance().requestGet("net_request_key", URLConstant.RECOMMEND_PLACE, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {
                mLoading.show();
            }

            @Override
            public void onCompleted() {
                // Hides the dialog whether the request succeeded or failed.
                mLoading.dismiss();
            }

            @Override
            public void onError(Exception e) {
                UIUtil.showToastShort("获取数据失败");
            }

            @Override
            public void onSuccess(String jsonStr) {
                mRecommendPlaceBean = JSON.parseObject(jsonStr, RecommendPlaceBean.class);
                // Status 0 means success; any other status shows the server's ret_msg and leaves
                // the grid unfilled.
                if (mRecommendPlaceBean.getStatus() == 0) {
                    mGridView.setAdapter(new BoutiqueAdapter(RecommendPlaceActivity.this, mRecommendPlaceBean));
                } else {
                    UIUtil.showToastShort(mRecommendPlaceBean.getRet_msg());
                }
            }
        });
    }
}
