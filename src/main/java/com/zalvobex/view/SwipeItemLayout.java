/*
 * Puts the content at full width and the menu just past its right edge, then reveals the menu by
 * scrolling the whole view right by up to the menu's width. slideTo follows a finger directly,
 * while settle and close animate over 200 ms. Each of them cancels any running animation first, so
 * two animations never compete for the scroll position.
 */
package com.zalvobex.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * List row holding a content view with a menu (delete button) to its right, revealed by a leftward
 * swipe that SwipeListView passes in.
 */
public class SwipeItemLayout extends ViewGroup {
    private final View content, menu;
    private final Interpolator closeInterpolator, openInterpolator;
    private ValueAnimator animator;

    public SwipeItemLayout(View content, View menu, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(content.getContext());
        this.content = content;
        this.menu = menu;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        addView(content);
        addView(menu);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightSpec, 0, content.getLayoutParams().height));
        int h = content.getMeasuredHeight();
        // The menu takes its natural width and exactly the content's height.
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        content.layout(0, 0, w, b - t);
        // At scroll 0 the menu lies outside the visible area.
        menu.layout(w, 0, w + menu.getMeasuredWidth(), b - t);
    }

    /** Shows x pixels of the menu (clamped to its width). */
    void slideTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        // Clamps to 0 through the menu width; with a 120 px menu, 150 scrolls to 120 and -30 to 0.
        scrollTo(Math.max(0, Math.min(x, menu.getWidth())), 0);
    }

    /** Opens if more than half the menu shows, else closes; returns whether it opens. */
    boolean settle() {
        // With a 120 px menu, 61 px showing opens and 60 closes.
        boolean open = getScrollX() > menu.getWidth() / 2;
        smoothTo(open ? menu.getWidth() : 0);
        return open;
    }

    void close() {
        smoothTo(0);
    }

    private void smoothTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        // Opening uses openInterpolator, and closing (x = 0) uses closeInterpolator.
        animator.setInterpolator(x > 0 ? openInterpolator : closeInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                scrollTo((Integer) a.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
