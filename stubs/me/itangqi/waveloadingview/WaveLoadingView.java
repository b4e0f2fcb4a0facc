/*
 * Stand-in for WaveLoadingView, which no registry serves: a circle filled from the bottom up to
 * the progress value, with the centre title over it.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private String mCenterTitle;
    private int mProgressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3 * density);
        mBorderPaint.setColor(Color.WHITE);
        mWavePaint.setColor(0xFF4CAF50);
        mTitlePaint.setColor(Color.WHITE);
        mTitlePaint.setTextSize(36 * density);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCenterTitle(String title) {
        mCenterTitle = title;
        invalidate();
    }

    /**
     * The fill level, 0 to 100.
     */
    public void setProgressValue(int progress) {
        mProgressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth();
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        // This stub fills a flat, still band, unlike the library, which draws an animated wave;
        // the band's top rises from the circle's bottom by the progress share of the diameter, so
        // radius 100 at progress 25 puts it 50 below the centre.
        float top = cy + radius - 2 * radius * mProgressValue / 100f;
        canvas.drawRect(cx - radius, top, cx + radius, cy + radius, mWavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
        if (mCenterTitle != null) {
            canvas.drawText(mCenterTitle, cx, cy - (mTitlePaint.ascent() + mTitlePaint.descent()) / 2, mTitlePaint);
        }
    }
}
