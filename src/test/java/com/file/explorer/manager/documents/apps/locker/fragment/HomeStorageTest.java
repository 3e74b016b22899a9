/*
 * Checks Home's storage summary under Robolectric: ShadowStatFs reports block counts for the data
 * directory and, when a volume is marked removable, for the SD card root. The built MainActivity
 * then shows the available size, the total and a used-space bar for each, and hides the SD card
 * summary when there is no card.
 */
package com.file.explorer.manager.documents.apps.locker.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeStorageTest {

    @Before
    public void setUp() {
        Phone.setUp();
        // Marks external storage as mounted so that Home reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void homeShowsFreeAndTotalSpaceAndTheUsedBarForThePhoneAndTheSdCard() {
        // With ShadowStatFs's 4096-byte blocks, 2,097,152 blocks make 8 GB in total, and 179,200
        // available blocks make the 700 MB shown first.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2097152, 300000, 179200);
        File volume = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0];
        ShadowEnvironment.setExternalStorageRemovable(volume, true);
        // 536,870,912 blocks make 2,048 GB and 134,217,728 available blocks make 512 GB, so 1,536
        // of 2,048 GB are used and the bar reads 75.
        ShadowStatFs.registerStats(volume.getPath().split("/Android")[0], 536870912, 140000000, 134217728);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("700MB / 8GB", text(main, R.id.tv_used_internal_storage) + text(main, R.id.tv_total_internal_storage));
        assertEquals(92, ((ProgressBar) main.findViewById(R.id.pb_internal_storage)).getProgress());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_extenal_storage).getVisibility());
        assertEquals("512GB / 2,048GB", text(main, R.id.tv_used_external_storage) + text(main, R.id.tv_total_external_storage));
        assertEquals(75, ((ProgressBar) main.findViewById(R.id.pb_external_storage)).getProgress());
    }

    @Test
    public void smallSizesShowInKilobytesOrMegabytesAndNoSdCardHidesItsSummary() {
        // 261,888 blocks give 1,023 MB in total and 255 available blocks give 1,020 KB; below 1 MB
        // the size is shown in kilobytes, and with nearly all the space used the bar is full.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 261888, 255, 255);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("1,020KB / 1,023MB", text(main, R.id.tv_used_internal_storage) + text(main, R.id.tv_total_internal_storage));
        assertEquals(100, ((ProgressBar) main.findViewById(R.id.pb_internal_storage)).getProgress());
        // With no removable volume the SD card summary is hidden but keeps its place: INVISIBLE,
        // not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fl_extenal_storage).getVisibility());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
