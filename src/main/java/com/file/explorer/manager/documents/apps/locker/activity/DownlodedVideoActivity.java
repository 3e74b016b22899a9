/*
 * Collects .mp4 files under the Download folder of primary external storage and shows them in a
 * three-column grid. onCreate prepares the grid and starts MyAsyncTask. Its doInBackground walks
 * the folder with the recursive listf, which stores File objects rather than paths in
 * videoFileList. Its onPostExecute passes that list to VideoAdapter, or shows the empty-state
 * image when nothing was found.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.VideoAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class DownlodedVideoActivity extends AppCompatActivity {

    /**
     * Filled on the worker thread by listf and read only in onPostExecute, after the walk has
     * ended.
     */
    List<File> videoFileList = new ArrayList<>();

    VideoAdapter adapter;
    RecyclerView rv_dlvideos;
    ImageView iv_nomedia;
    String TAG = "DownloadedVideos";
    ProgressDialog progressDialog;
    Activity activity;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloded_video);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rv_dlvideos = (RecyclerView) findViewById(R.id.rv_dlvideos);
        iv_nomedia = (ImageView) findViewById(R.id.iv_nomedia);
        activity = this;
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rv_dlvideos.setLayoutManager(layoutManager);
        RecentImagesActivity.GridSpacingItemDecoration grid = new RecentImagesActivity.GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_dlvideos.addItemDecoration(grid);
        new MyAsyncTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait dialog goes with this screen, e.g. when it is rotated or left while the task
        // still runs; the task's own dismiss then finds it gone and does nothing.
        progressDialog.dismiss();
    }

    /**
     * Descends into each accepted directory before its later siblings and appends accepted files
     * as File objects. The recursion stops at folders that cannot be listed, for which listFiles
     * returns null.
     */
    public void listf(String directoryName, List<File> files) {

        File directory = new File(directoryName);
        // List of all files in the given directory.

        File[] fList = directory.listFiles(filter);
        if (fList != null) {
            for (File file : fList) {
                if (file.isDirectory()) {
                    listf(file.getAbsolutePath(), files);
                    Log.e(TAG, "listf: if" + file);
                } else if (file.isFile()) {
                    files.add(file);
                    Log.e(TAG, "listf: else " + file);
                    Log.e(TAG, "listf: " + file.getPath());
                }
            }
        }
    }

    /**
     * Only the exact lower-case suffix ".mp4" matches, so "clip.MP4" and .mkv files are left out;
     * directories always pass so the walk can descend.
     */
    FileFilter filter = new FileFilter() {
        public boolean accept(File file) {
            if (file.isDirectory()
                    || file.getName().endsWith(".mp4")
                    )
                return true;
            else
                return false;
        }
    };

    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);//show progress dialog
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // Shown only while the activity is not finishing; the dialog object exists either way,
            // so the later dismiss calls have something to act on.
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File[] matchingFiles = new File[0];
            final File file = new File(Environment.getExternalStorageDirectory() + "/Download");
            Log.e(TAG, "onCreate: " + file);
            if (file.exists()) {
                matchingFiles = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".mp4");
                    }
                });
            }
            // A Download folder that exists but cannot be listed skips the walk; a missing one
            // still calls listf, which adds nothing.
            if (matchingFiles != null) {
                listf(Environment.getExternalStorageDirectory() + "/Download", videoFileList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // Empty result: the grid is hidden and the no-media image is shown.
            if (videoFileList.size() != 0 && videoFileList != null) {
                iv_nomedia.setVisibility(View.GONE);
                rv_dlvideos.setVisibility(View.VISIBLE);
                adapter = new VideoAdapter(activity, videoFileList);
                rv_dlvideos.setAdapter(adapter);
            } else {
                rv_dlvideos.setVisibility(View.GONE);
                iv_nomedia.setVisibility(View.VISIBLE);
            }
        }
    }
}
