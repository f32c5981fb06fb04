/*
 * Stores the logged-in user as JSON in the cache under "login_user" and keeps the shared
 * Configs.token matched to it. legalLogin reads and parses that entry, then sets the token or
 * blanks it; clearLoginInfo erases the entry, reruns legalLogin and posts an exit event.
 */
package com.prirevel.tourist.utils;

import android.text.TextUtils;

import com.prirevel.tourist.bean.LoginBean;
import com.prirevel.tourist.common.Configs;
import com.prirevel.tourist.event.ExitOutEvent;
import com.prirevel.tourist.manager.EventHelper;
import com.prirevel.tourist.manager.JsonHelper;

public class UserLoginUtil {

    /**
     * 获取登录的用户信息
     *
     * @return LoginBean-登录的用户信息
     */
    public static LoginBean legalLogin() {
        LoginBean bean;

        String userInfo = CacheUtils.getString("login_user", null);
        if (TextUtils.isEmpty(userInfo)) {
            Configs.token = "";
            return null;
        } else {
            bean = JsonHelper.parseObject(userInfo, LoginBean.class);

            if (bean == null) {
                Configs.token = "";
                return null;
            } else {
                String loginToken = bean.getToken();
                // A parsed user with no token counts as logged out, so callers get null rather
                // than a partial user.
                if (TextUtils.isEmpty(loginToken)) {
                    Configs.token = "";
                    return null;
                }
                Configs.token = loginToken;
            }
        }
        return bean;
    }

    /**
     * 保存用户登录信息
     */
    public static void saveLoginInfo(LoginBean loginBean) {
        CacheUtils.putString("login_user", JsonHelper.toJSONString(loginBean));
    }

    /**
     * 清除保存的用户登录信息
     */
    public static void clearLoginInfo() {
        CacheUtils.putString("login_user", null);
        // Rereading the now-empty entry is what blanks Configs.token; without it the old token
        // stays in memory.
        legalLogin();
        EventHelper.post(new ExitOutEvent());
    }
}
