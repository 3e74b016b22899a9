/*
 * Checks the installed-apps screen. The first test installs a package whose sourceDir points at a
 * small byte file in the cache, opens the list from Home and taps the row with that app's label.
 * It then expects the same bytes to be copied to external storage, together with a toast. The
 * second test holds background work so the list is still loading when the activity is recreated,
 * and only then releases it.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Test
    public void tappingAnAppBacksItsApkUp() throws Exception {
        Phone.setUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The backup is compared byte for byte with this array, so any content shows whether the
        // file was copied unchanged.
        byte[] apk = {'P', 'K', 3, 4, 0, 1, 2, (byte) 0xff};
        File source = new File(main.getCacheDir(), "base.apk");
        FileUtils.writeByteArrayToFile(source, apk);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.sample.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = source.getAbsolutePath();
        // This label is the text the row shows and the name the backup file is expected to take,
        // Sample Notes.apk.
        info.applicationInfo.nonLocalizedLabel = "Sample Notes";
        shadowOf(main.getPackageManager()).installPackage(info);

        main.findViewById(R.id.homeFrag_iv_apk).performClick();
        ApplicationListActivity apps = Phone.next(main);
        RecyclerView list = apps.findViewById(R.id.rv_appsList);
        // The list fills from background work; up to 100 polls 50 ms apart, about five seconds,
        // idling the main looper so the posted result is applied.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Measuring and laying out at 1080 by 5000 px creates view holders for the rows; without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_appName)).getText().toString());
        }
        // The row is found by its label, not a fixed position; if the label is missing, indexOf
        // gives -1 and the lookup then fails.
        list.findViewHolderForAdapterPosition(names.indexOf("Sample Notes")).itemView.performClick();

        File backup = new File(Environment.getExternalStorageDirectory(), "FXFileExplorer/App Backup/Sample Notes.apk");
        assertArrayEquals(apk, FileUtils.readFileToByteArray(backup));
        assertEquals("APK's backup taken at internal storage / FXFileExplorer / App Backup",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningWhileTheAppsLoadTakesTheWaitDialogAlong() {
        Phone.setUp();
        PausedExecutorService background = Phone.holdBackgroundWork();
        ActivityController<ApplicationListActivity> apps = Robolectric.buildActivity(ApplicationListActivity.class).setup();
        // Taken before recreate, so this is the wait dialog of the first instance, which must be
        // gone after the turn.
        Dialog wait = ShadowDialog.getLatestDialog();
        apps.recreate();
        assertFalse(wait.isShowing());
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // After runAll and idle, the recreated instance must have an adapter, showing that the
        // loaded result reached the new activity.
        assertNotNull(((RecyclerView) apps.get().findViewById(R.id.rv_appsList)).getAdapter());
    }
}
