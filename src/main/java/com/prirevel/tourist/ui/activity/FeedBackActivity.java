/*
 * Collects a free-text suggestion, a contact detail and a two-way feedback type, and checks that
 * the first two are not empty. It then puts them with the stored token into a URL template and
 * sends a GET request. A loading indicator runs while the request is in flight. A response with
 * status 0 shows a success toast and closes the screen, and the header back view also closes it.
 */
package com.prirevel.tourist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.utils.LogUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.Util;
import com.prirevel.tourist.view.dialog.KProgressHUDHelper;
import com.prirevel.tourist.view.dialog.lib.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 用户反馈Activity
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private RadioButton mProductSuggestion, mProgramError;
    private EditText mSuggestionMsg, mUserContactInfo;

    private KProgressHUD mLoading;
    private StateHttpRequest mRequest;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        
        // The request helper and the loading HUD are both set up before initView, and the request
        // callbacks built in commitUserFeedback use them.
        mRequest = StateHttpRequest.getInstance();
        mLoading = KProgressHUDHelper.createLoading(this);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mTitle = findView(R.id.tv_title);
        // 选择意见类型
        mProductSuggestion = (RadioButton) findViewById(R.id.rb_product_suggestion);
        mProgramError = (RadioButton) findViewById(R.id.rb_program_error);
        
        mSuggestionMsg = (EditText) findViewById(R.id.et_suggestion_message);
        mUserContactInfo = (EditText) findViewById(R.id.et_user_contact_info);
        
        // 设置头部信息
        mTitle.setText("反馈");
        findViewById(R.id.layout_title_back).setOnClickListener(this);
        findViewById(R.id.commit_user_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.layout_title_back:
                finish();
                break;
            case R.id.commit_user_feedback:
                commitUserFeedback();
                break;
        }
    }

    /**
     * 提交用户反馈
     */
    private void commitUserFeedback() {
        String userSuggestion = mSuggestionMsg.getText().toString().trim();
        String userContactInfo = mUserContactInfo.getText().toString().trim();
        // 0代表产品建议，1代表程序错误
        int feedbackType = mProductSuggestion.isChecked() ? 0 : 1;
        LogUtil.e(TAG, "userSuggestion------------" + userSuggestion);
        LogUtil.e(TAG, "userContactInfo------------" + userContactInfo);
        LogUtil.e(TAG, "feedbackType------------" + feedbackType);

        // Both inputs are trimmed first, so whitespace-only text such as "  " becomes "" and is
        // rejected. The suggestion is checked before the contact, so only one toast appears per
        // press.
        if (userSuggestion.equals("")) {
            UIUtil.showToastShort("反馈信息不能为空");
        } else {
            if (userContactInfo.equals("")) {
                UIUtil.showToastShort("用户联系方式不能为空");
            } else {
                // Placeholders are filled in order: token, encoded suggestion, encoded contact,
                // then type. Encoding is needed because the free text goes into a query string and
                // may hold spaces, '&' or Chinese characters.
                String url = StringUtil.format(URLConstant.USER_FEEDBACK, Configs.token, Util.toURLEncoded(userSuggestion),
                		Util.toURLEncoded(userContactInfo), feedbackType);
                // onStart shows the HUD, and onSuccess, onError and onCompleted each dismiss it,
                // so dismiss can run twice for one request.
                mRequest.requestGet("net_request_key", url, new StateHttpRequest.IRequestCallBack() {
                	
					@Override
					public void onStart() {
						mLoading.show();
					}
					
					@Override
					public void onSuccess(String result) {
						mLoading.dismiss();
						try {
							JSONObject jsonObj = new JSONObject(result);
							// optInt returns 0 when "status" is missing or not numeric, so such a
							// response takes the same path as status 0.
							int status = jsonObj.optInt("status");
							if (status == 0) {
								UIUtil.showToastShort("反馈提交成功");
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(Exception e) {
						mLoading.dismiss();
						// The screen stays open on error, so the user can press commit again with
						// the same text.
						UIUtil.showToastShort("数据获取失败");
					}
					
					@Override
					public void onCompleted() {
						mLoading.dismiss();
					}
				});
            }
        }
    }

}
