// Stand-in for JPush JPushInterface (push service not rebuilt): records and logs the calls; alias setting
// succeeds (code 0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPush";
	private static boolean debug, stopped;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context) {
		log("init " + context.getPackageName());
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		log("alias " + alias + ", tags " + tags);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always reports code 0 and contacts no server, unlike JPush, which can report
				// error codes such as timeouts.
				callback.gotResult(0, alias, tags);
			}
		});
	}

	public static void resumePush(Context context) {
		stopped = false;
		log("push resumed for alias " + alias);
	}

	public static void stopPush(Context context) {
		stopped = true;
		log("push stopped for alias " + alias + ", tags " + tags);
	}

	private static void log(String msg) {
		if (debug)
			Log.d(TAG, msg + (stopped ? " (stopped)" : ""));
	}
}
