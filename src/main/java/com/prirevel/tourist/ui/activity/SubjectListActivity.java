/*
 * Shows a list of subjects loaded from the server and opens a subject's jump URL in
 * LXSZBannerDetailActivity when a row is tapped. onCreate builds the loading dialog before
 * initView, because initView ends by calling refreshData, whose request callbacks show and dismiss
 * that dialog. A successful reply is parsed into mSubjectListBean, which both feeds the adapter
 * and is read again by the row click handler, so that field is the state shared between loading
 * and navigation.
 */
package com.prirevel.tourist.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.R;
import com.prirevel.tourist.adapter.SubjectListAdapter;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.SubjectListBean;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

/**
 * 专题列表页
 */
public class SubjectListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Title bar text, set to a fixed string in initView.
     */
    private TextView mTitle;
    private LinearLayout mTitleBack;
    private ListView mListView;
    private KProgressHUD mLoading;
    /**
     * Last parsed server reply; rows exist only once it is parsed with status 0, so the click
     * handler can index into its list by row position.
     */
    private SubjectListBean mSubjectListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        // Created before initView, since initView starts the request whose onStart shows this
        // dialog.
        mLoading = KProgressHUDHelper.createLoading(this);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitleBack = (LinearLayout) findViewById(R.id.layout_title_back);
        mListView = (ListView)findViewById(R.id.lv_subject_listview);
        mTitleBack.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position maps straight to the same index in the parsed list, because the
                // adapter is built from that same bean.
                Intent intent = new Intent(getApplicationContext(),LXSZBannerDetailActivity.class);
                intent.putExtra("url",mSubjectListBean.getList().get(position).getJump_url());
                startActivity(intent);
            }
        });
        mTitle.setText("专题列表");
        refreshData();
    }

    private void refreshData() {
        // Builds the request address from the fixed subject-list constant, with no extra
        // arguments.
        String url = StringUtil.format(URLConstant.SUBJECT_LIST_DATA);
        StateHttpRequest.getInstance().requestGet("net_request_key", url, new StateHttpRequest
                .IRequestCallBack() {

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
                // Dismissed here as well as in onCompleted, so the dialog closes on the error
                // path.
                mLoading.dismiss();
                UIUtil.showToastShort("获取数据失败");
            }

            @Override
            public void onSuccess(String jsonStr) {
                mSubjectListBean= JSON.parseObject(jsonStr,SubjectListBean.class);
                // Status 0 is treated as success; any other status shows the server's ret_msg and
                // leaves the list without an adapter.
                if(mSubjectListBean.getStatus() == 0){
                    SubjectListAdapter mAdapter = new SubjectListAdapter(getApplication(),mSubjectListBean);
                    mListView.setAdapter(mAdapter);
                }else {
                    UIUtil.showToastShort(mSubjectListBean.getRet_msg());
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title back area is registered with this listener, so only that id is handled.
        switch (v.getId()){
            case R.id.layout_title_back:
                finish();
                break;
        }
    }
}
