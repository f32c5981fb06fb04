/*
 * Draws a 270-degree white arc and turns it by re-posting mUpdater on the view's own queue every
 * 80 ms while the view is attached. onAttachedToWindow starts the loop, onDetachedFromWindow stops
 * it, and onDraw reads the angle that the updater last wrote.
 */
package com.prirevel.tourist.view.dialog.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 转动的圆弧，KProgressHUD 的进度显示
 */
public class SpinView extends View implements Indeterminate {

    private static final int FRAME_DELAY = 80;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mRotateDegrees;
    private float mSpeed = 1f;
    private boolean mRunning;

    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            // At speed 1 the arc moves 30 degrees per frame, so twelve frames (about 960 ms) make
            // one full turn. For example, 330 + 30 wraps to 0.
            mRotateDegrees = (mRotateDegrees + 30 * mSpeed) % 360;
            invalidate();
            if (mRunning) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public SpinView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    @Override
    public void setAnimationSpeed(float speed) {
        mSpeed = speed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRunning = true;
        post(mUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        mRunning = false;
        // Clearing the flag and removing the queued frame together end the loop, even if a frame
        // was already posted.
        removeCallbacks(mUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by 6 px, the stroke width, so the part of the stroke lying outside
        // the arc's path is not clipped at the view's edge.
        mBounds.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(mBounds, mRotateDegrees, 270, false, mPaint);
    }
}
