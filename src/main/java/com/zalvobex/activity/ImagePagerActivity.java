/*
 * Full-screen image browser. initData reads the URL list and start position from the intent extras
 * and builds a pager whose pages are ImageViews loaded through ImageLoader. A page-change listener
 * keeps the "current/total" text in step with the selected page.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvobex.xukang.R;

import java.util.ArrayList;

/**
 * 图片查看器：左右滑动浏览，底部显示“当前/总数”。
 */
public class ImagePagerActivity extends BaseActivity {
	private ArrayList<String> urls;
	private ViewPager pager;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		initView();
		initData();
	}

	@Override
	public void initView() {
		pager = getViewById(R.id.viewpager);
		indicator = getViewById(R.id.image_pager_indicator);
	}

	@Override
	public void initData() {
		urls = getIntent().getStringArrayListExtra("image_urls_array");
		// A missing extra becomes an empty list, so the adapter and indicator work with zero
		// pages.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		// Clamps the requested start into the list. Index 7 with 5 URLs becomes 4, and a negative
		// index becomes 0. With no URLs, size - 1 is -1, so the max yields 0.
		int index = Math.max(0, Math.min(getIntent().getIntExtra("image_index", 0), urls.size() - 1));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(ImagePagerActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(urls.get(position), iv);
				// Each page owns a fresh ImageView added to the container. destroyItem removes
				// that same view, and isViewFromObject matches it by identity.
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// When index is 0 the current item does not change, so no page-selected event arrives; the
		// indicator is therefore set here directly.
		showIndex(index);
	}

	private void showIndex(int position) {
		indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}
}
