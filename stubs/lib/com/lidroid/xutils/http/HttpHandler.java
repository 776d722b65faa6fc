// Stand-in for xUtils 2 HttpHandler: runs one request on a worker thread, callbacks on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The constructor reports onStart, calling it directly on the main thread or posting it from other
 * threads, then submits itself to the executor. run builds the URL and answers an unexpired GET
 * text request from a static cache keyed by URL. Otherwise it connects and either reads the text
 * or streams the body to the target file. It then posts loading, success or failure to the main
 * looper. cancel sets a flag that makes callbacks running afterwards return early, and it
 * disconnects the live connection.
 */
public class HttpHandler<T> implements Runnable {
	/** GET text responses: url -> {expiry time, text}. */
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final String method, url, charset, target;
	private final RequestParams params;
	private final RequestCallBack<T> callback;
	private final int timeout;
	private final long expiry;
	private volatile boolean cancelled;
	private volatile HttpURLConnection conn;

	/** Calls onStart and queues the request; target != null downloads to that file. */
	public HttpHandler(String method, String url, RequestParams params, RequestCallBack<T> callback, String charset,
			int timeout, long expiry, String target, Executor executor) {
		this.method = method;
		this.url = url;
		this.params = params == null ? new RequestParams() : params;
		this.callback = callback;
		this.charset = charset;
		this.timeout = timeout;
		this.expiry = expiry;
		this.target = target;
		if (Looper.myLooper() == Looper.getMainLooper())
			callback.onStart();
		else
			post(0, null, 0, 0);
		executor.execute(this);
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = conn;
		if (c != null)
			c.disconnect();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			boolean get = "GET".equals(method);
			String u = url;
			String q = get ? params.query() : "";
			if (q.length() > 0)
				u += (u.indexOf('?') < 0 ? "?" : "&") + q;
			Object[] hit;
			synchronized (CACHE) {
				hit = CACHE.get(u);
			}
			if (get && target == null && hit != null && (Long) hit[0] > System.currentTimeMillis()) {
				post(3, hit[1], 0, 0);
				return;
			}
			HttpURLConnection c = (HttpURLConnection) new URL(u).openConnection();
			conn = c;
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
			c.setRequestMethod(method);
			params.writeTo(c, !get);
			int code = c.getResponseCode();
			if (code >= 300)
				throw new HttpException(code, code + " " + c.getResponseMessage());
			InputStream in = c.getInputStream();
			Object result;
			if (target == null) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				RequestParams.copy(in, b);
				result = new String(b.toByteArray(), charset);
				if (get && expiry > 0)
					synchronized (CACHE) {
						CACHE.put(u, new Object[] { System.currentTimeMillis() + expiry, result });
					}
			} else {
				File f = new File(target);
				if (f.getParentFile() != null)
					f.getParentFile().mkdirs();
				long total = c.getContentLength(), current = 0, last = 0;
				OutputStream out = new FileOutputStream(f);
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0 && !cancelled;) {
						out.write(buf, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (now - last >= 100 || current == total) {
							last = now;
							post(1, null, total, current);
						}
					}
				} finally {
					out.close();
				}
				result = f;
			}
			in.close();
			post(3, result, 0, 0);
		} catch (HttpException e) {
			post(2, e, 0, 0);
		} catch (IOException e) {
			post(2, new HttpException(0, e.toString()), 0, 0);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/** what: 0 start, 1 loading, 2 failure, 3 success. */
	private void post(final int what, final Object o, final long total, final long current) {
		main.post(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (cancelled)
					return;
				if (what == 0)
					callback.onStart();
				else if (what == 1)
					callback.onLoading(total, current, false);
				else if (what == 2)
					callback.onFailure((HttpException) o, ((HttpException) o).getMessage());
				else
					callback.onSuccess(new ResponseInfo<T>((T) o));
			}
		});
	}
}
