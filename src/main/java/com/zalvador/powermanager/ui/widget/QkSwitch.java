/*
 * A switch built on QkCompoundButton whose button drawable is a SwitchDrawable created with this
 * view. The drawable is installed with setAnimEnable(false) and then re-enabled. Touches are
 * handled directly: a tap toggles, and a horizontal drag sets the state by its direction. Changes
 * to enabled, clickable or focusable are forwarded to the drawable through updataDrable, and each
 * layout passes the layout direction to it.
 */
package com.zalvador.powermanager.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class QkSwitch extends QkCompoundButton {
    public QkSwitch(Context context) {
        super(context);
        // The super constructor has already run the base init; this init then installs the
        // SwitchDrawable.
        init(context, null, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context,
                      AttributeSet attr,
                      int defStyleAttr,
                      int defStyleRes) {
        applyStyle(context, attr, defStyleAttr, defStyleRes);
        // Focusable is forced on here, overriding any XML value the base class applied; through
        // the override below, it also reaches the new drawable.
        setFocusable(true);
        // The view is drawn with a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void applyStyle(int resid) {
        applyStyle(getContext(), null, 0, resid);
    }

    /**
     * The attributes and style ids are ignored. Every call installs a new SwitchDrawable bound to
     * this view, so applyStyle(int) simply replaces the drawable.
     */
    private void applyStyle(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {

        SwitchDrawable switchDrawable = new SwitchDrawable(context, this);
        switchDrawable.setInEditMode(isInEditMode());
        switchDrawable.setAnimEnable(false);
        setButtonDrawable(switchDrawable);
        switchDrawable.setAnimEnable(true);
    }


    public void setCheckedImmediately(boolean checked) {
        // With a SwitchDrawable, the check change runs between setAnimEnable(false) and
        // setAnimEnable(true); with any other drawable, it is a plain setChecked.
        if (this.mButtonDrawable instanceof SwitchDrawable) {
            SwitchDrawable switchDrawable = (SwitchDrawable) this.mButtonDrawable;
            switchDrawable.setAnimEnable(false);
            setChecked(checked);
            switchDrawable.setAnimEnable(true);
        } else
            setChecked(checked);
    }

    public void setSelectedDrawable(int resId) {
        getButtonDrawable().setSelectedDrawableBitmap(resId);
    }

    public void setSelectedDrawable(Bitmap bitmap) {
        getButtonDrawable().setSelectedDrawableBitmap(bitmap);
    }

    public void setUnSelectedDrawable(int resId) {
        getButtonDrawable().setUnSelectedDrawableBitmap(resId);

    }

    public void setUnSelectedDrawable(Bitmap bitmap) {
        getButtonDrawable().setUnSelectedDrawableBitmap(bitmap);
    }

    public SwitchDrawable getButtonDrawable() {
        // If another drawable was set, it is replaced with a new SwitchDrawable, built without
        // this view unlike in applyStyle. Callers always get a SwitchDrawable back.
        if (!(mButtonDrawable instanceof SwitchDrawable)) {
            Log.e("QkSwitch", "getButtonDrawable new one!");
            SwitchDrawable drawable = new SwitchDrawable(getContext());
            drawable.setInEditMode(isInEditMode());
            drawable.setAnimEnable(false);
            setButtonDrawable(drawable);
            drawable.setAnimEnable(true);
        }
        return (SwitchDrawable) mButtonDrawable;
    }

    /**
     * Touch tracking: x at ACTION_DOWN and the latest x seen, reset on each new down.
     */
    float downX = 0;
    float curX = 0;
    boolean isMove;

    /**
     * When enabled, clickable and focusable, it returns true for every action, so the whole
     * gesture stays here and super is never called. State changes go through toggle, so
     * checked-change listeners fire but click listeners are not invoked by touch. Otherwise super,
     * which returns false.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = isEnabled() && isClickable() && isFocusable();
        if (b) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    curX = downX = event.getX();
                    isMove = true;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    curX = event.getX();
                    isMove = true;
                }
                break;
                case MotionEvent.ACTION_UP: {
                    // dx is the whole move since down. For down at 10, then moves to 30 and 28,
                    // dx = 18 turns the switch on. A tap, moving less than the touch slop, toggles.
                    final float dx = curX - downX;
                    if (Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        toggle();
                    } else if (dx < 0) {
                        if (isChecked()) {
                            toggle();
                        }
                    } else if (dx > 0) {
                        if (!isChecked()) {
                            toggle();
                        }
                    }
                    // isMove is reset after the gesture ends.
                    isMove = false;
                }
                break;
            }
            return b;
        }
        return super.onTouchEvent(event);
    }

    /**
     * This holds the value from the last call to any of the three setters below. Its initializer
     * runs after the super constructor, so it reads true again even if the base constructor passed
     * false.
     */
    private boolean isEnble = true;

    /**
     * All three setters update the flag and the drawable with their own argument, so the last call
     * wins: setEnabled(false) followed by setClickable(true) leaves the drawable updated with
     * true.
     */
    public void setFocusable(boolean isEnble) {
        super.setFocusable(isEnble);
        this.isEnble = isEnble;
        updataDrable(isEnble);
    }

    public void setEnabled(boolean isEnble) {
        super.setEnabled(isEnble);
        this.isEnble = isEnble;
        updataDrable(isEnble);
    }

    public void setClickable(boolean isEnble) {
        super.setClickable(isEnble);
        this.isEnble = isEnble;
        updataDrable(isEnble);
    }

    public void updataDrable(boolean isEnble) {
        // This does nothing until a SwitchDrawable is installed, as during the base constructor's
        // setFocusable and setClickable calls.
        if (mButtonDrawable instanceof SwitchDrawable) {
            SwitchDrawable drawable = (SwitchDrawable) mButtonDrawable;
            drawable.updataDrable(isEnble);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null != mButtonDrawable
                && mButtonDrawable instanceof SwitchDrawable) {
            SwitchDrawable drawable = (SwitchDrawable) mButtonDrawable;
            // This runs on every layout, so a change between LTR and RTL reaches the drawable on
            // the next pass.
            drawable.setDirection(getLayoutDirection());
        }
    }
}
