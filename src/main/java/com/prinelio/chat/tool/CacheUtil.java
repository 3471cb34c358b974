/*
 * Reads and writes single values in one private preferences file. The boolean methods use the
 * context passed in, and the int and string ones use the application context from AppUtil; every
 * method reaches the same file.
 */
package com.prinelio.chat.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the "cache" preferences file.
 */
public class CacheUtil {

    private static final String NAME = "cache";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences(AppUtil.getApplicationContext()).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences(AppUtil.getApplicationContext()).edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences(AppUtil.getApplicationContext()).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences(AppUtil.getApplicationContext()).edit().putString(key, value).apply();
    }
}
