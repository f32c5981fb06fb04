/*
 * Profile tab that shows the stored login's avatar and nickname and routes taps to account,
 * favourites, feedback or login. refreshUserInfo rebuilds the header only from
 * UserLoginUtil.legalLogin(), and it reruns on login, logout and nickname events. Nickname edits
 * and avatar uploads go through StateHttpRequest with UserInfoCallBack, which hands the LoginBean
 * to each caller only when the reply status is 0 and a login is still stored. The picker is
 * started through the host activity, so this fragment's onActivityResult runs only if that
 * activity passes the result on.
 */
package com.prirevel.tourist.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseFragment;
import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.common.URLConstant;
import com.prirevel.tourist.event.ExitOutEvent;
import com.prirevel.tourist.event.LoginStateEvent;
import com.prirevel.tourist.event.NickNameSuccessEvent;
import com.prirevel.tourist.manager.EventHelper;
import com.prirevel.tourist.manager.http.StateHttpRequest;
import com.prirevel.tourist.ui.activity.FeedBackActivity;
import com.prirevel.tourist.ui.activity.LoginActivity;
import com.prirevel.tourist.ui.activity.MyAccountActivity;
import com.prirevel.tourist.ui.activity.MyCollectActivity;
import com.prirevel.tourist.utils.ImageLoadUtil;
import com.prirevel.tourist.utils.StringUtil;
import com.prirevel.tourist.utils.UIUtil;
import com.prirevel.tourist.utils.UserLoginUtil;
import com.prirevel.tourist.utils.Util;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的：头像、昵称，以及我的账户、我的收藏、意见反馈
 */
