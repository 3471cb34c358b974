/*
 * Gives static access to one private preferences file that init opens; every getter and setter
 * uses the stored instance.
 */
package com.prinelio.chat.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "settings" preferences file; init must run first, from the application.
 */
public class PreferencesManager {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        // Missing keys read as 0 here and as false in getBoolean.
        return preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but the new value can be read at once.
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
