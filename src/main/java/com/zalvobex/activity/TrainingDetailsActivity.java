/*
 * Tabbed detail screen for one training. The title comes from the "training_name" extra, and a
 * TabLayout is bound to a three-page pager whose titles and count come from the titles array.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalvobex.fragment.OneDetailsFragment;
import com.zalvobex.fragment.TrainingPlanFragment;
import com.zalvobex.fragment.TrainingResultFragment;
import com.zalvobex.xukang.R;

/**
 * 训练计划详情：训练计划 / 训练结果 / 单次详情 三个页面。
 */
public class TrainingDetailsActivity extends BaseActivity {
	private final String[] titles = {"训练计划", "训练结果", "单次详情"};
	private TabLayout tablayout;
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training_details);
		initView();
		initData();
	}

	public int getTrainingId() {
		// Returns -1 when the intent has no "training_id" extra.
		return getIntent().getIntExtra("training_id", -1);
	}

	@Override
	public void initView() {
		TextView title = getViewById(R.id.tv_title_center);
		title.setText(getIntent().getStringExtra("training_name"));
		getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFinish();
			}
		});
		tablayout = getViewById(R.id.tab_layout);
		viewpager = getViewById(R.id.viewpager);
	}

	@Override
	public void initData() {
		// A limit of 2 keeps both neighbours of any page alive, so all three pages stay loaded
		// once created.
		viewpager.setOffscreenPageLimit(2);
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The pager calls this only when it has no fragment yet for a position. Positions
				// 0 and 1 get no arguments; any other position gets the third page carrying the
				// intent's extras.
				if (position == 0) {
					return new TrainingPlanFragment();
				} else if (position == 1) {
					return new TrainingResultFragment();
				}
				OneDetailsFragment one = new OneDetailsFragment();
				one.setArguments(getIntent().getExtras());
				return one;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public int getCount() {
				return titles.length;
			}
		});
		// Tab labels come from getPageTitle.
		tablayout.setupWithViewPager(viewpager);
	}
}
