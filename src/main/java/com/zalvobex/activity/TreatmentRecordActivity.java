/*
 * Shows the current doctor's patients with status 1 or 3 as a paged, pull-to-refresh list of ten
 * rows per page. Every request goes through postGetInformation with a page number: page 1 (the
 * first load or a refresh) replaces the list contents, and later pages from load-more append to
 * them. The field page holds the last page asked for and is stepped back when its request fails.
 * Tapping a row opens PatientDetailsActivity for that patient.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class TreatmentRecordActivity extends BaseActivity {
    CustomListView listview;
    My_PullToRefreshLayout pull_listView;
    /**
     * Read from the list view the first time the list is reused, not when the adapter is built, so
     * it stays null until a second successful response.
     */
    CommonAdapter adapter;
    /**
     * Built on the first success and shared with the adapter from then on; later responses clear
     * or extend this same object, so notifyDataSetChanged is enough to redraw.
     */
    List<WordsBean> leaveList;
    /**
     * Last page requested; refresh resets it to 1, and load-more increments it before sending.
     */
    private int page = 1;
    TextView data_info;
    ImageView data_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_associated_patient);
        getViewById(R.id.associated_patient_rl_top).setVisibility(View.VISIBLE);
        ((TextView) getViewById(R.id.tv_title_center)).setText(R.string.treatment_record);
        getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        listview = (CustomListView) getViewById(R.id.custom_listView);
        pull_listView = (My_PullToRefreshLayout) getViewById(R.id.PullToRefresh);
        data_info = (TextView)getViewById(R.id.tv_data_info);
        data_iv = (ImageView)getViewById(R.id.iv_data_info);
        // The first page is requested before initData attaches the refresh listener.
        postGetInformation(page);
        initData();
    }

    @Override
    public void initData() {
        pull_listView.setOnRefreshListener(new My_PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(My_PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                postGetInformation(page);
                // The pull indicator is closed at once, without waiting for the response, which
                // arrives later through the callback.
                pullToRefreshLayout.refreshFinish(0);
            }
            @Override
            public void onLoadMore(My_PullToRefreshLayout pullToRefreshLayout) {
                // Example: after pages 1 and 2 have loaded, load-more sets page to 3 and asks for
                // rows 21 to 30.
                page++;
                postGetInformation(page);
                pullToRefreshLayout.refreshFinish(0);
            }
        });
    }

    @Override
    public void initView() {

    }

    /**
     * The parameter is captured by the callback, so each response knows which page it answers even
     * if the field has moved on since.
     */
    private void postGetInformation(final int page){
        RequestParams params = new RequestParams();
        String url = URLConfiger.getAssociated;
        params.addBodyParameter("doctorId", SPUtils.get(this, "doctor_id", "").toString());
        // Asks only for relationships with status 1 or 3, which are two of the four labels drawn
        // per row.
        params.addBodyParameter("status", "1,3");
        params.addBodyParameter("currPage", String.valueOf(page));
        params.addBodyParameter("pageSize", "10");
        HttpUtilsManager.getInstance().doPostData(TreatmentRecordActivity.this, "获取医生个人信息", true, url, params, new ObjectCallback<WordsDataBean>() {
            @Override
            public void onSuccess(WordsDataBean dto) {
                // Page 1 replaces the list contents; any later page appends to them, or builds the
                // list if none is built yet.
                if(page == 1 || leaveList == null){
                    if (leaveList != null){
                        // Clearing and refilling the same list, instead of replacing it, keeps the
                        // adapter bound to it.
                        leaveList.clear();
                        leaveList.addAll(dto.getList());
                        if (adapter == null) {
                            adapter = (CommonAdapter) listview.getAdapter();
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        leaveList = new ArrayList<>();
                        leaveList.addAll(dto.getList());
                        listview.setAdapter(new CommonAdapter<WordsBean>(TreatmentRecordActivity.this, R.layout.item_associated_patient, leaveList) {
                            @Override
                            protected void convert(ViewHolder viewHolder, WordsBean item, int position) {
                                viewHolder.setText(R.id.patients_name,item.getPatientName());
                                // Statuses 0, 1 and 2 each have their own label; any other value
                                // falls through to the last label.
                                viewHolder.setText(R.id.patients_status,item.getStatus() == 0 ? "计划进行中" : item.getStatus() == 1 ? "已完成康复" : item.getStatus() == 2 ?"申请解除关系":"已解除关联" );
                            }
                        });
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();
                                // The row position indexes leaveList directly; the patient id is
                                // passed as a string together with start = 1.
                                bundle.putString("patient_id", String.valueOf(leaveList.get(position).getPatientId()));
                                bundle.putInt("start",1);
                                IntentUtil.openActivity(TreatmentRecordActivity.this, PatientDetailsActivity.class, bundle);
                            }
                        });
                    }

                }else {
                    // An empty later page only shows a toast, and the page counter is left as it
                    // is, so the next load-more asks for the following page.
                    if (dto.getList().size() == 0) {
                        ToastUtil.showToast(TreatmentRecordActivity.this, "已经没有更多的数据！");
                    }
                    if (adapter == null) {
                        adapter = (CommonAdapter) listview.getAdapter();
                    }
                    leaveList.addAll(dto.getList());
                    adapter.notifyDataSetChanged();
                }
                // The empty-state hint follows the size of the whole merged list, not the size of
                // this response.
                if (leaveList.size() == 0){
                    data_info.setVisibility(View.VISIBLE);
                    data_info.setText("暂无康复治疗记录");
                    data_iv.setVisibility(View.VISIBLE);
                }else {
                    data_info.setVisibility(View.GONE);
                    data_iv.setVisibility(View.GONE);
                }
            }
            // The rollback only happens if no refresh or load-more has changed the field since
            // this request; for example, a failed page 3 leaves page at 2, but a failure arriving
            // after a refresh set it to 1 leaves it at 1.
            @Override
            public void onFailure(int code, String msg) {
                // The failed page is asked for again by the next load-more.
                if (TreatmentRecordActivity.this.page == page) TreatmentRecordActivity.this.page = page - 1;
                ToastUtil.showToast(TreatmentRecordActivity.this,msg);
            }
        });
    }
}
