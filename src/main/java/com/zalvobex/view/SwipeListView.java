/*
 * Sorts each touch gesture into one of three modes on its first move past the slop. A horizontal
 * drag on a SwipeItemLayout row swipes that row, a downward drag at the list's top with a refresh
 * listener pulls the header, and anything else scrolls the list normally. Swipe and pull take over
 * the gesture by cancelling the list's own handling, and openItem tracks the row left open. Header
 * and footer are rows that setHeight grows from 0; the load listener fires once the list cannot
 * scroll further down, and the caller ends each phase with loadCompleted or reflashComplete.
 */
package com.zalvobex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one pull-down refresh header row (so item positions start at 1), a "加载中..."
 * footer shown while loading the next page, and swipe-to-delete rows (SwipeItemLayout).
 */
public class SwipeListView extends ListView implements AbsListView.OnScrollListener {

    public interface ILoadListener {
        void onLoad();
    }

    public interface RLoadListener {
        void onRefresh();
    }

    private static final int SWIPE = 1, PULL = 2, SCROLL = 3;
    /**
     * These are the TextViews inside the header and footer rows; the list holds their LinearLayout
     * parents.
     */
    private final TextView header, footer;
    private final int barHeight, slop;
    private ILoadListener loadListener;
    private RLoadListener refreshListener;
    private boolean loading, refreshing;
    private int mode, baseX;
    private float downX, downY;
    private SwipeItemLayout touchItem, openItem;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp: the pull needed to refresh, and the footer's height while loading.
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar("下拉刷新");
        footer = bar("加载中...");
        // The parent box is the list row, and false keeps it from being selected.
        addHeaderView((View) header.getParent(), null, false);
        addFooterView((View) footer.getParent(), null, false);
        setOnScrollListener(this);
    }

    private TextView bar(String text) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.GRAY);
        t.setText(text);
        // in a box: a list row's height 0 would count as wrap_content
        LinearLayout box = new LinearLayout(getContext());
        // Height 0 starts the bar hidden; setHeight changes it later.
        box.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return t;
    }

    private static void setHeight(View v, int h) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Relies on v already having layout params, which each TextView gets from box.addView.
        lp.height = h;
        v.setLayoutParams(lp);
    }

    public void setInterface(ILoadListener listener) {
        loadListener = listener;
    }

    public void setReflashInterface(RLoadListener listener) {
        refreshListener = listener;
    }

    /** Shows the footer while loading, hides it otherwise. */
    public void footerReflashViewByState() {
        setHeight(footer, loading ? barHeight : 0);
    }

    public void loadCompleted() {
        loading = false;
        footerReflashViewByState();
    }

    public void reflashComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        // Hides the header again by collapsing it to height 0.
        setHeight(header, 0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // a recycled row must not stay open for another item
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    closeOpenItem();
                }
            });
        }
    }

    private void closeOpenItem() {
        if (openItem != null) {
            openItem.close();
            openItem = null;
        }
    }

    private void checkLoad() {
        // Blocks a second load while one runs and any load during a refresh;
        // !canScrollVertically(1) means the last row's bottom is in view.
        if (loadListener != null && !loading && !refreshing && !canScrollVertically(1)) {
            loading = true;
            // Shows the footer before calling out, so a listener that finishes at once hides it
            // again.
            footerReflashViewByState();
            loadListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Computed before ACTION_DOWN updates downX and downY, and used only by later events.
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = 0;
                // A miss gives INVALID_POSITION (-1); getChildAt then gets a negative index and
                // returns null, so touchItem becomes null.
                View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchItem = row instanceof SwipeItemLayout ? (SwipeItemLayout) row : null;
                // A touch anywhere other than the open row closes it.
                if (openItem != touchItem) {
                    closeOpenItem();
                }
                // A swipe continues from the row's current scroll, so an open row can be dragged
                // shut.
                baseX = touchItem == null ? 0 : touchItem.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses |dx| + |dy|; with a slop of 8, dx 6 and dy 5 give 11, which claims the
                // gesture as horizontal.
                if (mode == 0 && Math.abs(dx) + Math.abs(dy) > slop) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mode = touchItem != null ? SWIPE : SCROLL;
                    } else {
                        // A vertical drag becomes a pull only if it moves down, a refresh listener
                        // is set, no refresh runs and the list is at its top.
                        mode = dy > 0 && refreshListener != null && !refreshing && !canScrollVertically(-1) ? PULL : SCROLL;
                    }
                    if (mode != SCROLL) {
                        // Cancels the list's own press and scroll tracking before the row or
                        // header takes the events.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mode == SWIPE) {
                    // Dragging left opens the row: from baseX 0, dx -40 slides to 40.
                    touchItem.slideTo((int) (baseX - dx));
                    return true;
                }
                if (mode == PULL) {
                    // Half the downward travel becomes the header height; with a 150 px bar, 300
                    // px of travel reaches it.
                    int h = (int) Math.max(0, dy / 2);
                    header.setText(h >= barHeight ? "释放立即刷新" : "下拉刷新");
                    setHeight(header, h);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == SWIPE) {
                    // The row settles open or shut, and only a row that opens is remembered.
                    if (touchItem.settle()) {
                        openItem = touchItem;
                    }
                    return true;
                }
                if (mode == PULL) {
                    // The height last set by the move decides.
                    if (header.getLayoutParams().height >= barHeight) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        // Snaps the header to the full bar height while the refresh runs.
                        setHeight(header, barHeight);
                        refreshListener.onRefresh();
                    } else {
                        setHeight(header, 0);
                    }
                    return true;
                }
                // Passes the event on first, so the list ends its own gesture before the load
                // check.
                boolean handled = super.dispatchTouchEvent(ev);
                if (mode == SCROLL && dy < 0) {
                    checkLoad(); // a short list does not scroll, so check after an upward drag
                }
                return handled;
        }
        return super.dispatchTouchEvent(ev);
    }
}
