/*
 * Reads the "video_uri" string extra and parses it into a Uri. It anchors a MediaController to the
 * VideoView and starts playback at once, with no wait for the video to prepare.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.file.explorer.manager.documents.apps.locker.R;

/**
 * Plays the video named by the "video_uri" extra in a VideoView with the standard media controls.
 */
public class PlayVideoActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        Uri uri = Uri.parse(getIntent().getStringExtra("video_uri"));
        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();
    }
}
