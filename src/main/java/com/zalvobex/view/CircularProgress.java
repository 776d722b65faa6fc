/*
 * Draws each frame from the uptime clock alone and keeps no animation state between frames.
 */
package com.zalvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: a rotating arc that changes colour every turn.
 */
public class CircularProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {0xFF888888};

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side; insetting by half the stroke keeps the arc
        // inside the centred square.
        float s = Math.min(getWidth(), getHeight()), sw = s / 10;
        float l = (getWidth() - s) / 2 + sw / 2, t = (getHeight() - s) / 2 + sw / 2;
        oval.set(l, t, l + s - sw, t + s - sw);
        long now = SystemClock.uptimeMillis();
        float f = (now % 1000) / 1000f; // one turn per second
        paint.setStrokeWidth(sw);
        // The colour index advances once per second; with three colours at 7.5 s of uptime it is 7
        // % 3 = 1.
        paint.setColor(colors[(int) (now / 1000 % colors.length)]);
        // The sweep follows sin(pi*f): 30 degrees at the start of a turn, 270 at half a turn, then
        // back to 30.
        canvas.drawArc(oval, f * 360, 30 + 240 * (float) Math.sin(Math.PI * f), false, paint);
        // onDraw runs only while attached and shown, so the animation stops by itself
        postInvalidateOnAnimation();
    }
}
