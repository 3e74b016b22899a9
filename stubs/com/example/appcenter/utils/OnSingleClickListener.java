// Stand-in for the maker's app-center ad library, which is not served here: a click listener that drops repeated taps.
package com.example.appcenter.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Hands a click on to onSingleClick, ignoring taps that come within a second of the last one.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < 1000) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }
}
