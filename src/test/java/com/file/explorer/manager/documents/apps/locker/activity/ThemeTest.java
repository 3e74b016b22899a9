/*
 * Covers the colour themes reached from the text editor. In the first test, the theme menu starts
 * ThemeActivity for a result with request code 11. Its 12-colour grid is laid out so the fourth
 * circle can be clicked, which finishes the picker with RESULT_OK, a "theme" extra of "Dark Blue",
 * and Share.primaryColor set. Handing that result back to the editor saves "DarkBlue" under the
 * "theme" preference and repaints the text background. The second test runs ThemeColorLoader
 * directly: "onlyColor" changes only Share.primaryColor, while "all" also paints the status bar
 * and toolbar.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.SharedPrefs;
import com.file.explorer.manager.documents.apps.locker.common.ThemeColorLoader;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colour themes: picking one in ThemeActivity from the editor, and ThemeColorLoader's lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * The colour that the Dark Blue theme is expected to produce.
     */
    private static final int DARK_BLUE = Color.parseColor("#0D47A1");

    private TextFileViewActivity editor;

    @Before
    public void setUp() throws IOException {
        Phone.setUp();
        // Share.primaryColor is static and survives from test to test, so it is reset before the
        // editor sets it again.
        Share.primaryColor = 0;
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        FileUtils.writeStringToFile(file, "hello", StandardCharsets.UTF_8);
        editor = TextEditorTest.open(file);
    }

    @Test
    public void pickedThemeReturnsToTheEditorAndIsApplied() {
        shadowOf(editor).clickMenuItem(R.id.action_theme);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(11, request.requestCode);
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class, request.intent).setup().get();

        RecyclerView grid = picker.findViewById(R.id.themeRecView);
        // A RecyclerView makes no view holders until it is measured and laid out, so the grid gets
        // a 1080x1920 size before position 3 is requested.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Position 3, the fourth colour in the grid, is the one reported as "Dark Blue".
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_color_circle).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("Dark Blue", result.getStringExtra("theme"));
        assertEquals(DARK_BLUE, Share.primaryColor);

        // The picker's result is delivered back to the editor against the original request, as
        // onActivityResult would receive it.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The saved preference value drops the space: "Dark Blue" becomes "DarkBlue".
        assertEquals("DarkBlue", SharedPrefs.getString(editor, "theme", "AppTheme"));
        assertEquals(DARK_BLUE, ((ColorDrawable) editor.findViewById(R.id.txt_file_data).getBackground()).getColor());
    }

    @Test
    public void loaderMatchesNamesWithoutSpacesAndPaintsTheScreenOnlyForAll() {
        // Opened with the default "AppTheme", the editor has already set both the shared colour
        // and the status bar to colorPrimary.
        int appColor = ContextCompat.getColor(editor, R.color.colorPrimary);
        assertEquals(appColor, Share.primaryColor);
        assertEquals(appColor, editor.getWindow().getStatusBarColor());

        new ThemeColorLoader("DarkBlue", editor, "onlyColor").execute();
        assertEquals(DARK_BLUE, Share.primaryColor);
        // With "onlyColor", the window and toolbar keep the app colour even though the shared
        // colour changed.
        assertEquals(appColor, editor.getWindow().getStatusBarColor());
        assertEquals(appColor, toolbarColor());

        new ThemeColorLoader("DarkBlue", editor, "all").execute();
        assertEquals(DARK_BLUE, editor.getWindow().getStatusBarColor());
        assertEquals(DARK_BLUE, toolbarColor());

        // "AppTheme" maps the shared colour back to colorPrimary.
        new ThemeColorLoader("AppTheme", editor, "onlyColor").execute();
        assertEquals(appColor, Share.primaryColor);
    }

    /**
     * Assumes the toolbar background is a plain ColorDrawable.
     */
    private int toolbarColor() {
        return ((ColorDrawable) editor.findViewById(R.id.toolbar1).getBackground()).getColor();
    }
}
