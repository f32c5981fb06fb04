/*
 * Hosts three tab fragments under one radio group and swaps them in a single content container.
 * Each change hides whatever is visible, then shows the chosen fragment, adding it under its tag
 * the first time it is picked. The starting tab comes from an intent extra. The order tab needs a
 * login: without one, a login dialog appears and the last accepted tab is selected again. Back
 * must be pressed twice within two seconds to close every activity, and activity results are
 * passed on to the my-info fragment.
 */
package com.prirevel.tourist.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.ui.fragment.FragmentHome;
import com.prirevel.tourist.ui.fragment.FragmentMyInfo;
import com.prirevel.tourist.ui.fragment.FragmentOrder;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.view.dialog.CustomDialog;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String FRAGMENT_TAG_HOME = "fragment_tag_home";
    public static final String FRAGMENT_TAG_ORDER = "fragment_tag_order";
    public static final String FRAGMENT_TAG_MORE = "fragment_tag_more";
	/**
	 * hideFragment looks up each of these tags, so any fragment added under another tag would
	 * never be hidden.
	 */
	private static final String[] mFragmentTags = new String[]{FRAGMENT_TAG_ORDER, FRAGMENT_TAG_MORE, FRAGMENT_TAG_HOME};

	private RadioGroup mRadioGroup;
	private RadioButton mRadioBtnHome;
	private RadioButton mRadioBtnOrde;
	private RadioButton mRadioBtnMyInfo;
	/**
	 * Set only when a tab is accepted. The order-tab refusal uses it to fall back to the previous
	 * tab.
	 */
	private int mLastCheckedId;
	private FragmentHome fragmentHome;
	private FragmentOrder fragmentOrder;
	private FragmentMyInfo fragmentMyInfo;
	private CustomDialog mDialog;
	
	/**
	 * Starting at 0 means the first back press always shows the hint, since the current time minus
	 * 0 is well over 2000 ms.
	 */
	private long touchTime = 0l;
    private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//界面默认隐藏输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_main);
		overridePendingTransition(R.anim.activity_gradient_in, R.anim.activity_gradient_out);
		fragmentManager = getSupportFragmentManager();
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mRadioGroup = findView(R.id.rg_tabs);
		mRadioBtnHome = findView(R.id.tab_home);
		mRadioBtnOrde = findView(R.id.tab_orde);
		mRadioBtnMyInfo = findView(R.id.tab_my_info);
		
		mRadioGroup.setOnCheckedChangeListener(this);
		
		initFragment();
	}

	/**
	 * 初始化加载fragment
	 */
	private void initFragment() {
	    // "fragment_tag_more" opens my-info and "fragment_tag_order" opens order. Any other value,
	    // including null, opens home. equals is called on the constant, so a null extra is fine.
	    String fragmentFlag = getIntent().getStringExtra("key_intent_jump_base_data");
	    int fragSelectId = R.id.tab_home;
	    if (FRAGMENT_TAG_MORE.equals(fragmentFlag)) {
	        fragSelectId = R.id.tab_my_info;
	    } else if(FRAGMENT_TAG_ORDER.equals(fragmentFlag)) {
	        fragSelectId = R.id.tab_orde;
	    }
	    // The checked-change listener is registered in initView before this runs, so this check
	    // triggers onCheckedChanged and builds the first fragment.
	    mRadioGroup.check(fragSelectId);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One transaction per change: hide the visible fragments, then add or show the chosen one,
		// and commit once at the end.
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		hideFragment(fragmentManager, fTransaction);
		switch (checkedId) {
		case R.id.tab_home:
			mLastCheckedId = checkedId;
			// hideFragment has just cleared all three buttons, so the chosen one is checked again
			// here.
			mRadioBtnHome.setChecked(true);
			if (fragmentHome == null) {
				fragmentHome = new FragmentHome();
				fTransaction.add(R.id.layout_fragment_content, fragmentHome, FRAGMENT_TAG_HOME);
			}
			fTransaction.show(fragmentHome);
			break;
		case R.id.tab_orde:
			// A null login result blocks the tab. The recursive call builds and commits its own
			// transaction for the previous tab, and the return skips the commit of this one.
			if (UserLoginUtil.legalLogin() == null) {
				showDialogForLogin();
				onCheckedChanged(group, mLastCheckedId);
				return;
			}
			mLastCheckedId = checkedId;
			mRadioBtnOrde.setChecked(true);
			if (fragmentOrder == null) {
				fragmentOrder = new FragmentOrder();
				fTransaction.add(R.id.layout_fragment_content, fragmentOrder, FRAGMENT_TAG_ORDER);
			}
			fTransaction.show(fragmentOrder);
			break;
		case R.id.tab_my_info:
			mLastCheckedId = checkedId;
			mRadioBtnMyInfo.setChecked(true);
			if (fragmentMyInfo == null) {
				fragmentMyInfo = new FragmentMyInfo();
				fTransaction.add(R.id.layout_fragment_content, fragmentMyInfo, FRAGMENT_TAG_MORE);
			}
			fTransaction.show(fragmentMyInfo);
			break;
		}
		fTransaction.commit();
	}

    private void hideFragment(FragmentManager fragmentManager, FragmentTransaction fTransaction) {
        for (String fragmentTag : mFragmentTags) {
            Fragment tempFragment = fragmentManager.findFragmentByTag(fragmentTag);
            // A null check is needed because each fragment is added only on its first selection.
            // For example, before the order tab is opened, its tag finds nothing.
            if (tempFragment != null && tempFragment.isVisible()) {
                fTransaction.hide(tempFragment);
            }
        }
		mRadioBtnHome.setChecked(false);
        mRadioBtnOrde.setChecked(false);
        mRadioBtnMyInfo.setChecked(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumeEvent = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long touchCurrTime = System.currentTimeMillis();
			// Example: a press at 10000 ms with touchTime 0 shows the hint and stores 10000. A
			// press at 11500 ms (a gap of 1500) closes all activities. A press at 12500 ms instead
			// (a gap of 2500) would show the hint again.
			if (touchCurrTime - touchTime >= 2000L) {
				UIUtil.showToastShort(getString(R.string.main_hint_exit_app));
				touchTime = touchCurrTime;
			} else {
				LXSZApp.getApplication().removeAll();
			}
			// Back is always consumed, so the default finish never runs. Other keys return false.
			consumeEvent = true;
		}
		return consumeEvent ;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the my-info fragment, which only exists after that tab has been
        // selected once; it is looked up by tag, as the field is empty after a recreation.
        Fragment myInfo = fragmentManager.findFragmentByTag(FRAGMENT_TAG_MORE);
        if (myInfo != null) {
            myInfo.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	/**
	 * 点击订单，未登录状态下，弹框提示用户去登录
	 */
	private void showDialogForLogin(){
		// The dialog is built once and reused on later refusals.
		if (mDialog == null) {
			// The "取消" button only dismisses the dialog. The "登录" button dismisses it and then
			// opens LoginActivity.
			mDialog = new CustomDialog.AlertBuilder(this)
				.setDialogLayout(R.layout.cd_dialog_exit)
				.setContentText(getString(R.string.show_hint_login))
				.setContentTextGravity(Gravity.CENTER)
				.setPositiveBtn("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				})
				.setNegativeBtn("登录", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
						startActivity(LoginActivity.class);
					}
				}).create();
		}
		mDialog.show();
	}
}
