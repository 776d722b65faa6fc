/*
 * Stacks a header, the first child and a footer vertically, all shifted by offset, so a positive
 * offset reveals the header and a negative one the footer. dispatchTouchEvent decides on the first
 * move past the touch slop whether a drag pulls the layout; if it does, it cancels the content's
 * gesture and turns half of the finger's travel into offset. On release, offset chooses between
 * refresh, load-more and snapping back. The listener must then call refreshFinish to return to
 * idle.
 */
package com.zalvobex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps one content view: pulled down at its top it refreshes, pulled up at its bottom it loads
 * more. The content decides through My_Pullable, other views by canScrollVertically.
 */
public class My_PullToRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(My_PullToRefreshLayout l);

        void onLoadMore(My_PullToRefreshLayout l);
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private final int slop;
    private OnRefreshListener listener;
    private View content;
    private TextView header, footer;
    private int state = IDLE, dir; // dir: 1 pulling down, -1 pulling up, 0 not pulling
    private float offset, downY, lastY;

    public My_PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first inflated child as content; header and footer are added after it.
        content = getChildAt(0);
        header = bar();
        footer = bar();
        // Sets the initial texts; move needs header and footer to exist first.
        move(0);
    }

    private TextView bar() {
        TextView t = new TextView(getContext());
        int p = (int) (15 * getResources().getDisplayMetrics().density);
        t.setPadding(0, p, 0, p);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        addView(t);
        return t;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load-more (result 0 = success). */
    public void refreshFinish(int result) {
        state = IDLE;
        move(0);
    }

    private void move(float o) {
        offset = o;
        // Shows the busy text while refreshing, the release prompt once the pull reaches the
        // header's full height, and the pull prompt otherwise; the footer mirrors this for
        // negative offsets.
        header.setText(state == REFRESHING ? "正在刷新..." : o >= header.getHeight() && o > 0 ? "释放立即刷新" : "下拉刷新");
        footer.setText(state == LOADING ? "正在加载..." : -o >= footer.getHeight() && o < 0 ? "释放立即加载" : "加载更多");
        // requestLayout makes onLayout place the three children again at the new offset.
        requestLayout();
    }

    private boolean canPull(int direction) {
        if (content instanceof My_Pullable) {
            // direction < 0 asks about the top edge, a pull down, matching the sign of
            // canScrollVertically.
            return direction < 0 ? ((My_Pullable) content).canPullDown() : ((My_Pullable) content).canPullUp();
        }
        return !content.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts unclaimed.
                downY = lastY = y;
                dir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // The direction is fixed once per gesture; with a slop of 8 px, a finger 20 px
                // below its down point at the list's top claims a pull-down.
                if (dir == 0 && content != null && Math.abs(y - downY) > slop && canPull(y > downY ? -1 : 1)) {
                    dir = y > downY ? 1 : -1;
                    // Sends the content a cancel so it drops its own scroll or press before the
                    // layout takes the events.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Offset changes by half the finger's travel since the last event, so a 40 px move
                // adds 20 px. It starts from the current offset, so a drag during a refresh
                // continues from the header's height.
                float o = offset + (y - lastY) / 2;
                lastY = y;
                if (dir != 0) {
                    // Clamped so a pull-down cannot cross into the footer side, or a pull-up into
                    // the header side.
                    move(dir > 0 ? Math.max(0, o) : Math.min(0, o));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a claimed gesture is consumed; otherwise the content gets the up or cancel.
                if (dir != 0) {
                    dir = 0;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // Needs a listener and a pull of at least the header's full height; with a 60 px header,
        // 120 px of finger travel gives the 60 px offset.
        if (listener != null && offset > 0 && offset >= header.getHeight()) {
            state = REFRESHING;
            // Keeps the header fully shown while the refresh runs.
            move(header.getHeight());
            listener.onRefresh(this);
        } else if (listener != null && offset < 0 && -offset >= footer.getHeight()) {
            state = LOADING;
            move(-footer.getHeight());
            listener.onLoadMore(this);
        } else {
            // A short pull, or one with no listener, snaps back.
            state = IDLE;
            move(0);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // super.onMeasure sets this view's own size; the children are measured below against it.
        super.onMeasure(widthSpec, heightSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (content != null) {
            // The content exactly fills the layout.
            content.measure(w, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        // Header and footer take their natural height, which move and release compare against.
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(w, free);
        footer.measure(w, free);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int o = (int) offset, w = r - l, h = b - t;
        // The header sits just above the content's top edge, so it is off-screen at offset 0.
        header.layout(0, o - header.getMeasuredHeight(), w, o);
        if (content != null) {
            content.layout(0, o, w, h + o);
        }
        // The footer sits just below the content's bottom edge.
        footer.layout(0, h + o, w, h + o + footer.getMeasuredHeight());
    }
}
