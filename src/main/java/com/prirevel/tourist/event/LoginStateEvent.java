/*
 * Carries the new login state to whoever listens for login changes; hasLogin is fixed at
 * construction.
 */
package com.prirevel.tourist.event;

/**
 * 登录状态变化
 */
public class LoginStateEvent {
    public boolean hasLogin = false;

    public LoginStateEvent(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
