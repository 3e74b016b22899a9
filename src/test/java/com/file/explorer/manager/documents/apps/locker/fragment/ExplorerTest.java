/*
 * Drives MainActivity's Explorer tab under Robolectric against files written to the emulated
 * external storage: walking into folders and back, opening files, selecting rows, the details
 * dialog, deleting into the bin or for good, and the SD card tile on Home. Each test seeds files,
 * builds the activity and reads ExplorerFragment's static path label and file lists, so setUp
 * resets that shared static state first.
 */
package com.file.explorer.manager.documents.apps.locker.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.TextFileViewActivity;
import com.file.explorer.manager.documents.apps.locker.common.Share;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Explorer tab: browsing, opening, selecting, deleting and the details of files, and the SD
 * card root opened from Home.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    /**
     * External storage root as Robolectric reports it; every seeded file and expected path is
     * built from it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        Phone.setUp();
        // Deleted files go under this folder with their full path appended, so note.txt lands at
        // root/.recycle followed by its absolute path.
        Share.recylePath = root + "/.recycle";
        Share.isOnMainPath = false;
        // The selection list is static, so it is cleared to keep paths picked in one test out of
        // the next.
        ExplorerFragment.arrayListFilePaths.clear();
    }

    @Test
    public void browsesOpensShowsDetailsAndDeletesIntoTheBin() throws Exception {
        File note = new File(root, "Docs/note.txt");
        FileUtils.write(note, "hello", StandardCharsets.UTF_8);
        FileUtils.write(new File(root, "Docs/Work/letter.doc"), "letter", StandardCharsets.UTF_8);
        MainActivity main = explorer();

        row(main, "Docs").performClick();
        row(main, "Work").performClick();
        assertEquals(root + "/Docs/Work", path());
        // Makes Robolectric check that a started activity resolves, so opening letter.doc, which
        // no app handles, fails and the app shows its toast instead.
        shadowOf(main.getApplication()).checkActivities(true);
        row(main, "letter.doc").performClick();
        assertEquals("There is no app to handle this type of file", ShadowToast.getTextOfLatestToast());
        // Back goes up one folder, from Docs/Work to Docs, rather than leaving the activity.
        main.onBackPressed();
        assertEquals(root + "/Docs", path());
        row(main, "note.txt").performClick();
        TextFileViewActivity editor = Phone.next(main);
        assertEquals("hello", ((TextView) editor.findViewById(R.id.txt_file_data)).getText().toString());

        // A long press enters selection mode with note.txt selected, which brings up the footer of
        // actions.
        row(main, "note.txt").performLongClick();
        View footer = main.findViewById(R.id.explorerFrag_ll_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        main.findViewById(R.id.explorerFrag_btn_details).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Name :note.txt", text(details, R.id.tv_name));
        assertEquals("Path :" + note, text(details, R.id.tv_path));
        // The size is given in whole kilobytes, so the 5-byte file reads 0 KB.
        assertEquals("Size :0 KB", text(details, R.id.tv_size));
        details.findViewById(R.id.btn_ok).performClick();
        assertFalse(details.isShowing());

        main.findViewById(R.id.explorerFrag_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlt_btn_okay).performClick();
        assertFalse(note.exists());
        // The bin keeps the file's full path under recylePath, so the text is read back from
        // there.
        assertEquals("hello", FileUtils.readFileToString(new File(Share.recylePath + note), StandardCharsets.UTF_8));
        assertEquals(View.GONE, footer.getVisibility());
        // Only the Work folder is left listed in Docs after the delete.
        assertEquals(1, ExplorerFragment.internalStorageFilesModelArrayList.size());
    }

    @Test
    public void twoSelectedRefuseDetailsAndDeleteForGoodWithoutTheBin() throws Exception {
        File old = new File(root, "Old");
        FileUtils.write(new File(old, "inner.txt"), "x", StandardCharsets.UTF_8);
        File big = new File(root, "big.bin");
        // setLength gives a file of exactly 1,048,576 bytes without writing them, which the dialog
        // shows as 1 MB.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(1024 * 1024);
        }
        MainActivity main = explorer();

        row(main, "Old").performLongClick();
        main.findViewById(R.id.explorerFrag_btn_details).performClick();
        // For a folder the dialog counts its entries instead of giving a size.
        assertEquals("items :1", text(ShadowDialog.getLatestDialog(), R.id.tv_size));
        // In selection mode a plain tap toggles a row, so this adds big.bin as a second selection.
        row(main, "big.bin").performClick();
        main.findViewById(R.id.explorerFrag_btn_details).performClick();
        assertEquals("Please select single file", ShadowToast.getTextOfLatestToast());
        // Tapping Old again drops it, leaving big.bin as the only selection.
        row(main, "Old").performClick();
        main.findViewById(R.id.explorerFrag_btn_details).performClick();
        assertEquals("Size :1 MB", text(ShadowDialog.getLatestDialog(), R.id.tv_size));
        // Reselects Old so that two items are up for deletion.
        row(main, "Old").performClick();

        main.findViewById(R.id.explorerFrag_btn_delete).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete 2 selected files?", text(delete, R.id.dlt_tv_delete_files));
        // Ticking the final-delete box removes the files outright, so the bin folder is never
        // created.
        delete.findViewById(R.id.cb_finalDelete).performClick();
        delete.findViewById(R.id.dlt_btn_okay).performClick();
        assertFalse(old.exists());
        assertFalse(big.exists());
        assertFalse(new File(Share.recylePath).exists());
    }

    @Test
    public void homeSdCardTileOpensTheCardRootAndBackReturnsHome() throws Exception {
        File volume = RuntimeEnvironment.getApplication().getExternalFilesDirs(null)[0];
        // A removable external files dir is taken as the SD card; the card root is the part of its
        // path before /Android.
        ShadowEnvironment.setExternalStorageRemovable(volume, true);
        File card = new File(volume.getPath().split("/Android")[0]);
        // Makes sure the card root differs from the phone root, so the later path checks can tell
        // them apart.
        assertNotEquals(root, card);
        new File(card, "OnCard").mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work so the card has been found before sdCardPath is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(card.getAbsolutePath(), Share.sdCardPath);

        main.findViewById(R.id.homeFrag_iv_external_storage).performClick();
        ViewPager pager = main.findViewById(R.id.mainScreenViewPager);
        // The tile switches the pager to the Explorer page, index 1, opened at the card root.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(card.getAbsolutePath(), path());
        row(main, "OnCard").performClick();
        main.onBackPressed();
        assertEquals(card.getAbsolutePath(), path());
        // At the card root, back leaves the Explorer for Home, page 0, instead of going above the
        // card.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Builds MainActivity, lets pending main-thread work finish, then selects the Explorer tab.
     */
    private static MainActivity explorer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        main.mainScreenTabLayout.getTabAt(1).select();
        return main;
    }

    private static String path() {
        return ExplorerFragment.lblFilePath.getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.explorerFrag_rv_files);
        // Measuring and laying out the list at a fixed 480 by 4000 creates its rows as children,
        // which a test run would not do otherwise; the tall height fits every seeded row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.row_explorer_tv_fileName)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
