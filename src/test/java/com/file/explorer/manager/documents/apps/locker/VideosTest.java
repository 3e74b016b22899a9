/*
 * Drives the video screens end to end: Phone.setUp grants storage, Media.write places the files,
 * and each screen is reached by clicking a control and starting the requested activity with
 * Phone.next. Each list is filled by background work, so every count first waits in Media.settle
 * until the adapter is set. The second test holds that work with a paused executor so the recreate
 * lands while the query is still pending. It then releases the work and checks both the rebuilt
 * screen and the cursors that were handed out.
 */
package com.file.explorer.manager.documents.apps.locker;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.file.explorer.manager.documents.apps.locker.activity.DownlodedVideoActivity;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.PlayVideoActivity;
import com.file.explorer.manager.documents.apps.locker.activity.RecentVideoActivity;
import com.file.explorer.manager.documents.apps.locker.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Videos from Home's tile: all videos, downloaded and recent videos, and playing one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Test
    public void allDownloadedRecentAndPlay() throws Exception {
        Phone.setUp();
        Media.write("Movies/m.mp4", 1);
        File download = Media.write("Download/d.mp4", 2);
        // Two videos and one text file: the two-row counts below show that the .txt is left out of
        // every video list.
        Media.write("Download/notes.txt", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.homeFrag_iv_videos).performClick();
        VideoActivity videos = Phone.next(main);
        RecyclerView all = videos.findViewById(R.id.rv_allVideos);
        Media.settle(() -> all.getAdapter() != null);
        // Both m.mp4 and d.mp4 count here, wherever they lie.
        assertEquals(2, Media.count(all));

        // Both buttons are clicked on the same VideoActivity; Phone.next reads that activity's
        // next started intent, so each call picks up the screen just asked for.
        videos.findViewById(R.id.btnLastCreated).performClick();
        RecentVideoActivity recent = Phone.next(videos);
        RecyclerView recentGrid = recent.findViewById(R.id.rv_dlvideos);
        Media.settle(() -> recentGrid.getAdapter() != null);
        assertEquals(2, Media.count(recentGrid));

        videos.findViewById(R.id.btnImages).performClick();
        DownlodedVideoActivity downloaded = Phone.next(videos);
        RecyclerView grid = downloaded.findViewById(R.id.rv_dlvideos);
        Media.settle(() -> grid.getAdapter() != null);
        // Only d.mp4 lies under Download, so the downloaded list has one row, and row 0 is that
        // file.
        assertEquals(1, Media.count(grid));
        Media.item(grid, 0).findViewById(R.id.iv_downloaded).performClick();
        PlayVideoActivity player = Phone.next(downloaded);
        // The player must receive the file URI of d.mp4 both as the video_uri extra and on its
        // VideoView.
        String uri = Uri.fromFile(download).toString();
        assertEquals(uri, player.getIntent().getStringExtra("video_uri"));
        assertEquals(uri, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void turningWhileListingTakesTheWaitDialogAlongAndClosesTheQuery() throws Exception {
        Phone.setUp();
        Media.write("Download/d.mp4", 2);
        // Cursors are kept before any screen queries, so the queries of both screens are counted
        // in given.
        Media.KeptCursors cursors = Media.keepCursors();
        // From here the list queries started at setup wait for runAll, so recreate happens while
        // they are pending.
        PausedExecutorService background = Phone.holdBackgroundWork();
        for (Class<? extends Activity> type : Arrays.asList(DownlodedVideoActivity.class, RecentVideoActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            // Taken right after setup and before recreate, so this is the wait dialog of the first
            // instance.
            Dialog wait = ShadowDialog.getLatestDialog();
            screen.recreate();
            assertFalse(wait.isShowing());
            // runAll finishes the held query and idle delivers its result on the main thread;
            // screen.get() then returns the recreated instance, whose list is counted.
            background.runAll();
            shadowOf(getMainLooper()).idle();
            assertEquals(1, Media.count(screen.get().findViewById(R.id.rv_dlvideos)));
        }
        // Exactly two cursors across both screens, and each must be closed even though its
        // activity was replaced mid-query.
        assertEquals(2, cursors.given.size());
        for (Cursor cursor : cursors.given) {
            assertTrue(cursor.isClosed());
        }
    }
}
