// Stand-in for xUtils 2 LogUtils: logs with the caller's class and method as tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static String tag() {
		StackTraceElement e = new Throwable().getStackTrace()[2];
		String c = e.getClassName();
		return c.substring(c.lastIndexOf('.') + 1) + "." + e.getMethodName();
	}

	public static void d(String msg) {
		Log.d(tag(), msg);
	}

	public static void e(String msg) {
		Log.e(tag(), msg);
	}
}
