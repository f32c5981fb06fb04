/*
 * Public fields filled by ShareAuthManager from the platform's uid, name and iconurl values.
 */
package com.prirevel.tourist.bean;

/**
 * 第三方授权得到的用户信息
 */
public class ThirdAuthUserInfoBean {
    public String openid;
    public String username;
    public String avatarUrl;
}
