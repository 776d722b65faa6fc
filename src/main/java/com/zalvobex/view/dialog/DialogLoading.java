/*
 * Shows a light-themed loading dialog holding a CircularProgress tinted with four color resources.
 * Inflation and coloring wait until onCreate, using the stored context.
 */
package com.zalvobex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalvobex.view.CircularProgress;
import com.zalvobex.xukang.R;

/**
 * 加载进度dialog
 * 
 */
public class DialogLoading extends Dialog {
	public DialogLoading(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	private CircularProgress circularProgress;
	private Context context;
	
	/**
	 * Both constructors store context, which onCreate needs to inflate the layout and read the
	 * colors.
	 */
	public DialogLoading(Context context) {
		super(context, R.style.LightDialog);
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Because this happens in onCreate, circularProgress stays null until the dialog is first
		// created, normally by the first show call.
		View v = View.inflate(context, R.layout.view_circulaprogress_dialog_loading, null);
		circularProgress = (CircularProgress) v.findViewById(R.id.CircularProgress);
		// The four resolved colors are handed to setColors in this order, last the base title
		// color.
		int[] colors ={
				context.getResources()
						.getColor(R.color.color_title_bg_11),
				context.getResources()
						.getColor(R.color.color_title_bg_66),
				context.getResources()
						.getColor(R.color.color_title_bg_aa),
				context.getResources()
						.getColor(R.color.color_title_bg) };
		circularProgress.setColors(colors);
		setContentView(v);
	}

}
