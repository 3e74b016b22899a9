/*
 * Lists audio files on external storage whose last-modified calendar day is today or one of the
 * six days before, in a four-column grid. An AsyncTask shows a wait dialog, and doInBackground
 * calls listf. listf walks directories through AudioFilter and, as a side effect, appends each
 * recent file's path to audioList. onPostExecute then adds one disc icon per path and binds
 * AudioAdapter, or shows the empty-media image. audioList and iconList grow in the same order, so
 * a given index refers to the same file in both.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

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
import com.file.explorer.manager.documents.apps.locker.adapter.AudioAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RecentAudioActivity1 extends AppCompatActivity {

    RecyclerView rv_recentAudio;
    AudioAdapter adapter;
    ImageView iv_nomedia;
    /**
     * Absolute paths of recent files only. It is written on the worker thread by listf and read on
     * the main thread after doInBackground returns.
     */
    List<String> audioList = new ArrayList<>();
    List<Integer> iconList = new ArrayList<>();
    File lastModifiedFile;
    /**
     * Every accepted audio file, recent or not; here it is only logged.
     */
    ArrayList<File> files;
    ArrayList<String> compareAudioDate;
    String TAG = "RecentAudioActivity1";
    ProgressDialog progressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloded_video);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rv_recentAudio = findViewById(R.id.rv_dlvideos);
        iv_nomedia = findViewById(R.id.iv_nomedia);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(RecentAudioActivity1.this, 4);
        rv_recentAudio.setLayoutManager(gridLayoutManager);
        // Reuses the shared spacing decoration with 1 dp between cells in four columns.
        RecentImagesActivity.GridSpacingItemDecoration itemDecoration = new RecentImagesActivity.GridSpacingItemDecoration(4, dpToPx(1), true);
        rv_recentAudio.addItemDecoration(itemDecoration);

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
     * Shows a wait dialog, walks external storage off the main thread, then dismisses the dialog
     * and binds the grid or the empty image.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so that onDestroy can reach the dialog after the task has created
            // it.
            progressDialog = new ProgressDialog(RecentAudioActivity1.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // Showing a dialog on a window that is already closing would fail, so it is shown only
            // while this screen is alive.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            files = new ArrayList<>();
            // listf fills and returns the same list object, so the reassignment keeps the list
            // that was just created.
            files = listf(String.valueOf(Environment.getExternalStorageDirectory()), files);
            Log.e(TAG, "all audio files" + files.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // One icon per path, in the same order, so the adapter can index both lists together.
            for (int i = 0; i < audioList.size(); i++) {
                iconList.add(R.drawable.disc);
            }


            // An empty result hides the grid and shows the empty-media image instead.
            if (audioList == null || audioList.size() == 0) {
                iv_nomedia.setVisibility(View.VISIBLE);
                rv_recentAudio.setVisibility(View.GONE);

            } else {
                iv_nomedia.setVisibility(View.GONE);
                rv_recentAudio.setVisibility(View.VISIBLE);
                adapter = new AudioAdapter(RecentAudioActivity1.this, audioList, iconList);
                rv_recentAudio.setAdapter(adapter);
            }
        }
    }

    /**
     * Depth-first walk from directoryName. Each accepted file is added to files. If its modified
     * day, formatted as dd/MM/yyyy, equals one of the seven day strings, its absolute path is also
     * added to audioList. The method returns the list it was given.
     */
    private ArrayList<File> listf(String directoryName, ArrayList<File> files) {
        File directory = new File(directoryName);
        File[] fList = directory.listFiles(new AudioFilter());
        // unreadable directories yield null
        if (fList == null) {
            return files;
        }
        for (File file : fList) {

            if (file.isFile()) {
                Date date = new Date(file.lastModified());
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                String modifiedDate = format.format(date);
                Log.e(TAG, "listf: " + modifiedDate);
                files.add(file);

                // getLastSevenDays returns seven "dd/MM/yyyy" strings from today back to six days ago.
                // Comparing strings matches by calendar day and ignores time of day.
                compareAudioDate = getLastSevenDays();

                // The seven strings name seven distinct days, so a file's path is added at most
                // once.
                for (int i = 0; i <=6; i++) {

                    if (compareAudioDate.get(i).equals(modifiedDate)) {
                        audioList.add(file.getAbsolutePath());
                    }
                }


            } else if (file.isDirectory()) {

                // The return value is not needed because the recursive call appends to the same
                // list.
                listf(file.getAbsolutePath(), files);

            }
        }
        return files;
    }

    /**
     * Returns the file with the largest lastModified value, or null for an empty list; on ties the
     * first one wins. Starting from Long.MIN_VALUE makes the first file win the first comparison.
     */
    private File checkLastmod(ArrayList<File> files) {
        lastModifiedFile = null;
        long recent = Long.MIN_VALUE;
        for (File file : files) {
            if (file.lastModified() > recent) {
                Log.e(TAG, "checkLastmod: " + file.lastModified());
                Log.e(TAG, "checkLastmod: " + recent);
                lastModifiedFile = file;
                recent = file.lastModified();
            }
        }
        return lastModifiedFile;
    }

    /**
     * Accepts non-hidden directories so listf can descend into them, and files whose lowercased
     * name ends with a listed extension, so "Song.MP3" matches. Hidden directories are never
     * entered.
     */
    public class AudioFilter implements FileFilter {
        private String[] extension =
                {
                        ".aac",
                        ".mp3",
                        ".wav",
                        ".ogg",
                        ".amr",
                        ".m4a"

                };

        //override accept
        @Override
        public boolean accept(File pathname) {

            //check in foldes
            if (pathname.isDirectory() && !pathname.isHidden()) {
                return true;
            }
            for (String str : extension) {
                if (pathname.getName().toLowerCase().endsWith(str)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns seven dd/MM/yyyy strings, today first. Day numbers at or below zero rely on the
     * default lenient calendar. If today is the 3rd, i runs from 3 down to -3, so 0 becomes the
     * last day of the previous month and -1 the day before that.
     */
    public static ArrayList<String> getLastSevenDays() {
        ArrayList<String> dates = new ArrayList<String>();
        GregorianCalendar cal = new GregorianCalendar();
        Calendar calendar = Calendar.getInstance();
        cal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        for (int i = day; i > day - 7; --i) {
            cal.set(year, month, i);
            Date time = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            dates.add(sdf.format(time));
        }
        return dates;
    }

    /**
     * Rounds dp times density, e.g. 1 dp at density 2.75 gives 3 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
