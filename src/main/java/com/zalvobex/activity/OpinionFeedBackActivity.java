/*
 * Collects free-text feedback and posts it as JSON together with the stored doctor id. xUtils
 * annotations bind the title, the submit view and the two click handlers, while the text box is
 * looked up by hand. A successful post thanks the user and closes the screen. A failed post shows
 * the error and keeps the text so it can be sent again.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 意见反馈Activity
 */
public class OpinionFeedBackActivity extends BaseActivity {

    @ViewInject(R.id.tv_title_center)
    TextView title;
    @ViewInject(R.id.log_out)
    TextView btnlog_out;
    private EditText et_center;


    @OnClick(R.id.tv_back)
    public void back(View view) {
        defaultFinish();
    }

    @OnClick(R.id.log_out)
    public void onClic_log_out(View view) {
        // Content that is only whitespace counts as empty, so it is rejected before any request is
        // made.
        if (et_center.getText().toString().trim().equals("")) {
            ToastUtil.showToast(OpinionFeedBackActivity.this, "请输入投诉内容");
        } else {
            postFeedback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opption_feed_back);
        // Binds the @ViewInject fields and @OnClick methods; it must follow setContentView,
        // because the views do not exist before that.
        ViewUtils.inject(this);
        et_center = (EditText) getViewById(R.id.opinion_center);
        initData();
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.opinion_feed_back));
    }

    /**
     * 提交意见反馈
     */
    private void postFeedback() {
        String url = URLConfiger.feedBack;
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("content", et_center.getText().toString().trim());
            object.put("userId", SPUtils.get(OpinionFeedBackActivity.this,"doctor_id", "").toString());
            // The user type is always sent as the fixed string "1", regardless of what was typed.
            object.put("userType", "1");
            params.setHeader("content-type", "application/json;charset=UTF-8");
            StringEntity json = new StringEntity(object.toString(), "UTF-8");

            params.setBodyEntity(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtilsManager.getInstance().doPostNoDTO(OpinionFeedBackActivity.this,"建议反馈",true, url, params, new ObjectCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                showToast("感谢你宝贵的意见");
                defaultFinish();
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                ToastUtil.showToast(OpinionFeedBackActivity.this, errorString);
            }

        });
    }


}
