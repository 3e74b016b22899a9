/*
 * Builds a week of files with TimelineRows.put: an image 2.5 hours old, a video 3 days 5 hours
 * old, and a video 8 days old. It opens MainActivity, then TimeLineActivity while background work
 * is held, and checks that the list has no adapter until that work runs. After that, the list
 * shows two rows and nothing for the 8-day-old file. Clicking the first file opens
 * ViewImageActivity1 with its "imagePath". The video row's more button puts the video's folder
 * into ExplorerFragment's path label, turns the main pager to page 1, and finishes the timeline.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

import java.io.File;
import java.util.Arrays;

import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.DAY;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.HOUR;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.firstFile;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.group;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.put;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.shown;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimeLineActivityTest {

    @Test
    public void timelineScreenListsTheWeekOpensAFileAndHandsItsFolderToTheMainScreen() throws Exception {
        Phone.setUp();
        // 2 hours 30 minutes is shown as "2 hours ago", so the age counts whole hours only.
        File image = put("Pictures/a.jpg", 2 * HOUR + HOUR / 2);
        File video = put("Movies/v.mp4", 3 * DAY + 5 * HOUR);
        // Eight days falls outside the week, so this file gets no row.
        put("Movies/old.mp4", 8 * DAY);
        // The main screen is opened first because the more button acts on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Background work is held before the timeline opens, so loading cannot finish before the
        // null-adapter check.
        PausedExecutorService background = Phone.holdBackgroundWork();
        TimeLineActivity screen = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
        RecyclerView timeline = screen.findViewById(R.id.rv_timeLine);
        assertNull(timeline.getAdapter());
        background.runAll();
        shadowOf(getMainLooper()).idle();

        assertEquals(Arrays.asList("2 hours ago: 1 image file from Pictures", "3 days ago: 1 video file from Movies"),
                shown(timeline));
        firstFile(timeline, 0).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewImageActivity1.class.getName(), open.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), open.getStringExtra("imagePath"));

        // Row 1 is the video row, and its more button hands the folder to the main screen.
        group(timeline, 1, 0).findViewById(R.id.imageFolder_btn_more).performClick();
        assertEquals(video.getParent(), ExplorerFragment.lblFilePath.getText().toString());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainScreenViewPager)).getCurrentItem());
        assertTrue(screen.isFinishing());
    }
}
