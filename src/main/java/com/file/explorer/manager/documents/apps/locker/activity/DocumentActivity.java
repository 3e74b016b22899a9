/*
 * Finds document files (.pdf, .doc, .docx, .xlsx, .log and .txt) on removable storage volumes and
 * on primary external storage, and shows their paths in a three-column grid. onCreate sets up the
 * grid and starts MyAsyncTask. Its onPreExecute shows a wait dialog the user cannot cancel.
 * doInBackground asks getStorageDirectories for volume roots, then walks each root and after that
 * primary storage with the recursive listf. onPostExecute shows a DocumentAdapter or the
 * empty-state image. documentList is the shared result: listf appends to it on the worker thread,
 * and onPostExecute reads it only after the background work has ended.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.DocumentAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentActivity extends AppCompatActivity {

    DocumentAdapter adapter;
    /**
     * Created in MyAsyncTask.onPreExecute, which execute() runs at once on the calling thread, so
     * the dialog exists before onCreate returns.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by listf on the background thread and handed as is to DocumentAdapter; nothing clears
     * it, so the scans append to whatever it already holds.
     */
    List<String> documentList = new ArrayList<>();
    RecyclerView rv_allDoc;
    String TAG = "DocumentActivity";

    ImageView ivNoMedia;
    Activity activity;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);


        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rv_allDoc = (RecyclerView) findViewById(R.id.rv_allDoc);
        ivNoMedia = (ImageView) findViewById(R.id.iv_nomedia);
        activity = this;
        // Three columns; the spacing decoration below is given the same count so its gaps line up
        // with the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        rv_allDoc.setLayoutManager(layoutManager);

        RecentImagesActivity.GridSpacingItemDecoration grid = new RecentImagesActivity.GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_allDoc.addItemDecoration(grid);
        Log.e(TAG, "onCreate: sd card" + Environment.getExternalStorageDirectory().getAbsolutePath());
        Log.e(TAG, "onCreate: internal" + Environment.getExternalStorageDirectory().toString());
        // Runs the scan off the main thread; the views are filled only in onPostExecute.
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
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * which is why the background code posts its toasts through runOnUiThread.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);//show progress dialog
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // The dialog is built either way but shown only while the activity is not finishing,
            // so a screen that is already closing gets no new window.
            if (!activity.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String[] storageDirs = getStorageDirectories();

            // No removable volume was found: the user is told, but the primary-storage scan below
            // still runs.
            if (storageDirs.length == 0) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "Sdcard not Exists", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                for (int i = 0; i < storageDirs.length; i++) {
                    Log.e("path ", storageDirs[i]);
                    File[] matchingFiles = new File[0];
                    final File file = new File(storageDirs[i]);
                    Log.e(TAG, "onCreate: this" + file);
                    if (file.exists()) {
                        // This filtered listing only tests whether the directory can be listed;
                        // its contents are not used. A missing directory leaves matchingFiles as the empty
                        // array, so listf still runs and adds nothing.
                        matchingFiles = file.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                return filename.endsWith(".pdf") || filename.endsWith(".doc") || filename.endsWith(".log") || filename.endsWith(".docx") || filename.endsWith(".xlsx");
                            }
                        });
                    }
                    // null means the directory exists but could not be listed, for example because
                    // it is not a directory or reading it failed; only then is "no documents"
                    // shown and the walk skipped.
                    if (matchingFiles != null) {
                        listf(storageDirs[i], documentList);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, "no documents", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }


            /*Getting  phone  Internal directories*/
            File[] matchingFiles = new File[0];
            // Primary external storage is scanned every time, whatever the card scan found.
            final File file = new File(Environment.getExternalStorageDirectory().toString());
            Log.e(TAG, "onCreate: " + file);
            if (file.exists()) {
                matchingFiles = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".pdf") || filename.endsWith(".doc") || filename.endsWith(".log") || filename.endsWith(".docx") || filename.endsWith(".xlsx");
                    }
                });
            }
            if (matchingFiles != null) {
                listf(Environment.getExternalStorageDirectory().toString(), documentList);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "no documents", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // An empty list after both scans shows the no-media image instead of the grid.
            if (documentList != null && documentList.size() > 0) {
                rv_allDoc.setVisibility(View.VISIBLE);
                ivNoMedia.setVisibility(View.GONE);
                adapter = new DocumentAdapter(activity, documentList);
                rv_allDoc.setAdapter(adapter);
            } else {
                rv_allDoc.setVisibility(View.GONE);
                ivNoMedia.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Depth-first walk. Each entry the class-level filter accepts is either a directory, which is
     * walked recursively before its later siblings, or a file, whose absolute path is appended to
     * files. The filter also accepts .txt, which the pre-checks in doInBackground do not list;
     * those checks only decide whether listf runs. Matching is case-sensitive, so "REPORT.PDF" is
     * skipped. A directory that cannot be listed yields null and adds nothing.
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
                    Date date = null;
                    // Last-modified time in milliseconds; it is 0 when the time cannot be read,
                    // which gives the 1970 epoch date.
                    date = new Date(file.lastModified());
                    files.add(file.getAbsolutePath());

                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    // Rebuilt for every file; index 0 is today and index 6 is six days back.
                    ArrayList<Date> lastDates = getLastSevenDays();

                    // Modified within the last seven days; the result is not used
                    if (formatter.format(lastDates.get(0)).equals(formatter.format(date))
                            || formatter.format(lastDates.get(1)).equals(formatter.format(date))
                            || formatter.format(lastDates.get(2)).equals(formatter.format(date))
                            || formatter.format(lastDates.get(3)).equals(formatter.format(date))
                            || formatter.format(lastDates.get(4)).equals(formatter.format(date))
                            || formatter.format(lastDates.get(5)).equals(formatter.format(date))
                            || formatter.format(lastDates.get(6)).equals(formatter.format(date))) {
                    }

                    Log.e(TAG, "listf: else " + file);
                    Log.e(TAG, "listf: " + file.getPath());
                    Log.e(TAG, "listf: date" + date.toString());
                }
            }
        }
    }

    /**
     * Returns seven Dates, today first and then each earlier day. All of them keep the current
     * time of day, because only the date fields are reset. Days at or below zero rely on the
     * lenient calendar rolling back a month: on March 3 the loop sets days 3, 2, 1, 0, -1, -2 and
     * -3, so day 0 becomes the last day of February and -1 the day before it.
     */
    public static ArrayList<Date> getLastSevenDays() {
        ArrayList<Date> dates = new ArrayList<Date>();

        GregorianCalendar gcalendar = new GregorianCalendar();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Calendar c = Calendar.getInstance();
        // Sets today's year, month and day; the hour, minute and second fields keep the values the
        // new calendar was created with.
        gcalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        int d1 = gcalendar.get(Calendar.DATE);
        int m1 = gcalendar.get(Calendar.MONTH);
        int y1 = gcalendar.get(Calendar.YEAR);
        // Seven passes: i runs from d1 down to d1 - 6.
        for (int i = d1; i > d1 - 7; i--) {
            gcalendar.set(y1, m1, i);
            dates.add(gcalendar.getTime());
        }
        return dates;
    }

    /**
     * Converts density-independent pixels to whole pixels for this screen: 1 dp at density 2.0
     * gives 2 px, and at density 1.5 gives 1.5, which rounds to 2.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Directories always pass so listf can descend into them; files pass only on their name
     * suffix.
     */
    FileFilter filter = new FileFilter() {
        public boolean accept(File file) {
            if (file.isDirectory()
                    || file.getName().endsWith(".pdf")
                    || file.getName().endsWith(".doc")
                    || file.getName().endsWith(".log")
                    || file.getName().endsWith(".docx")
                    || file.getName().endsWith(".xlsx")
                    || file.getName().endsWith(".txt")) {


                return true;
            } else {
                return false;
            }
        }


    };

    /**
     * Returns the root paths of secondary storage volumes, or an empty array when none is found.
     * From KitKat on, each app-specific files directory reported by getExternalFilesDirs is cut at
     * "/Android" to get its volume root, so "/storage/card/Android/data/pkg/files" gives
     * "/storage/card". A root is kept only if its volume is removable (Lollipop and later) or the
     * root appears in the SECONDARY_STORAGE variable. Before KitKat, that variable alone is split
     * on the path separator.
     */
    public String[] getStorageDirectories() {
        String extStorage = System.getenv("SECONDARY_STORAGE");
        String[] result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            List<String> results = new ArrayList<>();
            File[] externalDirs = getExternalFilesDirs(null);
            for (File file : externalDirs) {
                String path = null;
                try {
                    // A null entry, which the platform reports for a volume that is not available,
                    // throws here; the catch leaves path null, and the entry is skipped.
                    path = file.getPath().split("/Android")[0];
                    Log.e(TAG, "getStorageDirectories: " + path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (path == null) continue;

                // On KitKat itself the removable check is not made, so only the environment
                // variable can admit a path there.
                boolean addPath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file))
                        || (extStorage != null && extStorage.contains(path));

                if (addPath) {
                    results.add(path);
                }
            }
            result = results.toArray(new String[0]);
        } else {
            // The set drops entries that the variable repeats.
            Set<String> directories = new HashSet<>();
            if (!TextUtils.isEmpty(extStorage)) {
                Collections.addAll(directories, extStorage.split(File.pathSeparator));
            }
            result = directories.toArray(new String[directories.size()]);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        Share.loadAdds();
    }

}
