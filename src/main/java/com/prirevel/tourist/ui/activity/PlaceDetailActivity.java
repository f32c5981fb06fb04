/*
 * Shows one tourist place, loaded using the "id" extra, and lets a logged-in user collect or
 * uncollect it. The collected state is kept in two places that must stay in step: mCollectId in
 * memory, and a CacheUtils entry keyed by the place id whose value is the id when collected and
 * null when not. onCreate reads the cached state before initView so the icon is right before the
 * network answers. refreshData then overwrites both from the server's is_collect flag, and the
 * collect and cancel requests update both on success.
 */
package com.prirevel.tourist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.CommonBean;
import com.prirevel.tourist.bean.PlaceDetailBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.ImageLoadUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

/**
 *
 * 类描述： 景点详情页
 */
public class PlaceDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPlaceTitle;
    private ImageView mPictrue;
    private TextView mContent;
    private TextView mAddress;
    private TextView mOpenTime;
    private TextView mPlaceTicket;
    /**
     * Place id from the launching intent; used as a request parameter and as the cache key for the
     * collected state.
     */
    private String id;
    private StateHttpRequest mRequest;
    private PlaceDetailBean mPlaceDetailBean;
    private KProgressHUD mLoading;
    /**
     * Non-null means collected; onClick uses it to choose between collecting and cancelling, so it
     * must change together with the icon and the cache entry.
     */
    private String mCollectId;
    private ImageView mCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_detail);
        id = getIntent().getStringExtra("id");
        mRequest = StateHttpRequest.getInstance();
        mLoading = KProgressHUDHelper.createLoading(this);
        // Read before initView because initView picks the starting icon from this value.
        mCollectId = CacheUtils.getString(id, null);
        initView();
        refreshData();
    }

    private void refreshData() {

        // The details URL takes the place id and then the token; the collect and cancel URLs below
        // take the token first.
        String url = StringUtil.format(URLConstant.PLACE_DETAIL_DATA, id, Configs.token);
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
                UIUtil.showToastShort("获取数据失败");
            }

            @Override
            public void onSuccess(String jsonStr) {

                mLoading.dismiss();
                mPlaceDetailBean = JSON.parseObject(jsonStr, PlaceDetailBean.class);
                if ((mPlaceDetailBean != null && mPlaceDetailBean.getStatus() == 0)){

                    mPlaceTitle.setText(mPlaceDetailBean.getData().getTitle());
                    ImageLoadUtil.loadImgByHave(mPlaceDetailBean.getData().getImg_url(), mPictrue, R.mipmap.my_info_logo_bg);
                    mContent.setText(mPlaceDetailBean.getData().getContent());
                    mAddress.setText(mPlaceDetailBean.getData().getAddress());
                    mOpenTime.setText(mPlaceDetailBean.getData().getOpen_time());
                    mPlaceTicket.setText(mPlaceDetailBean.getData().getTicket_mes());

                    // The server flag overrides the cache: 1 marks the place collected and stores
                    // its id as both key and value, and any other value clears the cache entry and
                    // mCollectId.
                    if (mPlaceDetailBean.getData().getIs_collect() == 1) {
                        mCollect.setImageResource(R.mipmap.place_detail_collected);
                        CacheUtils.putString(mPlaceDetailBean.getData().getId(), mPlaceDetailBean.getData().getId());
                        mCollectId = mPlaceDetailBean.getData().getId();
                    } else {
                        mCollect.setImageResource(R.mipmap.place_detail_uncollected);
                        CacheUtils.putString(mPlaceDetailBean.getData().getId(), null);
                        mCollectId = null;
                    }

                } else {

                    // A non-zero status or a body that parses to null reuses the error path, which
                    // dismisses the loading indicator and shows the failure toast.
                    onError(null);
                }
            }
        });

    }

    private void initView() {

        mPlaceTitle = (TextView) findViewById(R.id.tv_travel_place_title);
        mPictrue = (ImageView) findViewById(R.id.iv_travel_place_pic);
        mContent = (TextView) findViewById(R.id.tv_travel_place_content);
        mAddress = (TextView) findViewById(R.id.tv_travel_place_address);
        mOpenTime = (TextView) findViewById(R.id.tv_travel_place_open_time);
        mPlaceTicket = (TextView) findViewById(R.id.tv_travel_place_ticket);
        mCollect = (ImageView) findViewById(R.id.iv_place_collect);

        // The first icon reflects only the cached state; refreshData replaces it once the details
        // arrive.
        if (mCollectId != null) {
            mCollect.setImageResource(R.mipmap.place_detail_collected);

        } else {

            mCollect.setImageResource(R.mipmap.place_detail_uncollected);
        }

        findViewById(R.id.iv_back_icon).setOnClickListener(this);
        findViewById(R.id.tv_submit_yout_opinion).setOnClickListener(this);
        findViewById(R.id.iv_place_collect).setOnClickListener(this);
        mCollect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_back_icon:
                finish();
                break;

            case R.id.iv_place_collect:
                // A null result from legalLogin sends the user to the login screen instead of
                // toggling the collection.
                if (UserLoginUtil.legalLogin() == null) {
                    startActivity(LoginActivity.class);
                } else {
                    // The toggle direction comes from mCollectId, not from the icon currently
                    // shown.
                    if (mCollectId != null ) {
                        cancelPlaceCollect();
                    } else {
                        placeCollect();
                    }
                }
                break;

            case R.id.tv_submit_yout_opinion:

                Intent intent = new Intent(LXSZApp.getApplication(), RentBusActivity.class);
                // The place title is passed under the key "end", once the details have loaded.
                if (mPlaceDetailBean != null && mPlaceDetailBean.getData() != null) {
                    intent.putExtra("end", mPlaceDetailBean.getData().getTitle());
                }
                startActivity(intent);
            break;
        }

    }

    /**
     * Asks the server to remove the collection; on status 0 the icon, the cache entry and
     * mCollectId are cleared together. The start, completion and error callbacks are empty, so a
     * failed request shows nothing and leaves the state as it was.
     */
    private void cancelPlaceCollect() {

        String url = StringUtil.format(URLConstant.CANCEL_PLACE_COLLECT, Configs.token, id);
        mRequest.requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String jsonStr) {

                CommonBean commonBean = JSON.parseObject(jsonStr, CommonBean.class);
                if (commonBean.getStatus() == 0) {
                    UIUtil.showToastShort("取消收藏成功");
                    mCollect.setImageResource(R.mipmap.place_detail_uncollected);
                    CacheUtils.putString(id, null);
                    mCollectId = null;
                } else {
                    // Any non-zero status shows the server's message and keeps the current
                    // collected state.
                    UIUtil.showToastShort(commonBean.getRet_msg());
                }

            }
        });
    }

    /**
     * Mirrors cancelPlaceCollect: on status 0 the icon turns to collected, and id is stored as
     * both cache key and value, the non-null marker that onCreate and onClick look for.
     */
    private void placeCollect() {

        String url = StringUtil.format(URLConstant.PLACE_COLLECT, Configs.token, id);
        mRequest.requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String jsonStr) {

                CommonBean commonBean = JSON.parseObject(jsonStr, CommonBean.class);
                if (commonBean.getStatus() == 0) {
                    UIUtil.showToastShort("收藏成功");
                    mCollect.setImageResource(R.mipmap.place_detail_collected);
                    CacheUtils.putString(id, id);
                    mCollectId = id;

                } else {

                    UIUtil.showToastShort(commonBean.getRet_msg());
                }


            }
        });
    }
}
