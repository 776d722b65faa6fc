/*
 * Runs the main screen shown after login: a three-page pager tied to a tab strip, with a title
 * that follows the selected page. onCreate starts a version check unless UpdateManager reports a
 * download in progress, then builds the views and pages, and finally publishes the activity
 * through the static home_this field. When the first page is selected again, the stored token and
 * doctor_id are posted to the server. A reply whose data is "no" raises a dialog that cannot be
 * cancelled; its button asks every collected activity to exit and opens LoginActivity. The back
 * key exits on a second press within two seconds, and onPause closes any open update notice.
 */
package com.zalvobex.activity;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvobex.adapter.HomeAdapter;
import com.zalvobex.bean.TokenBean;
import com.zalvobex.bean.UpdataBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.configer.UpdateManager;
import com.zalvobex.fragment.AssociatedPatientFragment;
import com.zalvobex.fragment.MessageFragment;
import com.zalvobex.fragment.MyFragment;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.ActivityCollector;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.util.LogUtil;
import com.zalvobex.util.ProgressDialogUtil;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.NoScrollViewPager;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：项目中的主界面<p>
 **/
public class HomeActivity extends BaseActivity {

    /**
     * Holds the three fragment pages; the tab strip is bound to it in initData.
     */
    private NoScrollViewPager Home_ViewPager;
    private TextView title;
    private boolean isshow=true;
    /**
     * Created in onCreate before the version request, because the request callbacks and onPause
     * both call into it.
     */
    private UpdateManager manager;
    /**
     * Static reference, assigned only at the end of onCreate, so it stays null until initView and
     * initData have both run.
     */
    public static HomeActivity home_this;
    private TabLayout tablayout;
    /**
     * Kept in a field so the button listener built inside getToken's callback can dismiss this
     * same dialog instance.
     */
    private Dialog reloginDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new UpdateManager(this);
        // The version request is skipped while isDownLoading reports that an update download is
        // already in progress.
        if (manager != null&&!manager.isDownLoading()){
            postCheckVersion();//请求版本更新接口
        }
        // initView must run before initData, because initData uses the pager and tab layout that
        // initView looks up.
        initView();
        initData();
        home_this=this;
    }

    @Override
    public void initView() {
        // The layout is set here instead of in onCreate, so every findViewById below depends on
        // this line running first.
        setContentView(R.layout.activity_home);
        title = (TextView) findViewById(R.id.tv_home_center);
        title.setText(R.string.associatedPatient);
        Home_ViewPager = (NoScrollViewPager) findViewById(R.id.home_sc);
        tablayout= (TabLayout) findViewById(R.id.home_tab_layout);
    }


    @Override
    public void initData() {
        // The order in which pages are added fixes the indices used in onPageSelected: 0 is the
        // patients page, 1 the messages page, 2 the "my" page.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new AssociatedPatientFragment());
        list.add(new MessageFragment());
        list.add(new MyFragment());
        HomeAdapter adapter = new HomeAdapter(getSupportFragmentManager(),list,this);
        Home_ViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, which is why the loop below can
        // replace each tab's view by its index.
        tablayout.setupWithViewPager(Home_ViewPager);

        for (int i=0;i<tablayout.getTabCount();i++){
            TabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab!=null){
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // The first custom tab view is marked selected by hand, because no page-change callback
        // fires for the page shown at start.
        tablayout.getTabAt(0).getCustomView().setSelected(true);
        Home_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title starts as the patients string from initView, so getToken runs only
                // when page 0 is selected again later, not when the screen first appears.
                if(position == 0){
                    title.setText(R.string.associatedPatient);
                    getToken();
                }else if(position == 1){
                    title.setText(R.string.message);
                }else{
                    title.setText(R.string.my);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Posts the stored token, a fixed type value and the stored doctor_id; both stored values fall
     * back to an empty string when missing. Only a non-null reply whose data equals "no" leads to
     * the relogin dialog. Any other reply leaves the screen unchanged.
     */
    private void getToken() {
        String url = URLConfiger.getTokenvalue;
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.get(getApplicationContext(),"token","").toString());
        params.addBodyParameter("type","2");
        params.addBodyParameter("userId",SPUtils.get(getApplicationContext(),"doctor_id","").toString());
        ProgressDialogUtil.getInstance().showtPD(getApplicationContext());
        HttpUtilsManager.getInstance().doPost(getApplicationContext(), "获取患者绑定的关节列表", true, url, params, new ObjectCallback<TokenBean>() {
            @Override
            public void onSuccess(TokenBean model) {
                if (model!=null){
                    Log.e("===", "onSuccess: "+model.getData() );
                    if (model.getData().equals("no")){
                        Log.e("===", "onSuccess111: "+model.getData() );
                        // The dialog is built with the activity as context, because a dialog
                        // window needs an activity window token, which the application context
                        // used for the request cannot supply.
                        reloginDialog = new Dialog(HomeActivity.this, R.style.DrakDialogStyle);
                        View view_Staff = LayoutInflater.from(HomeActivity.this).inflate(R.layout.dialog_relogin, null);
                        TextView btn = (TextView) view_Staff.findViewById(R.id.stop_btn);
                        TextView exit = (TextView) view_Staff.findViewById(R.id.exit);
                        exit.setText("您当前使用的账号出现异常\n请重新登录");
                        btn.setText("重新登录");
                        exit.setPadding(0,dpTopx(HomeActivity.this,30),0,0);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reloginDialog.dismiss();
                                // ActivityCollector is told to exit all activities before
                                // LoginActivity is opened, so the login screen is started only
                                // after the current session's screens are asked to close.
                                ActivityCollector.getInstance().exitAll();
                                IntentUtil.openActivity(HomeActivity.this, LoginActivity.class);
                            }
                        });
                        reloginDialog.setContentView(view_Staff);
                        // Together with setCancelable(false), this makes the relogin button the
                        // only way to close the dialog: outside touches and the back key are both
                        // ignored.
                        reloginDialog.setCanceledOnTouchOutside(false);
                        reloginDialog.setCancelable(false);
                        // The callback can arrive after the activity's window is gone, and showing
                        // a dialog then throws. The exception is only logged.
                        try {
                            reloginDialog.show();
                        }catch (Exception e){
                            LogUtil.e(HomeActivity.this, "ache_choose.show：" + e);
                        }
                    }
                }
            }
            @Override
            public void onFailure(int errorCode, String errorString) {
                // On failure the progress dialog is dismissed and no message is shown, so the user
                // stays on the current page.
                ProgressDialogUtil.getInstance().dismiss();
            }
        });
    }
    /**
     * TODO:退出程序
     */
    long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit. Example: a press at 10000 ms finds 10000 ms elapsed since exitTime
        // 0, which is over 2000, so it shows the hint and sets exitTime to 10000. A press at 11500
        // ms is only 1500 ms later, so the app exits. Either way the key is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast(this, getResources().getString(R.string.exit));
                exitTime = System.currentTimeMillis();
            } else {
                ActivityCollector.getInstance().exitAll();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sends the installed versionName as versionCode together with a fixed client type. Both reply
     * branches record the server's versionCode and show the same message of current version, new
     * version and description. isIsForced decides only the second showNoticeDialog argument and
     * whether a listener is attached. A failure shows a long network-warning toast.
     */
    private void postCheckVersion() {
        String url = URLConfiger.VersionUpdate;
        RequestParams params = new RequestParams();
        params.addBodyParameter("versionCode",getAppVersion());
        params.addBodyParameter("clientType","21");
        HttpUtilsManager.getInstance().doVersionData(this, "检查版本更新", true, url, params, new ObjectCallback<UpdataBean>() {
            @Override
            public void onSuccess(UpdataBean bean) {
                if (bean!=null){
                    if(bean.isIsForced()){
                        manager.setVersion(bean.getVersionCode());
                        manager.showNoticeDialog("当前版本"+getAppVersion()+"\n发现新版本"+bean.getVersionCode()+"\n更新内容：\n"+bean.getDescription(), true,bean.getDownloadUrl());

                    }else {
                        manager.setVersion(bean.getVersionCode());
                        manager.showNoticeDialog("当前版本"+getAppVersion()+"\n发现新版本"+bean.getVersionCode()+"\n更新内容：\n"+bean.getDescription(), false,bean.getDownloadUrl());
                        // The listener is empty, so declining an optional update has no further
                        // effect on this screen.
                        manager.setOnNodeUpdateListener(new UpdateManager.onNodeUpdateListener() {
                            @Override
                            public void onNotdeUpdate() {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                ToastUtil.showToastLong(HomeActivity.this, "当前网络状态不好，请检查您的网络...");
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // The notice is closed whenever the activity leaves the foreground. It is not shown again
        // on resume, because the version check runs only from onCreate.
        if(manager != null){
            manager.cancleNoticeDialog();
        }
    }
    /**
     * Returns the manifest versionName, or an empty string if the package lookup throws. The same
     * value appears in the version request and in the notice text.
     */
    @Override
    public String getAppVersion(){
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            Log.e("----version", versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
