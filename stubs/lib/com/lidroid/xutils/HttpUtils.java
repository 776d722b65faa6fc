// Stand-in for xUtils 2 HttpUtils: real HTTP (HttpURLConnection) on a worker pool, callbacks on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each HttpUtils keeps its own charset, timeout and cache expiry and hands them to a new
 * HttpHandler, which starts at once. All instances share one static daemon-thread pool of three
 * threads, which configRequestThreadPoolSize resizes for all of them.
 */
public class HttpUtils {
	private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpUtils");
					t.setDaemon(true);
					return t;
				}
			});
	private static long defaultExpiry = 60 * 1000;

	static {
		POOL.allowCoreThreadTimeOut(true);
	}

	private String charset = "UTF-8";
	private int timeout = 15 * 1000;
	private long expiry = defaultExpiry;

	public void configResponseTextCharset(String charset) {
		this.charset = charset;
	}

	/** Cache time of GET text responses for HttpUtils made later. */
	public void configDefaultHttpCacheExpiry(long ms) {
		defaultExpiry = ms;
	}

	public void configCurrentHttpCacheExpiry(long ms) {
		expiry = ms;
	}

	public void configRequestThreadPoolSize(int size) {
		synchronized (POOL) {
			if (size > POOL.getMaximumPoolSize()) {
				POOL.setMaximumPoolSize(size);
				POOL.setCorePoolSize(size);
			} else {
				POOL.setCorePoolSize(size);
				POOL.setMaximumPoolSize(size);
			}
		}
	}

	public void configTimeout(int ms) {
		timeout = ms;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callback) {
		return new HttpHandler<T>(method.name(), url, params, callback, charset, timeout, expiry, null, POOL);
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callback) {
		return send(method, url, null, callback);
	}

	/** Downloads url into target (an existing file is overwritten; autoResume/autoRename are not needed here). */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return new HttpHandler<File>("GET", url, null, callback, charset, timeout, 0, target, POOL);
	}
}
