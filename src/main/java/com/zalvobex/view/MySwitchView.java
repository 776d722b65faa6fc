/*
 * Keeps one boolean and redraws from it; a tap flips it through performClick and notifies the
 * listener, while setOn changes it silently.
 */
package com.zalvobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap toggles it.
 */
public class MySwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so taps reach performClick.
        setClickable(true);
    }

    /** Sets the state without notifying the listener. */
    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener receives the new value.
        setOn(!on);
        if (listener != null) {
            listener.onSwitchStateChange(on);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp; resolveSize lets the parent's exact or at-most spec override that.
        setMeasuredDimension(resolveSize((int) (50 * d), widthSpec), resolveSize((int) (30 * d), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), r = getHeight() / 2f;
        // The corner radius is half the height, so the track's ends are semicircles.
        track.set(0, 0, w, 2 * r);
        paint.setColor(on ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the right end when on and the left end when off, with a radius 85% of
        // the track's.
        canvas.drawCircle(on ? w - r : r, r, r * 0.85f, paint);
    }
}
