package com.file.explorer.manager.documents.apps.locker.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the app's one preferences file, so a value saved by any of them is read
 * back by the others.
 */
public class SharedPrefs {

    public static final String PREF_NAME = "file_explorer_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when nothing was saved under the key.
     */
    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * Returns false when nothing was saved under the key.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void savePref(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }
}
