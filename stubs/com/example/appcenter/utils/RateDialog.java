// Stand-in for the maker's app-center ad library, which is not served here: a plain exit dialog in place of its rating dialog.
package com.example.appcenter.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shown on Back: Exit finishes the activity, Cancel stays.
 */
public class RateDialog {

    public static void ratingDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Exit")
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
