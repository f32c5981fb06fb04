/*
 * Shows the signed-in user's phone number and the bound or unbound state of three third-party
 * accounts, and lets the user bind or unbind them, change the password or log out. Taps on the
 * bind rows go through onClick to preCheckBindState, which reads the cached LoginBean and then
 * shows a toast, opens an unbind dialog or starts binding through AccountBindHelper. The helper
 * reports back through the AccountBindView methods loading, bindChangeFailed and
 * bindChangeSuccess, and a success redraws the screen through refreshViewData. Logging out sends a
 * GET request carrying the stored token, and a server status of 0 clears the login data and closes
 * the screen.
 */
package com.prirevel.tourist.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.bean.CommonBean;
import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.bean.UserInfoChangeEvent;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.AccountBindHelper;
import com.prirevel.tourist.manager.AccountBindView;
import com.prirevel.tourist.manager.ShareAuthManager;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.CacheUtils;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.view.dialog.CustomDialog;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;
import com.squareup.otto.Subscribe;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener, AccountBindView {
    /**
     * Progress overlay shared by the logout request and the bind callbacks; loading() recreates it
     * if onDestroy has already nulled it.
     */
    private KProgressHUD mLoading;
    /**
     * Created in initView with this activity as its AccountBindView, so bind results arrive in the
     * callbacks below; released in onDestroy.
     */
    private AccountBindHelper mAccountBindHelper;
    private TextView mTitle;
    private TextView mPhoneNumber;// 手机号码
    private View mLayoutQQ;//绑定QQ
    private View mLayoutSina;//绑定新浪微博
    private TextView mStateQQ;
    private TextView mStateSina;
    private TextView mStateWexin;//绑定微信
    private View mLayoutWexin;//绑定微信

    /**
     * Unbind confirmation, rebuilt on every request so that its text names the chosen account
     * type.
     */
    private CustomDialog mDialog;
    /**
     * Built on first use and reused after that.
     */
    private CustomDialog mExitDialog;// 退出账号提示框

    private StateHttpRequest mRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        mRequest =  StateHttpRequest.getInstance();
        mLoading = KProgressHUDHelper.createLoading(this);
        initView();
    }

    /**
     * 初始化界面元素
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("\u6211\u7684\u8d26\u6237");

        mPhoneNumber = (TextView) findViewById(R.id.tv_my_phone_number);

        // Only these three targets get a listener here; the phone row and the three bind rows get
        // theirs in refreshViewData, after login data has been checked.
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        findViewById(R.id.ll_my_account_change_password).setOnClickListener(this);
        findViewById(R.id.rl_exit_account).setOnClickListener(this);

        //绑定第三方账号UI元素
        mLayoutQQ = findView(R.id.layout_bind_qq);
        mLayoutSina = findView(R.id.layout_bind_sina);
        mLayoutWexin = findView(R.id.layout_bind_weixin);
        mStateQQ = findView(R.id.layout_bind_qq_state);
        mStateSina = findView(R.id.layout_bind_sina_state);
        mStateWexin = findView(R.id.layout_bind_weixin_state);

        //辅助类创建
        mAccountBindHelper = new AccountBindHelper(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_bind_phone://绑定手机号
                // A non-empty number means a phone is already bound, so the tap does nothing.
                if (TextUtils.isEmpty(mPhoneNumber.getText())){
                    startActivity(BindPhoneActivity.class);
                }
                break;
            case R.id.layout_bind_sina://绑定新浪微博
                // Type code 3 selects the Sina flag in preCheckBindState; QQ uses 1 and Weixin
                // uses 2.
                preCheckBindState(3);
                break;
            case R.id.layout_bind_qq://绑定QQ
                preCheckBindState(1);
                break;
            case R.id.layout_bind_weixin://绑定微信
                preCheckBindState(2);
                break;
            case R.id.ll_my_account_change_password://修改登录密码
                startActivity(FindBackPasswordActivity.class);
                break;
            case R.id.rl_exit_account://退出账号
                showDialogForHintExitLogin();
                break;
            case R.id.layout_title_back://退出界面
                finish();
                break;
        }
    }

    /**
     * 预先进行绑定校验
     * @param type 绑定类型：1 QQ，2 微信，3 微博
     */
    private void preCheckBindState(int type) {
        // 1. 检测是否处于合法登录状态
        LoginBean loginBean = UserLoginUtil.legalLogin();
        // Without a valid login, the user is sent to LoginActivity and this screen closes instead
        // of binding.
        if(loginBean == null){
            startActivity(LoginActivity.class);
            finish();
        } else {
            // 2. 检测要绑定帐号处于什么状态
            String hintTypeMsg;
            int currBindState;// 当前绑定状态
            // Maps the type code to a label for messages and to the matching bind flag; any code
            // outside 1 to 3 throws, and onClick passes only 1, 2 or 3.
            switch (type){
                case 1:
                    hintTypeMsg = "QQ";
                    currBindState = loginBean.getBindQQFlag();
                    break;
                case 2:
                    hintTypeMsg = "\u5fae\u4fe1";
                    currBindState = loginBean.getBindWeixinFlag();
                    break;
                case 3:
                    hintTypeMsg = "\u5fae\u535a";
                    currBindState = loginBean.getBindSinaFlag();
                    break;
                default:
                    throw new IllegalArgumentException("bind type IllegalArgument...");
            }
            // The cached login type uses the same 1 to 3 codes; the default -1 never matches, so
            // with no cached value the block below cannot trigger.
            int currLoginType = CacheUtils.getInt("login_type", -1);//当前登录类型
            // An account the user is currently logged in with cannot be unbound. Example:
            // login_type 1 and getBindQQFlag() 1, so a QQ tap only shows a toast.
            if(currLoginType == type && currBindState > 0){//使用当前类型登录并且已经绑定  - 不可以解绑
                UIUtil.showToastShort(hintTypeMsg + "\u767b\u5f55\u4e2d\uff0c\u65e0\u6cd5\u89e3\u9664\u7ed1\u5b9a");
            } else {
                // Only a flag of exactly 1 offers unbinding, and every other value starts the bind
                // flow. Example: logged in through QQ with the Weixin flag at 1, a Weixin tap
                // opens the unbind dialog.
                if(currBindState == 1) {// 已经绑定该类型  - 询问是否解绑
                    showDialogAskSure(type, hintTypeMsg);
                } else {// 绑定该登录类型(发起授权请求)
                    // Results come back through the AccountBindView methods this activity
                    // implements.
                    mAccountBindHelper.bindAccount(this, type, hintTypeMsg);
                }
            }
        }
    }

    /**
     * 询问是否解除该绑定
     * @param type
     */
    private void showDialogAskSure(final int type, final String hintTypeMsg) {
        // type and hintTypeMsg are final so that the positive button's listener can pass them on
        // to cancleBindAccount.
        mDialog = new CustomDialog.AlertBuilder(this)
                .setDialogLayout(R.layout.cd_dialog_content_other)
                .setContentText("\u662f\u5426\u8981\u89e3\u9664\u4e0e"+hintTypeMsg+"\u8d26\u53f7\u7684\u7ed1\u5b9a")
                .setContentTextGravity(Gravity.CENTER)
                .setPositiveBtn("\u786e\u5b9a\u89e3\u7ed1", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //执行解绑操作
                        mAccountBindHelper.cancleBindAccount(type, hintTypeMsg);
                    }
                })
                .setNegativeBtn("\u4e0d\u89e3\u7ed1", null)
                .create();
        mDialog.show();
    }

    private void showDialogForHintExitLogin() {
        // Later taps reuse the same dialog instance.
        if(mExitDialog == null){
            mExitDialog = new CustomDialog.AlertBuilder(this)
                    .setDialogLayout(R.layout.cd_dialog_exit)
                    .setContentText(getString(R.string.fragment_myinfo_exit_login_hint))
                    .setContentTextGravity(Gravity.CENTER)
                    .setPositiveBtn("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button only closes the dialog.
                            mExitDialog.dismiss();
                        }
                    })
                    .setNegativeBtn("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative button confirms: it closes the dialog and then sends
                            // the logout request.
                            mExitDialog.dismiss();
                            exitAccount();// 退出该账号
                        }
                    })
                    .create();
        }
        mExitDialog.show();
    }

    /**
     * 退出该账号
     */
    private void exitAccount() {
        // The session token is placed into the logout URL template.
        String url = StringUtil.format(URLConstant.USER_EXIT_ACCOUNT, Configs.token);
        mRequest.requestGet("net_request_key", url ,new StateHttpRequest.IRequestCallBack() {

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
                // A failure shows a retry toast and leaves the local login data untouched.
                mLoading.dismiss();
                UIUtil.showToastShort("\u9000\u51fa\u8d26\u53f7\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            }

            @Override
            public void onSuccess(String jsonStr) {
                CommonBean commonBean = JSON.parseObject(jsonStr, CommonBean.class);
                // Status 0 means the server accepted the logout; only then is local login data
                // cleared and the screen closed.
                if(commonBean.getStatus() == 0){
                    UIUtil.showToastShort("\u9000\u51fa\u8d26\u53f7\u6210\u529f");
                    UserLoginUtil.clearLoginInfo();// 清空用户登录相关信息
                    finish();
                }
            }
        });
    }

    @Override
    public void refreshViewData() {
        // Skips all work once the activity is finishing, because bindChangeSuccess and
        // onBindPhoneEvent can call this late.
        if(!isFinishing()){
            LoginBean loginBean = UserLoginUtil.legalLogin();
            // 1. 校验登录状态
            if(loginBean == null){
                startActivity(LoginActivity.class);
                finish();
            } else {
                // 2. 绑定了手机号码，则显示，否则就让它显示可点击
                LogUtil.e(TAG, loginBean.getPhone());
                // An empty phone leaves the text empty, which the onClick check on the phone row
                // relies on to open BindPhoneActivity.
                mPhoneNumber.setText(loginBean.getPhone());
                if(TextUtils.isEmpty(loginBean.getPhone())){
                    // The row becomes clickable only while no phone is bound; the listener is not
                    // removed later, but onClick ignores the tap once the text is non-empty.
                    findViewById(R.id.ll_bind_phone).setOnClickListener(this);
                }
                // 3. 设置三方帐号绑定情况
                int bindIntState = 0;// 默认值
                final int bindColor = R.color.bound;
                final int unboundColor = R.color.gray;
                final String bindStr = "\u5df2\u7ed1\u5b9a";
                final String unboundStr = "\u672a\u7ed1\u5b9a";
                boolean unboundedQQ, unboundedSina, unboundedWeixin;
                // Any non-zero flag is shown as bound, while preCheckBindState treats only 1 as
                // unbindable.
                bindIntState = loginBean.getBindQQFlag();
                unboundedQQ = (bindIntState == 0);
                bindIntState = loginBean.getBindSinaFlag();
                unboundedSina = (bindIntState == 0);
                bindIntState = loginBean.getBindWeixinFlag();
                unboundedWeixin = (bindIntState == 0);
                // Listeners are attached here rather than in initView, so the rows respond only
                // after a valid login has been found.
                mLayoutQQ.setOnClickListener(this);
                mStateQQ.setText(unboundedQQ ? unboundStr : bindStr);
                mStateQQ.setTextColor(UIUtil.getColor(unboundedQQ ? unboundColor : bindColor));
                mLayoutSina.setOnClickListener(this);
                mStateSina.setText(unboundedSina ? unboundStr : bindStr);
                mStateSina.setTextColor(UIUtil.getColor(unboundedSina ? unboundColor : bindColor));
                mLayoutWexin.setOnClickListener(this);
                mStateWexin.setText(unboundedWeixin ? unboundStr : bindStr);
                mStateWexin.setTextColor(UIUtil.getColor(unboundedWeixin ? unboundColor : bindColor));
            }
        }
    }

    @Override
    public void loading() {
        // mLoading is nulled in onDestroy, so it is rebuilt here if the helper calls back
        // afterwards.
        if(mLoading == null){
            mLoading = KProgressHUDHelper.createLoading(this);
        }
        mLoading.show();
    }

    @Override
    public void bindChangeFailed(String msg) {
        mLoading.dismiss();
        // Falls back to a default message when msg is empty or null.
        UIUtil.showToastShort(StringUtil.isEmptyOrNull(msg) ? "\u5904\u7406\u5931\u8d25" : msg);
    }

    @Override
    public void bindChangeSuccess() {
        mLoading.dismiss();
        // Redraws the labels from the login data that UserLoginUtil now returns.
        refreshViewData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is also handed to the ShareAuthManager
        // singleton together with this activity.
        ShareAuthManager.getInstance().onActivityResult(this, requestCode ,resultCode ,data);
    }

    /**
     * 用户信息变化时刷新界面
     */
    @Subscribe
    public void onBindPhoneEvent(UserInfoChangeEvent event){
        // Ignores null events and events that arrive while the activity is finishing.
        if(event != null && !isFinishing()){
            refreshViewData();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper and dismisses any dialog or overlay before the window is destroyed,
        // nulling each field afterwards.
        if(mAccountBindHelper != null){
            mAccountBindHelper.onDestory();
            mAccountBindHelper = null;
        }
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
        if(mExitDialog != null){
            mExitDialog.dismiss();
            mExitDialog = null;
        }
        if(mLoading != null){
            mLoading.dismiss();
            mLoading = null;
        }
        super.onDestroy();
    }
}
