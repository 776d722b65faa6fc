/*
 * Shows a training plan's result counts and a two-line chart of its records. initView reads the
 * plan id from the hosting activity, finds the six text views and the chart, then posts the id
 * through HttpUtilsManager.doPostData. The success callback fills each count with a 次 suffix,
 * builds one series of maximum stretch angles and one of maximum bend angles, and hands both to
 * LineChartView to draw on mLineChart.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvobex.activity.TrainingDetailsActivity;
import com.zalvobex.bean.TrainingResultBean;
import com.zalvobex.bean.TrainingResultDataBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.LineChartView;
import com.zalvobex.xukang.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TrainingResultFragment extends BaseFragment{

	private TextView tv_name,tv_total,tv_done,tv_day,tv_done_day,tv_level;
	private LineChart mLineChart;
	/**
	 * Plan id copied from the host activity in initView and sent as the trainningPlanID body
	 * parameter.
	 */
	private int training_id;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_training_result);
		// The cast requires the fragment to be hosted by TrainingDetailsActivity; any other host
		// throws ClassCastException here.
		TrainingDetailsActivity training = (TrainingDetailsActivity)getActivity();
		training_id = training.getTrainingId();
		tv_name = (TextView) getViewById(R.id.training_result_tv_name);
		tv_total = (TextView) getViewById(R.id.training_result_tv_total_count);
		tv_done = (TextView) getViewById(R.id.training_result_tv_done_count);
		tv_day = (TextView) getViewById(R.id.training_result_tv_day_count);
		tv_done_day = (TextView) getViewById(R.id.training_result_tv_done_day_count);
		tv_level = (TextView) getViewById(R.id.training_result_tv_level_count);
		mLineChart = (LineChart) getViewById(R.id.training_result_chart);

		// Called last so every view field is already set before the asynchronous callback writes
		// to it.
		findTrainningRecordList();
	}

	/**
	 * 获取训练记录并绘制曲线图
	 */
	private void findTrainningRecordList() {
		RequestParams params = new RequestParams();
		String url = URLConfiger.findTrainningRecordList;
		
		params.addBodyParameter("trainningPlanID",String.valueOf(training_id));

		HttpUtilsManager.getInstance().doPostData(getActivity(), "获取训练详情", true, url, params, new ObjectCallback<TrainingResultDataBean>() {
			@Override
			public void onSuccess(TrainingResultDataBean bean) {
				tv_name.setText(bean.getTrainningPlanName());
				tv_total.setText(bean.getTotalCount()+"次");
				tv_done.setText(bean.getDoneCount()+"次");
				tv_day.setText(bean.getCountOfDay()+"次");
				tv_done_day.setText(bean.getDoneCountOfToday()+"次");
				tv_level.setText(bean.getLevelOf5count()+"次");
				
				// getRecordList must not be null, since size() is called on it; an empty list
				// gives two empty series and LineChartView receives 2.
				List<TrainingResultBean> list_bean = bean.getRecordList();
				List<Entry> yValues = new ArrayList<Entry>();
				List<Entry> yValues1 = new ArrayList<Entry>();
				// i runs from 1 to size, so record i-1 gets index i as the second Entry argument;
				// with 3 records the entries use 1, 2 and 3, and LineChartView is given 5.
				for(int i=1; i<list_bean.size()+1; i++)
				{
					yValues.add(new Entry(list_bean.get(i-1).getAngleOfMaxStretch(), i));
					yValues1.add(new Entry(list_bean.get(i-1).getAngleOfMaxBend(), i));
				}		
					 
				// The stretch series is added first and the bend series second.
				List<List<Entry>> list = new ArrayList<>();
				list.add(yValues);
				list.add(yValues1);
				LineChartView line = new LineChartView(list_bean.size()+2, 
						list, getActivity(),
						0);	
				line.showChart(mLineChart, getActivity(), 0);
			}

			@Override
			public void onFailure(int errorCode, String errorString) {
				ToastUtil.showToast(getActivity(), errorString);
			}
		});
	}
	
}
