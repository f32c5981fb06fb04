/*
 * A title-less Dialog with two builders, each of which makes a new dialog on every create().
 * AlertBuilder inflates a layout, by default cd_dialog_exit, fills in its content text and wires
 * its two buttons through bindButton. TipsBuilder takes a ready-made content view and only sets
 * the window's background and width. The setters only store values, so nothing is built until
 * create().
 */
package com.prirevel.tourist.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prirevel.tourist.R;

/**
 * 自定义对话框：AlertBuilder 为文字加两个按钮，TipsBuilder 显示自定义内容
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Done in the constructor because a window feature must be requested before content is
        // added, and both builders add content right after constructing.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class AlertBuilder {
        private final Context mContext;
        /**
         * The layout and centred text alignment used when the setters are not called.
         */
        private int mLayoutId = R.layout.cd_dialog_exit;
        private String mContentText;
        private int mGravity = Gravity.CENTER;
        private String mPositiveText;
        private String mNegativeText;
        private OnClickListener mPositiveListener;
        private OnClickListener mNegativeListener;

        public AlertBuilder(Context context) {
            mContext = context;
        }

        public AlertBuilder setDialogLayout(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        public AlertBuilder setContentText(String text) {
            mContentText = text;
            return this;
        }

        public AlertBuilder setContentTextGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public AlertBuilder setPositiveBtn(String text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /**
         * listener为null时点击只关闭对话框
         */
        public AlertBuilder setNegativeBtn(String text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            // Any layout passed to setDialogLayout must contain TextViews with the ids
            // tv_dialog_content, btn_dialog_positive and btn_dialog_negative, because all three
            // are looked up and used without a check.
            View view = View.inflate(mContext, mLayoutId, null);
            TextView content = (TextView) view.findViewById(R.id.tv_dialog_content);
            content.setText(mContentText);
            content.setGravity(mGravity);
            bindButton(dialog, (TextView) view.findViewById(R.id.btn_dialog_positive), mPositiveText,
                    mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.btn_dialog_negative), mNegativeText,
                    mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(view);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, TextView button, String text,
                                final OnClickListener listener, final int which) {
            // A button whose text was never set gets null text and still responds to taps.
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rule applies to both buttons. With no listener, a tap only closes
                    // the dialog. With a listener, it receives the dialog and BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE, and the dialog stays open unless the listener dismisses it.
                    if (listener == null) {
                        dialog.dismiss();
                    } else {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }

    public static class TipsBuilder {
        private final Context mContext;
        /**
         * Left at 0, this gives a fully transparent window background, since 0 is an ARGB colour
         * with zero alpha.
         */
        private int mBgColor;
        private View mContentView;
        private boolean mWidthMatch;

        public TipsBuilder(Context context) {
            mContext = context;
        }

        public TipsBuilder setDialogBgColor(int color) {
            mBgColor = color;
            return this;
        }

        public TipsBuilder setCustomContentView(View view) {
            mContentView = view;
            return this;
        }

        public TipsBuilder setDialogWidthMatch(boolean widthMatch) {
            mWidthMatch = widthMatch;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(mContentView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(mBgColor));
                // Without setDialogWidthMatch(true), the window keeps the dialog's default size.
                if (mWidthMatch) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return dialog;
        }
    }
}
