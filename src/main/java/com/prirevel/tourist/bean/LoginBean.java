/*
 * Logged-in user record saved through UserLoginUtil. AccountBindHelper rewrites its three
 * per-platform bind flags after a successful bind or unbind and saves the whole record again.
 */
package com.prirevel.tourist.bean;

/**
 * 登录用户信息，以 login_user 保存
 */
public class LoginBean extends CommonBean {

    private String token;
    private String phone;
    private String nickname;
    private String avatar;
    /**
     * Set to 1 after a successful bind and to 0 after an unbind. The Weixin and Sina flags follow
     * the same rule.
     */
    private int bindQQFlag;
    private int bindWeixinFlag;
    private int bindSinaFlag;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBindQQFlag() {
        return bindQQFlag;
    }

    public void setBindQQFlag(int bindQQFlag) {
        this.bindQQFlag = bindQQFlag;
    }

    public int getBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(int bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public int getBindSinaFlag() {
        return bindSinaFlag;
    }

    public void setBindSinaFlag(int bindSinaFlag) {
        this.bindSinaFlag = bindSinaFlag;
    }
}
