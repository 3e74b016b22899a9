/*
 * Shows the device's audio files in a four-column grid, newest first, with two buttons that open
 * the downloaded-audio and recent-audio screens. onCreate sets up the grid and starts MyAsyncTask.
 * Its onPreExecute shows a wait dialog that cannot be cancelled, and doInBackground queries the
 * MediaStore audio table and collects the paths of files that still exist. onPostExecute dismisses
 * the dialog, builds one disc icon per path and binds AudioAdapter, or shows the empty-state image
 * when nothing was found. audioList and mIconList stay index-aligned.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.AudioAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioActivity extends AppCompatActivity {
    RecyclerView rv_allAudio;
    LinearLayout btnDownloadedAudio, btnRecentAudio;
    AudioAdapter adapter;
    List<String> audioList = new ArrayList<>();
    List<Integer> mIconList = new ArrayList<>();
    String TAG = "AudioActivity";
    ProgressDialog progressDialog;
    Activity activity;
    ImageView iv_nomedia;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        rv_allAudio = (RecyclerView) findViewById(R.id.rv_allAudio);
        btnDownloadedAudio = (LinearLayout) findViewById(R.id.btnDownloadedAudio);
        btnRecentAudio = (LinearLayout) findViewById(R.id.btnRecentAudio);
        iv_nomedia = (ImageView) findViewById(R.id.iv_nomedia);
        // Must be assigned before the task starts, because onPreExecute and doInBackground use it
        // for the dialog and the content resolver.
        activity = this;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AudioActivity.this, 4);
        rv_allAudio.setLayoutManager(gridLayoutManager);

        // Four columns to match the grid layout manager, with a 1 dp gap converted to pixels.
        RecentImagesActivity.GridSpacingItemDecoration itemDecoration = new RecentImagesActivity.GridSpacingItemDecoration(4, dpToPx(1), true);
        rv_allAudio.addItemDecoration(itemDecoration);
        MyAsyncTask mAsyncTask = new MyAsyncTask();
        mAsyncTask.execute();

        // Both buttons only open other screens, so they work whether or not the task has finished.
        btnDownloadedAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent downloadedIntent = new Intent(AudioActivity.this, DownloadedAudioActivity.class);
                startActivity(downloadedIntent);
            }
        });

        btnRecentAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recentAudioIntent = new Intent(AudioActivity.this, RecentAudioActivity1.class);
                startActivity(recentAudioIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait dialog goes with this screen, e.g. when it is rotated or left while the task
        // still runs; the task's own dismiss then finds it gone and does nothing.
        progressDialog.dismiss();
    }

    /**
     * Converts dp to whole pixels for this display; for example, 1 dp at density 2.0 gives 2.0,
     * which rounds to 2 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // The dialog is shown only while the activity is not finishing, because showing a
            // dialog on a finishing activity's window can throw.
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String[] projection = {
                    BaseColumns._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.AlbumColumns.ALBUM_ID,
                    MediaStore.Audio.Media.DATE_ADDED
            };
            // The external audio table is sorted by DATE_ADDED descending, so the most recently
            // added files come first and keep that order in audioList.
            Cursor musicCursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            // Rows are walked in sort order, and each DATA path is kept only if the file exists on
            // disk; for example, 10 rows whose files include 2 deleted but still indexed give 8
            // entries.
            while (musicCursor.moveToNext()) {
                String str = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                File temp = new File(str);
                if (temp.exists()) {
                    audioList.add(temp.getAbsolutePath());
                }
            }
            // Closed after the loop so the cursor's resources are released before the task
            // returns.
            musicCursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // One R.drawable.disc id is added per path, so 8 paths give 8 identical icon entries
            // matching audioList index by index.
            for (int i = 0; i < audioList.size(); i++) {
                mIconList.add(R.drawable.disc);
            }
            // When no audio file was found, the empty-state image is shown and the grid hidden;
            // otherwise the grid is made visible and the adapter receives both lists.
            if (audioList == null || audioList.size() == 0) {
                iv_nomedia.setVisibility(View.VISIBLE);
                rv_allAudio.setVisibility(View.GONE);
            } else {
                rv_allAudio.setVisibility(View.VISIBLE);
                adapter = new AudioAdapter(activity, audioList, mIconList);
                rv_allAudio.setAdapter(adapter);
            }
        }
    }
}
