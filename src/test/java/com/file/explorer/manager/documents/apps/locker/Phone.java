package com.file.explorer.manager.documents.apps.locker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import host.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part a phone plays for the app under Robolectric: its media provider, the mounted
 * storage, the disk figures StatFs reports, the storage permission the user grants, and starting
 * the activity the app asked for.
 */
public final class Phone {

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private Phone() {
    }

    /** Sets the phone up with storage permission already granted. */
    public static Application setUp() {
        Application app = setUpWithoutPermission();
        shadowOf(app).grantPermissions(STORAGE);
        return app;
    }

    public static Application setUpWithoutPermission() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        registerDisk(Environment.getDataDirectory());
        registerDisk(Environment.getExternalStorageDirectory());
        for (File dir : app.getExternalFilesDirs(null)) {
            registerDisk(new File(dir.getPath().split("/Android")[0]));
        }
        return app;
    }

    /** Registers the real figures of the disk that holds path, as StatFs blocks. */
    public static void registerDisk(File path) {
        File real = path.exists() ? path : new File(System.getProperty("java.io.tmpdir"));
        int block = ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(path, (int) (real.getTotalSpace() / block),
                (int) (real.getFreeSpace() / block), (int) (real.getUsableSpace() / block));
    }

    /** Holds the work of AsyncTasks started from now on until runAll(), as slow storage would. */
    public static PausedExecutorService holdBackgroundWork() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        return background;
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the activity's last permission request as the user does: allow or deny all. */
    public static void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " asked for no permission");
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Writes a PNG of the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
