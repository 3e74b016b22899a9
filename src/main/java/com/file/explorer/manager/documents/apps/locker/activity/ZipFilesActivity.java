/*
 * Lists the .zip and .rar files found on device storage in a three-column grid. onCreate sets up
 * the grid and starts MyAsyncTask. Its background step gathers volume roots from
 * getStorageDirectories plus primary external storage and walks each root recursively with listf,
 * appending absolute paths to documentList. onPostExecute adds one zip icon per path to iconList,
 * keeping the two lists index-aligned, and binds AudioAdapter or shows the empty image. Both lists
 * are fields that are appended to and never cleared.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.ProgressDialog;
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
import com.file.explorer.manager.documents.apps.locker.adapter.AudioAdapter;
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

public class ZipFilesActivity extends AppCompatActivity {
    String TAG = "ZipFilesActivity";
    RecyclerView rv_allDoc;
    List<String> documentList = new ArrayList<>();
    List<Integer> iconList = new ArrayList<>();
    ImageView ivNoMedia;
    ProgressDialog progressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Directories pass so that listf can recurse into them. File names are matched
     * case-sensitively, so "A.ZIP" is not accepted.
     */
    FileFilter filter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {  // return true,then this pathname will add to children list.
            return pathname.isDirectory() || pathname.getName().endsWith(".zip") || pathname.getName().endsWith(".rar");
        }
    };

    AudioAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        rv_allDoc = findViewById(R.id.rv_allDoc);
        ivNoMedia = findViewById(R.id.iv_nomedia);

        GridLayoutManager layoutManager = new GridLayoutManager(ZipFilesActivity.this, 3);
        rv_allDoc.setLayoutManager(layoutManager);

        // Three columns with 1 dp spacing, matching the grid's span count set above.
        RecentImagesActivity.GridSpacingItemDecoration gridSpacingItemDecoration = new RecentImagesActivity.GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_allDoc.addItemDecoration(gridSpacingItemDecoration);


        Log.e(TAG, "onCreate: sd card" + Environment.getExternalStorageDirectory().getAbsolutePath());
        Log.e(TAG, "onCreate: internal" + Environment.getExternalStorageDirectory().toString());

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
     * Shows a wait dialog, walks the storage roots into documentList off the main thread, then
     * dismisses the dialog and binds the grid or the empty image.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute() runs onPreExecute synchronously from onCreate, so the dialog exists before
            // onDestroy can dismiss it.
            progressDialog = new ProgressDialog(ZipFilesActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // Showing a dialog on a finishing activity can fail, so it is skipped then. dismiss()
            // later still works.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // With no secondary or removable volumes, the array is empty and only primary storage
            // is scanned below.
            String[] storageDirs = getStorageDirectories();
            if (storageDirs.length != 0) {
                for (int j = 0; j < storageDirs.length; j++) {
                    Log.e("path ", storageDirs[j]);

                    File[] files = new File[0];

                    File file = new File(storageDirs[j]);
                    Log.e(TAG, "onCreate: " + file);

                    // This top-level listing is used only for its null check. listFiles returns
                    // null when the path is not a readable directory, and in that case the
                    // recursive walk is skipped.
                    if (file.exists()) {
                        files = file.listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String s) {
                                return (s.endsWith(".zip") || s.endsWith(".rar"));
                            }
                        });
                    }

                    if (files != null) {
                        listf(storageDirs[j], documentList);
                    } else {
                        // doInBackground runs off the main thread, so the toast is posted to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(ZipFilesActivity.this, "no documents", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            File[] file = new File[0];

            // Primary external storage is scanned separately because getStorageDirectories keeps
            // only removable or SECONDARY_STORAGE roots.
            File primaryStorage = new File(Environment.getExternalStorageDirectory().toString());
            Log.e(TAG, "onCreate: " + primaryStorage);

            if (primaryStorage.exists()) {
                file = primaryStorage.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String s) {
                        return (s.endsWith(".zip") || s.endsWith(".rar"));
                    }
                });
            }

            if (file != null) {
                listf(Environment.getExternalStorageDirectory().toString(), documentList);
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ZipFilesActivity.this, "no documents", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before binding, so the grid appears as soon as the dialog goes.
            progressDialog.dismiss();

            // One icon per path, so AudioAdapter can read both lists at the same index.
            for (int i = 0; i < documentList.size(); i++) {
                iconList.add(R.drawable.ic_zip_folder);
            }

            if (documentList != null && documentList.size() > 0) {
                rv_allDoc.setVisibility(View.VISIBLE);
                ivNoMedia.setVisibility(View.GONE);

                adapter = new AudioAdapter(ZipFilesActivity.this, documentList, iconList);
                rv_allDoc.setAdapter(adapter);
            } else {
                rv_allDoc.setVisibility(View.GONE);
                ivNoMedia.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Depth-first walk that appends the absolute path of each matching file to files, in listing
     * order, descending into subdirectories as it meets them. A directory whose listing returns
     * null, because it is unreadable or not a directory, contributes nothing.
     */
    public void listf(String directoryName, List<String> files) {
        File directory = new File(directoryName);


        List<File> matchedFiles = new ArrayList<>();  // store the matching files found in this directory.
        File[] children = directory.listFiles(filter);  // filter use above
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                File child = children[i];
                if (child.isDirectory()) {
                    listf(child.getAbsolutePath(), files);
                    Log.e(TAG, "listf: if" + child);

                } else if (child.isFile()) {
                    matchedFiles.add(child);

                    Date lastModDate = new Date(child.lastModified());

                    files.add(child.getAbsolutePath());

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                    // The seven dates are rebuilt for every matched file. Comparison uses
                    // day/month/year only, so the time of day does not matter.
                    ArrayList<Date> dates = getLastSevenDays();

                    if (sdf.format(dates.get(0)).equals(sdf.format(lastModDate))) {

                    } else if (sdf.format(dates.get(1)).equals(sdf.format(lastModDate))) {

                    } else if (sdf.format(dates.get(2)).equals(sdf.format(lastModDate))) {

                    } else if (sdf.format(dates.get(3)).equals(sdf.format(lastModDate))) {

                    } else if (sdf.format(dates.get(4)).equals(sdf.format(lastModDate))) {

                    } else if (sdf.format(dates.get(5)).equals(sdf.format(lastModDate))) {

                    } else if (sdf.format(dates.get(6)).equals(sdf.format(lastModDate))) {

                    }
                    Log.e(TAG, "listf: else " + child);
                    Log.e(TAG, "listf: " + child.getPath());
                    Log.e(TAG, "listf: date" + lastModDate.toString());

                }
            }
        }
    }

    /**
     * Returns seven dates, newest first, with today at index 0. Day-of-month values below 1 rely
     * on GregorianCalendar's default lenient mode to roll into the previous month. For example, on
     * 3 March, i runs 3, 2, 1, 0, -1, -2, -3, giving 3, 2 and 1 March, then the last four days of
     * February. Each date keeps the current time of day, because set(year, month, day) leaves the
     * hour fields untouched.
     */
    public static ArrayList<Date> getLastSevenDays() {
        ArrayList<Date> dates = new ArrayList<Date>();

        GregorianCalendar gc = new GregorianCalendar();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

        //It will include today
        Calendar c1 = Calendar.getInstance();
        gc.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH));

        int currentDate = gc.get(Calendar.DATE);
        int currentMonth = gc.get(Calendar.MONTH);
        int currentYear = gc.get(Calendar.YEAR);

        //Generate today and the six days before it
        for (int i = currentDate; i > currentDate - 7; i--) {
            gc.set(currentYear, currentMonth, i);
            Date d = gc.getTime();
            dates.add(d);
            String newDate = dateFormat.format(d);
            Log.e("date", "getLastSevenDays: " + newDate);
        }
        return dates;

    }

    /**
     * On KitKat and later, derives each volume root from the app-specific external files
     * directories, keeping a root only if the volume is removable (Lollipop and later) or the root
     * appears in SECONDARY_STORAGE. Earlier versions split SECONDARY_STORAGE on the path separator
     * into a set, which drops duplicate entries.
     */
    public String[] getStorageDirectories() {
        String secondaryStores = System.getenv("SECONDARY_STORAGE");

        String[] StoragePathArray;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ArrayList<String> results = new ArrayList<>();
            for (File file : getExternalFilesDirs(null)) {
                // getExternalFilesDirs holds null for volumes that are currently unavailable.
                if (file == null)
                    continue;
                String applicationSpecificAbsolutePath = file.getPath();
                String rootPath = null;
                try {
                    // Cuts the path at its first "/Android", so ".../Android/data/<package>/files"
                    // yields the volume root. split never returns null, and a path without
                    // "/Android" comes back whole.
                    rootPath = applicationSpecificAbsolutePath.split("/Android")[0];
                    Log.e(TAG, "getStorageDirectories: " + rootPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rootPath == null)
                    continue;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file))
                    results.add(rootPath);
                else if (secondaryStores != null && secondaryStores.contains(rootPath))
                    results.add(rootPath);
            }
            //noinspection ToArrayCallWithZeroLengthArrayArgument
            StoragePathArray = results.toArray(new String[results.size()]);
        } else {
            Set<String> rv = new HashSet<>();
            if (!TextUtils.isEmpty(secondaryStores)) {
                Collections.addAll(rv, secondaryStores.split(File.pathSeparator));

            }
            StoragePathArray = rv.toArray(new String[rv.size()]);
        }
        return StoragePathArray;
    }

    /**
     * Converts density-independent pixels to whole pixels for the grid spacing, rounding to the
     * nearest.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }


}
