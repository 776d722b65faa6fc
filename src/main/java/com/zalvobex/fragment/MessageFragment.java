/*
 * Message page with two tabs that swap child fragments in one container. select adds the chosen
 * fragment under its tag the first time and shows it afterwards. It also hides the other fragment
 * and recolors both tabs.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalvobex.xukang.R;

/**
 * 消息页：系统消息 / 患者留言 两个子页面切换。
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
	private TextView tab_system, tab_doctor;
	/**
	 * Last chosen tab, reused when the view is rebuilt while this instance lives.
	 */
	private boolean showSystem = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_message);
		tab_system = getViewById(R.id.message_tab_system);
		tab_doctor = getViewById(R.id.message_tab_doctor);
		tab_system.setOnClickListener(this);
		tab_doctor.setOnClickListener(this);
		select(showSystem);
	}

	@Override
	public void onClick(View v) {
		// Runs earlier commits first, so findFragmentByTag sees a fragment added by a previous tap
		// and a fast second tap shows it instead of adding a duplicate.
		getChildFragmentManager().executePendingTransactions();
		select(v == tab_system);
	}

	private void select(boolean system) {
		showSystem = system;
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		String show = system ? "system" : "doctor";
		Fragment f = fm.findFragmentByTag(show);
		if (f == null) {
			ft.add(R.id.message_container, system ? new SystemMessageFragment() : new DoctorMessageFragment(), show);
		} else {
			ft.show(f);
		}
		Fragment other = fm.findFragmentByTag(system ? "doctor" : "system");
		if (other != null) {
			ft.hide(other);
		}
		ft.commit();
		int main = getResources().getColor(R.color.color_bg_app);
		int white = getResources().getColor(R.color.white);
		// The active tab gets the app color as background with white text; the other tab gets the
		// reverse.
		tab_system.setBackgroundColor(system ? main : white);
		tab_system.setTextColor(system ? white : main);
		tab_doctor.setBackgroundColor(system ? white : main);
		tab_doctor.setTextColor(system ? main : white);
	}
}
