/*
 * Pager adapter for the three home tabs. getItem creates a fresh fragment for page 0, 1 or 2,
 * while the page count comes from the size of the fragment list passed in. getTabView builds a
 * custom tab view from the title and icon arrays at the same index.
 */
package com.zalvobex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.fragment.AssociatedPatientFragment;
import com.zalvobex.fragment.MessageFragment;
import com.zalvobex.fragment.MyFragment;
import com.zalvobex.xukang.R;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends FragmentStatePagerAdapter {
	/**
	 * tabTitles and tabImage are read by the same index, so getTabView only accepts positions 0 to
	 * 2.
	 */
	private int[] tabTitles = {R.string.associatedPatient, R.string.message, R.string.my};
	private int[] tabImage = {R.drawable.home_patient_icon, R.drawable.home_message_icon, R.drawable.home_my_icon};
	List<Fragment> list = new ArrayList<Fragment>();
	private Context context;

	public HomeAdapter(FragmentManager fm, List<Fragment> fragments, Context context) {
		super(fm);
		// This list is only used for getCount, and its fragment instances are never returned by
		// getItem.
		list = fragments;
		this.context = context;
	}

	@Override
	public Fragment getItem(int page) {
		// A page outside 0 to 2 falls through and returns null, so the list passed in should hold
		// at most three entries.
		Fragment fragment = null;
		switch (page) {
			case 0:
				fragment = new AssociatedPatientFragment();//关联患者
				break;
			case 1:
				fragment = new MessageFragment();//消息
				break;
			case 2:
				fragment = new MyFragment();//我的
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public View getTabView(int position) {
		// Each call inflates a new view with no parent, with the tab's title text and icon set on
		// it.
		View v = LayoutInflater.from(context).inflate(R.layout.item_maintab, null);
		TextView tv = (TextView) v.findViewById(R.id.main_tv_tab);
		tv.setText(context.getResources().getString(tabTitles[position]));
		ImageView img = (ImageView) v.findViewById(R.id.main_iv_tab);
		img.setImageResource(tabImage[position]);
		return v;
	}
}
