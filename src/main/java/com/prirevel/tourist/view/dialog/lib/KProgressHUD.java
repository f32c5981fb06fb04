/*
 * Wraps a title-less Dialog whose content is a dark box holding a SpinView above an optional white
 * label. The private constructor builds the whole view tree, and create() is the only way to get
 * an instance. The setters change the dialog in place and return this, so calls can chain before
 * show(). Both show and dismiss check isShowing, so repeated calls have no further effect.
 */
package com.prirevel.tourist.view.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 进度提示框：转动的进度条和可选的文字
 */
public class KProgressHUD {

    private final Dialog mDialog;
    private final TextView mLabel;

    private KProgressHUD(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(40, 40, 40, 40);
        container.setBackgroundColor(Color.parseColor("#B0000000"));
        container.addView(new SpinView(context));
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        // The label stays hidden until setLabel receives non-null text, and setLabel(null) hides
        // it again.
        mLabel.setVisibility(TextView.GONE);
        container.addView(mLabel);
        mDialog.setContentView(container);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the container's dark box visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        mLabel.setVisibility(label == null ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
