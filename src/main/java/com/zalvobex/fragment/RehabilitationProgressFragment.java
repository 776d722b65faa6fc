/*
 * Shows a patient's rehabilitation progress for one joint as a single-line chart. initView loads
 * the joints of the patient named by the patient_id argument. With at least one joint, it titles
 * the screen after the first joint and loads that joint's progress, and the select row opens a
 * chooser whose pick reloads progress for the chosen joint. With no joints, the row only shows a
 * toast and an empty chart is drawn.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvobex.bean.JointDTO;
import com.zalvobex.bean.JointModel;
import com.zalvobex.bean.RehabilitationBean;
import com.zalvobex.bean.RehabilitationDataBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.OneLineChartView;
import com.zalvobex.view.dialog.AlertDialogUtils;
import com.zalvobex.xukang.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RehabilitationProgressFragment extends BaseFragment {

	private LineChart mLineChart;
	private TextView joints,tv_title;
	/**
	 * Joints from the joints reply; the first entry is the joint loaded by default.
	 */
	LinkedList<JointDTO> mlist;
	@Override
	protected void initView(Bundle savedInstanceState) {

		setContentView(R.layout.fragment_rehabilitation_progress);
		joints = getViewById(R.id.rehabilitation_tv_joins);
		tv_title = getViewById(R.id.training_result_tv_name);
		getJoint();
		mLineChart = getViewById(R.id.training_result_chart);
	}

	private void getJoint() {
		RequestParams params = new RequestParams();
		final String url = URLConfiger.getPatientJoints;
		// The arguments must hold patient_id; both requests send this same value.
		params.addBodyParameter("patientId", getArguments().getString("patient_id"));

		HttpUtilsManager.getInstance().doPost(getActivity(), "获取患肢关节", true, url,
				params, new ObjectCallback<JointModel>() {

					@Override
					public void onSuccess(JointModel model) {
						mlist = model.getData();
						// The reply's data list must be non-null, since size() is read on it
						// directly.
						if(mlist.size()!=0){
							getViewById(R.id.rehabilitation_ll_select).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mlist.size()==0){
										ToastUtil.showToast(getActivity(),"患者还未绑定关节");
									}else{
										AlertDialogUtils.ShowChoiseLimb(getActivity(),
                                        joints, mlist,
                                        new AlertDialogUtils.MyPikedGenderListener() {
                                            @Override
                                            public void onPiked(int jointId) {
                                                // A pick reloads the chart for the chosen joint's
                                                // id, turned into text for the request.
                                                getRehProgressList(String.valueOf(jointId));
                                            }
                                        });
									}
								}
							});
							tv_title.setText(mlist.get(0).getName() + "关节恢复情况");
							// The first joint's progress loads at once, before any pick.
							getRehProgressList(mlist.get(0).getId());
						}else{
							getViewById(R.id.rehabilitation_ll_select).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ToastUtil.showToast(getActivity(),"患者还未绑定关节");
								}
							});
							tv_title.setText("设备未激活");
							// A single empty series clears the chart when no joint is bound.
							List<Entry> yValues = new ArrayList<Entry>();
							List<List<Entry>> list = new ArrayList<List<Entry>>();
							list.add(yValues);
							OneLineChartView line = new OneLineChartView(2,list,getActivity());
							line.showChart(mLineChart,getActivity());
						}
					}

					@Override
					public void onFailure(int errorCode, String errorString) {
						ToastUtil.showToast(getActivity(), errorString);
					}
				});
	}

	private void getRehProgressList(String jointId) {
		RequestParams params = new RequestParams();
		final String url = URLConfiger.getRehProgressList;
		params.addBodyParameter("patientId", getArguments().getString("patient_id"));
		params.addBodyParameter("jointId", jointId);

		HttpUtilsManager.getInstance().doPost(getActivity(), "获取角度数据", true, url,
				params, new ObjectCallback<RehabilitationDataBean>() {

					@Override
					public void onSuccess(RehabilitationDataBean model) {

						// Each progress value is multiplied by 100 and truncated to int before
						// plotting, so 0.456 gives 45. Records are numbered from 1 in list order,
						// and an empty list draws an empty line.
						List<RehabilitationBean> list_bean = model.getData();
						List<Entry> yValues = new ArrayList<Entry>();
						for (int i = 1; i < list_bean.size() + 1; i++) {

							yValues.add(new Entry((int) (list_bean.get(i - 1).getRehProgress()*100),
									i));
						}
						List<List<Entry>> list = new ArrayList<List<Entry>>();
						list.add(yValues);

						// The first argument is the record count plus 2, so five records pass 7.
						OneLineChartView line = new OneLineChartView(list_bean.size()+2,list,getActivity());
						line.showChart(mLineChart,getActivity());
					}

					@Override
					public void onFailure(int errorCode, String errorString) {
						ToastUtil.showToast(getActivity(), errorString);
					}
				});
	}

}
