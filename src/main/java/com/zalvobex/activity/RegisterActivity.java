/*
 * Registers a doctor account. The send-code button asks for an SMS code for the typed phone. The
 * register button checks phone, code and password, then posts them to the doctor registration URL.
 * initData runs before any click and makes a random token that serves as the push alias, both in
 * the request body and later in setAlias. On success the returned id and token go into shared
 * preferences, push is resumed or stopped per the stored push_start flag, and
 * BasicInformationActivity opens while this screen closes.
 */
package com.zalvobex.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * 医生端， 注册界面
 */
public class RegisterActivity extends BaseActivity {

	@ViewInject(R.id.tv_register_phone)
	EditText register_phone;

	@ViewInject(R.id.tv_register_yzm)
	EditText VerifyCode;// 验证码

	@ViewInject(R.id.tv_register_password)
	EditText register_password;

	@ViewInject(R.id.tv_get_yzm)
	TextView get_yzm;

	@ViewInject(R.id.tv_title_center)
	TextView title;

	/**
	 * Hold the last values read from the form; phoneStr is set both when a code is requested and
	 * when registration is submitted.
	 */
	private String verifyCode, phoneStr;

	private String version;

	/**
	 * A random UUID with its dashes stripped, so 32 hex characters; it is the alias sent as
	 * jpushAlias and passed to setAlias after success.
	 */
	private String device_token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Injection has to follow setContentView so the annotated fields and @OnClick handlers
		// bind to the inflated views, and precede initView, which uses title.
		ViewUtils.inject(this);
		initData();
		initView();
	}

	@OnClick(R.id.tv_back)
	public void back(View view) {
		defaultFinish();
	}

	@OnClick(R.id.tv_get_yzm)
	public void onClick_get_yanzhengma(View v) {

		String mobile = register_phone.getText().toString();
		if (CheckStrUtil.isMobileNO(mobile)) {
			phoneStr = mobile;
			// The request is sent only while the button still shows its idle label; get_yzm is
			// handed to postMSG, and while it shows any other text a tap does nothing.
			if (get_yzm.getText().toString().equals("获取验证码")) {
				HttpUtilsManager.getInstance().postMSG(this, phoneStr, get_yzm);
			}
		} else {
			showToast(getResources().getString(R.string.input_phone_error));
		}

	}

	@OnClick(R.id.tv_register)
	public void onClick_tv_register(View v) {
		// Checks run in order phone, code, password, length, and the first failure shows its toast
		// and stops; e.g. a valid phone with an empty code shows input_yzm1 without looking at the
		// password.
		if (!CheckStrUtil.isMobileNO(register_phone.getText().toString())) {
			showToast(getResources().getString(R.string.input_phone_error));
		} else if (isEmpty(VerifyCode.getText().toString())) {
			showToast(getResources().getString(R.string.input_yzm1));
		} else if (isEmpty(register_password.getText().toString())) {
			showToast(getResources().getString(R.string.input_password));
		} else {
			String paw = register_password.getText().toString();

			// Only a minimum length is enforced: 5 characters are rejected, 6 accepted.
			if (paw.length() < 6) {
				showToast(getResources().getString(R.string.password_length));
			} else {
				verifyCode = VerifyCode.getText().toString();
				phoneStr = register_phone.getText().toString();

				postRegister(phoneStr, verifyCode, paw, device_token);
			}
		}
	}

	@Override
	public void initData() {
		device_token = UUID.randomUUID().toString();
		device_token = device_token.replace("-", "");
		version = IntentUtil.getAppVersion(this);
	}

	@Override
	public void initView() {
		title.setText(R.string.register_text);
	}

	private void postRegister(final String mobile, String verifyCode,
			final String password, final String token) {
		RequestParams params = new RequestParams();
		String url = URLConfiger.doctorRegister;
		params.addBodyParameter("mobileNum", mobile);
		params.addBodyParameter("verifyCode", verifyCode);
		// The password is sent as the digest from MD5Util.getMD5Code, not as typed.
		params.addBodyParameter("password",
				MD5Util.getMD5Code(password));
		params.addBodyParameter("jpushAlias", device_token);

		// Device details are added inside the try, so an exception while collecting them is
		// swallowed and the request still posts with the parameters added so far.
		try {
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String phone_type = Build.MODEL; // 手机型号
			String phone_version = Build.VERSION.RELEASE; // android 版本号

			params.addBodyParameter("phoneType", phone_type);
			// An empty string is sent when Build.VERSION.RELEASE is null.
			params.addBodyParameter("systemVersion", phone_version == null ? ""
					: phone_version);
			params.addBodyParameter("appVersion", getAppVersion());
			tm.getDeviceId(); // 手机序列号

		} catch (Exception e) {
		}

		HttpUtilsManager.getInstance().doPostData(this, "用户注册", true, url,
				params, new ObjectCallback<UserCenterBean>() {

					@Override
					public void onSuccess(UserCenterBean dto) {
						// doctor_id and token keep the session, this_phone keeps the number, and
						// this_pwd is removed so no password is stored for this account.
						SPUtils.put(RegisterActivity.this, "doctor_id",
								dto.getId());
						SPUtils.put(RegisterActivity.this, "token",
								dto.getTokenDoctor());
						SPUtils.put(RegisterActivity.this, "this_phone", mobile);
						SPUtils.remove(RegisterActivity.this, "this_pwd");
						SPUtils.put(RegisterActivity.this, "reg_start", "2"); // 表示已经登录
						setAlias(device_token);

						// push_start 0 means push on, matching SystemSetActivity, which stores 0
						// when its switch is on and 1 when off; a missing key defaults to 0, so
						// push is resumed.
						if ((Integer) SPUtils.get(RegisterActivity.this,
								"push_start", 0) == 0) {
							// 开启推送
							JPushInterface.resumePush(RegisterActivity.this);
						} else {
							// 停止推送
							JPushInterface.stopPush(RegisterActivity.this);
						}

						// The new screen gets is_reg=1 in its extras, then this screen is closed.
						Bundle reg = new Bundle();
						reg.putInt("is_reg", 1);
						IntentUtil.openActivity(RegisterActivity.this, BasicInformationActivity.class, reg);
						defaultFinish();
					}

					@Override
					public void onFailure(int errorCode, String errorString) {
						ToastUtil.showToast(RegisterActivity.this, errorString);
					}
				});
	}

	/**
	 * Message id for alias requests handled by mHandler.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Created during construction on the main thread, so alias requests and their delayed retries
	 * run on the main looper.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				LogUtils.d("Set alias in handler.");
				// Tags are passed as null, so only the alias is set; the result arrives in
				// mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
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
			// Code 6002 is handled as the timeout the log text describes: if connected, the same
			// alias is re-posted after 1000 * 60 = 60000 ms; with no network it is not retried.
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogUtils.d(logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				} else {
					LogUtils.d("No network");
				}
				break;

			// Any other nonzero code is only logged.
			default:
				logs = "Failed with errorCode = " + code;
				LogUtils.d(logs);
			}
		}
	};

	private void setAlias(String alias) {
		// An alias failing the format check is only logged and is still sent.
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			LogUtils.d("alias  格式不对");
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

}
