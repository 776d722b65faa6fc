/*
 * Holds global settings as static state, plus small date helpers. getServer picks the base service
 * URL according to SERVER_TYPE, and the helpers convert between epoch milliseconds and formatted
 * date strings.
 */
package com.zalvobex.configer;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 
 * @ClassName: Configer
 * @Description: 本地参数配置  服务地址等
 */
public class Configer {

	/** 服务器类型 2（外网），其他值无服务地址 */
	public static int SERVER_TYPE = 2;

	/** 服务器判断是否选择城市 1(选) 2(不选) */
	public static int IS_SELECT_CITY = 1;

	/** 服务器地址 */
	public static final String SERVICE_ADDRESS = System.getProperty("xk.server", "http://203.0.113.10:8010/xk-mobile/");

	public static final String PATH_SPLASH = "/ikcarepatient/splash/";

	/**
	 * Returns null for any SERVER_TYPE other than 2. When the xk.server system property is set, it
	 * replaces the built-in default address.
	 */
	public static String getServer() {
		String serServer = null;
		// 外网
		if (SERVER_TYPE == 2) {
			serServer = SERVICE_ADDRESS;
		}
		return serServer;
	}

    private static Configer instance;
    public static Configer getInstance() {
        if (instance == null)
            instance = new Configer();

        return instance;
    }

	/**
	 * 设置垂直滚动距离
	 */
	public static float scrollY = 0;

	/**
	 * 获取系统时间
	 */
	public static String getSystemTime3() {
		// Each helper builds a new SimpleDateFormat per call, using the device's default time zone
		// and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(System.currentTimeMillis());
	}

	public static String getSystemYears() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(System.currentTimeMillis());
	}

	/**
	 * The Long is passed to DateFormat.format(Object), which treats a Number as epoch
	 * milliseconds.
	 */
	public static String getStringTime(Long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(time);
	}

	public static String getSystemYMD(Long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time);
	}

	public static Long getLongFromTime3(String time) {
		// Returns null for null, empty or "0" input. It also returns null for text that does not
		// parse with the yyyy-MM-dd pattern, where the exception is only printed.
		if (TextUtils.isEmpty(time) || time.equals("0"))
			return null;
		Long millis = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			millis = sdf.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}
}
