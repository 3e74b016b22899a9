/*
 * Checks Home's timeline of recent files under Robolectric, using TimelineRows to seed the files
 * and read the list. Files written with backdated modified times are scanned in the background and
 * shown under age labels, and within each label they are split into groups by folder and file
 * type. The tests cover the labels and grouping over the last seven days, what tapping a group's
 * first file starts, the more button opening the Explorer at the group's folder, and Home's view
 * being rebuilt or torn down while a scan runs.
 */
package com.file.explorer.manager.documents.apps.locker.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.PlayAudioActivity;
import com.file.explorer.manager.documents.apps.locker.activity.PlayVideoActivity;
import com.file.explorer.manager.documents.apps.locker.activity.ViewImageActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.DAY;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.HOUR;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.firstFile;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.group;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.put;
import static com.file.explorer.manager.documents.apps.locker.fragment.TimelineRows.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    @Before
    public void setUp() {
        Phone.setUp();
    }

    @Test
    public void homeTimelineListsTheWeeksFilesByAgeOpensThemAndTheirFolder() throws Exception {
        // put writes the file and backdates its modified time; 2.5 hours shows as 2 hours ago,
        // counting whole hours only.
        File image = put("Pictures/a.jpg", 2 * HOUR + HOUR / 2);
        // 30 hours is one whole day, shown as yesterday.
        File audio = put("Music/s.mp3", 30 * HOUR);
        File video = put("Movies/v.mp4", 3 * DAY + 5 * HOUR);
        // x.apk and z.apk share a folder and a type, so they form one group of 2.
        put("Download/x.apk", 4 * DAY + 5 * HOUR);
        put("Download/z.apk", 4 * DAY + 5 * HOUR);
        put("Download/y.pdf", 5 * DAY + 5 * HOUR);
        // A PDF viewer registered with the package manager lets the ACTION_VIEW for the pdf
        // resolve, so the test can read the intent that was started.
        ComponentName viewer = new ComponentName("com.viewer", "com.viewer.PdfActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        pm.addIntentFilterForActivity(viewer, pdfs);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView timeline = loaded(main);

        assertEquals(Arrays.asList("2 hours ago: 1 image file from Pictures", "yesterday: 1 audio file from Music",
                "3 days ago: 1 video file from Movies", "4 days ago: 2 apk file from Download",
                "5 days ago: 1 document file from Download"), shown(timeline));
        // Images open in ViewImageActivity1 with the path in imagePath; audio and video go to
        // their players with a file URI.
        firstFile(timeline, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewImageActivity1.class.getName(), open.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), open.getStringExtra("imagePath"));
        firstFile(timeline, 1).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(audio).toString(), open.getStringExtra("audio_uri"));
        firstFile(timeline, 2).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(video).toString(), open.getStringExtra("video_uri"));
        // An apk's row shows the downloaded-app icon rather than a thumbnail.
        ImageView apkIcon = firstFile(timeline, 3).findViewById(R.id.iv_audio);
        assertEquals(R.drawable.ic_downloadedapp, shadowOf(apkIcon.getDrawable()).getCreatedFromResId());
        firstFile(timeline, 3).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // Either apk may come first in its group, so both names are accepted.
        assertTrue(open.getData().getPath().matches(".*/Download/[xz]\\.apk"));
        firstFile(timeline, 4).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().getPath().endsWith("/Download/y.pdf"));

        // A group's more button opens the Explorer page at that group's folder.
        group(timeline, 2, 0).findViewById(R.id.imageFolder_btn_more).performClick();
        assertEquals(video.getParent(), ExplorerFragment.lblFilePath.getText().toString());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainScreenViewPager)).getCurrentItem());
    }

    @Test
    public void theSevenDaysAreGroupedByLabelThenFolderAndTypeOfTheListedKinds() throws Exception {
        // 23 hours stays in hours; 25, 46 and 47 hours are whole day 1, yesterday; 49 and 50 hours
        // are day 2; 6 days is kept and 8 days falls outside the week.
        put("Pictures/a.jpg", 23 * HOUR);
        put("Pictures/b.jpg", 25 * HOUR);
        // d.png is split from the two jpg files, so yesterday has two Pictures groups, of 2 and of
        // 1.
        put("Pictures/d.png", 46 * HOUR);
        put("Pictures/c.jpg", 47 * HOUR);
        // These three files make only two groups of one, so one of the three extensions is not
        // among the listed kinds.
        put("Docs/r.pdf", 49 * HOUR);
        put("Docs/n.txt", 49 * HOUR + HOUR / 2);
        put("Docs/w.docx", 50 * HOUR);
        put("Music/s.wav", 6 * DAY);
        put("Music/old.mp3", 8 * DAY);

        RecyclerView timeline = loaded(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(Arrays.asList("23 hours ago: 1 image file from Pictures",
                "yesterday: 2 image file from Pictures; 1 image file from Pictures",
                "2 days ago: 1 document file from Docs; 1 document file from Docs",
                "6 days ago: 1 audio file from Music"), shown(timeline));

        // Binding the labels again, as scrolling back to them does, keeps the groups' spacing.
        int left = group(timeline, 0, 0).getLeft();
        // Spacing added again on each bind would shift the first group, so its left edge must not
        // change.
        timeline.getAdapter().notifyDataSetChanged();
        shown(timeline);
        assertEquals(left, group(timeline, 0, 0).getLeft());
    }

    @Test
    public void aRecreatedHomeViewShowsTheWeekOnceAndAScanEndingAfterHomeLeftIsDropped() throws Exception {
        put("Pictures/a.jpg", 2 * HOUR + HOUR / 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        loaded(main);
        FragmentManager fragments = main.getSupportFragmentManager();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the Home page.
        HomeFragment home = (HomeFragment) fragments.findFragmentByTag("android:switcher:" + R.id.mainScreenViewPager + ":0");
        // Detaching and reattaching rebuilds Home's view and starts another scan; the list must
        // still show the file only once.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        assertEquals(Arrays.asList("2 hours ago: 1 image file from Pictures"), shown(loaded(main)));

        List<Runnable> scans = new ArrayList<>();
        // Queues AsyncTask work instead of running it, so the scan can be run at a chosen moment.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        // Runs the queued scan's work now, and its result is posted to the main thread.
        scans.get(0).run();
        // Destroying the activity before idling delivers the scan's result after Home is gone; the
        // test passes if that delivery throws nothing.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 600 times 50 ms, 30 seconds in all, idling the main looper until the background
     * scan has set the adapter; it returns the list even if none was set.
     */
    private static RecyclerView loaded(MainActivity main) throws InterruptedException {
        RecyclerView timeline = main.findViewById(R.id.rv_timeLine);
        for (int i = 0; i < 600 && timeline.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return timeline;
    }
}
