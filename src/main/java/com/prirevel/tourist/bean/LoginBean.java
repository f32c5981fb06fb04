package com.prirevel.tourist.bean;

/**
 * 登录用户信息，以 login_user 保存
 */
public class LoginBean {

    private int status;
    private String ret_msg;
    private String token;
    private String phone;
    private String nickname;
    private String avatar;
    private int bindQQFlag;
    private int bindWeixinFlag;
    private int bindSinaFlag;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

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
