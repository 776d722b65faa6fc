/*
 * Shows one patient's full condition description, taken from the "description" intent extra, under
 * a fixed title with a back button that finishes the screen.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvobex.xukang.R;

/**
 * 患者病情描述全文。
 */
public class PatientMessageDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_message_details);
		initView();
		initData();
	}

	@Override
	public void initView() {
		TextView title = getViewById(R.id.tv_title_center);
		title.setText("病情描述");
		getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFinish();
			}
		});
	}

	@Override
	public void initData() {
		TextView description = getViewById(R.id.patient_message_tv_description);
		// A missing extra passes null, which the TextView shows as empty text.
		description.setText(getIntent().getStringExtra("description"));
	}
}
