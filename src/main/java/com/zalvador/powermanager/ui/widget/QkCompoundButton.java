/*
 * A CompoundButton that applies XML focusable and clickable values, each defaulting to true when
 * absent, and records its button drawable in mButtonDrawable for subclasses. Touches reach the
 * standard handling only when the view is enabled, clickable and focusable.
 */
package com.zalvador.powermanager.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

public class QkCompoundButton extends CompoundButton {

    /**
     * Set by setButtonDrawable; subclasses read it to reach their custom drawable.
     */
    protected Drawable mButtonDrawable;

    public QkCompoundButton(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public QkCompoundButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // defStyleRes reaches only init; the super call uses the three-argument constructor.
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context,
                      AttributeSet attr,
                      int defStyleAttr,
                      int defStyleRes) {
        // Without attributes, nothing is set and the CompoundButton defaults stay. These setters
        // dispatch to subclass overrides, which run before the subclass's own fields are
        // initialized.
        if (attr != null) {
            boolean isFocurse = attr.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                    "focusable", true);
            boolean isClickable = attr.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                    "clickable", true);
            setFocusable(isFocurse);
            setClickable(isClickable);
            // This call always binds to the private applyStyle below, not a subclass method of the
            // same signature, since private methods are not overridden.
            applyStyle(context, attr, defStyleAttr, defStyleRes);
        }
    }

    private void applyStyle(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {

    }

    public void applyStyle(int resid) {
        // This delegates to the empty private applyStyle; QkSwitch declares its own
        // applyStyle(int).
        applyStyle(getContext(), null, 0, resid);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
    }


    public void setOnClickListener(View.OnClickListener listenser) {
        super.setOnClickListener(listenser);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // If any of the three conditions is false, it returns false, so the event is not consumed.
        boolean b = isEnabled() && isClickable() && isFocusable();
        if (b) {
            return super.onTouchEvent(event);
        }
        return b;
    }


    public void setButtonDrawable(Drawable d) {
        // The drawable is stored before the super call so it is already recorded when
        // CompoundButton applies it.
        mButtonDrawable = d;
        super.setButtonDrawable(d);
    }
}
