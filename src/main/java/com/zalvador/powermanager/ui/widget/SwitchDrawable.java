/*
 * onStateChange reads state_checked and moves mPosition between 0 and 1, over a 200 ms
 * ValueAnimator or at once. draw maps that position to the thumb's place and to the track colour.
 * The switch changes only when the host's drawable state set changes.
 */
package com.zalvador.powermanager.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * QkSwitch's look: a track with a round thumb that follows the checked state, or the selected and
 * unselected bitmaps when they are set. The thumb slides when animation is enabled and jumps when
 * not; a disabled switch is drawn faded, and in RTL the on side is the left.
 */
public class SwitchDrawable extends Drawable {
    private static final int TRACK_ON = 0xFF2196F3;
    private static final int TRACK_OFF = 0xFFBDBDBD;
    private static final int THUMB = 0xFFFFFFFF;
    /**
     * About 40% opacity, used for the disabled look.
     */
    private static final int DISABLED_ALPHA = 0x66;
    private static final long ANIM_DURATION = 200;

    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mInEditMode;
    private boolean mAnimEnable = true;
    private boolean mEnabled = true;
    private boolean mRtl;
    private boolean mChecked;
    /** 0 is off, 1 is on. */
    private float mPosition;
    /**
     * Kept so that a new state change can cancel a slide that is still running.
     */
    private ValueAnimator mAnimator;
    private Bitmap mSelectedBitmap;
    private Bitmap mUnSelectedBitmap;

    /**
     * Takes the RTL side from the view's direction at construction; setDirection updates it later.
     */
    public SwitchDrawable(Context context, QkSwitch view) {
        this(context);
        mRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public SwitchDrawable(Context context) {
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setInEditMode(boolean inEditMode) {
        mInEditMode = inEditMode;
    }

    public void setAnimEnable(boolean animEnable) {
        mAnimEnable = animEnable;
    }

    public void setSelectedDrawableBitmap(int resId) {
        // A resource that fails to decode leaves null, and draw then falls back to the track and
        // thumb.
        setSelectedDrawableBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));
    }

    public void setSelectedDrawableBitmap(Bitmap bitmap) {
        mSelectedBitmap = bitmap;
        invalidateSelf();
    }

    public void setUnSelectedDrawableBitmap(int resId) {
        setUnSelectedDrawableBitmap(BitmapFactory.decodeResource(mContext.getResources(), resId));
    }

    public void setUnSelectedDrawableBitmap(Bitmap bitmap) {
        mUnSelectedBitmap = bitmap;
        invalidateSelf();
    }

    /**
     * Draws the enabled or the disabled look.
     */
    public void updataDrable(boolean enabled) {
        mEnabled = enabled;
        invalidateSelf();
    }

    public void setDirection(int layoutDirection) {
        boolean rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        if (rtl != mRtl) {
            mRtl = rtl;
            invalidateSelf();
        }
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The switch counts as checked only if state_checked is in the set; its absence means
        // unchecked.
        boolean checked = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                checked = true;
            }
        }
        if (checked == mChecked) {
            // An unchanged state returns false, so no redraw is asked for and a running slide goes
            // on.
            return false;
        }
        mChecked = checked;
        float target = checked ? 1f : 0f;
        if (mAnimator != null) {
            // Cancelling the old slide first keeps two animators from writing mPosition at once.
            mAnimator.cancel();
        }
        if (mAnimEnable && !mInEditMode) {
            // Because the slide starts from the current mPosition, a switch flipped mid-slide
            // turns back from where the thumb is.
            mAnimator = ValueAnimator.ofFloat(mPosition, target);
            mAnimator.setDuration(ANIM_DURATION);
            mAnimator.addUpdateListener(animation -> {
                mPosition = (float) animation.getAnimatedValue();
                invalidateSelf();
            });
            mAnimator.start();
        } else {
            mPosition = target;
            invalidateSelf();
        }
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        // 48 by 28 dp, e.g. 144 by 84 px at density 3.
        return (int) (48 * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (28 * mDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mPaint.setAlpha(mEnabled ? 0xFF : DISABLED_ALPHA);
        // A bitmap follows mChecked at once, not the sliding mPosition, and fills the whole
        // bounds.
        Bitmap bitmap = mChecked ? mSelectedBitmap : mUnSelectedBitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, b, mPaint);
            return;
        }
        float radius = b.height() / 2f;
        // The track switches colour at the halfway point of the slide.
        mPaint.setColor(mPosition >= 0.5f ? TRACK_ON : TRACK_OFF);
        // setColor also resets the alpha, so the alpha is applied again after each colour.
        mPaint.setAlpha(mEnabled ? 0xFF : DISABLED_ALPHA);
        canvas.drawRoundRect(new RectF(b), radius, radius, mPaint);
        // The thumb's centre moves from radius to width minus radius, e.g. bounds of 144 by 84
        // give radius 42 and travel 60.
        float travel = b.width() - 2 * radius;
        // In RTL the position is mirrored, so the on state puts the thumb at the left.
        float offset = (mRtl ? 1 - mPosition : mPosition) * travel;
        mPaint.setColor(THUMB);
        mPaint.setAlpha(mEnabled ? 0xFF : DISABLED_ALPHA);
        // The thumb is inset 2 dp from the track edge.
        canvas.drawCircle(b.left + radius + offset, b.exactCenterY(), radius - 2 * mDensity, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the disabled look leave see-through pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
