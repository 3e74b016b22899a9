/*
 * Plays one audio file whose path arrives as the "audio_uri" string extra. It shows the file's
 * name and total length and lets the user play or pause, jump five seconds either way, drag a seek
 * bar, or share the file. onCreate builds the player and its listeners. changeSeekBar then
 * re-posts itself every second on a main-thread Handler while playback runs. The runnable field
 * holds the pending tick so that both changeSeekBar and onDestroy can remove it, and onDestroy
 * does so before releasing the player.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class PlayAudioActivity extends AppCompatActivity implements View.OnClickListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView btnRewind, btnPlay, btnFastForward, btnShare;
    private SeekBar audio_bar;
    /**
     * Stays null when MediaPlayer.create fails, so each click path checks it before use.
     */
    private MediaPlayer mediaPlayer;
    private Handler handler;
    /**
     * The pending one-second tick, kept in a field so it can be removed before re-posting and
     * again on destroy.
     */
    private Runnable runnable;
    private TextView tv_playTime, tv_totalTime, tv_songName, tv_audioName;

    private static final String TAG = "PlayAudioActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        findViews();
        onClickListeners();

        Intent intent = getIntent();
        // The one string serves two uses: it is parsed as a Uri for playback and wrapped as a File
        // for its display name. For a plain path such as "/storage/x/a.mp3", the name is "a.mp3"
        // and the Uri has no scheme.
        String audioUri = intent.getStringExtra("audio_uri");

        Uri songUri = Uri.parse(audioUri);
        File file = new File(audioUri);
        Log.e(TAG, "onCreate: songUri" + songUri);
        tv_audioName.setText(file.getName());

        // Uri.parse returns an object for any non-null string, so this branch runs whenever the
        // extra was supplied.
        if (songUri != null) {
             // MediaPlayer.create returns an already prepared player, or null when the source
             // cannot be opened; the else below then shows a toast.
             mediaPlayer = MediaPlayer.create(this, songUri);

            Log.e(TAG, "onCreate: mediaPlayer" + mediaPlayer);

            if (mediaPlayer != null) {
                // Duration is in milliseconds, e.g. 185000 ms shows as "0:3:5".
                tv_totalTime.setText(convertMillis(mediaPlayer.getDuration()));
                // The prepared callback, when it runs, sizes the bar in milliseconds so that bar
                // progress equals player position, starts playback and begins the update loop.
                mediaPlayer.setOnPreparedListener(mp -> {
                    audio_bar.setMax(mp.getDuration());
                    mp.start();
                    changeSeekBar();
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion the bar and player return to zero and the button shows
                        // play, so the next tap replays from the start.
                        btnPlay.setImageResource(R.drawable.play_button);
                        audio_bar.setProgress(0);
                        mediaPlayer.seekTo(0);
                        Log.e(TAG, "onCompletion: ");
                    }
                });
                audio_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek. changeSeekBar's own setProgress also fires this
                        // with fromUser false, and seeking then would make the player jump to
                        // where it already is.
                        if (fromUser) {
                            mediaPlayer.seekTo(progress);
                            tv_playTime.setText(convertMillis(progress));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });


            } else
                Toast.makeText(this, "audio file is empty", Toast.LENGTH_SHORT).show();
            // The share button is wired only when a Uri was parsed. Its file is attached as
            // EXTRA_STREAM through the app's FileProvider, since a file Uri may not leave the app.
            btnShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)

                {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("audio/*");
                    // getUriForFile throws unless this authority matches a provider declared by
                    // the app and the file's path is one that provider shares.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(PlayAudioActivity.this,
                            "com.file.explorer.manager.documents.apps.locker.provider", new File(songUri.getPath())));
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(share, "Share File Using!"));
                }

            });
        }
    }


    /**
     * Must run before onClickListeners and before any listener fires, because every other method
     * reads these fields. Handler() with no Looper binds to the calling thread, here the main
     * thread, so the ticks can touch views.
     */
    public void findViews() {

        btnRewind = findViewById(R.id.btnRewind);
        btnPlay = findViewById(R.id.btnPlay);
        btnFastForward = findViewById(R.id.btnFastForward);
        audio_bar = findViewById(R.id.audio_bar);
        tv_playTime = findViewById(R.id.tv_playTime);
        tv_totalTime = findViewById(R.id.tv_totalTime);
        tv_audioName = findViewById(R.id.tv_imageName);
        btnShare = findViewById(R.id.viewImage_btn_share);
        handler = new Handler();

    }


    /**
     * Only these three buttons route through onClick; share gets its own listener in onCreate.
     */
    private void onClickListeners() {
        btnRewind.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnFastForward.setOnClickListener(this);

    }


    /**
     * Copies the player position into the bar and the time label. While playback continues, it
     * schedules itself again in 1000 ms. After a pause or the end of the track the loop stops, and
     * the play branch of onClick starts it again.
     */
    private void changeSeekBar() {
        audio_bar.setProgress(mediaPlayer.getCurrentPosition());
        tv_playTime.setText(convertMillis(mediaPlayer.getCurrentPosition()));

        if (mediaPlayer.isPlaying()) {
            // A tick still waiting from before a quick pause is dropped, so one loop runs.
            handler.removeCallbacks(runnable);
            runnable = () -> changeSeekBar();
            handler.postDelayed(runnable, 1000);
        }


    }

    /**
     * Splits milliseconds into h:m:s. Example: 3725000 gives secs 3725, seconds 5, minutes 62,
     * hours 1, then minutes 2, returning "1:2:5" with no zero padding.
     */
    private String convertMillis(int millis) {
        int secs = millis / 1000;
        int seconds = secs % 60;
        int minutes = secs / 60;
        int hours = minutes / 60;
        minutes %= 60;
        return (hours + ":" + minutes + ":" + seconds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                if (mediaPlayer != null) {
                    // Acts as a toggle. Resuming also restarts the update loop, which stopped when
                    // playback paused.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        btnPlay.setImageResource(R.drawable.play_button);
                    } else {
                        mediaPlayer.start();
                        btnPlay.setImageResource(R.drawable.pause_button);
                        changeSeekBar();
                    }
                }
                break;
            case R.id.btnRewind:
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 5000);
                break;
            case R.id.btnFastForward:
                if (mediaPlayer != null)
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 5000);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only stops playback; the player itself is released later in onDestroy.
        if (mediaPlayer != null)
            mediaPlayer.stop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update loop is ended before the player it reads is released.
        handler.removeCallbacks(runnable);
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
