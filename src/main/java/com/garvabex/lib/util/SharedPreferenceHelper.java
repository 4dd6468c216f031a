/*
 * Thin wrapper over the app-private preferences file named explore. getInstance builds a new
 * wrapper on each call, but every wrapper reads the same underlying preferences, and each setter
 * commits synchronously, so a write is finished before it returns.
 */
package com.garvabex.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写
 */
public class SharedPreferenceHelper {
    private static final String NAME = "explore";
    private final SharedPreferences preferences;

    private SharedPreferenceHelper(Context context) {
        // The application context keeps the calling activity from being held alive through this
        // object.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceHelper getInstance(Context context) {
        return new SharedPreferenceHelper(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
