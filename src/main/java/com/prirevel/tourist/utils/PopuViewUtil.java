/*
 * Shows a list of strings in a title-less dialog pinned to the bottom of the screen at full width.
 * Tapping a row closes the dialog and then hands the row's position and text to the caller's
 * listener. The dialog is built once in the constructor, and show() only displays it, so the same
 * instance can be shown again after a tap.
 */
package com.prirevel.tourist.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 屏幕底部弹出的选项列表，点击一项后回调并关闭
 */
public class PopuViewUtil {

    private final Dialog mDialog;

    public PopuViewUtil(Activity activity, final List<String> items, final OnClickCountsListener listener) {
        mDialog = new Dialog(activity);
        // Requested before setContentView because a window feature must be set before any content
        // is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another screen no longer finds this dialog up. The position indexes items
                // directly because the adapter wraps that same list.
                mDialog.dismiss();
                listener.onClick(position, items.get(position));
            }
        });
        mDialog.setContentView(listView);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        mDialog.show();
    }

    public interface OnClickCountsListener {
        void onClick(int position, String item);
    }
}
