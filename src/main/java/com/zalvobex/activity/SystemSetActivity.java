/*
 * Settings screen: push on/off, cache clearing, feedback and about pages, version check and
 * logout. The push switch is stored as push_start (0 on, 1 off), the same key RegisterActivity
 * reads after registration. The version button creates UpdateManager lazily and posts the current
 * version. The reply decides between a forced update dialog, an optional one, or a toast saying
 * the app is current.
 */
package com.zalvobex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalvobex.bean.UpdataBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.configer.UpdateManager;
import com.zalvobex.http.HttpUtilsManager;
import com.zalvobex.http.ObjectCallback;
import com.zalvobex.util.DataCleanManager;
import com.zalvobex.util.SPUtils;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.MySwitchView;
import com.zalvobex.xukang.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 系统设置
 */
public class SystemSetActivity extends BaseActivity{
	@ViewInject(R.id.tv_cache_size)
	TextView tv_cache_size;

	@ViewInject(R.id.tuisong_switchbtn)
	MySwitchView switchView; // 推送

	@ViewInject(R.id.tv_title_center)
	TextView title;

	@ViewInject(R.id.tv_version)
	TextView tv_version;

	@ViewInject(R.id.log_out)
	TextView btnlog_out;

	private UpdateManager manager;

	@OnClick(R.id.tv_back)
	public void back(View v) {
		defaultFinish();
	}

	/**
	 * 意见反馈
	 */
	@OnClick(R.id.rl_complain)
	public void onClick_rl_complain(View v) {
		openActivity(OpinionFeedBackActivity.class);
	}

	@OnClick(R.id.rl_clean)
	public void onClick_rl_clean(View v) {
		// The clearing runs from the negative button labelled 确定; it empties internal and external
		// caches and blanks the size label.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("是否确定清除缓存？")
				.setPositiveButton("取消", null)
				.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								DataCleanManager
										.cleanInternalCache(getApplicationContext());
								DataCleanManager
										.cleanExternalCache(getApplicationContext());
								tv_cache_size.setText("");
							}
						}).show();
	}

	@OnClick(R.id.rl_about_us)
	public void onClickAboutUS(View v) {
		openActivity(AboutAppActivity.class);
	}

	@OnClick(R.id.rl_version_update)
	public void onClick_rl_version_update(View v) {
		// manager must exist before postCheckVersion, because onSuccess calls it.
		if (manager == null) {
			manager = new UpdateManager(this);
		}
		// 检查是否需要更新版本

		postCheckVersion();

	}

	@OnClick(R.id.log_out)
	public void onClic_log_out(View v) {
		LogUtils.d("点击    退出登录");

		// Logout removes only doctor_id, leaving token and this_phone in preferences; it then
		// opens login and finishes HomeActivity through its static home_this reference and this
		// screen.
		SPUtils.remove(this, "doctor_id");
		openActivity(LoginActivity.class);
		HomeActivity.home_this.finish();
		defaultFinish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_set);
		ViewUtils.inject(this);

		initData();
		initView();
	}

	@Override
	public void initData() {
		
		
		// A missing key defaults to 0, so the switch starts on.
		int push_status = (Integer) SPUtils
				.get(SystemSetActivity.this, "push_start", 0);
		switchView.setOn(push_status == 0);

		switchView.setOnSwitchStateChangeListener(new MySwitchView.OnSwitchStateChangeListener() {
					@Override
					public void onSwitchStateChange(boolean isOn) {
						LogUtils.d("当前消息推送  " + isOn);
						// On resumes push and stores 0; off stops push and stores 1.
						if (isOn) {
							// 开启推送
							JPushInterface.resumePush(SystemSetActivity.this);
							SPUtils.put(SystemSetActivity.this, "push_start", 0);
						} else {
							// 停止推送
							JPushInterface.stopPush(SystemSetActivity.this);
							SPUtils.put(SystemSetActivity.this, "push_start", 1);
						}

					}
				});
	}

	@Override
	public void initView() {
		title.setText(getResources().getString(R.string.system));
		// Only the external cache directory is measured; if that throws, the label keeps its
		// layout text.
		try {
			tv_cache_size.setText(DataCleanManager
					.getCacheSize(getExternalCacheDir()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_version.setText(getResources().getString(R.string.version)
				+ getAppVersion());

	}

	private void postCheckVersion() {
		String url = URLConfiger.VersionUpdate;
		RequestParams params = new RequestParams();
		// The current app version is sent as versionCode; the reply decides whether a dialog
		// appears.
		params.addBodyParameter("versionCode", getAppVersion());
		params.addBodyParameter("clientType", "21");
		HttpUtilsManager.getInstance().doVersionData(this, "检查版本更新", true, url,
				params, new ObjectCallback<UpdataBean>() {

					@Override
					public void onSuccess(UpdataBean bean) {

						// A null bean means no newer version and gives a toast; otherwise
						// isIsForced picks the flag passed to showNoticeDialog, and the optional
						// case also registers an empty listener.
						if (bean != null) {
							if (bean.isIsForced()) {
								manager.setVersion(bean.getVersionCode());
								manager.showNoticeDialog(
										"当前版本" + getAppVersion() + "\n发现新版本"
												+ bean.getVersionCode()
												+ "\n更新内容：\n"
												+ bean.getDescription(), true,
										bean.getDownloadUrl());
							} else {
								manager.setVersion(bean.getVersionCode());
								manager.showNoticeDialog(
										"当前版本" + getAppVersion() + "\n发现新版本"
												+ bean.getVersionCode()
												+ "\n更新内容：\n"
												+ bean.getDescription(), false,
										bean.getDownloadUrl());
								manager.setOnNodeUpdateListener(new UpdateManager.onNodeUpdateListener() {

									@Override
									public void onNotdeUpdate() {

									}
								});
							}
						} else {
							showToast("当前版本已是最新版本!");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorString) {
						// Every failure shows the same network message whatever errorCode is.
						ToastUtil.showToastLong(SystemSetActivity.this,
								"当前网络状态不好，请检查您的网络...");
					}
				});
	}

}
