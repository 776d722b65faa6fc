package com.zalvobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView inside My_PullToRefreshLayout; it adds no header or footer rows, so getAdapter()
 * returns the caller's adapter.
 */
public class CustomListView extends ListView implements My_Pullable {

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
