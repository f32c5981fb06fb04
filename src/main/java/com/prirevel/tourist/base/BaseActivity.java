/*
 * Base for the app's activities. On create it records itself with LXSZApp and subscribes to the
 * event bus; on destroy it undoes both in reverse order before the framework teardown.
 */
package com.prirevel.tourist.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prirevel.tourist.LXSZApp;
import com.prirevel.tourist.manager.EventHelper;

/**
 * Activity基类：注册事件总线，并登记到LXSZApp
 */
public class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        LXSZApp.getApplication().addActivity(this);
        EventHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        EventHelper.unregister(this);
        LXSZApp.getApplication().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The generic cast saves callers an explicit cast. A wrong target type fails with a
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }
}
