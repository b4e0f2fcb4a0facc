/*
 * A horizontal row with an indicator image, a spinning progress image and a text label read from
 * the itemContent attribute of the PowerSaveItemView styleable. startAnimation hides the
 * indicator, spins the progress image without end and enlarges and selects the text. stopAnimation
 * stops the spin, shows the indicator with the ic_optimize_com icon and restores the normal text
 * size. Callers are expected to pair each start with a stop, since the rotation never ends by
 * itself.
 */
package com.zalvador.powermanager.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvador.powermanager.R;

public class PowerSaveAnimationView extends LinearLayout {
    /**
     * Text sizes in sp: 16 while the item is animating, 15 after it stops.
     */
    private final static int HIGHLIGHT_TEXT_SIZE = 16;
    private final static int NORMAL_TEXT_SIZE = 15;

    private ImageView mIndicatorView;
    private ImageView mProgressView;
    private TextView mContentView;

    public PowerSaveAnimationView(Context context) {
        this(context, null);
    }

    public PowerSaveAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerSaveAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.PowerSaveItemView, defStyle, 0);

        String content = a.getString(R.styleable.PowerSaveItemView_itemContent);

        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this LinearLayout makes the inflated children direct children, so
        // findViewById below finds them.
        inflater.inflate(R.layout.powersave_animation_view, this, true);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mIndicatorView = findViewById(R.id.indicator);
        mProgressView = findViewById(R.id.progres);
        mContentView = findViewById(R.id.content);
        mContentView.setText(content);
        mContentView.setTextColor(getResources().getColor(R.color.animate_text_color));
        // The selected flag marks the label as idle here, as active in startAnimation and idle
        // again in stopAnimation.
        mContentView.setSelected(false);
    }

    public void startAnimation() {
        // The indicator is hidden while the progress image spins in its place.
        mIndicatorView.setVisibility(View.GONE);
        doAnimation();
        mContentView.setSelected(true);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, HIGHLIGHT_TEXT_SIZE);
    }

    private void doAnimation() {
        // Both pivots at 0.5 relative to the view itself rotate the image about its center.
        RotateAnimation ra = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Repeats forever, one linear turn per 1000 ms, until stopAnimation clears it.
        ra.setRepeatCount(Animation.INFINITE);
        ra.scaleCurrentDuration(1.0f);
        ra.setDuration(1000);
        ra.setInterpolator(new LinearInterpolator());
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation(ra);
    }

    public void stopAnimation() {
        // Clearing the animation is required to end the infinite rotation set in doAnimation.
        mProgressView.clearAnimation();
        mProgressView.setVisibility(View.GONE);
        mIndicatorView.setVisibility(View.VISIBLE);
        // After stopping, the indicator always shows ic_optimize_com, whatever image the layout
        // gave it.
        mIndicatorView.setImageResource(R.mipmap.ic_optimize_com);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
        mContentView.setSelected(false);
    }
}
