/*
 * Counts down 60 seconds in one-second ticks on the given button, keeping it disabled while it
 * shows the seconds left. When the count ends it restores the resend label and enables the button.
 */
package com.prirevel.tourist.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.prirevel.tourist.R;

/**
 * 验证码发送后的60秒倒计时，期间按钮不可用
 */
public class CheckCodeTimer extends CountDownTimer {

    private final TextView mButton;

    public CheckCodeTimer(TextView button) {
        super(60 * 1000L, 1000L);
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds the remaining time up: 59001 ms shows 60 and 1 ms shows 1, so the label never
        // shows 0.
        mButton.setText(StringUtil.format(R.string.reset_psw_x_after_can_resend, (int) ((millisUntilFinished + 999) / 1000)));
    }

    @Override
    public void onFinish() {
        mButton.setText(UIUtil.getString(R.string.reset_psw_can_resend));
        mButton.setEnabled(true);
    }
}
