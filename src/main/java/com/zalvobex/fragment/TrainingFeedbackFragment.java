package com.zalvobex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.activity.TrainingFeedbackActivity;
import com.zalvobex.adapter.OnItemClickLitener;
import com.zalvobex.adapter.TrainingFeedbackAdapter;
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

/**
 * @ClassName: TrainingFeedbackFragment.java
 * @Description: 反馈记录页面
 */
public class TrainingFeedbackFragment extends BaseFragment {

	RecyclerView listview;
	My_PullToRefreshLayout pull_listView;
	List<TrainingMsgBean> list_bean;
	TextView data_info;
	ImageView data_iv;
	private int page = 1;
	TrainingFeedbackAdapter adapter;

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.fragment_training_plan);
		this.listview = (RecyclerView) getViewById(R.id.patients_list);

		data_info = (TextView) getViewById(R.id.tv_data_info);
		data_iv = (ImageView) getViewById(R.id.iv_data_info);

		pull_listView = (My_PullToRefreshLayout) getViewById(R.id.PullToRefresh);

		// Pull-down refresh fetches page 1 again; load-more fetches further pages.
		getPatQuestList(page);
		pull_listView.setOnRefreshListener(new My_PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(My_PullToRefreshLayout pullToRefreshLayout) {
				page = 1;
				getPatQuestList(page);
				pullToRefreshLayout.refreshFinish(0);
			}

			@Override
			public void onLoadMore(My_PullToRefreshLayout pullToRefreshLayout) {
				// The page advances even when the previous page was empty; a failed page sets it back.
				page++;
				getPatQuestList(page);
				// The pull layout is finished immediately after the request is sent, not when the
				// response arrives.
				pullToRefreshLayout.refreshFinish(0);
			}
		});
	}

	/**
	 * @Description: 获取反馈列表
	 * @param @param page
	 * @return void
	 */
	private void getPatQuestList(final int page) {
		RequestParams params = new RequestParams();
		String url = URLConfiger.getPatQuestList;
		// patient_id comes from the fragment arguments, so the fragment must be created with them.
		params.addBodyParameter("patientId", getArguments().getString("patient_id"));
		params.addBodyParameter("currPage", String.valueOf(page));
		params.addBodyParameter("pageSize", "10");
		HttpUtilsManager.getInstance().doPostData(getActivity(), "反馈列表", false, url, params, new ObjectCallback<TrainingMsgDataBean>() {

			@Override
			public void onSuccess(TrainingMsgDataBean dto) {
				// Page 1, or a later page with items while there is no adapter yet, builds a new
				// adapter from the returned list. An empty page 1 shows the placeholder text and
				// image and sets no adapter.
				if (page == 1 || adapter == null && dto.getList().size() > 0) {
					if (dto.getList() != null) {
						list_bean = dto.getList();
						if (list_bean.size() == 0) {
							data_info.setVisibility(View.VISIBLE);
							data_info.setText("暂无反馈记录");
							data_iv.setVisibility(View.VISIBLE);

						} else {
							adapter = new TrainingFeedbackAdapter(list_bean, getActivity());
							listview.setLayoutManager(new LinearLayoutManager(getActivity()));
							listview.setAdapter(adapter);

							adapter.setOnItemClickLitener(new OnItemClickLitener() {

								@Override
								public void onItemClick(View view, int position) {
									Bundle bundle = new Bundle();
									bundle.putInt("is_show", 1);
									// The detail screen opens with is_show 1 and the clicked
									// item's QuestToPat id.
									bundle.putInt("QuestToPat_id", list_bean.get(position).getQuestToPatId());
									IntentUtil.openActivity(getActivity(), TrainingFeedbackActivity.class, bundle);
								}
							});

							data_info.setVisibility(View.GONE);
							data_iv.setVisibility(View.GONE);
						}
					}

				} else {
					// Later pages append through adapter.addList. An empty page only shows a
					// toast.
					if (dto.getList().size() == 0) {
						ToastUtil.showToast(getActivity(), "已经没有更多的数据！");
					} else {
						adapter.addList(dto.getList());
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorString) {
				// The failed page is asked for again by the next load-more.
				if (TrainingFeedbackFragment.this.page == page) TrainingFeedbackFragment.this.page = page - 1;
				ToastUtil.showToast(getActivity(), errorString);
			}
		});
	}



}
