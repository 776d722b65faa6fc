// Stand-in for zhy flowlayout TagFlowLayout: a FlowLayout of the adapter's tag views, reporting tag clicks.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * setAdapter replaces all children with the adapter's views, and each view reports its clicks and
 * its position to the current listener.
 */
public class TagFlowLayout extends FlowLayout {
	private OnTagClickListener listener;

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TagAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			@SuppressWarnings("unchecked")
			final View v = adapter.getView(this, i, adapter.getItem(i));
			final int position = i;
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null)
						listener.onTagClick(v, position, TagFlowLayout.this);
				}
			});
			addView(v);
		}
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}
}
