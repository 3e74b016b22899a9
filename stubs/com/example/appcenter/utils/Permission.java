// Stand-in for the maker's app-center ad library, which is not served here: asks the context whether a permission is granted.
package com.example.appcenter.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the app holds a permission.
 */
public class Permission {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
