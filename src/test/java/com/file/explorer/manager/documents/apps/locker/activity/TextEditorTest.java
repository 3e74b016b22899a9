/*
 * Exercises TextFileViewActivity on a notes.txt that setUp writes into external storage with
 * "hello". Saving from the menu writes the edited text and shows a toast. Back with changed text
 * asks whether to save: Yes writes the text, No keeps the file as it was, and both finish the
 * editor. Unchanged text lets Back finish with no dialog, and blank text is refused by the menu
 * save. The third test makes an empty file from the main screen's button: Back always asks, No
 * keeps the file, and Yes deletes it and drops it from ExplorerFragment's static list. The dialog
 * helpers idle the main looper so that posted work has run before each check.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;
import com.file.explorer.manager.documents.apps.locker.model.StorageFilesModel;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text editor: showing, saving from the menu, and what Back does with changed or empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {

    private File file;

    @Before
    public void setUp() throws IOException {
        Phone.setUp();
        // These lists are static and outlive a test, so they are emptied to keep earlier entries
        // out of listed().
        ExplorerFragment.arrayListFilePaths.clear();
        ExplorerFragment.internalStorageFilesModelArrayList.clear();
        file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        // The file is rewritten for each test, so every test starts from "hello".
        FileUtils.writeStringToFile(file, "hello", StandardCharsets.UTF_8);
    }

    @Test
    public void showsSavesFromMenuAndAsksOnBack() throws IOException {
        TextFileViewActivity editor = open(file);
        EditText text = editor.findViewById(R.id.txt_file_data);
        assertEquals("hello", text.getText().toString());
        assertEquals("notes.txt", editor.getSupportActionBar().getTitle());

        text.setText("hello world");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals("hello world", read(file));
        // The toast text is "Saved" directly followed by the absolute path.
        assertEquals("Saved" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        text.setText("second draft");
        // "second draft" differs from the saved "hello world", so Back must ask before leaving.
        editor.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals("Do you want to save the changes to this file?", message(dialog));
        // The positive button writes the text and then finishes the editor.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("second draft", read(file));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backLeavesAtOnceOnlyWhenTextIsUnchangedAndNotEmpty() throws IOException {
        TextFileViewActivity unchanged = open(file);
        // The text is "hello", unchanged and not empty, so the editor finishes without any dialog.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        TextFileViewActivity changed = open(file);
        ((EditText) changed.findViewById(R.id.txt_file_data)).setText("bye");
        changed.onBackPressed();
        // The negative button finishes without writing, so the file still reads "hello".
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(changed.isFinishing());
        assertEquals("hello", read(file));

        TextFileViewActivity cleared = open(file);
        ((EditText) cleared.findViewById(R.id.txt_file_data)).setText("  ");
        // Whitespace-only text counts as empty: the menu save answers "File Not Saved" and leaves
        // the file untouched.
        shadowOf(cleared).clickMenuItem(R.id.action_save);
        assertEquals("File Not Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("hello", read(file));
    }

    @Test
    public void emptyTextAlwaysAsksAndSavingItDeletesTheFile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click creates a new file and starts the editor; its path is taken from the
        // "filePath" extra of the started intent.
        main.findViewById(R.id.homeFrag_iv_more).performClick();
        Intent sent = shadowOf(main).peekNextStartedActivity();
        File created = new File(sent.getStringExtra("filePath"));
        assertTrue(listed(created));
        TextFileViewActivity editor = Phone.next(main);

        editor.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals("Empty File will not be saved", message(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertTrue(created.exists());

        // Reopening with the same intent gives a second editor on the file, which is still empty.
        TextFileViewActivity again = Robolectric.buildActivity(TextFileViewActivity.class, sent).setup().get();
        again.onBackPressed();
        // On the empty-file dialog, the positive button deletes the file and its list entry.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
        assertFalse(created.exists());
        assertFalse(listed(created));
    }

    /**
     * Scans the static model list for an entry whose path equals the file's absolute path; an
     * empty list gives false.
     */
    private static boolean listed(File file) {
        for (StorageFilesModel model : ExplorerFragment.internalStorageFilesModelArrayList) {
            if (model.getFilePath().equals(file.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Package-private because ThemeTest opens its editor the same way, with the "fileName" and
     * "filePath" extras.
     */
    static TextFileViewActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextFileViewActivity.class)
                .putExtra("fileName", file.getName()).putExtra("filePath", file.getAbsolutePath());
        return Robolectric.buildActivity(TextFileViewActivity.class, intent).setup().get();
    }

    private static AlertDialog latestDialog() {
        // Idling first makes sure a dialog posted to the looper has been shown before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the button's follow-up work, such as saving or finishing,
        // run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String read(File file) throws IOException {
        return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }
}
