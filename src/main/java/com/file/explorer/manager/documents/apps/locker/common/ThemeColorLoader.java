package com.file.explorer.manager.documents.apps.locker.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.file.explorer.manager.documents.apps.locker.R;

/**
 * Turns a theme name (as listed in R.array.colors_name, spaces removed) into its colour from
 * R.array.colors and keeps it in Share.primaryColor. An unknown name, such as the default
 * "AppTheme", gives the app's primary colour. Mode "all" also paints the calling screen's action
 * bar and status bar; "onlyColor" only sets the colour.
 */
public class ThemeColorLoader {

    private String themeName;
    private Context context;
    private String mode;

    public ThemeColorLoader(String themeName, Context context, String mode) {
        this.themeName = themeName;
        this.context = context;
        this.mode = mode;
    }

    public void execute() {
        String[] names = context.getResources().getStringArray(R.array.colors_name);
        String[] colors = context.getResources().getStringArray(R.array.colors);
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        for (int i = 0; i < names.length; i++) {
            if (names[i].replace(" ", "").equals(themeName)) {
                color = Color.parseColor(colors[i]);
                break;
            }
        }
        Share.primaryColor = color;

        if ("all".equals(mode)) {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(color);
            }
        }
    }
}
