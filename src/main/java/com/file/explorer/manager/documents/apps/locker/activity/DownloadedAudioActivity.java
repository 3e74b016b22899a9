/*
 * Lists .mp3 and .wav files found anywhere under the Download folder of primary external storage
 * in a four-column grid, each shown with the same disc icon. onCreate sets up the grid and starts
 * MyAsyncTask. Its doInBackground fills audioPathList through the recursive listf, and its
 * onPostExecute builds the matching icon list and hands both lists to AudioAdapter, or shows the
 * empty-state image. isAudioFile is a separate static helper that classifies a path by the MIME
 * type of its extension.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.AudioAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class DownloadedAudioActivity extends AppCompatActivity {

    List<String> audioPathList = new ArrayList<>();
    /**
     * Parallel to audioPathList. Index i holds the icon for path i, so both lists must stay
     * the same length.
     */
    List<Integer> iconList = new ArrayList<>();

    AudioAdapter adapter;
    RecyclerView rv_dlaudio;
    ImageView iv_noMedia;
    String TAG = "DownloadedVideos";
    ProgressDialog progressDialog;
    Activity activity;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the downloaded-video layout, so the grid is looked up by its rv_dlvideos id.
        setContentView(R.layout.activity_downloded_video);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rv_dlaudio = (RecyclerView) findViewById(R.id.rv_dlvideos);
        iv_noMedia = (ImageView) findViewById(R.id.iv_nomedia);
        activity = this;
        // Four columns here, and the spacing decoration gets the same count.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        rv_dlaudio.setLayoutManager(layoutManager);
        RecentImagesActivity.GridSpacingItemDecoration grid = new RecentImagesActivity.GridSpacingItemDecoration(4, dpToPx(1), true);
        rv_dlaudio.addItemDecoration(grid);
        new MyAsyncTask().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait dialog goes with this screen, e.g. when it is rotated or left while the task
        // still runs; the task's own dismiss then finds it gone and does nothing.
        progressDialog.dismiss();
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Accepted directories are descended into depth-first, and accepted files have their absolute
     * paths appended to files. Suffixes are case-sensitive, so "song.MP3" is not found, and a
     * folder that cannot be listed adds nothing.
     */
    public void listf(String directoryName, List<String> files) {
        File directory = new File(directoryName);
        // List of all files in the given directory.

        List<File> fileList = new ArrayList<>();
        File[] fList = directory.listFiles(filter);
        if (fList != null) {
            for (File file : fList) {
                if (file.isDirectory()) {
                    listf(file.getAbsolutePath(), files);
                    Log.e(TAG, "listf: if" + file);
                } else if (file.isFile()) {
                    fileList.add(file);
                    files.add(file.getAbsolutePath());
                    Log.e(TAG, "listf: else " + file);
                    Log.e(TAG, "listf: " + file.getPath());
                }
            }
        }
    }

    FileFilter filter = new FileFilter() {
        public boolean accept(File file) {
            if (file.isDirectory()
                    || file.getName().endsWith(".mp3")
                    || file.getName().endsWith(".wav")) {

                return true;
            } else {
                return false;
            }
        }
    };

    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);//show progress dialog
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File[] matchingFiles = new File[0];
            // Only the Download folder and its subfolders are searched.
            final File file = new File(Environment.getExternalStorageDirectory() + "/Download");
            Log.e(TAG, "onCreate: " + file);
            if (file.exists()) {
                matchingFiles = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".mp3") || filename.endsWith(".wav");
                    }
                });
            }
            // null here means the Download path exists but could not be listed. A missing folder
            // keeps the empty array, so listf still runs and finds nothing.
            if (matchingFiles != null) {
                listf(Environment.getExternalStorageDirectory() + "/Download", audioPathList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            if (audioPathList.size() != 0 && audioPathList != null) {
                // One disc icon per path keeps iconList the same length as audioPathList, so 5
                // paths give 5 icons.
                for (int i = 0; i < audioPathList.size(); i++) {
                    iconList.add(R.drawable.disc);
                }
                iv_noMedia.setVisibility(View.GONE);
                rv_dlaudio.setVisibility(View.VISIBLE);
                adapter = new AudioAdapter(activity, audioPathList, iconList);
                rv_dlaudio.setAdapter(adapter);
            } else {
                iv_noMedia.setVisibility(View.VISIBLE);
                rv_dlaudio.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Classifies a path by the text after its last dot. "Song.MP3" gives "MP3", which is
     * lower-cased to "mp3"; MimeTypeMap maps that to an audio/ type, so the result is true. A type
     * outside audio/, or an extension MimeTypeMap does not know, gives false. A name with no dot
     * is looked up whole.
     */
    public static Boolean isAudioFile(Context context, String uri) {
        // split drops trailing empty tokens, so for "a.mp3." the last token is "mp3".
        String[] tokens = uri.split("\\.");
        String extension = tokens[tokens.length - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(extension.toLowerCase());
            Log.e("TAG====>>>>", "IsVideoFile1: " + type);
            if (type == null) {
                return false;
            } else if (type.startsWith("audio/")) {
                return true;
            }
        } else {
            return false;
        }

        return false;
    }
}
