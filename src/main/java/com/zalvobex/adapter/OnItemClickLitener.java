package com.zalvobex.adapter;

import android.view.View;

/**
 * Callback that the RecyclerView adapters call with the clicked row's view and its layout
 * position.
 */
public interface OnItemClickLitener {
	// 点击效果的实现需要重写
	void onItemClick(View view, int position);
}
