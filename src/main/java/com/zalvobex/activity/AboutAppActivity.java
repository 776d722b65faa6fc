/*
 * Shows the about screen, which fills the title and an app version label and passes a number from
 * string resources to systemCall when the log_out view is tapped.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于app Activity(设置里面)
 */

public class AboutAppActivity extends BaseActivity {


    @ViewInject(R.id.tv_title_center)
    TextView title;
    @ViewInject(R.id.log_out)
    TextView btnlog_out;


   @OnClick(R.id.tv_back)
    public void back(View view) {
        defaultFinish();
    }
    // 拨打电话
    @OnClick(R.id.log_out)
    public void onClic_log_out(View view){
        // The number comes from the string resource tell and is passed to the BaseActivity helper
        // systemCall together with this activity.
        systemCall(this, getResources().getString(R.string.tell));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        // Injection has to run before initView, because title is an injected field and stays null
        // until this call.
        ViewUtils.inject(this);
        initData();
        initView();
    }
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.about_app));
        TextView tv_version = getViewById(R.id.about_version);
        // The label is the version string with a "v" prefix, so a version "1.2" shows as "v1.2".
        tv_version.setText("v" + getAppVersion());
        Log.e("----getAppVersion()",getAppVersion());


    }
}
