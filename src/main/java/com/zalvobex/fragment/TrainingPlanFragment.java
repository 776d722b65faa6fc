/*
 * Shows the details of one training plan, whose id it takes from the hosting
 * TrainingDetailsActivity, as a single expanded row in a ListView. initView reads the id and sends
 * one request; on success a CommonAdapter over a one-element list binds the fields of the returned
 * TrainingDetailsBean into that row.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalvobex.activity.TrainingDetailsActivity;
import com.zalvobex.bean.TrainingDetailsBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TrainingPlanFragment.java
 * @Description: 患者端调用接口我的训练计划页面
 */
public class TrainingPlanFragment extends BaseFragment {

	ListView listview;
	private int training_id;

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_training_plan_item);
		this.listview = (ListView) getViewById(R.id.patients_list);

		// The host must be a TrainingDetailsActivity, otherwise this cast throws
		// ClassCastException.
		TrainingDetailsActivity training = (TrainingDetailsActivity) getActivity();
		training_id = training.getTrainingId();

		getTrainningDetail();
	}

	private void getTrainningDetail() {
		RequestParams params = new RequestParams();
		String url = URLConfiger.getTrainningDetail;
		// The plan id goes as the form parameter trainningPlanId.
		params.addBodyParameter("trainningPlanId", String.valueOf(training_id));
		HttpUtilsManager.getInstance().doPostData(getActivity(), "获取训练详情", true, url, params, new ObjectCallback<TrainingDetailsBean>() {

			@Override
			public void onSuccess(final TrainingDetailsBean dto) {
				List<String> data = new ArrayList<>();
				// The single empty string only makes the adapter create exactly one row; convert
				// ignores item and position and reads dto.
				data.add("");
				listview.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_training_plan, data) {
					@Override
					protected void convert(ViewHolder viewHolder, String item, int position) {
						viewHolder.setText(R.id.training_plan_tv_title, dto.getJointName());
						// The total is period times daily count; a period of 14 with 3 per day
						// shows "42次".
						viewHolder.setText(R.id.training_plan_tv_sum_count, dto.getPeriod() * dto.getCountOfDay() + "次");
						viewHolder.setText(R.id.training_plan_tv_day_count, dto.getCountOfDay() + "次");
						viewHolder.setText(R.id.training_plan_tv_qu_time, dto.getDurationTimeOfBend() + "分钟");
						viewHolder.setText(R.id.training_plan_tv_qu_feed, dto.getRequirationOfBend());
						viewHolder.setText(R.id.training_plan_tv_shen_time, dto.getDurationTimeOfStretch() + "分钟");
						viewHolder.setText(R.id.training_plan_tv_shen_feed, dto.getRequirationOfStretch());
						// The row is drawn already open: the details layout is visible and the
						// toggle icon is plan_add.
						viewHolder.setImageResource(R.id.plan_iv_open, R.drawable.plan_add);
						viewHolder.getView(R.id.plan_ll_details).setVisibility(View.VISIBLE);

					}
				});
			}

			@Override
			public void onFailure(int errorCode, String errorString) {
				// On failure only a toast is shown and the list keeps no adapter.
				ToastUtil.showToast(getActivity(), errorString);
			}
		});
	}


}
