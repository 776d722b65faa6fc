/*
 * Loads the patients linked to the user whose id is stored under "doctor_id" and shows them ten at
 * a time in a pull-to-refresh list. initView binds the views and requests page 1, then wires the
 * refresh and load-more gestures, both of which go through postGetInformation. A success either
 * rebuilds the list in place (page 1, or no list yet) or appends a further page, and then shows or
 * hides the empty-state text and image. The page field is shared by the gestures and by the
 * failure callback, which steps it back. Tapping a row opens the patient details screen for that
 * patient's id.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvobex.activity.PatientDetailsActivity;
import com.zalvobex.bean.WordsBean;
import com.zalvobex.bean.WordsDataBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.CustomListView;
import com.zalvobex.view.My_PullToRefreshLayout;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AssociatedPatientFragment extends BaseFragment {
    /**
     * Null until the first successful response. After that, the same list instance is cleared and
     * refilled or appended to, never replaced, and the adapter and click listener built on that
     * first response read from it.
     */
    List<WordsBean> patientList;
    CustomListView listview;
    My_PullToRefreshLayout pull_listView;
    /**
     * Next page to request. It is set to 1 on refresh and raised by one on load-more, and
     * onFailure lowers it again if it still equals the page that failed.
     */
    private int page = 1;
    TextView data_info;
    ImageView data_iv;
    /**
     * Stays null after the first adapter is built, because that adapter is held in a local
     * variable of the same name. Later responses fetch it back from the list view before notifying
     * it.
     */
    CommonAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_associated_patient);
        listview = (CustomListView) getViewById(R.id.custom_listView);
        pull_listView = (My_PullToRefreshLayout) getViewById(R.id.PullToRefresh);
        data_info = (TextView) getViewById(R.id.tv_data_info);
        data_iv = (ImageView) getViewById(R.id.iv_data_info);
        postGetInformation(page);
        initData();
    }

    private void initData() {
        pull_listView.setOnRefreshListener(new My_PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(My_PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                postGetInformation(page);
                // The gesture is ended right after the request is issued, not from the callback,
                // so the indicator is not tied to the response.
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(My_PullToRefreshLayout pullToRefreshLayout) {
                // For example, after pages 1 and 2 load, page becomes 3. If that request fails,
                // onFailure puts it back to 2, so the next load-more asks for 3 again.
                page++;
                postGetInformation(page);
                pullToRefreshLayout.refreshFinish(0);
            }
        });
    }

    private void postGetInformation(final int page) {
        RequestParams params = new RequestParams();
        String url = URLConfiger.getAssociated;
        params.addBodyParameter("doctorId", SPUtils.get(getActivity(), "doctor_id", "").toString());
        Log.i("===", "postGetInformation: " + SPUtils.get(getActivity(), "doctor_id", "").toString());
        params.addBodyParameter("status", "-1");
        // currPage counts from 1, matching the page field, and pageSize is fixed at 10 on every
        // call.
        params.addBodyParameter("currPage", String.valueOf(page));
        params.addBodyParameter("pageSize", "10");
        HttpUtilsManager.getInstance().doPostData(getActivity(), "获取关联患者", true, url, params, new ObjectCallback<WordsDataBean>() {
            @Override
            public void onSuccess(WordsDataBean bean) {
                // This is the page the request was made for, captured as a final parameter, not
                // the field's current value. A later page that comes before any list is built
                // builds it.
                if (page == 1 || patientList == null) {
                    if (patientList != null) {
                        patientList.clear();
                        patientList.addAll(bean.getList());
                        if (adapter == null) {
                            adapter = (CommonAdapter) listview.getAdapter();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // First successful response. The list, its adapter and the row click
                        // listener are created only here, once per fragment instance, since
                        // patientList is never set back to null.
                        patientList = new ArrayList<>();
                        patientList.addAll(bean.getList());
                        final CommonAdapter<WordsBean> adapter = new CommonAdapter<WordsBean>(getActivity(), R.layout.item_associated_patient, patientList) {
                            @Override
                            protected void convert(ViewHolder viewHolder, WordsBean item, int position) {
                                viewHolder.setText(R.id.patients_name, item.getPatientName());
                                // Statuses 0, 1 and 2 each get their own label. Any other value,
                                // including negative ones, falls through to the fourth label.
                                viewHolder.setText(R.id.patients_status, item.getStatus() == 0 ? "计划进行中" : item.getStatus() == 1 ? "已完成康复" : item.getStatus() == 2 ? "申请解除关系" : "已解除关联");
                                // The badge shows only for finish status "yes", so a reused row
                                // hides the badge of the patient it showed before.
                                try {
                                    viewHolder.setVisible(R.id.notice_red, "yes".equals(item.getFinishStatus()));
                                } catch (Exception e) {
                                }
                            }
                        };
                        listview.setAdapter(adapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Log.i("----", "onItemClick: " + position);
                                Bundle bundle = new Bundle();
                                // The click position indexes patientList directly, so it relies on
                                // rows matching list order. The numeric patient id is passed as a
                                // string.
                                bundle.putString("patient_id", String.valueOf(patientList.get(position).getPatientId()));
                                bundle.putInt("start", 0);
                                IntentUtil.openActivity(getActivity(), PatientDetailsActivity.class, bundle);

                            }
                        });
                    }
                } else {
                    // An empty later page only raises a toast. The append below then adds nothing,
                    // and the empty-state check still runs.
                    if (bean.getList().size() == 0) {
                        ToastUtil.showToast(getActivity(), "已经没有更多的数据！");
                    }
                    if (adapter == null) {
                        adapter = (CommonAdapter) listview.getAdapter();
                    }
                    patientList.addAll(bean.getList());
                    adapter.notifyDataSetChanged();
                }
                // Runs after both branches and looks at the whole list, so a refresh that returns
                // nothing shows the empty state even if earlier pages had rows.
                if (patientList.size() == 0) {
                    data_info.setVisibility(View.VISIBLE);
                    data_info.setText("暂无关联患者");
                    data_iv.setVisibility(View.VISIBLE);
                } else {
                    data_info.setVisibility(View.GONE);
                    data_iv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                // The failed page is asked for again by the next load-more.
                if (AssociatedPatientFragment.this.page == page) AssociatedPatientFragment.this.page = page - 1;
                ToastUtil.showToast(getActivity(), errorString);
            }
        });

    }
}
