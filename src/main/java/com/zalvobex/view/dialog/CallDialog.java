/*
 * Builds a dark-themed dialog that shows a phone number with a call button and a cancel button.
 * The number-taking constructor chains to the theme constructor, then inflates the layout, fills
 * in the number and sets the content view before the dialog is shown. Tapping the root area or the
 * no button dismisses it. btnCall gets no listener here, so callers attach the call action to this
 * public field.
 */
package com.zalvobex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvobex.xukang.R;

public class CallDialog extends Dialog {

	public CallDialog(Context context, int theme) {
        super(context,theme);
    }
	
	private Button btnNo;
	public Button btnCall;
	public LinearLayout ll_dialog,llRoot;
	private TextView calNumber;
	String callNumber;
	
	/**
	 * The layout is built here rather than in onCreate, so the views and number are ready as soon
	 * as the dialog is constructed; the theme-only constructor sets no content view.
	 */
	public CallDialog(Context context,String number) {
        this(context, R.style.DrakDialogStyle);
        initView(context,number );
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs once the window exists, so this animation style applies to the dialog's appearing
		// and disappearing.
		this.getWindow().setWindowAnimations(R.style.AlphaDialogStyle);
	}
	
	private void initView(Context context,String number){
		View v = View.inflate(context, R.layout.view_call_dialog, null);
		btnCall = (Button) v.findViewById(R.id.btn_call);
		btnNo =  (Button) v.findViewById(R.id.btn_no);
		calNumber =  (TextView) v.findViewById(R.id.call_number);
		llRoot =  (LinearLayout) v.findViewById(R.id.ll_root);
		ll_dialog =  (LinearLayout) v.findViewById(R.id.ll_dialog);
		calNumber.setText(number);
		// Consume clicks on the dialog body so they don't reach the root's dismiss handler
		ll_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Taps on llRoot outside ll_dialog close the dialog.
		llRoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallDialog.this.dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallDialog.this.dismiss();
			}
		});
		setContentView(v);
	}
}
