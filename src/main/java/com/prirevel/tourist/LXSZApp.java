/*
 * Process-wide entry point: onCreate publishes the instance through a static field and restores
 * the saved login. BaseActivity registers and unregisters every activity here, so removeAll can
 * finish them together.
 */
package com.prirevel.tourist;

import android.app.Activity;
import android.app.Application;

import com.prirevel.tourist.utils.UserLoginUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存全局Application并管理打开的Activity
 */
public class LXSZApp extends Application {

    private static LXSZApp sApplication;

    private final List<Activity> mActivities = new LinkedList<>();

    public static LXSZApp getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any activity exists, because Application.onCreate runs first, so
        // getApplication is non-null whenever BaseActivity calls it.
        sApplication = this;
        // 恢复保存的登录信息，重启后 Configs.token 依然有效
        UserLoginUtil.legalLogin();
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭全部打开的Activity
     */
    public void removeAll() {
        // Iterates over a copy because finishing leads to onDestroy calling removeActivity, which
        // would otherwise change the list during iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
