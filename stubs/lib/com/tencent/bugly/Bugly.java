// Stand-in for Bugly (crash reporting not rebuilt): init only logs.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
	public static void init(Context context, String appId, boolean isDebug) {
		Log.i("Bugly", "crash reporting not included; appId " + appId + ", debug " + isDebug);
	}
}
