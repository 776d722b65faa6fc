/*
 * Shows a patient's training plans as a paged RecyclerView list with pull-to-refresh and
 * load-more, for the patient id passed in the fragment arguments under "patient_id". initView
 * requests page 1 and wires My_PullToRefreshLayout callbacks that reset or advance page before
 * calling findTrainningPanList. A first-page response replaces list_bean and builds a new
 * TrainingMsgAdapter, later pages go through addList, and an empty first page shows a placeholder.
 * Tapping a row opens TrainingDetailsActivity with the plan's id, done and total counts and name.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.activity.TrainingDetailsActivity;
import com.zalvobex.adapter.OnItemClickLitener;
import com.zalvobex.adapter.TrainingMsgAdapter;
import com.zalvobex.bean.TrainingMsgBean;
import com.zalvobex.bean.TrainingMsgDataBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.My_PullToRefreshLayout;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * @ClassName: TrainingMsgFragment.java
 * @Description: 患者端调用接口我的训练计划页面
 */
public class TrainingMsgFragment extends BaseFragment {
	RecyclerView listview;
	My_PullToRefreshLayout pull_listView;
	/**
	 * Rows are looked up here by position when clicked; it is replaced on each first-page load.
	 */
	List<TrainingMsgBean> list_bean;
	TextView data_info;
	ImageView data_iv;
	/**
	 * Last page requested: refresh sets it to 1, load-more raises it, a failed request may lower
	 * it.
	 */
	private int page = 1;
	TrainingMsgAdapter adapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_training_plan);
		this.listview = (RecyclerView) getViewById(R.id.patients_list);

		data_info = (TextView) getViewById(R.id.tv_data_info);
		data_iv = (ImageView) getViewById(R.id.iv_data_info);

		pull_listView = (My_PullToRefreshLayout) getViewById(R.id.PullToRefresh);

		// Pull-down refresh fetches page 1 again; load-more fetches further pages.
		findTrainningPanList(page);
		pull_listView.setOnRefreshListener(new My_PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(My_PullToRefreshLayout pullToRefreshLayout) {
				page = 1;
				findTrainningPanList(page);
				// The indicator is closed right after sending, before the response comes back.
				pullToRefreshLayout.refreshFinish(0);
			}

			@Override
			public void onLoadMore(My_PullToRefreshLayout pullToRefreshLayout) {
				// The page advances even when the previous page was empty; a failed page sets it back.
				page++;
				findTrainningPanList(page);
				pullToRefreshLayout.refreshFinish(0);
			}
		});
	}

	/**
	 * @Description: 获取我的训练计划
	 * @param @param page
	 * @return void
	 */
	private void findTrainningPanList(final int page) {
		String url = URLConfiger.findTrainningPanList;
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		try {
			// getArguments() must hold "patient_id"; if it throws here the catch prints the trace
			// and the request goes out without a body.
			object.put("patientId", getArguments().getString("patient_id"));
			object.put("currPage", page);
			// pageSize is sent as a JSON number.
			object.put("pageSize", 10);
			params.setHeader("content-type", "application/json;charset=UTF-8");
			params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtilsManager.getInstance().doPostData(getActivity(), "训练列表", false, url, params, new ObjectCallback<TrainingMsgDataBean>() {

			@Override
			public void onSuccess(TrainingMsgDataBean data) {
				// Page 1, or a later page with items while there is no adapter yet, builds a new
				// adapter. An empty first page shows the placeholder text and image and sets no
				// adapter.
				if (page == 1 || adapter == null && data.getList().size() > 0) {
					if (data.getList() != null) {
						if (data.getList().size() == 0) {
							data_info.setVisibility(View.VISIBLE);
							data_info.setText("暂无训练记录");
							data_iv.setVisibility(View.VISIBLE);

						} else {
							// The click listener reads the field, so it uses whichever list was
							// assigned last.
							list_bean = data.getList();
							adapter = new TrainingMsgAdapter(list_bean, getActivity());
							listview.setLayoutManager(new LinearLayoutManager(getActivity()));
							listview.setAdapter(adapter);

							adapter.setOnItemClickLitener(new OnItemClickLitener() {

								@Override
								public void onItemClick(View view, int position) {
									Bundle bundle = new Bundle();
									bundle.putInt("training_id", list_bean.get(position).getId());
									bundle.putInt("training_done", list_bean.get(position).getDoneCount());
									bundle.putInt("training_total", list_bean.get(position).getTotalCount());
									bundle.putString("training_name", list_bean.get(position).getName());
									IntentUtil.openActivity(getActivity(), TrainingDetailsActivity.class, bundle);
								}
							});	

							data_info.setVisibility(View.GONE);
							data_iv.setVisibility(View.GONE);
						}
					}
				} else {
					// An empty later page leaves the current rows and only reports there is no
					// more data.
					if (data.getList().size() == 0) {
						ToastUtil.showToast(getActivity(), "已经没有更多的数据！");
					} else {
						adapter.addList(data.getList());
					}
				}
			}

			// The page is stepped back only while it still equals the failed page, so a refresh to
			// page 1 in between is kept.
			@Override
			public void onFailure(int errorCode, String errorString) {
				// The failed page is asked for again by the next load-more.
				if (TrainingMsgFragment.this.page == page) TrainingMsgFragment.this.page = page - 1;
				ToastUtil.showToast(getActivity(), errorString);
			}
		});
	}


}
