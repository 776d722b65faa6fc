/*
 * Base for the app's activities. Each instance registers with ActivityCollector in onCreate and
 * unregisters in onDestroy. Subclasses get helpers for finding views, toasts, starting activities,
 * reading the version name, a confirm-then-call dialog, status bar tint and dp-to-pixel
 * conversion. initView and initData are never called here; each subclass calls them itself after
 * setContentView.
 */
package com.zalvobex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.zalvobex.util.ActivityCollector;
import com.zalvobex.util.ToastUtil;
import com.zalvobex.view.dialog.CallDialog;

/**
 * 所有Activity的基类：登记到ActivityCollector，并提供常用方法。
 * 子类自己调用setContentView/initView/initData。
 */
public abstract class BaseActivity extends AppCompatActivity {

	public abstract void initView();

	public abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes after super.onCreate so the collector can finish this screen on a
		// global exit. addActivity ignores a second add of the same instance.
		ActivityCollector.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the collector from holding on to a destroyed activity.
		ActivityCollector.getInstance().removeActivity(this);
	}

	protected <T extends View> T getViewById(int id) {
		return findViewById(id);
	}

	protected void defaultFinish() {
		finish();
	}

	protected void showToast(String text) {
		ToastUtil.showToast(this, text);
	}

	protected boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 版本名，如 1.0.8 */
	public String getAppVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	protected String get_App_Version() {
		return getAppVersion();
	}

	/** 弹出拨号确认框，点“呼叫”拨打；没有拨号权限时先申请，框留着，授权后再点“呼叫” */
	protected void systemCall(final Context context, final String number) {
		final CallDialog dialog = new CallDialog(context, number);
		dialog.btnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The permission is checked on each tap, not once, because the grant can arrive
				// after the dialog was shown.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
					return;
				}
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 状态栏颜色（5.0及以上） */
	protected void initSystemBar(Activity activity, int colorRes) {
		// setStatusBarColor exists only from API 21, so older devices keep their default bar
		// color.
		if (Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
		}
	}

	protected int dpTopx(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.75, 4 dp gives
		// 11.0 + 0.5, which casts to 11; at density 1.5 it gives 6.5, which casts to 6.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
