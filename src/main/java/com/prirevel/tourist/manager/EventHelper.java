/*
 * Static wrapper around one shared Otto Bus. post always dispatches on the main thread through
 * UIUtil.runOnMain. register and unregister are not wrapped, so they must be called on the main
 * thread, as the base classes' lifecycle methods do.
 */
package com.prirevel.tourist.manager;

import com.prirevel.tourist.utils.UIUtil;
import com.squareup.otto.Bus;

/**
 * 全局事件总线（Otto），事件总在主线程派发
 */
public class EventHelper {

    private static final Bus sBus = new Bus();

    public static void register(Object object) {
        sBus.register(object);
    }

    public static void unregister(Object object) {
        sBus.unregister(object);
    }

    public static void post(final Object event) {
        UIUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                sBus.post(event);
            }
        });
    }
}
