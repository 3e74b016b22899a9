package com.file.explorer.manager.documents.apps.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.SplashScreenActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does, from its launcher activity, and walks it as a user would:
 * the splash, the splash home and its Start button, the storage permission, and the main screen.
 * Writes a PNG of each screen into target/screens/. Files under -Dphone.files are copied onto the
 * phone's external storage first. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.setUpWithoutPermission();
        String files = System.getProperty("phone.files", "");
        if (!files.isEmpty()) {
            FileUtils.copyDirectory(new File(files), Environment.getExternalStorageDirectory());
        }
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Activity splashHome = next(splash);
        show(splashHome);
        splashHome.findViewById(R.id.start).performClick();
        Activity dexter = next(splashHome);
        Phone.answerPermissions(dexter, true);
        Activity main = next(splashHome);
        show(main);
        assertTrue(main instanceof MainActivity);
    }

    /** Waits until the activity has started another one, as the phone would let it, and starts it. */
    private static Activity next(Activity from) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(from).peekNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                break;
            }
            Thread.sleep(100);
        }
        Activity next = Phone.next(from);
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    private static void show(Activity activity) throws Exception {
        File png = Phone.screenshot(activity, activity.getClass().getSimpleName());
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + png);
    }
}
