/*
 * Checks Home's new-text-file tile: each tap creates a text file in the storage root and opens
 * TextFileViewActivity, whose intent carries the file's path in the filePath extra.
 */
package com.file.explorer.manager.documents.apps.locker.fragment;

import android.os.Environment;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.TextFileViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's new-text-file tile: the file is created on disk and opened in the text editor.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTextFileTest {

    @Test
    public void homeCreatesANewTextFileAndOpensItInTheEditor() {
        Phone.setUp();
        // The path list is static, so it is cleared to keep state from other tests out.
        ExplorerFragment.arrayListFilePaths.clear();
        File root = Environment.getExternalStorageDirectory();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work so Home is ready before its tile is tapped.
        shadowOf(getMainLooper()).idle();

        main.findViewById(R.id.homeFrag_iv_more).performClick();
        TextFileViewActivity editor = Phone.next(main);
        File file = new File(editor.getIntent().getStringExtra("filePath"));
        assertEquals(new File(root, "New Text File.txt"), file);
        assertTrue(file.isFile());
        // The editor's title is the bare file name, not the full path.
        assertEquals("New Text File.txt", editor.getSupportActionBar().getTitle());

        // A second tap leaves the existing file alone and creates a new one whose name ends in
        // (1).
        main.findViewById(R.id.homeFrag_iv_more).performClick();
        File second = new File(root, "New Text File (1).txt");
        assertEquals(second.getAbsolutePath(), Phone.next(main).getIntent().getStringExtra("filePath"));
        assertTrue(second.isFile());
    }
}
