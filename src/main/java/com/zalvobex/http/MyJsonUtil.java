/*
 * Reads fields of a JSON response string with org.json. Every method parses its input again into
 * the shared static root, overwriting it, and handles JSONException by printing it and returning a
 * default: false, an empty string, or null.
 */
package com.zalvobex.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的一些json操作类
 */
public class MyJsonUtil {
	private static JSONObject root;

	/**
	 * 判断情况比较多，这里预留出判断接口
	 * @param json
	 * @return
	 */
	public static boolean isStatus2(String json) {
		try {
			root = new JSONObject(json);
			String status = root.getString("status");
			// Status must equal the text "1"; a missing status or invalid JSON gives false.
			if ("1".equals(status))// 请求成功
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断情况比较多，这里预留出判断接口
	 * @param json
	 * @return
	 */
	public static boolean isStatus_tixian(String json) {
		try {
			root = new JSONObject(json);
			String status = root.getString("status");
			if ("2".equals(status))// 请求成功
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static String getStatus(String json) {
		String status="";
		try {
			root = new JSONObject(json);
			status = root.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	public static String getMsg(String json) {
		String info=null;
		try {
			root = new JSONObject(json);
			info = root.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public static String getData(String json) {
		JSONObject data = null;
		try {
			root = new JSONObject(json);
			data = root.getJSONObject("data");
			if(data!=null)
				return data.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				// Fallback when data is not an object: returns it as a string, such as an array's
				// JSON text; when data is absent this throws too and the method returns null.
				return new JSONObject(json).getString("data");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
}
