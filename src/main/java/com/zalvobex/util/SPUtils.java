/*
 * Reads and writes one private preferences file, picking the typed accessor from the runtime type
 * of the value, or of the default when reading.
 */
package com.zalvobex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，支持 String、Integer、Boolean；get 按默认值的类型读取
 */
public class SPUtils {
    private static final String FILE_NAME = "xk_share";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** value 为 null 时删除该项 */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Any type other than Integer or Boolean is stored as its toString(), so a Long 5 is read
        // back as the String "5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // commit() writes synchronously before it returns.
        editor.commit();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A String or null default reads the key as a String. The default's type must match how
        // the key was stored, because SharedPreferences does not convert between types.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }
}
