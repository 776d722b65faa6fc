/*
 * Sends form POST requests through one shared, lazily built HttpUtils client and turns each JSON
 * reply into a call on an ObjectCallback. Each do* method can show a progress dialog in onStart,
 * and each judges success by the status field with its own rule: "1" for doPost, doPostData and
 * doPostNoDTO, "2" for doPostNoDTO_tixian, anything but "0" for doVersionData. Successful bodies
 * are parsed with Gson into the callback's getDataClass type; server-side failures go through
 * checkErrStatus, transport failures through showErrorInfo, which picks a toast by HTTP code.
 * postMSG and postMSG2 send SMS code requests on top of doPost.
 */
package com.zalvobex.http;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.zalvobex.bean.PostBaseBean;
import com.zalvobex.configer.URLConfiger;
import com.zalvobex.util.DaojishiUtil;
import com.zalvobex.util.ProgressDialogUtil;
import com.zalvobex.util.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtilsManager {

	private static HttpUtilsManager instance;
	/**
	 * Set together with instance inside getInstance's lock; because the constructor is private,
	 * any instance comes from getInstance, which has already built this client.
	 */
	private static HttpUtils http;

	/**
	 * Double-checked creation: the outer check skips the lock once built, the inner one stops two
	 * threads that both saw null from each building a client.
	 */
	public static HttpUtilsManager getInstance() {
		if (instance == null) {
			synchronized (HttpUtilsManager.class) {
				if (instance == null) {
					instance = new HttpUtilsManager();

					http = new HttpUtils();
					http.configResponseTextCharset("UTF-8");// 获取请求文本内容的字符集
					http.configDefaultHttpCacheExpiry(0);// 默认过期时间设置为0
					http.configCurrentHttpCacheExpiry(1000);// 当前缓存过期时间1000毫秒
					http.configRequestThreadPoolSize(10);// 最大连接数
					http.configTimeout(1000 * 10);// 设置连接超时
				}
			}
		}

		return instance;
	}

	private HttpUtilsManager() {

	}

	/**
	 * 常规的非自定义格式数据请求
	 * 
	 * @param context
	 *            上下文对象
	 * @param tag
	 *            请求标签
	 * @param isShowDialog
	 *            标识是否需要显示dialog
	 * @param url
	 *            接口地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求结果自定义处理接口
	 */
	public void doPost(final Context context, final String tag, final boolean isShowDialog, String url, RequestParams params,
			final ObjectCallback callback) {
		// A null params becomes an empty form so send() always gets an object.
		if (params == null)
			params = new RequestParams();

		// The request runs asynchronously and this method returns at once; the results arrive in
		// the callbacks below.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().dismiss();
				
				LogUtils.d(tag + "接口 请求--onSuccess");
				// Status must be the text "1"; anything else, including a body that isn't JSON,
				// goes to checkErrStatus.
				if (MyJsonUtil.isStatus2(responseInfo.result))// 请求成功
				{
					LogUtils.d(tag + "接口 获取数据 成功" + responseInfo.result);
					// The whole response body, not just its data field, is parsed into the
					// callback's class.
					Object obj = getGSONObj(tag, callback, responseInfo.result);
					// A null parse result becomes onFailure(-1, ...), so onSuccess on this path
					// never receives null.
					if (callback != null && obj != null)
						callback.onSuccess(obj);
					else if (callback != null)
						callback.onFailure(-1, "数据解析异常");
				} else//
				{
					checkErrStatus(tag, context, responseInfo.result, callback);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (isShowDialog) {
					ProgressDialogUtil.getInstance().showtPD(context);
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// The callback gets only the exception code and an empty message; the text the
				// user sees comes from showErrorInfo.
				if(callback!=null)
					callback.onFailure(e.getExceptionCode(), "");
				// Dismiss runs whether or not isShowDialog was set.
				ProgressDialogUtil.getInstance().dismiss();
				showErrorInfo(context, tag, e, msg);
			}
		});
	}

	/**
	 * 常规的非自定义格式数据请求
	 * 
	 * @param context
	 *            上下文对象
	 * @param tag
	 *            请求标签
	 * @param isShowDialog
	 *            标识是否需要显示dialog
	 * @param url
	 *            接口地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求结果自定义处理接口
	 */
	public void doPostData(final Context context, final String tag, final boolean isShowDialog, String url,
			RequestParams params, final ObjectCallback callback) {
		if (params == null)
			params = new RequestParams();
		
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d(tag + "接口 请求--onSuccess" + responseInfo.result);
				if (MyJsonUtil.isStatus2(responseInfo.result))// 请求成功
				{
					LogUtils.d(tag + "接口 获取数据 成功");
					// Only the data field is parsed: an object gives its JSON text, an array or
					// plain value gives its string form, and a missing data field gives null.
					String data = MyJsonUtil.getData(responseInfo.result);
					// When data is null, empty or the text null, getGSONObj yields null and the
					// branch below calls onSuccess(null), so callbacks of this method must accept
					// null.
					Object obj = getGSONObj(tag, callback, data);
					// Data that is there but can't be read as the callback's class is a failure.
					if (callback != null && obj == null && data != null && data.length() > 0 && !data.equals("null"))
						callback.onFailure(-1, "数据解析异常");
					else if (callback != null)
						callback.onSuccess(obj);
				} else//
				{
					checkErrStatus(tag, context, responseInfo.result, callback);
				}
			}

			@Override
			public void onStart() {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().showtPD(context);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if(callback!=null)
					callback.onFailure(e.getExceptionCode(), "");
				ProgressDialogUtil.getInstance().dismiss();
				showErrorInfo(context, tag, e, msg);
			}
		});
	}

	/**
	 * 检查版本更新接口
	 * 
	 * @param context
	 *            上下文对象
	 * @param tag
	 *            请求标签
	 * @param isShowDialog
	 *            标识是否需要显示dialog
	 * @param url
	 *            接口地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求结果自定义处理接口
	 */
	public void doVersionData(final Context context, final String tag, final boolean isShowDialog, String url,
			RequestParams params, final ObjectCallback callback) {
		if (params == null)
			params = new RequestParams();

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d(tag + "接口 请求--onSuccess" + responseInfo.result);
				try {
					// Parsed here rather than through MyJsonUtil, so a missing status or a
					// non-JSON body lands in the catch and reports onFailure(-1, "").
					JSONObject root = new JSONObject(responseInfo.result);
					String status = root.getString("status");
					// Only status "0" fails; any other value, such as "1" or "2", counts as
					// success, unlike the isStatus2 rule.
					if (status.equals("0"))// 请求失败
					{
						checkErrStatus(tag, context, responseInfo.result, callback);
					} else//
					{
						LogUtils.d(tag + "接口 获取数据 成功");
						Object obj = getGSONObj(tag, callback, MyJsonUtil.getData(responseInfo.result));
						// onSuccess is called even when the data can't be parsed, so it may
						// receive null.
						if (callback != null)
							callback.onSuccess(obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (callback != null)
						callback.onFailure(-1, "");
				}
			}

			@Override
			public void onStart() {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().showtPD(context);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if(callback!=null)
					callback.onFailure(e.getExceptionCode(), "");
				ProgressDialogUtil.getInstance().dismiss();
				showErrorInfo(context, tag, e, msg);
			}
		});
	}

	/**
	 * 服务端数据返回空的请求
	 * 
	 * @param context
	 *            上下文对象
	 * @param tag
	 *            请求标签
	 * @param isShowDialog
	 *            标识是否需要显示dialog
	 * @param url
	 *            接口地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求结果自定义处理接口
	 */
	public void doPostNoDTO(final Context context, final String tag, final boolean isShowDialog, String url,
			RequestParams params, final ObjectCallback callback) {
		if (params == null)
			params = new RequestParams();

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().dismiss();
				LogUtils.d(tag + "接口 请求--onSuccess");
				// The body is not parsed on success; the callback always gets null, so its
				// getDataClass is not used here.
				if (MyJsonUtil.isStatus2(responseInfo.result))// 请求成功
				{
					LogUtils.d(tag + "接口 获取数据 成功");
					if (callback != null)
						callback.onSuccess(null);
				} else//
				{
					checkErrStatus(tag, context, responseInfo.result, callback);
				}
			}

			@Override
			public void onStart() {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().showtPD(context);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if(callback!=null)
					callback.onFailure(e.getExceptionCode(), "");
				ProgressDialogUtil.getInstance().dismiss();
				showErrorInfo(context, tag, e, msg);
			}
		});
	}

	/**
	 * 提现接口，返回status=2成功，其他失败
	 * 
	 * @param context
	 *            上下文对象
	 * @param tag
	 *            请求标签
	 * @param isShowDialog
	 *            标识是否需要显示dialog
	 * @param url
	 *            接口地址
	 * @param params
	 *            请求参数
	 * @param callback
	 *            请求结果自定义处理接口
	 */
	public void doPostNoDTO_tixian(final Context context, final String tag, final boolean isShowDialog, String url,
			RequestParams params, final ObjectCallback callback) {
		if (params == null)
			params = new RequestParams();

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d(tag + "接口 请求--onSuccess");
				// Success here means status "2", not "1" as in the other do* methods.
				if (MyJsonUtil.isStatus_tixian(responseInfo.result))// 请求成功
				{
					LogUtils.d(tag + "接口 获取数据 成功");
					if (callback != null)
						callback.onSuccess(null);
				} else//
				{
					checkErrStatus(tag, context, responseInfo.result, callback);
				}
				// The dialog is dismissed only after the callback has run, whereas the other do*
				// methods dismiss before calling back.
				if (isShowDialog)
					ProgressDialogUtil.getInstance().dismiss();
			}

			@Override
			public void onStart() {
				if (isShowDialog)
					ProgressDialogUtil.getInstance().showtPD(context);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				if(callback!=null)
					callback.onFailure(e.getExceptionCode(), "");
				ProgressDialogUtil.getInstance().dismiss();
				showErrorInfo(context, tag, e, msg);
			}
		});
	}

	/**
	 * 获取短信验证码
	 */
	public void postMSG(final Context context, String mobile, final TextView tv) {
		String url = URLConfiger.getSMSCode;
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobileNum", mobile);
		params.addBodyParameter("userType", "1");

		// Goes through doPost, so the whole reply is parsed as PostBaseBean and onSuccess fires
		// only when status is "1".
		doPost(context, "获取验证码", true, url, params, new ObjectCallback<PostBaseBean>() {

			@Override
			public void onSuccess(PostBaseBean modle) {
				ToastUtil.showToast(context, "验证码已发送，请注意查收");
				// DaojishiUtil.showDaojishi2 is started with 60 on the passed TextView only after
				// a successful send.
				DaojishiUtil.showDaojishi2(60, tv);
			}

			@Override
			public void onFailure(int errorCode, String errorString) {
				Log.e("-----", "获取短信失败!");
				ToastUtil.showToast(context, errorString);
			}
		});
	}

	/**
	 * 获取短信验证码，同时校验注册状态
	 */
	public void postMSG2(final Context context, String mobile, final TextView tv) {
		String url = URLConfiger.getSMSCode2;
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobileNum", mobile);
		params.addBodyParameter("userType", "1");
		// Besides the different URL, isCheckRegist is the only field added to postMSG's request.
		params.addBodyParameter("isCheckRegist", "1");

		doPost(context, "获取验证码", true, url, params, new ObjectCallback<PostBaseBean>() {

			@Override
			public void onSuccess(PostBaseBean modle) {
				// Both branches show the server's msg; only the branch where status isn't "0"
				// starts the countdown.
				if(modle.getStatus().equals("0")){
					ToastUtil.showToast(context, modle.getMsg());
				}else{
					
					ToastUtil.showToast(context, modle.getMsg());
					DaojishiUtil.showDaojishi2(60, tv);
				}
				
			}

			@Override
			public void onFailure(int errorCode, String errorString) {
				ToastUtil.showToast(context, errorString);
			}
		});
	}

	// ////////////////////////////////////////////////////////////////
	// //////////////////private func/////////////////////
	// ///////////////////////////////////////////////////////////////
	/**
	 * 根据Json串的status来判断请求结果状态
	 * 
	 * @param tag
	 * @param context
	 * @param result
	 * @param callback
	 */
	private void checkErrStatus(String tag, Context context, String result, ObjectCallback callback) {
		// Always reports code -1 with the reply's msg field, which is null when msg is missing or
		// the body isn't JSON.
		LogUtils.d(tag + "接口 请求成功——获取数据——失败" + result);
		MyJsonUtil.getStatus(result);
		if(callback!=null)
			callback.onFailure(-1, MyJsonUtil.getMsg(result));
	}

	/**
	 * 显示失败信息
	 * 
	 * @param context
	 * @param tag
	 * @param e
	 * @param msg
	 */
	private void showErrorInfo(Context context, String tag, HttpException e, String msg) {
		LogUtils.d(tag + "接口请求失败" + msg + e.getExceptionCode());
		int code = e.getExceptionCode();
		// Code 0 is treated as no reply from the server: with a network available get163 probes a
		// fixed page, otherwise a no-network toast shows.
		if (code == 0) {
			if (MyHttpUtil.isNetworkAvailable(context))// 有网络，但没请求到服务器数据
				get163(context);
			else
				ToastUtil.showToast(context, "没有可用网络...");
		} else if (code / 100 == 5) {
			// Reached for codes 500 to 599, since integer division makes 503 / 100 equal 5.
			ToastUtil.showToast(context, "网络异常，请稍后再试..." + code);
		} else {
			// 404 shares the server-error wording; 400, 401 and 403 get their own text, and any
			// other code, such as 302, shows as unknown.
			switch (code) {
			case 400:
				ToastUtil.showToast(context, "非法请求..." + code);
				break;
			case 401:
				ToastUtil.showToast(context, "访问未授权..." + code);
				break;
			case 403:
				ToastUtil.showToast(context, "禁止访问..." + code);
				break;
			case 404:
				ToastUtil.showToast(context, "网络异常，请稍后再试..." + code);
				break;

			default:
				ToastUtil.showToast(context, "未知错误..." + code);
				break;
			}
		}
	}

	/**
	 * json数据解析为对象
	 * 
	 * @param tag
	 * @param callback
	 * @param json
	 * @return
	 */
	private Object getGSONObj(String tag, ObjectCallback callback, String json) {
		Object obj = null;
		// Any parse error, and the NullPointerException a null callback causes at getDataClass, is
		// caught, so the method returns null instead of throwing.
		try {
			Gson gson = new Gson();
			// The class from callback.getDataClass decides what Gson builds.
			obj = gson.fromJson(json, callback.getDataClass());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(tag + "json解析异常！");
		}
		return obj;
	}

	/**
	 * 请求测试，请求163
	 */
	public void get163(final Context context) {
		// A separate client with a 3 second timeout, so this probe uses none of the shared
		// client's settings.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configTimeout(3000);
		httpUtils.send(HttpRequest.HttpMethod.GET, "https://reg.163.com/logins.jsp", new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A reply is only logged; the user is told nothing when the probe succeeds.
				LogUtils.d(responseInfo.result);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d(msg);
				// Only a failed probe produces this long toast.
				ToastUtil.showToastLong(context,"当前网络状态不好，请检查您的网络...");
			}
		});
	}

}
