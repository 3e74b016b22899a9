/*
 * Drives MainActivity through its tab layout and ViewPager, reading Explorer's state from
 * ExplorerFragment's static fields: the path label and the file model list. Share.isOnMainPath and
 * the ExplorerFragment statics are reset before use, so each test starts from the same values.
 * open() builds the activity and idles the main looper so that posted work runs before any
 * assertion. row() lays the explorer list out and finds a row through the model's path suffix.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.SharedPrefs;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its tabs, Back through Explorer to Home, the storage-permission gate and the
 * hidden-files button.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        // Reset to false before every test, so the Back handling below starts from a known value.
        Share.isOnMainPath = false;
    }

    @Test
    public void explorerTabWalksUpOnBackThenHomeFinishesAfterAnyNumberOfReturns() {
        Phone.setUp();
        new File(root, "Alpha").mkdirs();
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.mainScreenViewPager);
        assertEquals(0, pager.getCurrentItem());
        // Tab 1 is the Explorer page, which opens at the storage root.
        main.mainScreenTabLayout.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(root.getAbsolutePath(), ExplorerFragment.lblFilePath.getText().toString());

        row(main, "Alpha").performClick();
        assertEquals(new File(root, "Alpha").getAbsolutePath(), ExplorerFragment.lblFilePath.getText().toString());
        // The first Back leaves Alpha for the root; the second leaves Explorer for Home, tab 0.
        main.onBackPressed();
        assertEquals(root.getAbsolutePath(), ExplorerFragment.lblFilePath.getText().toString());
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, main.mainScreenTabLayout.getSelectedTabPosition());
        main.mainScreenTabLayout.getTabAt(1).select();
        // Back from Explorer at the root returns to Home without finishing; only Back on Home
        // finishes, however often Explorer was visited.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pagerWaitsForStoragePermission() {
        Phone.setUpWithoutPermission();
        // Cleared so that a footer or selection left by an earlier test does not change the click
        // and Back below.
        ExplorerFragment.footer_layout_main = null;
        ExplorerFragment.arrayListFilePaths.clear();
        MainActivity main = open();
        ViewPager pager = main.findViewById(R.id.mainScreenViewPager);
        main.mainScreenTabLayout.getTabAt(1).select();
        // The hidden-files click and Back come before permission is granted; they must neither set
        // the pager adapter nor throw.
        main.findViewById(R.id.activity_main_btnHiddenFiles).performClick();
        main.onBackPressed();
        assertNull(pager.getAdapter());
        // The granted permission result is what sets the adapter.
        Phone.answerPermissions(main, true);
        assertNotNull(pager.getAdapter());
    }

    @Test
    public void hiddenFilesButtonTogglesPrefIconAndList() throws Exception {
        Phone.setUp();
        // A name starting with a dot, which is listed only while showHidden is on.
        new File(root, ".secret").createNewFile();
        MainActivity main = open();
        main.mainScreenTabLayout.getTabAt(1).select();
        ImageView button = main.findViewById(R.id.activity_main_btnHiddenFiles);
        assertFalse(listed(".secret"));

        button.performClick();
        // Each click flips the showHidden preference, swaps the icon between ic_hide_new and
        // ic_unhide_new, and relists; two clicks restore all three.
        assertTrue(SharedPrefs.getBoolean(main, "showHidden"));
        assertEquals(R.drawable.ic_hide_new, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertTrue(listed(".secret"));

        button.performClick();
        assertFalse(SharedPrefs.getBoolean(main, "showHidden"));
        assertEquals(R.drawable.ic_unhide_new, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertFalse(listed(".secret"));
    }

    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static boolean listed(String name) {
        return position(name) >= 0;
    }

    private static int position(String name) {
        for (int i = 0; i < ExplorerFragment.internalStorageFilesModelArrayList.size(); i++) {
            // Matches by path suffix, so the root prefix need not be known; returns the first
            // match, or -1.
            if (ExplorerFragment.internalStorageFilesModelArrayList.get(i).getFilePath().endsWith("/" + name)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.explorerFrag_rv_files);
        // An exact 480 by 800 px layout creates holders for the visible rows only, so the row
        // searched for must fit within that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position(name)).itemView;
    }
}
