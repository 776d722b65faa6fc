/*
 * Loads one evaluation record by the id passed in the launching intent and shows it as a single
 * row in a list. It shows the record's name, date and two angles in degrees. initData sets up the
 * back button and the title. initView finds the list and starts the request, so the list exists
 * before the callback fills it.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvobex.bean.EvaluateBean;
import com.zalvobex.configer.Configer;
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
 *评定详情
 */
public class AssessmentDetailsActivity extends BaseActivity {

    ListView listview;
    /**
     * Holds the rows shown by the adapter; each successful response appends one record.
     */
    List<EvaluateBean> list_bean = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assment_details);
        initData();
        initView();
    }
    @Override
    public void initData() {
        findViewById(R.id.assessment_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        TextView  tv_title= findViewById(R.id.assessment_details_title);
        tv_title.setText(getResources().getString(R.string.assessment_details));
    }

    @Override
    public void initView() {
        listview = findViewById(R.id.assessment_details_list);
        evaluateDetail();
    }
    //评定详情
    private void evaluateDetail() {
        RequestParams params = new RequestParams();
        String url = URLConfiger.evaluateDetail;
        // The id comes from the intent extra evaluate_id and is sent as the form field evaluateId.
        params.addBodyParameter("evaluateId",getIntent().getExtras().getString("evaluate_id"));
        HttpUtilsManager.getInstance().doPostData(this,"评定详情",true,url,params,new ObjectCallback<EvaluateBean>() {
            @Override
            public void onSuccess(EvaluateBean dto) {
                list_bean.add(dto);
                // A new adapter is built over list_bean on every success, so the list shows every
                // record appended so far.
                listview.setAdapter((new CommonAdapter<EvaluateBean>(AssessmentDetailsActivity.this, R.layout.item_assessment_details, list_bean) {
                    @Override
                    protected void convert(ViewHolder viewHolder, EvaluateBean item, int position) {
                        viewHolder.setText(R.id.assessment_details_tv_title,item.getName());
                        // createDt is parsed with Long.valueOf before formatting, so a non-numeric
                        // value throws NumberFormatException inside convert; the same date is also
                        // written to the second time field below.
                        viewHolder.setText(R.id.assessment_details_tv_right_time, Configer.getSystemYMD(Long.valueOf( item.getCreateDt())));
                        viewHolder.setText(R.id.assessment_details_tv_qu_number,item.getAngleOfMaxBend()+"°");
                        viewHolder.setText(R.id.assessment_details_tv_shen_number,item.getAngleOfMaxStretch()+"°");
                        viewHolder.setText(R.id.assessment_details_tv_below_time, Configer.getSystemYMD(Long.valueOf( item.getCreateDt())));
                    }
                }));
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                // On failure only the server's error text is shown, and the list stays empty.
                ToastUtil.showToast(AssessmentDetailsActivity.this,errorString);
            }
        });
    }
}
