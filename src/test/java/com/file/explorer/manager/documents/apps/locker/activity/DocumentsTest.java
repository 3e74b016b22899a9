/*
 * Covers the documents screen opened from Home's docs tile. setUp grants storage, starts
 * MainActivity and fixes the external storage root that write() fills. open() clicks the tile and
 * waits until the list has an adapter or the no-media image shows, then lays the list out so view
 * holders exist. tap() finds a row by its shown name. The tests check which activity or intent a
 * tap produces, which files the listing includes, and the toast shown when no app can view a file.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * A viewer component registered for the PDF and Word types; only the first test registers it,
     * so the other tests leave the package manager without it.
     */
    private static final ComponentName VIEWER = new ComponentName("com.viewer", "com.viewer.DocsViewActivity");

    private MainActivity main;
    private File root;

    @Before
    public void setUp() {
        Phone.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = Environment.getExternalStorageDirectory();
    }

    @Test
    public void documentsOpenInTheEditorOrThroughAViewer() throws Exception {
        // A .txt file is expected to open in the editor with its path, name and content, while the
        // pdf and doc files leave as VIEW intents.
        File txt = write("Notes/plan.txt", "buy milk");
        write("Download/report.pdf", "%PDF-1.4 report");
        write("Download/letter.doc", "letter");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.addActivityIfNotPresent(VIEWER);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        filter.addDataType("application/msword");
        pm.addIntentFilterForActivity(VIEWER, filter);

        DocumentActivity docs = open();
        RecyclerView list = docs.findViewById(R.id.rv_allDoc);

        tap(list, "plan.txt");
        Activity editor = Phone.next(docs);
        assertTrue(editor instanceof TextFileViewActivity);
        assertEquals(txt.getAbsolutePath(), editor.getIntent().getStringExtra("filePath"));
        assertEquals("plan.txt", editor.getIntent().getStringExtra("fileName"));
        assertEquals("buy milk", ((EditText) editor.findViewById(R.id.txt_file_data)).getText().toString().trim());

        tap(list, "report.pdf");
        // getNextStartedActivity also takes the intent off the queue, so each tap's intent is read
        // fresh.
        Intent view = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The data must be a content URI; only its scheme and the end of its path are checked.
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith("/Download/report.pdf"));

        tap(list, "letter.doc");
        Intent word = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, word.getAction());
        assertEquals("application/msword", word.getType());
        // The Word intent is expected to name VIEWER, the only activity registered for
        // application/msword.
        assertEquals(VIEWER, word.getComponent());
    }

    @Test
    public void documentsAreFilesWithALowerCaseDocumentExtensionInAnyFolder() throws Exception {
        // Expected to list only a through f plus the nested g.txt: mixed-case extensions (h.PDF,
        // i.Txt), png, zip, a bare name pdf and a trailing .bak are all left out.
        for (String path : new String[]{"a.pdf", "b.doc", "c.docx", "d.log", "e.xlsx", "f.txt",
                "Work/2024/g.txt", "h.PDF", "i.Txt", "j.png", "k.zip", "pdf", "l.pdf.bak"}) {
            write(path, "x");
        }
        RecyclerView list = open().findViewById(R.id.rv_allDoc);
        List<String> names = names(list);
        // Sorted so that the order of the listing plays no part in the comparison.
        names.sort(null);
        assertEquals(Arrays.asList("a.pdf", "b.doc", "c.docx", "d.log", "e.xlsx", "f.txt", "g.txt"), names);
    }

    @Test
    public void aPdfOrWordFileWithoutAViewerTellsThereIsNoApp() throws Exception {
        write("report.pdf", "%PDF");
        write("letter.doc", "letter");
        // With activity checking on, starting an intent that no activity resolves throws, as on a
        // device; this is what leads the app to its no-app toast.
        shadowOf(main.getApplication()).checkActivities(true);
        DocumentActivity docs = open();

        tap(docs.findViewById(R.id.rv_allDoc), "report.pdf");
        shadowOf(Looper.getMainLooper()).idle();

        // No intent may be queued; the toast is the only outcome.
        assertNull(shadowOf(docs).getNextStartedActivity());
        assertEquals("There is no app to handle this type of file", ShadowToast.getTextOfLatestToast());

        // Reset so the next assertion sees the toast from the doc tap, not the one left by the pdf
        // tap.
        ShadowToast.reset();
        tap(docs.findViewById(R.id.rv_allDoc), "letter.doc");
        assertNull(shadowOf(docs).getNextStartedActivity());
        assertEquals("There is no app to handle this type of file", ShadowToast.getTextOfLatestToast());
    }

    private DocumentActivity open() throws InterruptedException {
        main.findViewById(R.id.homeFrag_iv_docs).performClick();
        DocumentActivity docs = Phone.next(main);
        RecyclerView list = docs.findViewById(R.id.rv_allDoc);
        // Stops as soon as the list has an adapter or the empty image is visible, so an empty
        // listing does not wait the full five seconds.
        for (int i = 0; i < 100 && list.getAdapter() == null
                && docs.findViewById(R.id.iv_nomedia).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return docs;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // An unset adapter gives an empty list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_DocName)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView list, String name) {
        // A name that is not shown gives index -1, so the holder is null and the tap fails.
        list.findViewHolderForAdapterPosition(names(list).indexOf(name)).itemView.performClick();
    }

    /**
     * Paths are relative to external storage; FileUtils creates any missing parent folders.
     */
    private File write(String path, String text) throws Exception {
        File file = new File(root, path);
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
        return file;
    }
}
