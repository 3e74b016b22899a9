/*
 * Lists device videos known to MediaStore in a three-column grid. onCreate sets up the grid and
 * starts a task that queries the external video table, newest DATE_TAKEN first, keeping only paths
 * that still exist as files. onPostExecute then binds VideoAdapter, or hides the grid and shows
 * the no-media image when nothing remains. The two buttons open DownlodedVideoActivity and
 * RecentVideoActivity.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.VideoAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends AppCompatActivity {
    RecyclerView rv_allVideos;
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background writes
     * visible on the main thread there.
     */
    List<File> videoFileList = new ArrayList();
    VideoAdapter adapter;
    LinearLayout btnDownloadVideo, btnRecentVideo;
    String TAG = "VideoActivity";
    Activity activity;
    ProgressDialog progressDialog;
    ImageView iv_noMedia;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        rv_allVideos = findViewById(R.id.rv_allVideos);
        btnDownloadVideo = findViewById(R.id.btnImages);
        btnRecentVideo = findViewById(R.id.btnLastCreated);
        iv_noMedia = findViewById(R.id.iv_nomedia);


        activity = this;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rv_allVideos.setLayoutManager(gridLayoutManager);
        // Reuses RecentImagesActivity's spacing decoration with 3 columns, 1 dp converted to
        // pixels, and a third argument of true.
        RecentImagesActivity.GridSpacingItemDecoration itemDecoration = new RecentImagesActivity.GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_allVideos.addItemDecoration(itemDecoration);
        new MyAsyncTask().execute();

        btnDownloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoActivity.this, DownlodedVideoActivity.class);
                startActivity(intent);
            }
        });

        btnRecentVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoActivity.this, RecentVideoActivity.class);
                startActivity(intent);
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
     * Runs the MediaStore query off the main thread. A non-cancelable dialog stays up until
     * onPostExecute, or until the screen is destroyed.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // Showing a dialog on a finishing activity's window can fail, so it is shown only
            // while the activity is live.
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            String[] projection = {MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN};
            // There is no selection, so every row of the external video table is read; the DATA
            // column supplies each file path.
            final Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);
            while (cursor.moveToNext()) {
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                File videoFile = new File(videoPath);
                // Rows whose file is gone from disk are dropped, so the grid lists only files that
                // still exist.
                if (videoFile.exists()) {
                    videoFileList.add(videoFile);
                }
            }
            cursor.close();


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // An empty result hides the grid and shows iv_noMedia instead of binding an empty
            // adapter.
            if (videoFileList.size() != 0 && videoFileList != null) {
                iv_noMedia.setVisibility(View.GONE);
                adapter = new VideoAdapter(activity, videoFileList);
                rv_allVideos.setAdapter(adapter);
            } else {
                rv_allVideos.setVisibility(View.GONE);
                iv_noMedia.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Converts dp to pixels at the screen density, rounded; e.g. 1 dp at density 2.0 is 2 px, and
     * at density 1.5 the 1.5 rounds to 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
