/*
 * Builds a timeline of media and document files changed within the last seven calendar days. A
 * background task collects them from removable or secondary storage roots and from primary
 * external storage. It sorts them newest first and folds them into modelList: one TimeLineModel
 * per relative-time label from getTimeAgo, each holding TimeLineChildModel entries that group
 * files by parent folder and extension. The adapter is bound only after that task finishes, so
 * modelList is complete before it is shown. A click routed through listner hands the folder to
 * MainActivity's listner and closes this screen.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.ImageFolderAdapter;
import com.file.explorer.manager.documents.apps.locker.adapter.TimeLineAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.model.TimeLineChildModel;
import com.file.explorer.manager.documents.apps.locker.model.TimeLineModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeLineActivity extends AppCompatActivity implements ImageFolderAdapter.OnClickMore {
    MainActivity mainActivity;
    ImageFolderAdapter.OnClickMore onClickMore;
    private RecyclerView rv_timeLine;
    String TAG = "TimeLineActivity";
    /**
     * imageFile, extension and imageFolder are scratch values rewritten for each file in
     * timeLine's grouping loop; afterwards they hold the last file's values.
     */
    public File imageFile;
    public String extension;
    public String imageFolder;
    TimeLineAdapter adapter;
    ProgressDialog progressDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Unit sizes in milliseconds for getTimeAgo; DAY_MILLIS works out to 86,400,000, which still
     * fits in an int.
     */
    public int SECOND_MILLIS = 1000;
    public int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    public int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * modelList is the adapter's data. ch_modelList is the child list of the newest group and is
     * shared by reference with that group's TimeLineModel, so adding to it also changes that
     * group.
     */
    public List<TimeLineModel> modelList = new ArrayList<>();
    public List<TimeLineChildModel> ch_modelList = new ArrayList<>();
    /**
     * Files found by listf across all scanned roots; filled on the background thread, then sorted
     * in place.
     */
    List<File> recentFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        rv_timeLine = findViewById(R.id.rv_timeLine);
        mainActivity = new MainActivity();
        onClickMore = this;
        // A one-column grid, which lays the groups out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rv_timeLine.setLayoutManager(layoutManager);
        Share.SpacesItemDecoration spacingDecoration = new Share.SpacesItemDecoration((int) getResources().getDimension(R.dimen._2sdp));
        rv_timeLine.addItemDecoration(spacingDecoration);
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
     * Shows a wait dialog, runs timeLine off the main thread, then dismisses the dialog and binds
     * modelList to the list.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(TimeLineActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // Showing a dialog on a finishing activity's window can fail, so it is shown only
            // while the activity is live; dismiss is still called on it later.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            timeLine();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Runs on the main thread after doInBackground returns, so the lists timeLine filled
            // are complete here; onClickMore is this activity, so adapter callbacks reach listner.
            adapter = new TimeLineAdapter(TimeLineActivity.this, modelList, onClickMore);
            rv_timeLine.setAdapter(adapter);
        }
    }

    /**
     * Scans each secondary or removable storage root, then primary external storage, into
     * recentFiles. It then sorts newest first and folds the files into modelList for the adapter.
     */
    public void timeLine() {

        String[] paths = getStorageDirectories();
        // With no secondary or removable roots, a toast is posted to the main thread, because this
        // runs on the task's background thread; primary storage is still scanned below.
        if ((paths.length == 0)) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(TimeLineActivity.this, "Sdcard not Exists", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            for (int i = 0; i < paths.length; i++) {
                Log.e("path ", paths[i]);
                // Starts as an empty, non-null array, so a root that does not exist still reaches
                // listf, which then finds nothing to list.
                File[] imageFiles = new File[0];
                File storageRoot = new File(paths[i]);
                Log.e(TAG, "onCreate: " + storageRoot);
                if (storageRoot.exists()) {
                    imageFiles = storageRoot.listFiles(filter);
                }
                // listFiles returns null when the root is not a readable directory, which is the
                // only case that shows "no images".
                if (imageFiles != null) {
                    listf(paths[i], recentFiles);
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(TimeLineActivity.this, "no images", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
        // Primary external storage is scanned on every run, whatever the branch above did.
        listf(Environment.getExternalStorageDirectory().getAbsolutePath(), recentFiles);
        Log.e(TAG, "onCreate: imgl before" + recentFiles.toString());
        // Orders by lastModified descending: o1 newer than o2 gives -1, so o1 comes first. Because
        // a label only grows coarser as age grows, files sharing a timeAgo label tend to sit next
        // to each other after this sort.
        Collections.sort(recentFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (o2.lastModified() < o1.lastModified()) {
                    return -1;
                } else if (o2.lastModified() == o1.lastModified()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        Log.e(TAG, "onCreate: imgl after" + recentFiles.toString());
        // mMainPosition indexes the last TimeLineModel and mChildPosition the last child in
        // ch_modelList; both start at -1 so the first add makes them 0.
        int mMainPosition = -1;
        int mChildPosition = -1;
        for (File file : recentFiles) {
            Log.e(TAG, "onCreate: fileeee" + file.toString());
            Log.e(TAG, "onCreate: fileeee" + file.lastModified());
            imageFile = file;
            imageFolder = imageFile.getParent();
            // Every file here passed the filter as a non-directory, so its name ends with a listed
            // extension and the last dot of the path is that one; e.g. "/x/a.jpg" gives ".jpg",
            // dot included.
            extension = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("."));
            Log.e(TAG, "onCreate: extension" + extension);
            // Fresh one-element lists per file; childItems becomes the file list of a new child
            // whenever one is created.
            List<File> childItems = new ArrayList<>();
            List<String> extensionList = new ArrayList<>();
            childItems.add(file);
            extensionList.add(extension);

            // A null label (non-positive or future timestamp) drops the file from the timeline
            // entirely.
            String timeAgo = getTimeAgo(imageFile.lastModified(), TimeLineActivity.this);
            if (timeAgo != null) {
                // The first file opens the first group, with one child holding it.
                if (modelList.isEmpty()) {
                    TimeLineChildModel model_ch = new TimeLineChildModel();

                    model_ch.setImageFolder(imageFolder);
                    model_ch.setFileType(extension);
                    model_ch.setFiles(childItems);
                    ch_modelList.add(model_ch);
                    mChildPosition++;

                    TimeLineModel timeLineModel = new TimeLineModel();
                    timeLineModel.setDate(timeAgo);
                    timeLineModel.setTimeLineChildModelList(ch_modelList);
                    modelList.add(timeLineModel);
                    mMainPosition++;
                } else {
                    Log.e("onCreate: ", "getDate ==> " + timeAgo);
                    Log.e("onCreate: ", "getDate m ==> " + modelList.get(mMainPosition).getDate());
                    Log.e("onCreate: ", "getDate m ==> " + modelList.size());
                    Boolean dateExists = false;
                    // Linear search over all groups by exact label string.
                    for (int i = 0; i < modelList.size(); i++) {
                        if (modelList.get(i).getDate().equals(timeAgo)) {
                            dateExists = true;
                            break;
                        }
                    }
                    Boolean modelExists = false;
                    // Searches only ch_modelList, the newest group's children, for one with the
                    // same folder and extension.
                    for (int i = 0; i < ch_modelList.size(); i++) {
                        if (ch_modelList.get(i).getImageFolder().equals(imageFolder) && ch_modelList.get(i).getFileType().equals(extension)) {
                            modelExists = true;
                            Log.e(TAG, "onCreate: childmodellist" + ch_modelList);
                            break;
                        }
                    }
                    // Same label as an existing group: the file joins the current group, either in
                    // the matching child or as a new child.
                    if (dateExists) {
                        Log.e(TAG, "onCreate: if 0");


                        Log.e(TAG, "Mira getImageFolder() ==> " + ch_modelList.get(mChildPosition).getImageFolder());
                        Log.e(TAG, "Mira imageFolder ==> " + imageFolder);
                        Log.e(TAG, "Mira extension ==> " + extension);
                        if (ch_modelList.isEmpty()) {
                            Log.e(TAG, "onCreate: if 1");
                            TimeLineChildModel model_ch = new TimeLineChildModel();
                            model_ch.setImageFolder(imageFolder);
                            model_ch.setFileType(extension);
                            model_ch.setFiles(childItems);
                            ch_modelList.add(model_ch);
                            mChildPosition++;
                        } else if (modelExists) {
                            Log.e(TAG, "loop onCreate: else if 2");
                            // Adds the file to the child whose folder and extension both match; a
                            // new child is made only when none matches, so at most one entry
                            // matches. The set call writes back the same object.
                            for (int i = 0; i < ch_modelList.size(); i++) {
                                TimeLineChildModel timeLineChildModel = ch_modelList.get(i);
                                Log.e("loop: ", "getDate ==> " + modelList.get(mMainPosition).getDate());
                                Log.e("loop: ", "i ==> " + i + " getImageFolder ==> " + timeLineChildModel.getImageFolder());
                                if (timeLineChildModel.getImageFolder().equals(imageFolder)) {
                                    Log.e("loop: ", "i ==> " + i + " getFileType ==> " + timeLineChildModel.getFileType());
                                    if (timeLineChildModel.getFileType().equals(extension)) {
                                        timeLineChildModel.getFiles().add(imageFile);
                                        ch_modelList.set(i, timeLineChildModel);
                                    }
                                }
                            }
                        } else {
                            // Same label but a new folder and extension pair: a new child is added
                            // to the current group.
                            Log.e(TAG, "onCreate: else 3");
                            TimeLineChildModel model_ch = new TimeLineChildModel();
                            model_ch.setImageFolder(imageFolder);
                            model_ch.setFileType(extension);
                            model_ch.setFiles(childItems);
                            ch_modelList.add(model_ch);
                            mChildPosition++;
                        }
                    } else {
                        // New label: a fresh ch_modelList is started so the previous group keeps
                        // its own children, then a new group with one child is added;
                        // mChildPosition is 0 because that child is first.
                        Log.e(TAG, "onCreate: else 4");
                        Log.e("onCreate: ", "Date not match");
                        if (ch_modelList != null && ch_modelList.size() > 0) {
                            Log.e(TAG, "onCreate: if 5");
                            ch_modelList = new ArrayList<>();
                        }
                        TimeLineChildModel model_ch = new TimeLineChildModel();
                        model_ch.setImageFolder(imageFolder);
                        model_ch.setFileType(extension);
                        model_ch.setFiles(childItems);
                        ch_modelList.add(model_ch);

                        TimeLineModel timeLineModel = new TimeLineModel();
                        timeLineModel.setDate(timeAgo);
                        timeLineModel.setTimeLineChildModelList(ch_modelList);
                        modelList.add(timeLineModel);
                        mMainPosition++;
                        mChildPosition = 0;
                    }

                }
            }
        }

    }

    /**
     * Forwards the click to the activity held in MainActivity.mActivity, cast to MainActivity,
     * then closes this screen.
     */
    @Override
    public void listner(boolean isFromMore, String folderPath) {
        ((MainActivity) MainActivity.mActivity).listner(isFromMore, folderPath);
        finish();
    }

    /**
     * Accepts directories so listf can descend into them, plus files whose names end with a listed
     * extension; endsWith is case-sensitive, so e.g. "PHOTO.JPG" is rejected.
     */
    FileFilter filter = new FileFilter() {
        public boolean accept(File file) {

            return file.isDirectory() || file.getName().endsWith(".jpg") || file.getName().endsWith(".png") ||
                    file.getName().endsWith(".jpeg") || file.getName().endsWith(".mp3")
                    || file.getName().endsWith(".mp4") || file.getName().endsWith(".apk") || file.getName().endsWith(".aac")
                    || file.getName().endsWith(".wav") || file.getName().endsWith(".pdf") || file.getName().endsWith(".doc") || file.getName().endsWith(".docx");
        }
    };

    /**
     * Walks the tree recursively and appends to files every file whose day (dd/MM/yyyy, default
     * time zone) is one of the seven days from getLastSevenDays. Only the calendar day is compared, not
     * the time of day.
     */
    public void listf(String directoryName, List<File> files) {

        File directory = new File(directoryName);
        // get all the files from a directory
        File[] fList = directory.listFiles(filter);
        // listFiles returns null for an unreadable path or a non-directory; that branch is then
        // skipped.
        if (fList != null) {
            for (File file : fList) {
                if (file.isDirectory()) {
                    listf(file.getAbsolutePath(), files);
                    Log.e(TAG, "listf: if" + file);
                } else if (file.isFile()) {
                    Log.e(TAG, "listf: else" + file);
                    Date lastModDate = new Date(file.lastModified());
                    // The seven-day window is rebuilt from the current clock for each file.
                    ArrayList<Date> dte = getLastSevenDays();
                    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");

                    // The seven dates are distinct days, so a file matches at most once and is
                    // added once.
                    for (int i = 0; i < 7; i++) {

                        if (fmt.format(dte.get(i)).equals(fmt.format(lastModDate))) {

                            files.add(file);
                        }
                    }

                }
            }


        }


    }

    /**
     * Returns roots of removable or secondary volumes: on KitKat and later from the app's external
     * files dirs, earlier from the SECONDARY_STORAGE variable. timeLine scans primary storage
     * separately.
     */
    public String[] getStorageDirectories() {
        // All Secondary SD-CARDs separated by File.pathSeparator
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            final List<String> results = new ArrayList<>();
            final File[] externalFilesDirs = getExternalFilesDirs(null);
            for (final File file : externalFilesDirs) {
                String resultPath;
                try {
                    // Cuts off the app-specific part, e.g. "/storage/card/Android/data/pkg/files"
                    // gives "/storage/card". A null entry for an unavailable volume throws here
                    // and is skipped through the catch.
                    resultPath = file.getPath().split("/Android")[0];
                    Log.e(TAG, "getStorageDirectories: " + resultPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultPath = null;
                }
                // && binds tighter than ||, so a path is kept if it is removable (Lollipop and
                // later) or appears inside the SECONDARY_STORAGE string; contains is a plain
                // substring test.
                if (resultPath != null
                        && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file)
                        || rawSecondaryStoragesStr != null && rawSecondaryStoragesStr.contains(resultPath))) {
                    results.add(resultPath);
                }
            }
            return results.toArray(new String[0]);

        } else {
            // Final set of paths
            final Set<String> rv = new HashSet<>();
            // Before KitKat the variable is the only source; the set drops duplicate entries, and
            // an unset or empty variable yields an empty array.
            if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
                // Add all secondary storages
                Collections.addAll(rv, rawSecondaryStoragesStr.split(File.pathSeparator));
            }
            return rv.toArray(new String[rv.size()]);
        }
    }

    /**
     * Returns today and the six days before it. calendar.set keeps the current time of day, which
     * is harmless because listf compares days only. The lenient calendar turns a day of zero or
     * below into the previous month: on day 3, i runs 3, 2, 1, 0, -1, -2, -3, where 0 becomes the
     * previous month's last day.
     */
    public ArrayList<Date> getLastSevenDays() {
        ArrayList<Date> dates = new ArrayList<Date>();


        GregorianCalendar calendar = new GregorianCalendar();
        SimpleDateFormat dft = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        calendar.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DATE));

        int days = 7;
        int begin = calendar.get(Calendar.DATE);
        int m = calendar.get(Calendar.MONTH);
        int y = calendar.get(Calendar.YEAR);
        for (int i = begin; i > begin - days; i--) {
            calendar.set(y, m, i);
            dates.add(calendar.getTime());
        }
        return dates;
    }

    /**
     * Converts a timestamp into a relative label, or null for non-positive or future times.
     */
    private String getTimeAgo(long time, Context ctx) {


        // Values below 1,000,000,000,000 are taken as seconds and scaled to milliseconds; a
        // lastModified of 0 stays 0 and yields null below.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = getCurrentTime(ctx);
        if (time > now || time <= 0) {
            return null;
        }


        // Thresholds are tried in order with truncating division: 75 min gives "an hour ago", 3 h
        // (10,800,000 / 3,600,000) gives "3 hours ago", 30 h gives "yesterday", and 60 h gives
        // 60/24 = "2 days ago". From 90 to 119 min the result is "1 hours ago".
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

    /**
     * Plain wall-clock time; the context argument is not used.
     */
    private static long getCurrentTime(final Context context) {

        return System.currentTimeMillis();

    }

}
