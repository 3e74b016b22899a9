/*
 * Walks the recycle bin as a user would: files are made under external storage and deleted from
 * the Explorer tab by a long press, taps and the confirm dialog. The bin is then opened from Home.
 * setUp points Share.recylePath at a .recycle folder in the root, and the tests rebuild each bin
 * copy's place as that path followed by the original absolute path. Row lookup idles the main
 * looper and lays the list out before scanning its children by shown name. settle() polls for work
 * that finishes off the main thread.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.RecycleBinAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recycle bin: what Explorer deleted into it, browsed, restored to its place, deleted for
 * good, or shown in details.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        Phone.setUp();
        // For example, root/Docs/Work/recycled note.txt is expected in the bin at root/.recycle
        // followed by root/Docs/Work/recycled note.txt, which is why later Files are built by
        // string concatenation.
        Share.recylePath = root + "/.recycle";
        // Cleared so no selection left from an earlier test carries into the delete and restore
        // steps.
        ExplorerFragment.arrayListFilePaths.clear();
        RecycleBinAdapter.cb_flag = false;
    }

    @Test
    public void restoresAFileExplorerDeletedToItsFolder() throws Exception {
        File note = new File(root, "Docs/Work/recycled note.txt");
        FileUtils.write(note, "hello", StandardCharsets.UTF_8);
        MainActivity main = explorer();
        row(main, R.id.explorerFrag_rv_files, R.id.row_explorer_tv_fileName, "Docs").performClick();
        row(main, R.id.explorerFrag_rv_files, R.id.row_explorer_tv_fileName, "Work").performClick();
        // Deleting moves the file into the bin, so the original must be gone.
        deleteIntoBin(main, "recycled note.txt");
        assertFalse(note.exists());

        RecycleBinActivity bin = openBin(main);
        select(bin, "recycled note.txt");
        // Selecting a row in the bin must bring up its bottom layout.
        assertEquals(View.VISIBLE, bin.findViewById(R.id.recyclebin_ll_bottomLayout).getVisibility());
        bin.findViewById(R.id.recyclebin_btn_restore).performClick();
        File inBin = new File(Share.recylePath + note);
        // The restore finishes off the main thread; settle waits until the file is back and its
        // bin copy is gone.
        settle(() -> note.exists() && !inBin.exists());
        assertEquals("hello", FileUtils.readFileToString(note, StandardCharsets.UTF_8));
    }

    @Test
    public void aFolderInTheBinIsBrowsableAndRestoredWhole() throws Exception {
        File album = new File(root, "Album");
        File inner = new File(album, "Trip/day.txt");
        FileUtils.write(inner, "sun", StandardCharsets.UTF_8);
        MainActivity main = explorer();
        deleteIntoBin(main, "Album");

        RecycleBinActivity bin = openBin(main);
        // Folders in the bin open like Explorer folders; the two Backs below return to the bin's
        // top level before the folder is selected.
        binRow(bin, "Album").performClick();
        binRow(bin, "Trip").performClick();
        binRow(bin, "day.txt");
        bin.onBackPressed();
        bin.onBackPressed();
        select(bin, "Album");
        bin.findViewById(R.id.recyclebin_btn_restore).performClick();
        File inBin = new File(Share.recylePath + album);
        settle(() -> inner.exists() && !inBin.exists());
        assertEquals("sun", FileUtils.readFileToString(inner, StandardCharsets.UTF_8));
    }

    @Test
    public void aRestoreThatCannotCopyKeepsTheBinCopy() throws Exception {
        File note = new File(root, "Docs/note.txt");
        File inner = new File(root, "Album/day.txt");
        FileUtils.write(note, "hello", StandardCharsets.UTF_8);
        FileUtils.write(inner, "sun", StandardCharsets.UTF_8);
        MainActivity main = explorer();
        // Album is deleted from the root, then Docs is opened and note.txt deleted, so the bin
        // holds a folder and a file from different places.
        deleteIntoBin(main, "Album");
        row(main, R.id.explorerFrag_rv_files, R.id.row_explorer_tv_fileName, "Docs").performClick();
        deleteIntoBin(main, "note.txt");
        // files now stand where the two folders were, so nothing can be copied back into them
        FileUtils.deleteDirectory(note.getParentFile());
        FileUtils.write(note.getParentFile(), "a file", StandardCharsets.UTF_8);
        FileUtils.write(inner.getParentFile(), "a file", StandardCharsets.UTF_8);

        RecycleBinActivity bin = openBin(main);
        select(bin, "Album");
        // Album was selected by a long press; this plain tap adds note.txt while selection is on.
        binRow(bin, "note.txt").performClick();
        bin.findViewById(R.id.recyclebin_btn_restore).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Nothing reappears to wait on, so the progress dialog closing marks the end of the
        // restore.
        settle(() -> !progress.isShowing());
        // Both bin copies must keep their content after the failed restore.
        assertEquals("hello", FileUtils.readFileToString(new File(Share.recylePath + note), StandardCharsets.UTF_8));
        assertEquals("sun", FileUtils.readFileToString(new File(Share.recylePath + inner), StandardCharsets.UTF_8));
    }

    @Test
    public void theBinShowsDetailsAndDeletesForGood() throws Exception {
        File old = new File(root, "old.txt");
        FileUtils.write(old, "x", StandardCharsets.UTF_8);
        MainActivity main = explorer();
        deleteIntoBin(main, "old.txt");

        RecycleBinActivity bin = openBin(main);
        select(bin, "old.txt");
        bin.findViewById(R.id.recyclebin_btn_properties).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // Exact text, with no space after the colon.
        assertEquals("Name :old.txt", ((TextView) details.findViewById(R.id.tv_name)).getText().toString());
        details.findViewById(R.id.btn_ok).performClick();

        bin.findViewById(R.id.recyclebin_btn_delete).performClick();
        // Confirming removes the bin copy; with the only item gone, the no-media image shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlt_btn_okay).performClick();
        assertFalse(new File(Share.recylePath + old).exists());
        assertFalse(old.exists());
        assertEquals(View.VISIBLE, bin.findViewById(R.id.iv_noMedia).getVisibility());
    }

    @Test
    public void rowsCheckedByTappingStaySelectedWhenTheGridIsBoundAgain() throws Exception {
        File first = new File(root, "first.txt");
        File second = new File(root, "second.txt");
        FileUtils.write(first, "1", StandardCharsets.UTF_8);
        FileUtils.write(second, "2", StandardCharsets.UTF_8);
        MainActivity main = explorer();
        deleteIntoBin(main, "first.txt", "second.txt");

        RecycleBinActivity bin = openBin(main);
        select(bin, "first.txt");
        binRow(bin, "second.txt").performClick();
        // first.txt was selected by long press and second.txt by tap; both must survive the
        // rebind, shown by both files coming back on restore.
        bindAgain(bin);
        // binRow idles and lays out again, which is where the rebind actually takes place.
        binRow(bin, "second.txt");
        bin.findViewById(R.id.recyclebin_btn_restore).performClick();
        settle(() -> first.exists() && second.exists());
    }

    @Test
    public void aRowUncheckedAfterTheGridIsBoundAgainIsNoLongerSelected() throws Exception {
        // More rows than RecyclerView keeps spare holders for, so binding again moves rows to
        // holders whose checkbox another row left.
        String[] names = {"a.txt", "b.txt", "c.txt", "d.txt", "e.txt", "f.txt", "g.txt"};
        for (String name : names) {
            FileUtils.write(new File(root, name), name, StandardCharsets.UTF_8);
        }
        MainActivity main = explorer();
        // All seven are selected together in Explorer and deleted in one step.
        deleteIntoBin(main, names);

        RecycleBinActivity bin = openBin(main);
        select(bin, "a.txt");
        bindAgain(bin);
        // a.txt was selected, the grid rebound, and now a.txt is tapped again to uncheck it; with
        // nothing selected, restore must refuse.
        binRow(bin, "a.txt").performClick();
        bin.findViewById(R.id.recyclebin_btn_restore).performClick();
        // The toast text is compared exactly, spelling included.
        assertEquals("Atleast one file should be selected", ShadowToast.getTextOfLatestToast());
    }

    private static MainActivity explorer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // Tab 1 is Explorer, open at the storage root, so that names resolve from there.
        main.mainScreenTabLayout.getTabAt(1).select();
        return main;
    }

    private static void deleteIntoBin(MainActivity main, String... names) {
        // A long press on the first name starts selection; the other names are added by plain taps
        // before delete and its confirm button.
        row(main, R.id.explorerFrag_rv_files, R.id.row_explorer_tv_fileName, names[0]).performLongClick();
        for (int i = 1; i < names.length; i++) {
            row(main, R.id.explorerFrag_rv_files, R.id.row_explorer_tv_fileName, names[i]).performClick();
        }
        main.findViewById(R.id.explorerFrag_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlt_btn_okay).performClick();
    }

    private static RecycleBinActivity openBin(MainActivity main) {
        // The recycle bin tile is on Home, tab 0.
        main.mainScreenTabLayout.getTabAt(0).select();
        main.findViewById(R.id.homeFrag_iv_recyclebin).performClick();
        return Phone.next(main);
    }

    private static void select(Activity bin, String name) {
        // The long press selects the row; the second binRow idles and lays out again, so the
        // checked state is bound before the test goes on.
        binRow(bin, name).performLongClick();
        binRow(bin, name);
    }

    /** Binds every row again on its next layout, as scrolling the rows out of view and back does. */
    private static void bindAgain(Activity bin) {
        ((RecyclerView) bin.findViewById(R.id.rv_recycleBin)).getAdapter().notifyDataSetChanged();
    }

    private static View binRow(Activity bin, String name) {
        return row(bin, R.id.rv_recycleBin, R.id.row_item_recyclebin_tv_fileName, name);
    }

    private static View row(Activity activity, int listId, int nameId, String name) {
        // Idle first so that posted adapter changes are applied before the layout.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        // A tall 4000 px layout creates children for every row of the lists in these tests, so
        // searching the children finds each name.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(nameId)).getText().toString())) {
                return child;
            }
        }
        // Fails with the missing name instead of returning null.
        throw new AssertionError(name + " not listed");
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 polls 50 ms apart, about five seconds; the final idle and assert fail the test
        // if the condition never holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
