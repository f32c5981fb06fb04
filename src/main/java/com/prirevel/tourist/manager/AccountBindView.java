/*
 * Callbacks for a screen that shows loading, refreshed data and the outcome of an account bind
 * change.
 */
package com.prirevel.tourist.manager;

public interface AccountBindView {
    void loading();
    void refreshViewData();
    void bindChangeSuccess();
    void bindChangeFailed(String errMsg);
}
