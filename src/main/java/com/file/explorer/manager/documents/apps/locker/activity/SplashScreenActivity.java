/*
 * Shows a full-screen splash layout and, after an 8000 ms delay, opens SplashHomeActivity and
 * finishes itself. A Handler holds the pending jump, and the pause, stop and destroy callbacks all
 * cancel it. They also set a shared is_pause flag, so when the user comes back, onResume moves on
 * at once instead of restarting the wait.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.app_start.SplashHomeActivity;
import com.eyalbira.loadingdots.LoadingDots;
import com.file.explorer.manager.documents.apps.locker.R;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashScreenActivity extends AppCompatActivity {

    String TAG = "TAG";
    private Activity activity;
    LoadingDots process_dots;
    ProgressBar progressBar;
    TextView tv_loading;
    private FirebaseAnalytics mFirebaseAnalytics;
    Runnable runnable;
    /**
     * Created on the main thread, so the delayed runnable also runs there and may safely start an
     * activity.
     */
    private Handler timeoutHandler = new Handler();

    /**
     * Stays false through the first onResume after onCreate, so that resume waits for the timer;
     * it becomes true once the activity has left the foreground.
     */
    private boolean is_pause = false;
    private boolean is_ad_opened = false;


    /**
     * Window flags and the no-title feature are requested before setContentView, since
     * requestWindowFeature must come before any content is added.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        activity = this;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        progressBar = findViewById(R.id.progressBar);
        tv_loading = findViewById(R.id.tv_loading);
        process_dots = findViewById(R.id.process_dots);

        runnable = () -> {
            nextScreen();
        };
        // The delay is 8000 ms; if the activity pauses sooner, this post is removed and onResume
        // navigates instead.
        timeoutHandler.postDelayed(runnable, 8000);
    }

    /**
     * Calling finish keeps the splash off the back stack, so Back from the next screen does not
     * return here.
     */
    private void nextScreen() {
        startActivity(new Intent(activity, SplashHomeActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume: ", "before is_pause --> " + is_pause);
        // Clearing the flag first means a later pause and resume cycle on the way out cannot start
        // a second SplashHomeActivity.
        if (is_pause) {
            is_pause = false;
            nextScreen();
        }
        Log.e("onResume: ", "after is_pause --> " + is_pause);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the runnable stops the timer from also firing nextScreen while the activity is
        // in the background.
        if (timeoutHandler != null) timeoutHandler.removeCallbacks(runnable);
        is_pause = true;
        Log.e("onPause: ", "is_pause --> " + is_pause);
    }

    @Override
    protected void onStop() {
        super.onStop();
        is_pause = true;
        if (timeoutHandler != null) timeoutHandler.removeCallbacks(runnable);
        Log.e("onStop: ", "is_pause --> " + is_pause);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        is_pause = true;
        if (timeoutHandler != null) timeoutHandler.removeCallbacks(runnable);
        Log.e("onDestroy: ", "is_pause --> " + is_pause);
    }
}
