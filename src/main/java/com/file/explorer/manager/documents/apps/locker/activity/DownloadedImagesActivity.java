/*
 * Builds a three-column grid, then runs MyAsyncTask to fill it. The task's steps happen in order.
 * First, on the main thread, it shows a wait dialog that cannot be cancelled. Next, on a worker
 * thread, listf walks Download and fills imageFileList. Last, back on the main thread, it
 * dismisses the dialog and either gives the list to DownloadImagesAdapter or shows the no-media
 * image. The list and the dialog are fields shared between the activity and its inner task.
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
import com.file.explorer.manager.documents.apps.locker.adapter.DownloadImagesAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists .jpg, .jpeg and .png files anywhere under Download on primary external storage in a
 * 3-column grid.
 */
public class DownloadedImagesActivity extends AppCompatActivity {

    /**
     * Only the background walk writes this list, and the adapter then uses it as it is. Nothing
     * clears it, so each activity instance holds the results of one walk.
     */
    List<File> imageFileList = new ArrayList<>();

    DownloadImagesAdapter adapter;
    RecyclerView rv_downloadedimages;
    ImageView iv_nomedia;
    String TAG = "DownloadedImages";
    ProgressDialog progressDialog;
    /**
     * Kept so the inner task can build the dialog and the adapter against this screen.
     */
    Activity activity;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_images);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rv_downloadedimages = findViewById(R.id.rv_downloadedimages);
        iv_nomedia = findViewById(R.id.iv_nomedia);
        activity = this;
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rv_downloadedimages.setLayoutManager(layoutManager);
        // The decoration is given the same span count as the layout manager (3), and a spacing of
        // 1dp converted to pixels.
        RecentImagesActivity.GridSpacingItemDecoration grid = new RecentImagesActivity.GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_downloadedimages.addItemDecoration(grid);
        // execute calls onPreExecute on the main thread before it returns, so progressDialog is
        // already set by the time onDestroy can run.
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
     * Recursive depth-first walk that adds every accepted file. A directory that cannot be listed
     * is skipped.
     */
    public void listf(String directoryName, List<File> files) {
        File directory = new File(directoryName);
        // Null when the path is missing or cannot be listed; the check below then returns nothing
        // for it.
        File[] fList = directory.listFiles(filter);
        if (fList != null) {
            for (File file : fList) {
                // The filter lets every folder through, so this recursion searches subfolders at
                // any depth.
                if (file.isDirectory()) {
                    listf(file.getAbsolutePath(), files);
                } else if (file.isFile()) {
                    files.add(file);
                    Log.e(TAG, "listf: " + file.getPath());
                }
            }
        }
    }

    /**
     * Folders must pass so that listf can descend into them. The suffix test is case-sensitive, so
     * "a.JPG" is not listed.
     */
    FileFilter filter = new FileFilter() {
        public boolean accept(File file) {
            return file.isDirectory()
                    || file.getName().endsWith(".jpg")
                    || file.getName().endsWith(".jpeg")
                    || file.getName().endsWith(".png");
        }
    };

    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density. For example, 1dp at density 2.625
        // gives 2.625, which rounds to 3 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // The dialog is only shown while this screen is not finishing, so no window is added
            // for a screen that is going away.
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The walk runs on the worker thread so that large folders do not block the UI. The
            // path is, for example, "/storage/emulated/0/Download".
            listf(Environment.getExternalStorageDirectory() + "/Download", imageFileList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // An empty result shows the no-media image and hides the grid.
            if (imageFileList.size() != 0) {
                iv_nomedia.setVisibility(View.GONE);
                rv_downloadedimages.setVisibility(View.VISIBLE);
                // The adapter is created only when there are results to show.
                adapter = new DownloadImagesAdapter(activity, imageFileList);
                rv_downloadedimages.setAdapter(adapter);
            } else {
                rv_downloadedimages.setVisibility(View.GONE);
                iv_nomedia.setVisibility(View.VISIBLE);
            }
        }
    }
}
