/*
 * Callbacks LoginHelper uses to report loading, login success or failure, and failed third-party
 * authorization.
 */
package com.prirevel.tourist.manager;

public interface LoginView {
    void loginLoading();

    void loginSuccess();

    void loginFailed();

    void authorizeFailed();
}
