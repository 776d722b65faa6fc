/*
 * Lists the assessment records of one patient in a pull-to-refresh RecyclerView; the patient's id
 * comes from the fragment arguments under "patient_id". Page requests go through findEvaluateList
 * as a JSON body asking for ten items per page. A first page replaces list_bean and creates a
 * fresh EvaluateMsgAdapter and layout manager, while later pages are handed to adapter.addList.
 * The empty-state views are shown only from the first-page path. A tapped row opens the assessment
 * details screen with that record's id.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.activity.AssessmentDetailsActivity;
import com.zalvobex.adapter.EvaluateMsgAdapter;
import com.zalvobex.adapter.OnItemClickLitener;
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

//考核评价列表
public class EvaluateMsgFragment extends BaseFragment {
    /**
     * Holds the list from the latest first-page response that was not null. The click handler
     * looks up record ids in it by position.
     */
    List<TrainingMsgBean> list_bean;
    RecyclerView listview;
    My_PullToRefreshLayout pull_listView;
    private int page = 1;
    TextView data_info;
    ImageView data_iv;
    /**
     * Null until a first page with items arrives. Later pages append through it, and each page 1
     * with items replaces it.
     */
    EvaluateMsgAdapter adapter;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_training_plan);
        listview = (RecyclerView) getViewById(R.id.patients_list);
        data_info = (TextView) getViewById(R.id.tv_data_info);
        data_iv = (ImageView) getViewById(R.id.iv_data_info);
        pull_listView = (My_PullToRefreshLayout) getViewById(R.id.PullToRefresh);
        findEvaluateList(page);
        // Pull-to-refresh fetches page 1 again; load-more fetches further pages.
        pull_listView.setOnRefreshListener(new My_PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(My_PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                findEvaluateList(page);
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(My_PullToRefreshLayout pullToRefreshLayout) {
                page++;
                findEvaluateList(page);
                pullToRefreshLayout.refreshFinish(0);
            }
        });


    }

    //    评定—考核与评价列表
    private void findEvaluateList(final int page) {
        String url = URLConfiger.findEvaluateList;
        RequestParams params = new RequestParams();

        JSONObject object = new JSONObject();
        try {
            // getArguments() has to hold "patient_id". A null arguments bundle throws here; the
            // exception is caught below, and the request goes out without a body.
            object.put("patientId", getArguments().getString("patient_id"));
            object.put("currPage", page);
            object.put("pageSize", 10);
            params.setHeader("content-type", "application/json;charset=UTF-8");
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        HttpUtilsManager.getInstance().doPostData(getActivity(), "评定列表", false, url, params, new ObjectCallback<TrainingMsgDataBean>() {
            @Override
            public void onSuccess(TrainingMsgDataBean data) {
                // page is the captured request page, so page 1 builds a new adapter outright, as
                // does a later page with items while there is no adapter yet.
                if (page == 1 || adapter == null && data.getList().size() > 0) {
                    // A null list skips the first-page handling, so the current adapter and
                    // empty-state views stay as they were.
                    if (data.getList() != null) {
                        list_bean = data.getList();
                        // An empty first page only shows the empty-state views. Any adapter from
                        // an earlier load stays attached to the RecyclerView.
                        if (list_bean.size() == 0) {
                            data_info.setVisibility(View.VISIBLE);
                            data_info.setText( "暂无评定记录");
                            data_iv.setVisibility(View.VISIBLE);
                        } else {
                            //创建并设置Adapter
                            adapter = new EvaluateMsgAdapter(list_bean, getActivity());
                            listview.setLayoutManager(new LinearLayoutManager(getActivity()));
                            listview.setAdapter(adapter);
                            adapter.setOnItemClickLitener(new OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Bundle bundle = new Bundle();
                                    // Record ids are read from list_bean, the list this adapter
                                    // was built from.
                                    bundle.putString("evaluate_id", String.valueOf(list_bean.get(position).getId()));
                                    IntentUtil.openActivity(getActivity(), AssessmentDetailsActivity.class, bundle);
                                }
                            });
                            data_info.setVisibility(View.GONE);
                            data_iv.setVisibility(View.GONE);

                        }
                    }
                } else {
                    // Reached when page is above 1 and either an adapter exists or the list is
                    // empty, so addList below only runs with an adapter in place. For example,
                    // page 2 with 4 items and an existing adapter appends those 4.
                    if (data.getList().size() == 0) {
                        ToastUtil.showToast(getActivity(), "已经没有更多的数据！");
                    } else {
                        adapter.addList(data.getList());
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                // The failed page is asked for again by the next load-more.
                if (EvaluateMsgFragment.this.page == page) EvaluateMsgFragment.this.page = page - 1;
                ToastUtil.showToast(getActivity(), errorString);
            }
        });

    }
}
