/*
 * Opens ZipFilesActivity from the main screen's zip button and checks what it lists and extracts.
 * The zip helper writes an archive whose single entry, notes/readme.txt, holds "hello zip".
 * Tapping the archive's row shows a confirm dialog: OK extracts into FXFileExplorer/unzip under
 * external storage and closes, while Cancel closes and extracts nothing. The third test shows
 * which names are listed: only those ending in lower-case ".zip" or ".rar", at any folder depth.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZipFilesTest {

    private MainActivity main;
    private File root;
    private File unzip;

    @Before
    public void setUp() {
        Phone.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = Environment.getExternalStorageDirectory();
        // The folder where extracted entries are expected.
        unzip = new File(root, "FXFileExplorer/unzip");
    }

    @Test
    public void aZipExtractsIntoTheUnzipFolderOnceConfirmed() throws Exception {
        // The archive sits in a subfolder, so the storage walk must descend into folders to find
        // it.
        zip("Download/backup.zip");

        Dialog dialog = tap(open(), "backup.zip");
        assertEquals("Are you sure you want to extract backup.zip?",
                ((TextView) dialog.findViewById(R.id.id_file_name)).getText().toString());
        dialog.findViewById(R.id.btn_okay).performClick();

        // The entry keeps its own folder path inside the unzip folder.
        assertEquals("hello zip", FileUtils.readFileToString(new File(unzip, "notes/readme.txt"), StandardCharsets.UTF_8));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheDialogExtractsNothing() throws Exception {
        zip("backup.zip");

        Dialog dialog = tap(open(), "backup.zip");
        dialog.findViewById(R.id.btn_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(new File(unzip, "notes/readme.txt").exists());
    }

    @Test
    public void zipFilesAreLowerCaseZipAndRarFilesInAnyFolder() throws Exception {
        for (String path : new String[]{"a.zip", "Music/b.rar", "Backups/old/c.zip", "d.ZIP",
                "e.Rar", "f.7z", "g.tar.gz", "h.zip.txt", "zip"}) {
            FileUtils.writeStringToFile(new File(root, path), "x", StandardCharsets.UTF_8);
        }
        List<String> names = names(open());
        // Sorted because the screen's own order is not what is checked.
        names.sort(null);
        assertEquals(Arrays.asList("a.zip", "b.rar", "c.zip"), names);
    }

    /** Opens the screen, whose walk of the storage waits for the background, then lets it run. */
    private RecyclerView open() {
        // Held before the click so the adapter can be seen as null before the walk runs.
        PausedExecutorService background = Phone.holdBackgroundWork();
        main.findViewById(R.id.homeFrag_iv_zip).performClick();
        ZipFilesActivity zips = Phone.next(main);
        RecyclerView list = zips.findViewById(R.id.rv_allDoc);
        assertNull(list.getAdapter());
        background.runAll();
        shadowOf(getMainLooper()).idle();
        // The 5000-pixel height gives every row a view holder, which names() needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // A null adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_AudioName)).getText().toString());
        }
        return names;
    }

    private static Dialog tap(RecyclerView list, String name) {
        // A name not shown gives index -1, no holder is found, and the call fails with an
        // exception.
        list.findViewHolderForAdapterPosition(names(list).indexOf(name)).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void zip(String path) throws Exception {
        File file = new File(root, path);
        // Parent folders are made first, since FileOutputStream does not create them; closing the
        // stream completes the archive.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("notes/readme.txt"));
            out.write("hello zip".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }
}
