/*
 * Reads and writes single values in the private "login" SharedPreferences file of the application.
 * Each method opens that file again through MyApplication.getInstance(). The writers store only
 * Boolean, Integer and String values and commit with apply(), so memory is updated at once and the
 * disk write follows in the background.
 */
package com.prinelio.chat.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinelio.chat.MyApplication;
import com.prinelio.chat.tool.LogBox;

public class ConfigPreference  {
    private static String TAG = "ConfigPreference";
    private final static String NAME = "login";

    /**
     * 取得保存在login preferences中的数据
     * 
     * @param key
     * @param defValue
     * @return
     */
    public static Object getPreferences(String key, Object defValue) {
        try {
            SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            // A stored Boolean, Integer or String comes back as it was saved. An absent key gives
            // defValue as a String, and a null defValue is read as "".
            Object value = sp.getAll().get(key);
            return value != null ? value : (defValue == null ? "" : defValue.toString());
        } catch (Exception e) {
            LogBox.w(TAG, "null exception!");
            // Any exception here returns Integer 0, not defValue, so a caller that casts the
            // result must be ready for that type.
            return 0;
        }
    }

    /**
     * 保存数据到login preferences中
     * 
     * @param key
     * @param value
     */
    public static void setPreferences(String key, Object value) {
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // A Long, Float, null or other type is only logged; nothing is written, and any
            // existing value under key stays.
            LogBox.e(TAG, "Unexpected type:" + key + "=" + value);
        }
        editor.apply();
    }

    public static void removePreferences(String key) {
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void clearPreferences(String key) {
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        // Empties every entry of the login file, not just one key.
        editor.clear();
        editor.apply();
    }
}
