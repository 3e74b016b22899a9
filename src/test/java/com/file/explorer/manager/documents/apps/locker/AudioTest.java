/*
 * Robolectric tests that walk the audio screens from the home tile through the all, recent and
 * downloaded lists into the player, and that check how the lists load in the background. Files
 * come from Media.write, whose second argument is the file's age in hours. Screens are reached by
 * clicking and then calling Phone.next on the current activity. Media.settle runs the main looper
 * until a list's adapter appears. ShadowMediaPlayer gives the downloaded file a 60-second
 * duration, and a create listener captures the player the screen builds.
 */
package com.file.explorer.manager.documents.apps.locker;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.activity.AudioActivity;
import com.file.explorer.manager.documents.apps.locker.activity.DownloadedAudioActivity;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.PlayAudioActivity;
import com.file.explorer.manager.documents.apps.locker.activity.RecentAudioActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Audio from Home's tile: all, downloaded and recent audio, and the player's controls.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    @Test
    public void listsAndPlayer() throws Exception {
        Phone.setUp();
        Media.write("Music/s.mp3", 1);
        File download = Media.write("Download/d.mp3", 2);
        Uri uri = Uri.fromFile(download);
        // MediaInfo takes a duration of 60000 ms and a preparation delay of 0. Only the downloaded
        // file is registered, because only it gets played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        AtomicReference<MediaPlayer> created = new AtomicReference<>();
        // The player is created inside the activity, so the listener is the test's way to reach
        // it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.set(player));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.homeFrag_iv_music).performClick();
        AudioActivity audio = Phone.next(main);
        RecyclerView all = audio.findViewById(R.id.rv_allAudio);
        Media.settle(() -> all.getAdapter() != null);
        // The all-audio list holds both files, Music/s.mp3 and Download/d.mp3.
        assertEquals(2, Media.count(all));

        audio.findViewById(R.id.btnRecentAudio).performClick();
        RecentAudioActivity1 recent = Phone.next(audio);
        RecyclerView recentGrid = recent.findViewById(R.id.rv_dlvideos);
        Media.settle(() -> recentGrid.getAdapter() != null);
        // Both files, one and two hours old, appear among the recent audio.
        assertEquals(2, Media.count(recentGrid));

        audio.findViewById(R.id.btnDownloadedAudio).performClick();
        DownloadedAudioActivity downloaded = Phone.next(audio);
        RecyclerView grid = downloaded.findViewById(R.id.rv_dlvideos);
        Media.settle(() -> grid.getAdapter() != null);
        // Only Download/d.mp3 is listed as downloaded.
        assertEquals(1, Media.count(grid));
        Media.item(grid, 0).performClick();

        // Robolectric records the started intent but does not launch it, so the player activity is
        // built from that intent.
        ActivityController<PlayAudioActivity> playing = Robolectric.buildActivity(PlayAudioActivity.class,
                shadowOf(downloaded).getNextStartedActivity()).setup();
        PlayAudioActivity play = playing.get();
        // Runs the work the player screen posted during setup, including starting playback.
        shadowOf(getMainLooper()).idle();
        MediaPlayer player = created.get();
        SeekBar bar = play.findViewById(R.id.audio_bar);
        assertTrue(player.isPlaying());
        assertEquals(60000, bar.getMax());
        // The 60000 ms duration is expected as hours:minutes:seconds without zero padding.
        assertEquals("0:1:0", ((TextView) play.findViewById(R.id.tv_totalTime)).getText().toString());

        // btnPlay toggles, so this click pauses playback.
        play.findViewById(R.id.btnPlay).performClick();
        assertFalse(player.isPlaying());
        // Each click is followed by idling so its posted work runs. The net effect of two
        // fast-forwards and one rewind from 0 while paused is expected to be 5000 ms.
        for (int id : new int[]{R.id.btnFastForward, R.id.btnFastForward, R.id.btnRewind}) {
            play.findViewById(id).performClick();
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(5000, player.getCurrentPosition());

        long now = SystemClock.uptimeMillis();
        // Touches the middle of the track between the paddings, which should give about max/2 =
        // 30000. The 1000 tolerance allows for rounding in the bar's touch mapping.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(30000, bar.getProgress(), 1000);
        assertEquals(bar.getProgress(), player.getCurrentPosition());
        // The play time follows the seek, so a progress of 30000 reads "0:0:30".
        assertEquals("0:0:" + bar.getProgress() / 1000, ((TextView) play.findViewById(R.id.tv_playTime)).getText().toString());

        play.findViewById(R.id.btnPlay).performClick();
        assertTrue(player.isPlaying());
        play.findViewById(R.id.viewImage_btn_share).performClick();
        // Share goes through a chooser, and the actual send intent is carried in EXTRA_INTENT.
        Intent send = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a content URI, not a file URI, and its path still ends with the
        // written file's path.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("Download/d.mp3"));

        // leaving the screen releases the player, and its update loop stops reading it
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Drives the lifecycle in the order the system uses when the screen goes away.
        playing.pause().stop().destroy();
        // Advances two seconds of looper time so any still-scheduled update runs before the
        // player's state is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void listsWaitForTheirWalkAndQueryAndATurnTakesTheWaitDialogAlong() throws Exception {
        Phone.setUp();
        Media.write("Download/d.mp3", 2);
        // Replaces the MediaStore provider with one that records every cursor it returns.
        Media.KeptCursors cursors = Media.keepCursors();
        // Background tasks are queued but not run until runAll, so each screen is held in its
        // waiting state.
        PausedExecutorService background = Phone.holdBackgroundWork();
        RecyclerView recent = Robolectric.buildActivity(RecentAudioActivity1.class).setup().get().findViewById(R.id.rv_dlvideos);
        Robolectric.buildActivity(AudioActivity.class).setup();
        ActivityController<DownloadedAudioActivity> downloaded = Robolectric.buildActivity(DownloadedAudioActivity.class).setup();
        // The wait dialog shown by the downloaded-audio screen, which the recreate below must
        // dismiss.
        Dialog wait = ShadowDialog.getLatestDialog();
        downloaded.recreate();
        assertFalse(wait.isShowing());
        // The recent list has no adapter while its background work is still held.
        assertNull(recent.getAdapter());
        // Runs the held work, then idles the main looper so the results are delivered.
        background.runAll();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, Media.count(recent));
        // After recreate, get returns the new instance, and that instance still receives the list.
        assertEquals(1, Media.count(downloaded.get().findViewById(R.id.rv_dlvideos)));
        // The cursor from the first query is closed once its results have been read.
        assertTrue(cursors.given.get(0).isClosed());
    }
}