public class FragmentMyInfo extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the image picker; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_PICK_AVATAR = 101;

    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mLoginEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mAvatar = (ImageView) view.findViewById(R.id.iv_my_info_avatar);
        mNickName = (TextView) view.findViewById(R.id.tv_my_info_nickname);
        mLoginEntry = (TextView) view.findViewById(R.id.tv_my_info_login);
        mAvatar.setOnClickListener(this);
        mNickName.setOnClickListener(this);
        mLoginEntry.setOnClickListener(this);
        view.findViewById(R.id.rl_my_account).setOnClickListener(this);
        view.findViewById(R.id.rl_my_collect).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);
        refreshUserInfo();
    }

    /**
     * When logged out it shows the default avatar and the login entry. When logged in it shows the
     * stored avatar and the nickname, falling back to the phone number when the nickname is empty
     * or null.
     */
    private void refreshUserInfo() {
        LoginBean loginBean = UserLoginUtil.legalLogin();
        if (loginBean == null) {
            mAvatar.setImageResource(R.mipmap.my_info_default_logo);
            mNickName.setVisibility(View.GONE);
            mLoginEntry.setVisibility(View.VISIBLE);
        } else {
            ImageLoadUtil.loadImgByPath(loginBean.getAvatar(), mAvatar, R.mipmap.my_info_default_logo);
            mNickName.setText(StringUtil.isEmptyOrNull(loginBean.getNickname()) ? loginBean.getPhone() : loginBean.getNickname());
            mNickName.setVisibility(View.VISIBLE);
            mLoginEntry.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Feedback is reachable without logging in. Every other tap, including avatar and
        // nickname, opens LoginActivity when no valid login is stored.
        if (v.getId() == R.id.rl_feedback) {
            startActivity(FeedBackActivity.class);
        } else if (UserLoginUtil.legalLogin() == null) {
            startActivity(LoginActivity.class);
        } else if (v.getId() == R.id.rl_my_account) {
            startActivity(MyAccountActivity.class);
        } else if (v.getId() == R.id.rl_my_collect) {
            startActivity(MyCollectActivity.class);
        } else if (v.getId() == R.id.iv_my_info_avatar) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            getActivity().startActivityForResult(intent, REQUEST_CODE_PICK_AVATAR);
        } else if (v.getId() == R.id.tv_my_info_nickname) {
            showNickNameDialog();
        }
    }

    private void showNickNameDialog() {
        final EditText editText = new EditText(getActivity());
        editText.setHint("请输入新昵称");
        new AlertDialog.Builder(getActivity())
                .setTitle("修改昵称")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed, so a nickname made only of spaces is rejected as
                        // empty.
                        final String nickName = editText.getText().toString().trim();
                        if (nickName.equals("")) {
                            UIUtil.showToastShort("昵称不能为空");
                            return;
                        }
                        // The nickname is URL-encoded because it is placed inside the request URL.
                        String url = StringUtil.format(URLConstant.USER_INFO_UPDATE, Configs.token, Util.toURLEncoded(nickName));
                        StateHttpRequest.getInstance().requestGet("net_request_key", url, new UserInfoCallBack() {
                            @Override
                            void onUserInfoChanged(LoginBean loginBean, JSONObject json) {
                                // Saved locally only after the server reports status 0.
                                // NickNameSuccessEvent then triggers refreshUserInfo through the
                                // subscriber below.
                                loginBean.setNickname(nickName);
                                UserLoginUtil.saveLoginInfo(loginBean);
                                EventHelper.post(new NickNameSuccessEvent(nickName));
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for another request code, a cancelled picker, or a missing Uri.
        if (requestCode != REQUEST_CODE_PICK_AVATAR || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // Always the same cache file, so each pick overwrites the previous one. The copy is needed
        // because the upload takes a File, not a content Uri.
        File avatarFile = new File(getActivity().getCacheDir(), "avatar.png");
        // openInputStream may return null, which is why NullPointerException is caught along with
        // IOException. Either one ends with a toast and no upload.
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(avatarFile)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int len; (len = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, len);
            }
        } catch (IOException | NullPointerException e) {
            UIUtil.showToastShort("读取图片失败");
            return;
        }
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("avatar", avatarFile);
        String url = StringUtil.format(URLConstant.UPLOAD_USER_AVATAR, Configs.token);
        // Sends the image under the field "avatar" with no extra form fields.
        StateHttpRequest.getInstance().requestPostWithFiles("net_request_key", url, new HashMap<String, String>(),
                fileMap, new UserInfoCallBack() {
                    @Override
                    void onUserInfoChanged(LoginBean loginBean, JSONObject json) {
                        // The saved avatar path is taken from the reply, not from the local file,
                        // and refreshUserInfo reloads it immediately.
                        loginBean.setAvatar(json.optString("avatar"));
                        UserLoginUtil.saveLoginInfo(loginBean);
                        refreshUserInfo();
                    }
                });
    }

    @Subscribe
    public void onLoginStateEvent(LoginStateEvent event) {
        refreshUserInfo();
    }

    @Subscribe
    public void onExitOutEvent(ExitOutEvent event) {
        refreshUserInfo();
    }

    @Subscribe
    public void onNickNameSuccessEvent(NickNameSuccessEvent event) {
        refreshUserInfo();
    }

    /**
     * 修改用户信息的应答：成功时交给子类更新保存的登录信息，否则提示ret_msg
     */
    private abstract static class UserInfoCallBack implements StateHttpRequest.IRequestCallBack {
        /**
         * These requests show no loading dialog, so start and completion are ignored.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Exception e) {
            // Shown for network failures and also for replies that are not valid JSON.
            UIUtil.showToastShort(UIUtil.getString(R.string.hint_net_problem));
        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                LoginBean loginBean = UserLoginUtil.legalLogin();
                // A missing status counts as -1, which means failure. With status 0 but no stored
                // login, nothing happens and no message is shown.
                if (json.optInt("status", -1) != 0) {
                    UIUtil.showToastShort(json.optString("ret_msg"));
                } else if (loginBean != null) {
                    onUserInfoChanged(loginBean, json);
                }
            } catch (JSONException e) {
                // Malformed JSON goes to onError, so the user sees the same message as for a
                // network failure.
                onError(e);
            }
        }

        abstract void onUserInfoChanged(LoginBean loginBean, JSONObject json);
    }
}
