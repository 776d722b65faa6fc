/*
 * Shows a training-feedback screen in one of two modes, chosen by the integer extra "is_show" from
 * the launching Intent. With 0, it lists three fixed questions and offers a button that posts a
 * questionnaire for the patient in extra "patient_id", then closes the screen on success. With any
 * other value, it posts a request for the record named by extra "QuestToPat_id" and lists the
 * returned answers, or shows an empty-state hint when there are none. Both requests send the
 * doctor id stored by SPUtils under "doctor_id".
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvobex.bean.FeedDataBean;
import com.zalvobex.bean.FeedbackBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrainingFeedbackActivity extends BaseActivity {
    /**
     * Answers from the last successful record request; null until then, and only filled in record
     * mode.
     */
    LinkedList<FeedbackBean> list_bean;
    ListView listview;
    TextView data_info;
    ImageView data_iv;
    /**
     * Mode flag copied from the launching Intent in onCreate; 0 selects question mode and any
     * other value selects record mode.
     */
    private int is_show;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Needs an Intent with extras; if getExtras() returned null this line would throw before
        // any view is set up.
        is_show = getIntent().getExtras().getInt("is_show");
        ((TextView) getViewById(R.id.tv_title_center)).setText(R.string.training_feedback);
        getViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish();
            }
        });
        listview = (ListView) getViewById(R.id.patients_list);
        // In question mode the send button is shown and the three questions are static text, so no
        // request is made until the button is tapped.
        if (is_show == 0){
            getViewById(R.id.tv_information_btn).setVisibility(View.VISIBLE);
            getViewById(R.id.tv_information_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendQuestionnaireToPatient();
                }
            });
            List<String> data = new ArrayList<>();
            data.add("1.最近几次牵伸后，你的关节有明显的疼痛或肿胀吗？");
            data.add("2.休息一夜后，你的关节还有疼痛或肿胀吗？");
            data.add("3.休息一夜后，你的关节疼痛有没有减轻？");
            listview.setAdapter(new CommonAdapter<String>(this, R.layout.item_training_feedback, data) {
                @Override
                protected void convert(ViewHolder viewHolder, String item, int position) {
                    viewHolder.setText(R.id.feedback_tv_feedback_title,item);
                    // Always true here, because this adapter is only built in question mode; it
                    // hides the answer area of every row and leaves just the question text.
                    if (is_show == 0){
                        viewHolder.getView(R.id.item_training_feedback_rl).setVisibility(View.INVISIBLE);
                    }
                }
            });
        }else {
            // These views are bound only in record mode, and before the request is sent, because
            // its success callback writes to them.
            data_info = (TextView)getViewById(R.id.tv_data_info);
            data_iv = (ImageView)getViewById(R.id.iv_data_info);
            getRecordByQustToPatId();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
    //发送问卷
    private void sendQuestionnaireToPatient(){
        RequestParams params = new RequestParams();
        String url = URLConfiger.sendQuestionnaireToPatient;
        params.addBodyParameter("patientId", getIntent().getExtras().getString("patient_id"));
        // doctorId is the stored value, or an empty string when none was saved.
        params.addBodyParameter("doctorId", SPUtils.get(this, "doctor_id", "").toString());
        HttpUtilsManager.getInstance().doPostNoDTO(TrainingFeedbackActivity.this, "发送问卷", true, url, params, new ObjectCallback<Object>() {
            @Override
            public void onSuccess(Object dto) {
                showToast("发送成功");
                // On success the screen closes; on failure it stays open with the server message,
                // so the send button can be tapped again.
                defaultFinish();
            }
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(TrainingFeedbackActivity.this,msg);
            }
        });

    }
    //医生回访记录详情
    private void getRecordByQustToPatId(){
        RequestParams params = new RequestParams();
        String url = URLConfiger.getRecordByQustToPatId;
        params.addBodyParameter("doctorId", SPUtils.get(this, "doctor_id", "").toString());
        // String.valueOf accepts whichever type the extra was stored as; a missing extra is sent
        // as the text "null".
        params.addBodyParameter("questToPatId", String.valueOf(getIntent().getExtras().get("QuestToPat_id")));
        HttpUtilsManager.getInstance().doPost(TrainingFeedbackActivity.this, "问卷详情", true, url, params, new ObjectCallback<FeedDataBean>() {
            @Override
            public void onSuccess(FeedDataBean dto) {
                list_bean = dto.getData();
                // An empty answer list shows the hint text and picture, and a non-empty one hides
                // them; the adapter is set in both cases so the list always reflects this
                // response.
                if (list_bean.size() == 0){
                    data_info.setVisibility(View.VISIBLE);
                    data_info.setText("暂无反馈详情");
                    data_iv.setVisibility(View.VISIBLE);
                }else {
                    data_info.setVisibility(View.GONE);
                    data_iv.setVisibility(View.GONE);
                }
                listview.setAdapter(new CommonAdapter<FeedbackBean>(TrainingFeedbackActivity.this, R.layout.item_training_feedback, list_bean) {
                    @Override
                    protected void convert(ViewHolder viewHolder, FeedbackBean item, int position) {
                        viewHolder.setText(R.id.feedback_tv_feedback_title,item.getContent());
                        // Each answer's boolean result is shown as one of two fixed labels, with
                        // its creation date string beside it.
                        viewHolder.setText(R.id.new_training_iv_joints,item.isResult() ? "是" : "否");
                        viewHolder.setText(R.id.feedback_tv_feedback_time,item.getCreateDt());
                    }
                });
            }
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(TrainingFeedbackActivity.this,msg);
            }
        });
    }
}
