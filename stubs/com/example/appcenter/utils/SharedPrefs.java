// Stand-in for the maker's app-center ad library, which is not served here: saves into the app's SharedPreferences.
package com.example.appcenter.utils;

import android.content.Context;

/**
 * Saves a text value in the "appcenter" preferences file.
 */
public class SharedPrefs {

    public static void save(Context context, String key, String value) {
        context.getSharedPreferences("appcenter", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
