/*
 * Base for fragments: each instance stays subscribed to the event bus from onCreate to onDestroy.
 * It also adds a class-based startActivity helper that uses the host activity as the context.
 */
package com.prirevel.tourist.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevel.tourist.manager.EventHelper;

/**
 * Fragment基类：注册事件总线
 */
public class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventHelper.register(this);
    }

    @Override
    public void onDestroy() {
        EventHelper.unregister(this);
        super.onDestroy();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }
}
