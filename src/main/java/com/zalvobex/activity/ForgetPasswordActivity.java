/*
 * Resets a user's password from a phone number, an SMS code and a new password. Tapping the code
 * button sends an SMS request through HttpUtilsManager.postMSG2 once the number passes
 * CheckStrUtil.isMobileNO. The submit button checks the number, the code and a password of at
 * least six characters, then posts them with the password hashed by MD5Util. On success a toast is
 * shown and the screen closes.
 */
package com.zalvobex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvobex.configer.URLConfiger;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.CheckStrUtil;
import com.zalvobex.util.IntentUtil;
import com.zalvobex.util.MD5Util;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ForgetPasswordActivity extends BaseActivity {
    @ViewInject(R.id.tv_forgetPsd_phone)
    EditText forgetPsd_phone;
    @ViewInject(R.id.tv_forgetPsd_yzm)
    EditText VerifyCode;
    @ViewInject(R.id.tv_new_password)
    EditText new_password;
    @ViewInject(R.id.tv_forgetPsd_get_yzm)
    TextView get_yzm;
    /**
     * These fields are refreshed from the inputs just before the request that uses them, so
     * postFixPassword reads the values current at submit time.
     */
    private String phoneStr;
    private String verifyCode;
    private String paw;

    private String version;

    @ViewInject(R.id.tv_title_center)
    TextView title;

    @OnClick(R.id.tv_back)
    public void back(View v) {
        defaultFinish();
    }

    @OnClick(R.id.tv_forgetPsd_get_yzm)
    public void onClick_get_yanzhengma(View v) {
        String mobile = forgetPsd_phone.getText().toString();
        if (CheckStrUtil.isMobileNO(mobile)) {
            phoneStr = mobile;
            // A request is sent only while the button label reads exactly "获取验证码"; with any other
            // label the tap does nothing. The label view itself is handed to postMSG2.
            if (get_yzm.getText().toString().equals("获取验证码")) {
                HttpUtilsManager.getInstance().postMSG2(this, phoneStr, get_yzm);
            }
        } else {
            showToast(getResources().getString(R.string.input_phone_error));
        }
    }

    @OnClick(R.id.tv_register)
    public void onClick_tv_register(View v) {
        if (!CheckStrUtil.isMobileNO(forgetPsd_phone.getText().toString())) {
            showToast(getResources().getString(R.string.input_phone_error));
        } else if (isEmpty(VerifyCode.getText().toString())) {
            showToast(getResources().getString(R.string.input_yzm1));
        } else if (isEmpty(new_password.getText().toString())) {
            showToast(getResources().getString(R.string.input_password));
        } else {
            paw = new_password.getText().toString();
            // Length is counted in chars after the emptiness check, with no trimming, so spaces
            // count: "12345" is rejected and "123456" passes.
            if (paw.length() < 6) {
                showToast(getResources().getString(R.string.password_length));
            } else {
                verifyCode = VerifyCode.getText().toString();
                // The number is read again here, so a number edited after the code was requested
                // is the one submitted.
                phoneStr = forgetPsd_phone.getText().toString();
                postFixPassword(paw);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forger_password);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    public void initData() {
        version = IntentUtil.getAppVersion(this);
    }

    @Override
    public void initView() {
        title.setText(R.string.forget_password);
    }

    /**
     * 重置密码
     */
    private void postFixPassword(String paw) {
        String url = URLConfiger.doctormodifypsd;
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobileNum", phoneStr);
        params.addBodyParameter("verifyCode", verifyCode);
        // Only the MD5 of the password is sent, and userType is always the fixed value "1".
        params.addBodyParameter("password", MD5Util.getMD5Code(paw));
        params.addBodyParameter("userType", "1");
        HttpUtilsManager.getInstance().doPost(this, "修改密码", true, url, params, new ObjectCallback<Object>() {
            @Override
            public void onSuccess(Object modle) {
                showToast(getResources().getString(R.string.forget_fix_success));
                defaultFinish();
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                showToast(errorString);
            }
        });

    }
}
