/*
 * Shows messages for the user whose id is stored under "doctor_id" in a pull-to-refresh list, ten
 * per page, fetched by posting a JSON body. initView binds the views and requests page 1, then
 * wires refresh (back to page 1) and load-more (next page) to postGetWords. A success rebuilds the
 * list in place for page 1 or when no list exists yet; otherwise it appends. It then toggles the
 * empty-state views. The page field is shared with the failure callback, which steps it back.
 * Tapping a message hands the whole message bean to the message details screen.
 */
package com.zalvobex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvobex.activity.SystemMessageDetailsActivity;
import com.zalvobex.bean.WordsBean;
import com.zalvobex.bean.WordsDataBean;
import com.zalvobex.configer.Configer;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.My_PullToRefreshLayout;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

//医生—消息列表
public class DoctorMessageFragment extends BaseFragment {
    /**
     * Created on the first successful response and then only cleared, refilled or appended to. The
     * adapter and click listener read from this same instance.
     */
    List<WordsBean> leaveList;
    ListView listview;
    My_PullToRefreshLayout pull_listView;
    /**
     * Next page to request. onFailure lowers it again when it still equals the page that failed.
     */
    private int page = 1;
    TextView data_info;
    ImageView data_iv;
    /**
     * Not assigned when the first adapter is created, since a local variable of the same name
     * shadows it. It is filled from listview.getAdapter() on a later response.
     */
    CommonAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_doctor_message);
        listview = (ListView) getViewById(R.id.custom_listView);
        pull_listView = (My_PullToRefreshLayout) getViewById(R.id.PullToRefresh);
        data_info = (TextView) getViewById(R.id.tv_data_info);
        data_iv = (ImageView) getViewById(R.id.iv_data_info);
        postGetWords(page);
        initData();
    }

    private void initData() {
        pull_listView.setOnRefreshListener(new My_PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(My_PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                postGetWords(page);
                // The refresh gesture is ended straight after the request is issued, independent
                // of its callback.
                pullToRefreshLayout.refreshFinish(0);
            }

            @Override
            public void onLoadMore(My_PullToRefreshLayout pullToRefreshLayout) {
                page++;
                postGetWords(page);
                pullToRefreshLayout.refreshFinish(0);
            }
        });
    }

    //    获取留言列表请求
    private void postGetWords(final int page) {
        String url = URLConfiger.getWords;
        RequestParams params = new RequestParams();
        // The parameters go as a JSON string entity with an explicit JSON content type, not as
        // form fields.
        JSONObject object = new JSONObject();
        try {
            // currPage is sent as a number, while pageSize is sent as the string "10".
            object.put("currPage", page);
            object.put("pageSize", "10");
            object.put("userId", SPUtils.get(getActivity(), "doctor_id", "").toString());
            object.put("userType", "1");
            params.setHeader("content-type", "application/json;charset=UTF-8");
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtilsManager.getInstance().doPostData(getActivity(), "获取留言列表", true, url, params, new ObjectCallback<WordsDataBean>() {
            @Override
            public void onSuccess(WordsDataBean data) {
                // page is the captured request page, not the field. A later page that comes before
                // any list is built builds it.
                if (page == 1 || leaveList == null) {
                    // A refresh refills the existing list in place instead of creating a new
                    // adapter.
                    if (leaveList != null) {
                        leaveList.clear();
                        leaveList.addAll(data.getList());
                        if (adapter == null) {
                            adapter = (CommonAdapter) listview.getAdapter();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        leaveList = new ArrayList<>();
                        leaveList.addAll(data.getList());
                        final CommonAdapter<WordsBean> adapter = new CommonAdapter<WordsBean>(getActivity(), R.layout.item_message_doctor, leaveList) {
                            @Override
                            protected void convert(ViewHolder viewHolder, WordsBean item, int position) {
                                viewHolder.setText(R.id.doctor_message_time, Configer.getStringTime(Long.valueOf(item.getCreateDt())));
                                viewHolder.setText(R.id.doctor_message_content, item.getContent());
                            }
                        };
                        listview.setAdapter(adapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Bundle bundle = new Bundle();
                                // The whole bean goes into the bundle through putParcelable, so
                                // WordsBean has to implement Parcelable.
                                bundle.putParcelable("message_bean", leaveList.get(position));
                                IntentUtil.openActivity(getActivity(), SystemMessageDetailsActivity.class, bundle);
                            }
                        });
                    }
                } else {
                    // A later page with no items shows a toast but leaves page advanced, and the
                    // append below adds nothing.
                    if (data.getList().size() == 0) {
                        ToastUtil.showToast(getActivity(), "已经没有更多的数据！");
                    }
                    if (adapter == null) {
                        adapter = (CommonAdapter) listview.getAdapter();
                    }
                    leaveList.addAll(data.getList());
                    adapter.notifyDataSetChanged();
                }
                // The empty-state views follow the size of the whole list after each success, so
                // an empty refresh shows them again.
                if (leaveList.size() == 0) {
                    data_info.setVisibility(View.VISIBLE);
                    data_info.setText("暂无消息记录");
                    data_iv.setVisibility(View.VISIBLE);
                } else {
                    data_info.setVisibility(View.GONE);
                    data_iv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                // The failed page is asked for again by the next load-more.
                if (DoctorMessageFragment.this.page == page) DoctorMessageFragment.this.page = page - 1;
                ToastUtil.showToast(getActivity(), errorString);
            }
        });

    }

}
