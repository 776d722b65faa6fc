/*
 * Shows one message passed as the Parcelable extra message_bean. A message with a title shows it
 * centred and hides the name row. One with a null title is shown as a patient note, with the
 * patient name in the title row and 留言 in the bar. The creation time string is parsed to a long
 * and formatted by Configer.getStringTime.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalvobex.bean.WordsBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.xukang.R;

/**
 * 系统消息详情
 */
public class SystemMessageDetailsActivity extends BaseActivity {
	private TextView tv_time, tv_content, message_tv_title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg_details);
		// initView does all the work; initData is empty.
		initView();
		initData();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		TextView tv_title = (TextView) getViewById(R.id.tv_title_center);
		tv_title.setText(R.string.system_message_details);
		getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				defaultFinish();
			}
		});
		
		message_tv_title = (TextView) getViewById(R.id.system_details_tv_title);
		tv_content = (TextView) getViewById(R.id.system_details_tv_content);
		tv_time = (TextView) getViewById(R.id.system_details_tv_time);

		// The intent must carry message_bean, and its createDt must parse as a long, since
		// Long.valueOf throws NumberFormatException otherwise.
		WordsBean bean = (WordsBean) getIntent().getExtras()
				.getParcelable("message_bean");
		// 无标题时按患者留言显示
		if (bean.getTitle() == null) {
			message_tv_title.setText(bean.getPatientName());
			tv_title.setText("留言");
		}else {
			getViewById(R.id.system_details_tv_name).setVisibility(View.GONE);
			message_tv_title.setText(bean.getTitle());
			message_tv_title.setGravity(Gravity.CENTER);
			message_tv_title.setPadding(0, 0, 0, 0);
		}
		tv_content.setText(bean.getContent());
		tv_time.setText(Configer.getStringTime(Long.valueOf(bean.getCreateDt())));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
