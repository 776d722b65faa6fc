/*
 * Keeps one process-wide wrapper around a single preferences file, holding a region update time
 * string and a first-run flag. initSharedPreference must run before getInstance, which returns
 * null until then; later init calls keep the first instance. Each save commits synchronously
 * before returning.
 */
package com.zalvobex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.util.LogUtils;

public class SharedPreUtil {
    private SharedPreferences msp;
    private static SharedPreUtil s_SharedPreUtil;
    public static synchronized void initSharedPreference(Context context){
        // The check runs under the class lock, so concurrent first calls still create only one
        // instance.
        if(s_SharedPreUtil == null){
            s_SharedPreUtil = new SharedPreUtil(context);
        }

    }
    public static synchronized SharedPreUtil getInstance(){

        return s_SharedPreUtil;
    }
    public SharedPreUtil(Context context){
        msp = context.getSharedPreferences("SharedPreUtil", Context.MODE_APPEND);
    }
    public SharedPreferences getSharedPref(){
        return msp;
    }

    public static final String KEY_REGION_TIME = "KEY_REGION_TIME";
    public synchronized void saveRegionUpdateTime(String regionUpdateTime){
        SharedPreferences.Editor editor = msp.edit();
        editor.putString(KEY_REGION_TIME, regionUpdateTime);
        editor.commit();
        LogUtils.d("region 数据库更新时间  保存成功");
    }
    public String getRegionUpdateTime(){
        // Returns "1" when no time has been saved yet.
        String result = msp.getString(KEY_REGION_TIME, "1");
        LogUtils.d("获取到 region 更新时间 "+result);
        return result;
    }

    public static final String SAVE_ISFIRST = "SAVE_ISFIRST";
    public void saveIsFirst(boolean isFirst){
        SharedPreferences.Editor editor = msp.edit();
        editor.putBoolean(SAVE_ISFIRST, isFirst);
        editor.commit();
    }
    public boolean getIsFirst(){
        // Defaults to true, so a fresh install counts as a first run until saveIsFirst(false) is
        // committed.
        return msp.getBoolean(SAVE_ISFIRST,true);
    }

    public static final String KEY_SPLASH = "KEY_SPLASH";
    public static final String KEY_GUIDE = "KEY_GUIDE";
    public static final String KEY_MSG = "KEY_MSG";
    public static final String SAVE_USER = "SAVE_USER";
}
