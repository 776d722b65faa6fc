/*
 * Checks the phone number and password typed on the login screen, posts them with device details
 * to the doctor login endpoint, and on success stores the session values and opens HomeActivity.
 * initView prefills the inputs from the stored this_phone and this_pwd values and generates a
 * fresh alias string for this activity instance. After a successful login, that alias is
 * registered with JPush through mHandler. A timeout result reschedules the same registration one
 * minute later while a network is available. The stored push_start flag then decides whether push
 * is resumed or stopped.
 */
package com.zalvobex.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvobex.bean.UserCenterBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.push.ExampleUtil;
import com.zalvobex.util.CheckStrUtil;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.util.MD5Util;
import com.zalvobex.util.ProgressDialogUtil;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Set;
import java.util.UUID;

/**
 * <p>文件描述：登录界面<p>
 **/
public class LoginActivity extends BaseActivity {
    /**
     * password and phoneStr are copied from the inputs only after every check has passed, just
     * before postLogin.
     */
    String password;
    String phoneStr;
    /**
     * Set in initView and sent as jpushAlias in the login request, then registered with JPush
     * after success, so the server and the push service receive the same string.
     */
    private String device_token;
    /**
     * Filled by ViewUtils.inject in onCreate; these fields stay null until that call.
     */
    @ViewInject(R.id.tv_login_phone)
    EditText login_phone;
    @ViewInject(R.id.tv_login_password)
    EditText login_password;
    /**
     * Static reference, set in onCreate.
     */
    public static LoginActivity this_login;
    /**
     * TODO:点击忘记密码事件
     *
     * @param v
     */
    @OnClick(R.id.tv_forget_paw)
    public void onclick_tv_forget_paw(View v) {
        IntentUtil.openActivity(this, ForgetPasswordActivity.class);
    }

    /**
     * TODO:点击注册事件
     *
     * @param view
     */
    @OnClick(R.id.tv_register)
    public void onClickRegister(View view) {
        IntentUtil.openActivity(this, RegisterActivity.class);
    }

    /**
     * TODO:点击登录事件
     *
     * @param v
     */
    @OnClick(R.id.tv_login)
    public void onclick_tv_login(View v) {
        // Checks run in order, and the first failure shows its own toast: empty phone, then phone
        // format, then password length.
        if (TextUtils.isEmpty(login_phone.getText().toString())) {
            ToastUtil.showToast(LoginActivity.this, getResources().getString(R.string.input_phone));

        } else if (!CheckStrUtil.isMobileNO(login_phone.getText().toString())) {
            ToastUtil.showToast(LoginActivity.this, getResources().getString(R.string.input_phone_error));
        } else {
            String paw = login_password.getText().toString();
            // Example: a 5-character password stops here with the length message, while a
            // 6-character one goes on to postLogin.
            if (paw.length() < 6){
                showToast(getResources().getString(R.string.password_length));
            }else {
                if (!TextUtils.isEmpty(login_password.getText().toString())) {
                    password = login_password.getText().toString();
                    phoneStr = login_phone.getText().toString();
                    postLogin(phoneStr, password);
                } else {
                    ToastUtil.showToast(LoginActivity.this, getResources().getString(R.string.input_password));
                }
            }
        }

    }
    // message that sets the JPush alias
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. Alias
     * calls, including delayed retries, therefore run on that thread.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.d("Set alias in handler.");
                    // Tags are passed as null, so only the alias is set; the result is delivered
                    // to mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "设置 alias success";
                    LogUtils.d(logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtils.d(logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // 1000 * 60 gives a 60000 ms delay. The retry message carries the same
                        // alias, so it goes back through handleMessage to this callback until a
                        // non-timeout code arrives or the network is gone.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        LogUtils.d("No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtils.d(logs);
            }
        }

    };

    /**
     * The alias is sent to mHandler rather than to JPush directly, so the first attempt and any
     * retry take the same path through handleMessage.
     */
    private void setAlias(String alias) {
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            LogUtils.d("alias " + "格式不对");
        }
            // 调用 Handler 来异步设置别名
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initSystemBar(this, R.color.color_login);
        // Must come after setContentView and before initView, because initView reads the injected
        // EditText fields.
        ViewUtils.inject(this);
        this_login=this;
        initView();
        initData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Successful logins remove this_pwd, so after one this read returns the empty default and
        // the password field starts blank.
        login_phone.setText(SPUtils.get(LoginActivity.this, "this_phone", "").toString());
        login_password.setText(SPUtils.get(LoginActivity.this, "this_pwd", "").toString());
        // A random UUID with its hyphens removed, leaving 32 hexadecimal characters; a new one is
        // made each time this screen is created.
        device_token = UUID.randomUUID().toString();
        device_token = device_token.replace("-","");//获取推送的设备ID

    }


    private void postLogin(final String mobile, final String password) {
        String url = URLConfiger.doctorLogin;
        RequestParams params =new RequestParams();
        params.addBodyParameter("mobileNum",mobile);
        // Only the MD5Util digest of the password goes into the request, not the typed text.
        params.addBodyParameter("password", MD5Util.getMD5Code(password));
        params.addBodyParameter("jpushAlias",device_token);

        // A null device model or release is replaced by a fixed placeholder. If anything in this
        // block throws, the fields not yet added are left out and the request is still sent.
        try {
            String phone_type = android.os.Build.MODEL;
            String phone_version = android.os.Build.VERSION.RELEASE;
            if (phone_type == null) {
                phone_type = "未知设备";
            }
            params.addBodyParameter("phoneType",phone_type);//手机型号
            if (phone_version == null) {
                phone_version = "未知系统";
            }
            params.addBodyParameter("systemVersion",phone_version);//手机系统版本号
            params.addBodyParameter("appVersion",get_App_Version());//APP版本号
        }catch (Exception e){
            Log.i("====", "postLogin: "+"2222");
        }

        ProgressDialogUtil.getInstance().showtPD(LoginActivity.this);
        HttpUtilsManager.getInstance().doPostData(this, "账号登录", true, url, params, new ObjectCallback<UserCenterBean>() {
            @Override
            public void onSuccess(UserCenterBean modle) {
                // doctor_id and token are the values HomeActivity.getToken and
                // NameAuthenticationActivity later read back. this_phone feeds the prefill in
                // initView.
                SPUtils.put(LoginActivity.this, "doctor_id",modle.getId());
                SPUtils.put(LoginActivity.this, "token", modle.getTokenDoctor());
                SPUtils.put(LoginActivity.this, "this_phone", mobile);
                SPUtils.remove(LoginActivity.this, "this_pwd");
                SPUtils.put(LoginActivity.this, "reg_start", modle.getRegStatus());
                setAlias(device_token);
            // A stored push_start of 0, which is also the default when it was never set, resumes
            // push. Any other value stops it.
            int push_start= (int) SPUtils.get(LoginActivity.this,"push_start",0);
                if (push_start == 0){
                    JPushInterface.resumePush(LoginActivity.this);
                }else {
                    JPushInterface.stopPush(LoginActivity.this);
                }
                // HomeActivity is opened before this screen finishes, so the user cannot return
                // here with back.
                IntentUtil.openActivity(LoginActivity.this, HomeActivity.class);
                defaultFinish();
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                // On failure the progress dialog is closed and the server's error string is shown
                // as given.
                ProgressDialogUtil.getInstance().dismiss();
                ToastUtil.showToast(LoginActivity.this, errorString);
            }
        });
    }


}
