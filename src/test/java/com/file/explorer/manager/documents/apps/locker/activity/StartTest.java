/*
 * Checks that the launcher splash starts SplashHomeActivity once 8000 ms of main-looper time have
 * passed, and not at 7900 ms, and that it then finishes itself. It also checks that a splash
 * paused and stopped before its timer fires starts nothing while stopped, even after 9 s. When
 * that splash is restarted and resumed, it starts the splash home at once. Every test runs with no
 * active network.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.content.Context;
import android.net.ConnectivityManager;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.app_start.SplashHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher splash and how it hands over to the splash home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Context app = Phone.setUp();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void splashOpensSplashHomeAfterEightSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 7900 ms is 100 ms short of the hand-over, so nothing may have been started yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Phone.next(splash) instanceof SplashHomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void comingBackOpensSplashHomeAtOnce() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause().stop();
        // Nine seconds is past the 8-second mark, yet a stopped splash must still start nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // The hand-over follows from restart and resume alone, with no further looper time.
        splash.restart().resume();
        assertTrue(Phone.next(splash.get()) instanceof SplashHomeActivity);
    }
}
