/*
 * Fragment base that stores the inflater and container from onCreateView, so subclasses can
 * inflate their layout inside initView and then look up views in it.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类在initView里调用setContentView，再用getViewById取控件。
 */
public abstract class BaseFragment extends Fragment {
	private LayoutInflater inflater;
	private ViewGroup container;
	private View rootView;

	protected abstract void initView(Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		initView(savedInstanceState);
		// This is null when initView never called setContentView, which leaves the fragment
		// without a view.
		return rootView;
	}

	protected void setContentView(int layoutResId) {
		rootView = inflater.inflate(layoutResId, container, false);
	}

	protected <T extends View> T getViewById(int id) {
		return rootView.findViewById(id);
	}
}
