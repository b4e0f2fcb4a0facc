/*
 * Stand-in for SpinKit's Wave, which no registry serves: five bars in its colour that rise and
 * fall in turn while started.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class Wave extends Drawable implements Animatable {
    private static final int BARS = 5;
    private static final long PERIOD_MS = 1200;
    private static final long FRAME_MS = 16;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (mRunning) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
            }
        }
    };

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mFrame.run();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mFrame);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Each bar's height goes between 40% and 100% of the bounds, a fifth of a period behind the
     * bar before it; stopped, all bars stand at 40%.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float slot = b.width() / (float) BARS;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < BARS; i++) {
            float scale = 0.4f;
            if (mRunning) {
                double phase = ((now + i * PERIOD_MS / 10) % PERIOD_MS) / (double) PERIOD_MS;
                scale = 0.4f + 0.6f * (float) Math.max(0, Math.sin(phase * 2 * Math.PI));
            }
            float half = b.height() * scale / 2;
            float left = b.left + i * slot + slot * 0.2f;
            canvas.drawRect(left, b.exactCenterY() - half, left + slot * 0.6f, b.exactCenterY() + half, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
