/*
 * Drives the app's home screen: onViewCreated binds views and click targets, reads the stored
 * address list into travelPlaceList for the start/end picker, then fetches the home page JSON. A
 * successful response with status 0 is kept in homeDataBean. It fills the banner plus three "hot"
 * and three "quality" image and title slots, and onClick and the banner listener later read those
 * same entries by index. Swipe-to-refresh repeats the same fetch. The submit button checks the
 * picked start and end addresses before opening the bus rental screen, and the banner follows the
 * fragment's resume, pause and destroy calls.
 */
package com.prirevel.tourist.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.adapter.ChooseAddressAdapter;
import com.prirevel.tourist.base.BaseFragment;
import com.prirevel.tourist.bean.AddressBean;
import com.prirevel.tourist.bean.HomeDataBean;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.BannerHelper;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.ui.activity.LXSZBannerDetailActivity;
import com.prirevel.tourist.ui.activity.PlaceDetailActivity;
import com.prirevel.tourist.ui.activity.RecommendPlaceActivity;
import com.prirevel.tourist.ui.activity.RentBusActivity;
import com.prirevel.tourist.ui.activity.SubjectListActivity;
import com.prirevel.tourist.utils.ImageLoadUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.Util;
import com.prirevel.tourist.view.CustomSwipeToRefresh;
import com.prirevel.tourist.view.dialog.CustomDialog;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    /**
     * Shared instance from BannerHelper.getInstance, bound to mBannerRootLayout in onViewCreated;
     * onResume, onPause and onDestroy forward to it.
     */
    private BannerHelper          mBannerHelper;
    private LinearLayout          mBannerRootLayout;
    private CustomSwipeToRefresh  mSwipeRefresh;
    private StateHttpRequest      mRequest;
    /**
     * Last response whose status was 0; null until the first such response arrives, and replaced
     * whole on each later one.
     */
    private HomeDataBean          homeDataBean;
    private KProgressHUD          mLoading;

    private TextView              mBeginAdress;             //起点地址
    private TextView              mEndAddress;             //终点地址
    private ListView              mListView;
    private AddressBean           mAddressBean;
    /**
     * Holds the attr of each mAddressBean list entry in list order, so a picker row position can
     * index straight into it.
     */
    private List<String>          travelPlaceList;
    private TextView              mTvHotOne,mTvHotTwo,mTvHotThree;
    private TextView              mTvQualityOne,mTvQualityTwo,mTvQualityThree;
    private ImageView             mIvHotOne,mIvHotTwo,mIvHotThree;
    private ImageView             mIvQualityOne,mIvQualityTwo,mIvQualityThree;
    /**
     * Passed to showChooseAddress to pick the TextView that gets the chosen address; any value
     * other than BEGINMARK writes to the end address.
     */
    private final int BEGINMARK=1;
    private final int ENDMARK=2;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_home,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Every view and helper below is assigned before refreshData runs at the end, because the
        // request callbacks touch mLoading and mSwipeRefresh.
        mRequest = StateHttpRequest.getInstance();
        mBannerRootLayout = (LinearLayout)view.findViewById(R.id.banner_rootlayout);
        mBannerHelper = BannerHelper.getInstance(getActivity());
        mBannerHelper.init(mBannerRootLayout);

        mSwipeRefresh = (CustomSwipeToRefresh)view.findViewById(R.id.csr_swipe_to_refresh);
        mSwipeRefresh.setOnRefreshListener(this);

        mBeginAdress = (TextView)view.findViewById(R.id.tv_begin_address);
        mEndAddress=(TextView)view.findViewById(R.id.tv_end_address);

        mIvHotOne=(ImageView)view.findViewById(R.id.iv_hot_pic_one);
        mIvHotTwo=(ImageView)view.findViewById(R.id.iv_hot_pic_two);
        mIvHotThree=(ImageView)view.findViewById(R.id.iv_hot_pic_three);
        mIvQualityOne=(ImageView)view.findViewById(R.id.iv_quality_one);
        mIvQualityTwo=(ImageView)view.findViewById(R.id.iv_quality_two);
        mIvQualityThree=(ImageView)view.findViewById(R.id.iv_quality_three);

        mTvHotOne=(TextView)view.findViewById(R.id.tv_hot_pic_one);
        mTvHotTwo=(TextView)view.findViewById(R.id.tv_hot_pic_two);
        mTvHotThree=(TextView)view.findViewById(R.id.tv_hot_pic_three);
        mTvQualityOne=(TextView)view.findViewById(R.id.tv_quality_one);
        mTvQualityTwo=(TextView)view.findViewById(R.id.tv_quality_two);
        mTvQualityThree=(TextView)view.findViewById(R.id.tv_quality_three);

        // Each of these rows is dispatched by view id in onClick.
        view.findViewById(R.id.rl_begin_address).setOnClickListener(this);
        view.findViewById(R.id.rl_end_address).setOnClickListener(this);
        view.findViewById(R.id.rl_rent_bus_travel).setOnClickListener(this);
        view.findViewById(R.id.iv_huodong).setOnClickListener(this);
        view.findViewById(R.id.tv_submit_yout_opinion).setOnClickListener(this);
        //去精品景点
        view.findViewById(R.id.rl_boutipue_place).setOnClickListener(this);
        //精品推荐景点
        view.findViewById(R.id.rl_place_detail_one).setOnClickListener(this);
        view.findViewById(R.id.rl_place_detail_two).setOnClickListener(this);
        view.findViewById(R.id.rl_place_detail_three).setOnClickListener(this);
        //热门推荐线路
        view.findViewById(R.id.rl_hot_recommend_one).setOnClickListener(this);
        view.findViewById(R.id.rl_hot_recommend_two).setOnClickListener(this);
        view.findViewById(R.id.rl_hot_recommend_three).setOnClickListener(this);

        // Created before refreshData because the request's onStart shows it straight away.
        mLoading = KProgressHUDHelper.createLoading(getActivity());
        // Must be set before handleAddressData reads its list and before showChooseAddress builds
        // the picker adapter from it.
        mAddressBean = Util.jsonStr2Bean("address");
        handleAddressData();
        refreshData();
    }

    /**
     * Appends one attr per address entry and never clears the list, so it relies on running once
     * per view, as in onViewCreated; a list of three entries yields three strings in the same
     * order. mAddressBean and its list must be non-null here.
     */
    private void handleAddressData(){
        if(travelPlaceList==null){
            travelPlaceList=new ArrayList<>();
        }
        for(int i=0;i<mAddressBean.getList().size();i++){
            travelPlaceList.add(mAddressBean.getList().get(i).getAttr());
        }
    }

    private void refreshData()
    {
        String url = StringUtil.format(URLConstant.HOME_PAGE);

        // onStart shows the loading HUD, onCompleted stops the pull-to-refresh spinner and hides
        // the HUD, and onError only hides the HUD.
        mRequest.requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
            @Override
            public void onStart() {
                mLoading.show();
            }

            @Override
            public void onCompleted() {
                // Without this the spinner started by a swipe in onRefresh would keep turning
                // after the data arrives.
                mSwipeRefresh.setRefreshing(false);
                mLoading.dismiss();
            }

            @Override
            public void onError(Exception e) {
                mLoading.dismiss();
            }

            @Override
            public void onSuccess(String jsonStr) {
                // homeDataBean is only set here, and only to usable data. The banner and onClick
                // read it later, so taps before a successful load find it unset.
                HomeDataBean answer = JSON.parseObject(jsonStr, HomeDataBean.class);
                // Status 0 means the data is usable. Any other status shows ret_msg and leaves the
                // views and homeDataBean unchanged.
                if(answer.getStatus()==0){
                    homeDataBean = answer;
                    // The banner is restarted with the new activity list on every successful load,
                    // before the slots are filled.
                    onInitBanner(homeDataBean.getData().getActivity());
                    //热门推荐
                    ImageLoadUtil.loadImgByPath(homeDataBean.getData().getIshot().get(0).getImg_url(),mIvHotOne, R.mipmap.my_info_default_logo);
                    ImageLoadUtil.loadImgByPath(homeDataBean.getData().getIshot().get(1).getImg_url(),mIvHotTwo, R.mipmap.my_info_default_logo);
                    ImageLoadUtil.loadImgByPath(homeDataBean.getData().getIshot().get(2).getImg_url(),mIvHotThree, R.mipmap.my_info_default_logo);
                    //精品推荐
                    ImageLoadUtil.loadImgByPath(homeDataBean.getData().getAdvice().get(0).getImg_url(),mIvQualityOne,R.mipmap.my_info_default_logo);
                    ImageLoadUtil.loadImgByPath(homeDataBean.getData().getAdvice().get(1).getImg_url(),mIvQualityTwo,R.mipmap.my_info_default_logo);
                    ImageLoadUtil.loadImgByPath(homeDataBean.getData().getAdvice().get(2).getImg_url(),mIvQualityThree,R.mipmap.my_info_default_logo);
                    // Titles use the same index order as the images, so slot n shows the picture
                    // and title of one entry, and onClick opens that same index.
                    mTvHotOne.setText(homeDataBean.getData().getIshot().get(0).getTitle());
                    mTvHotTwo.setText(homeDataBean.getData().getIshot().get(1).getTitle());
                    mTvHotThree.setText(homeDataBean.getData().getIshot().get(2).getTitle());
                    mTvQualityOne.setText(homeDataBean.getData().getAdvice().get(0).getTitle());
                    mTvQualityTwo.setText(homeDataBean.getData().getAdvice().get(1).getTitle());
                    mTvQualityThree.setText(homeDataBean.getData().getAdvice().get(2).getTitle());


                }else{
                    UIUtil.showToastShort(answer.getRet_msg());
                }

            }

        });
    }


    /** 初始化广告 */
    private void onInitBanner(List<HomeDataBean.DataEntity.ActivityEntity> activity)
    {
        mBannerHelper.startBanner(activity, new BannerHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position)
            {
                // The selected entry's jump_url is handed to the detail screen under the key
                // "url".
                Intent intent = new Intent(LXSZApp.getApplication(),LXSZBannerDetailActivity.class);
                intent.putExtra("url",homeDataBean.getData().getActivity().get(position).getJump_url());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Guarded because the helper is only assigned in onViewCreated, so these lifecycle calls
        // may run while it is still null.
        if (mBannerHelper != null)
        {
            mBannerHelper.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBannerHelper != null)
        {
            mBannerHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The banner helper is torn down before the superclass teardown runs.
        if (mBannerHelper != null) {
            mBannerHelper.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh()
    {
        refreshData();
    }

    /**
     * Most entries reuse the last loaded homeDataBean by fixed index, matching the three on-screen
     * slots filled in onSuccess. Before a load succeeds those slots are empty and open nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_submit_yout_opinion:
                //马上用车
                if(TextUtils.isEmpty(mBeginAdress.getText())||TextUtils.isEmpty(mEndAddress.getText())){
                    UIUtil.showToastShort("请填写起点或终点");
                }else if(mBeginAdress.getText().equals(mEndAddress.getText())){
                    UIUtil.showToastShort("起点和终点不能相同");
                }else{
                    Intent intent=new Intent(LXSZApp.getApplication(), RentBusActivity.class);
                    // Both addresses travel as CharSequence extras under "begin" and "end".
                    intent.putExtra("begin",mBeginAdress.getText());
                    intent.putExtra("end",mEndAddress.getText());
                    startActivity(intent);
                }
                break;

            case R.id.iv_huodong:
                // 专题
                startActivity(SubjectListActivity.class);
                break;

            case R.id.rl_rent_bus_travel:
                // 包车旅游
                startActivity(RentBusActivity.class);
                break;

            case R.id.rl_begin_address:
                //起点
                showChooseAddress(BEGINMARK);
                break;

            case R.id.rl_end_address:
                //终点
                showChooseAddress(ENDMARK);
                break;

            case R.id.rl_hot_recommend_one:
                //热门推荐
                if (homeDataBean == null) break;
                Intent intent1=new Intent(LXSZApp.getApplication(), RentBusActivity.class);
                // Only the destination is prefilled, using the title of the hot entry shown in the
                // first slot; no start address is passed.
                intent1.putExtra("end",homeDataBean.getData().getIshot().get(0).getTitle());
                startActivity(intent1);
                break;
            case R.id.rl_hot_recommend_two:
                //热门推荐
                if (homeDataBean == null) break;
                Intent intent2=new Intent(LXSZApp.getApplication(), RentBusActivity.class);
                intent2.putExtra("end",homeDataBean.getData().getIshot().get(1).getTitle());
                startActivity(intent2);
                break;
            case R.id.rl_hot_recommend_three:
                //热门推荐
                if (homeDataBean == null) break;
                Intent intent3=new Intent(LXSZApp.getApplication(), RentBusActivity.class);
                intent3.putExtra("end",homeDataBean.getData().getIshot().get(2).getTitle());
                startActivity(intent3);
                break;
            case R.id.rl_boutipue_place:
                // 精品景点
                startActivity(RecommendPlaceActivity.class);
                break;

            case R.id.rl_place_detail_one:
                // 景点详情(position=0)
                if (homeDataBean == null) break;
                Intent intent4=new Intent(LXSZApp.getApplication(),PlaceDetailActivity.class);
                // Passes the id of the advice entry shown in the matching quality slot, here index
                // 0.
                intent4.putExtra("id",homeDataBean.getData().getAdvice().get(0).getId());
                startActivity(intent4);
                break;
            case R.id.rl_place_detail_two:
                // 景点详情(position=1)
                if (homeDataBean == null) break;
                Intent intent5=new Intent(LXSZApp.getApplication(),PlaceDetailActivity.class);
                intent5.putExtra("id",homeDataBean.getData().getAdvice().get(1).getId());
                startActivity(intent5);
                break;
            case R.id.rl_place_detail_three:
                // 景点详情(position=2)
                if (homeDataBean == null) break;
                Intent intent6=new Intent(LXSZApp.getApplication(),PlaceDetailActivity.class);
                intent6.putExtra("id",homeDataBean.getData().getAdvice().get(2).getId());
                startActivity(intent6);
                break;
        }
    }

    /**
     * 选择起点或终点地址
     */
    private void showChooseAddress(final int mark){
        View contentView = UIUtil.inflate(R.layout.layout_dialog_content_choose_address);

        final CustomDialog dialog = new CustomDialog.TipsBuilder(getActivity())
                                                    .setDialogBgColor(UIUtil.getColor(R.color.transparent))
                                                    .setCustomContentView(contentView)
                                                    .setDialogWidthMatch(true)
                                                    .create();
        mListView=(ListView)contentView.findViewById(R.id.lv_choose_address);
        // The adapter is built from mAddressBean while clicks read travelPlaceList; both come from
        // the same getList order, so a row position picks that entry's attr.
        ChooseAddressAdapter addressAdapter=new ChooseAddressAdapter(LXSZApp.getApplication(),mAddressBean);
        mListView.setAdapter(addressAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With attrs A, B, C and mark BEGINMARK, tapping row 1 writes B to the start
                // address and closes the dialog.
                if (mark == BEGINMARK){
                    mBeginAdress.setText(travelPlaceList.get(position));
                    dialog.dismiss();
                }else{
                    mEndAddress.setText(travelPlaceList.get(position));
                    dialog.dismiss();
                }
            }
        });
        // The dialog is shown only after the adapter and listener are attached, so a tap can never
        // reach a row with no listener.
        dialog.show();
    }
}
