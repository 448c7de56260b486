/*
 * Draws one round-capped, stroked arc inside the padded bounds, either a timed spinning arc or a
 * fixed progress arc, chosen by the spinning flag. spin and setProgress only set state and
 * invalidate, and onDraw does the drawing. While spinning, onDraw schedules its own next frame, so
 * the animation is a draw loop driven by elapsed uptime.
 */
package com.beltezo.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress wheel: spin() turns an arc until setProgress draws a fixed fraction of the
 * circle instead. Spinning stops when the view leaves the window.
 */
public class ProgressWheel extends View {

    /**
     * 0.36 degrees a millisecond is one full turn a second: 1000 ms times 0.36 is 360 degrees.
     */
    private static final float SPIN_DEGREES_PER_MS = 0.36f;
    private static final float SPIN_ARC = 90f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean spinning;
    private float progress;
    private float angle;
    private long lastDrawTime;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF3C8CE7);
    }

    /**
     * Starts an endless spin.
     */
    public void spin() {
        spinning = true;
        // Zero marks the next frame as the first, so it draws at the current angle instead of
        // jumping by the time since an older draw.
        lastDrawTime = 0;
        invalidate();
    }

    /**
     * Stops spinning and shows the given fraction (0..1) of the circle.
     */
    public void setProgress(float progress) {
        spinning = false;
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        spinning = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on each side, because a stroke is centred on its path and would
        // otherwise be clipped at the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (spinning) {
            long now = SystemClock.uptimeMillis();
            if (lastDrawTime != 0) {
                angle = (angle + (now - lastDrawTime) * SPIN_DEGREES_PER_MS) % 360f;
            }
            lastDrawTime = now;
            canvas.drawArc(rect, angle, SPIN_ARC, false, paint);
            postInvalidateOnAnimation();
        } else {
            // Starts at twelve o'clock and sweeps clockwise, e.g. progress 0.25 gives a 90-degree
            // arc.
            canvas.drawArc(rect, -90f, progress * 360f, false, paint);
        }
    }
}
