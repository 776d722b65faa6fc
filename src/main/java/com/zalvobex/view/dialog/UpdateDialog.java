/*
 * Displays a full-screen update prompt with an info text, an OK button and a cancel button. Views
 * and click handlers are built in the constructor. Each show variant sets the text, cancel
 * visibility and listener fields, then calls Dialog.show. Handlers read the listener fields at
 * click time, so the most recent call wins.
 */
package com.zalvobex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;

public class UpdateDialog extends Dialog {

	public TextView tv_update_info;
	public Button btn_ok, btn_cancle;

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public UpdateDialog(Context context) {
		super(context, R.style.DrakDialogStyle);
		initView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams windowlp = this.getWindow().getAttributes();
		windowlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(windowlp);

		this.getWindow().setWindowAnimations(R.style.AlphaDialogStyle);
		// The back key cannot dismiss the dialog, so it closes only through the buttons or their
		// listeners.
		setCancelable(false);
	}

	/**
	 * Both listeners may be null; the click handlers below check for that.
	 */
	public OKListener listener;
	public CancleListener cancleListener;

	private void initView(Context context) {
		View v = View.inflate(context, R.layout.view_dialog_update, null);
		ViewUtils.inject(v);
		// The view with id tv_2 holds the update description text.
		tv_update_info = (TextView) v.findViewById(R.id.tv_2);
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
		btn_cancle = (Button) v.findViewById(R.id.btn_cancle);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no OK listener the tap does nothing and the dialog stays open.
				if (listener != null) {
					listener.onOk(UpdateDialog.this);
				}
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A cancel listener replaces the default dismiss, so that listener must close the
				// dialog itself if it should close.
				if (cancleListener != null) {
					cancleListener.onCanceled(UpdateDialog.this);
				} else {
					UpdateDialog.this.dismiss();
				}
			}
		});

		setContentView(v);
	}

	public void show(String string, String updateIinfo,
			CancleListener cancleListener, OKListener listener) {
		// Makes the cancel button visible again in case an earlier showNoCancel call hid it.
		btn_cancle.setVisibility(View.VISIBLE);
		tv_update_info.setText(updateIinfo);
		this.cancleListener = cancleListener;
		this.listener = listener;
		super.show();
	}

	/**
	 * The cancel button stays hidden until a show call with a cancel listener; a cancel listener
	 * from an earlier call is kept.
	 */
	public void showNoCancel(String string, String updateIinfo,
			OKListener listener) {
		btn_cancle.setVisibility(View.GONE);
		tv_update_info.setText(updateIinfo);
		this.listener = listener;
		super.show();
	}

	/**
	 * btn1Name labels the cancel button and btn2Name the OK button; the other show methods don't
	 * reset the labels, so these stay for later calls.
	 */
	public void show(String string, String updateIinfo, String btn1Name,
			String btn2Name, CancleListener cancleListener, OKListener listener) {
		btn_cancle.setVisibility(View.VISIBLE);
		btn_cancle.setText(btn1Name);
		btn_ok.setText(btn2Name);
		tv_update_info.setText(updateIinfo);
		this.listener = listener;
		this.cancleListener = cancleListener;
		super.show();
	}

	public interface OKListener {
		void onOk(Dialog dialog);
	}

	public interface CancleListener {
		void onCanceled(Dialog dialog);
	}
}
