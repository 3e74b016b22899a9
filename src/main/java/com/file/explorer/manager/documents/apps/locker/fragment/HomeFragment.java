/*
 * Builds the home screen: shortcut icons that open other activities, used and total figures for
 * internal and removable storage, and a timeline of files changed in the last seven calendar days.
 * onCreateView finds the views, fills the storage figures through the StatFs helpers, wires clicks
 * to onClick and starts TimeLineAsyncTask. The task walks each storage root through listf, sorts
 * the hits newest first and groups them by relative-time label, then by folder and extension.
 * onPostExecute hands the groups to TimeLineAdapter and closes the dialog shown in onCreateView.
 * getStorageDirectories sets sdCardPath, which the external-storage helpers read, so it must run
 * before them.
 */
package com.file.explorer.manager.documents.apps.locker.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.ApplicationListActivity;
import com.file.explorer.manager.documents.apps.locker.activity.AudioActivity;
import com.file.explorer.manager.documents.apps.locker.activity.DocumentActivity;
import com.file.explorer.manager.documents.apps.locker.activity.GalleryActivity;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.RecycleBinActivity;
import com.file.explorer.manager.documents.apps.locker.activity.TextFileViewActivity;
import com.file.explorer.manager.documents.apps.locker.activity.VideoActivity;
import com.file.explorer.manager.documents.apps.locker.activity.ZipFilesActivity;
import com.file.explorer.manager.documents.apps.locker.adapter.TimeLineAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.model.TimeLineChildModel;
import com.file.explorer.manager.documents.apps.locker.model.TimeLineModel;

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

/**
 * Handles its own clicks, so every shortcut view shares one listener and onClick tells them apart
 * by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    public static String TAG = "HomeFragment";
    View view;
    ImageView homeFrag_iv_images, homeFrag_iv_videos, homeFrag_iv_docs, homeFrag_iv_music, homeFrag_iv_apk,
            homeFrag_iv_internal_storage, homeFrag_iv_external_storage,
            homeFrag_iv_recyclebin, homeFrag_iv_zip, homeFrag_iv_more;
    TextView homeFrag_tv_images, homeFrag_tv_videos, homeFrag_tv_docs, homeFrag_tv_music, homeFrag_tv_apk,
            homeFrag_tv_downloads, homeFrag_tv_zip, homeFrag_tv_more;
    ImageView iv_internal_storage_path, iv_external_storgae_path;
    TextView tv_used_internal_storage, tv_total_internal_storage, tv_used_external_storage,
            tv_total_external_storage;
    ProgressBar pb_internal_storage, pb_external_storage;
    FrameLayout flExternalStorage;

    /**
     * Root of the last app storage entry that getStorageDirectories split, and the path the
     * external StatFs helpers measure; it stays null until getStorageDirectories has run.
     */
    String sdCardPath;
    RecyclerView rv_timeLine;
    TimeLineAdapter adapter;
    /**
     * These three hold the file being grouped in the timeline loop; after a run they keep the
     * values of the last file handled.
     */
    public String extension;
    public File imageFile;
    public String imageFolder;
    /*Timeline time units*/
    public int SECOND_MILLIS = 1000;
    /**
     * Unit sizes for getTimeAgo in milliseconds; DAY_MILLIS works out to 86,400,000, which still
     * fits in an int.
     */
    public int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    public int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    public int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * One entry per relative-time label, such as "3 hours ago", in the order the labels first
     * appear in the newest-first file list.
     */
    public List<TimeLineModel> modelList = new ArrayList<>();
    /**
     * Child groups of the most recently added date entry: one per folder and extension pair. A new
     * label swaps in a fresh list.
     */
    public List<TimeLineChildModel> ch_modelList = new ArrayList<>();

    /**
     * Created and shown in onCreateView and dismissed in TimeLineAsyncTask.onPostExecute, so the
     * screen stays blocked while the scan runs.
     */
    ProgressDialog progressDialog;

    // files of the last week shown in the timeline
    List<File> recentFiles = new ArrayList<>();
    /**
     * Directories pass so listf can descend into them; files pass only on one of these suffixes.
     * endsWith is case-sensitive, so "IMG.JPG" is left out. Every file that gets through therefore
     * has a dot, which the extension substring in the grouping loops relies on.
     */
    FileFilter filter = file -> file.isDirectory()
            || file.getName().endsWith(".jpg")
            || file.getName().endsWith(".png")
            || file.getName().endsWith(".jpeg")
            || file.getName().endsWith(".mp3")
            || file.getName().endsWith(".mp4")
            || file.getName().endsWith(".apk")
            || file.getName().endsWith(".aac")
            || file.getName().endsWith(".wav")
            || file.getName().endsWith(".pdf")
            || file.getName().endsWith(".doc")
            || file.getName().endsWith(".docx");

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        Log.e("onCreateView: ", "fragment_home");
        // The dialog is tied to the static MainActivity.mActivity rather than to getActivity(),
        // and it is shown only while that activity is not finishing.
        progressDialog = new ProgressDialog(MainActivity.mActivity);
        progressDialog.setMessage("Loading Timeline");
        progressDialog.setCancelable(false);
        if (!MainActivity.mActivity.isFinishing()) {
            progressDialog.show();
        }
        homeFrag_iv_images = view.findViewById(R.id.homeFrag_iv_images);
        homeFrag_iv_videos = view.findViewById(R.id.homeFrag_iv_videos);
        homeFrag_iv_docs = view.findViewById(R.id.homeFrag_iv_docs);
        homeFrag_iv_music = view.findViewById(R.id.homeFrag_iv_music);
        homeFrag_iv_apk = view.findViewById(R.id.homeFrag_iv_apk);
        homeFrag_iv_recyclebin = view.findViewById(R.id.homeFrag_iv_recyclebin);
        homeFrag_iv_zip = view.findViewById(R.id.homeFrag_iv_zip);
        homeFrag_iv_more = view.findViewById(R.id.homeFrag_iv_more);

        homeFrag_tv_images = view.findViewById(R.id.homeFrag_tv_images);
        homeFrag_tv_videos = view.findViewById(R.id.homeFrag_tv_videos);
        homeFrag_tv_docs = view.findViewById(R.id.homeFrag_tv_docs);
        homeFrag_tv_music = view.findViewById(R.id.homeFrag_tv_music);
        homeFrag_tv_apk = view.findViewById(R.id.homeFrag_tv_apk);
        homeFrag_tv_downloads = view.findViewById(R.id.homeFrag_tv_downloads);
        homeFrag_tv_zip = view.findViewById(R.id.homeFrag_tv_zip);
        homeFrag_tv_more = view.findViewById(R.id.homeFrag_tv_more);

        homeFrag_iv_internal_storage = view.findViewById(R.id.homeFrag_iv_internal_storage);
        homeFrag_iv_external_storage = view.findViewById(R.id.homeFrag_iv_external_storage);

        iv_internal_storage_path = view.findViewById(R.id.iv_internal_storage_path);
        iv_external_storgae_path = view.findViewById(R.id.iv_external_storage_path);

        tv_used_internal_storage = view.findViewById(R.id.tv_used_internal_storage);
        tv_total_internal_storage = view.findViewById(R.id.tv_total_internal_storage);
        tv_used_external_storage = view.findViewById(R.id.tv_used_external_storage);
        tv_total_external_storage = view.findViewById(R.id.tv_total_external_storage);
        pb_internal_storage = view.findViewById(R.id.pb_internal_storage);
        pb_external_storage = view.findViewById(R.id.pb_external_storage);
        flExternalStorage = view.findViewById(R.id.fl_extenal_storage);

        rv_timeLine = view.findViewById(R.id.rv_timeLine);
        // A one-column grid, so timeline groups stack vertically with the spacing from
        // Share.SpacesItemDecoration between them.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        rv_timeLine.setLayoutManager(manager);
        Share.SpacesItemDecoration decoration = new Share.SpacesItemDecoration((int) getResources().getDimension(R.dimen._2sdp));
        rv_timeLine.addItemDecoration(decoration);

        /*check internal storage*/
        tv_used_internal_storage.setText(getAvailableInternalMemorySize() + " / ");
        // Internal figures come from the data partition: the first text reads "free / ", then the
        // total, and the bar shows the used percentage.
        tv_total_internal_storage.setText(getTotalInternalStorage());
        pb_internal_storage.setProgress(getUsedInternalStoragePercent());
        /*check external storage*/
        if (getStorageDirectories().length == 0) {
            flExternalStorage.setVisibility(View.INVISIBLE);
        } else {
            tv_used_external_storage.setText(getAvailableExternalMemorySize() + " / ");
            tv_total_external_storage.setText(getTotalExternalStorage());
            pb_external_storage.setProgress(getUsedExternalStoragePercent());
        }
        onClickListeners();
        // The scan runs off the UI thread; its onPostExecute fills rv_timeLine and closes the
        // dialog shown above.
        new TimeLineAsyncTask().execute();

        return view;
    }

    /*onclick listeners set here*/
    public void onClickListeners() {
        homeFrag_iv_images.setOnClickListener(this);
        homeFrag_iv_videos.setOnClickListener(this);
        homeFrag_iv_docs.setOnClickListener(this);
        homeFrag_iv_music.setOnClickListener(this);
        homeFrag_iv_apk.setOnClickListener(this);
        homeFrag_iv_recyclebin.setOnClickListener(this);
        homeFrag_iv_zip.setOnClickListener(this);
        homeFrag_iv_more.setOnClickListener(this);
        homeFrag_iv_external_storage.setOnClickListener(this);
        homeFrag_iv_internal_storage.setOnClickListener(this);
    }

    /*onclick here*/
    @Override
    public void onClick(View view) {
        // Category icons open their own activities. The last three cases go through MainActivity,
        // so the host activity must be a MainActivity or the cast throws.
        switch (view.getId()) {
            case R.id.homeFrag_iv_images:
                startActivity(new Intent(getActivity(), GalleryActivity.class));
                break;
            case R.id.homeFrag_iv_videos:
                startActivity(new Intent(getActivity(), VideoActivity.class));
                break;
            case R.id.homeFrag_iv_music:
                startActivity(new Intent(getActivity(), AudioActivity.class));
                break;
            case R.id.homeFrag_iv_docs:
                startActivity(new Intent(getActivity(), DocumentActivity.class));
                break;
            case R.id.homeFrag_iv_apk:
                startActivity(new Intent(getActivity(), ApplicationListActivity.class));
                break;
            case R.id.homeFrag_iv_recyclebin:
                startActivity(new Intent(getActivity(), RecycleBinActivity.class));
                break;
            case R.id.homeFrag_iv_zip:
                startActivity(new Intent(getActivity(), ZipFilesActivity.class));
                break;
            case R.id.homeFrag_iv_more:
                // MainActivity creates the new text file, and its name and absolute path go to the
                // viewer under the extras "fileName" and "filePath".
                File newTextFile = ((MainActivity) getActivity()).activityCreateTextFile();
                Log.e(TAG, "onClick: newTextFile getName ==> " + newTextFile.getName());
                Log.e(TAG, "onClick: newTextFile getAbsolutePath ==> " + newTextFile.getAbsolutePath());
                Intent i = new Intent(getActivity(), TextFileViewActivity.class);
                i.putExtra("fileName", newTextFile.getName());
                i.putExtra("filePath", newTextFile.getAbsolutePath());
                startActivity(i);
                break;
            // The SD-card flag is set before navigating, so the explorer reached next knows which
            // storage it came from.
            case R.id.homeFrag_iv_internal_storage:
                ((MainActivity) getActivity()).setFromSdCard(false);
                ((MainActivity) getActivity()).activityGotoExplorer();
                break;
            // Same order as the internal case, with the flag set to true and the SD-card screen
            // opened.
            case R.id.homeFrag_iv_external_storage:
                ((MainActivity) getActivity()).setFromSdCard(true);
                ((MainActivity) getActivity()).activityGotoSDCard();
                break;
        }
    }

    /*dp to px value*/
    public int dpToPx(int dp) {
        // Converts density-independent pixels to pixels and rounds to the nearest pixel. At
        // density 2.0, 8dp gives 16px; at 1.5, 3dp gives 4.5, which Math.round turns into 5.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }

    /*builds the timeline on the calling thread*/
    public void timeLine() {

        /*get sdcard path if installed*/
        String[] paths = getStorageDirectories();
        // Builds the same timeline as TimeLineAsyncTask but on the calling thread. Unlike the
        // task, it keeps whatever recentFiles, modelList and ch_modelList already hold and adds to
        // them. It also shows a toast when no removable root exists.
        if (paths.length == 0) {
            Toast.makeText(getActivity(), "Sdcard not Exists", Toast.LENGTH_SHORT).show();
        } else {

            for (int i = 0; i < paths.length; i++) {
                Log.e("path ", paths[i]);
                File[] imageList = new File[0];
                /*condition for getting paths and filter*/
                File storageRoot = new File(paths[i]);
                Log.e(TAG, "onCreate: " + storageRoot);
                if (storageRoot.exists()) {
                    // listFiles returns null for a root that cannot be read. A missing root keeps
                    // the empty array, so listf still runs and simply finds nothing there.
                    imageList = storageRoot.listFiles(filter);
                }
                if (imageList != null) {
                    listf(paths[i], recentFiles);
                } else {
                    Toast.makeText(getActivity(), "no images", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /*files of the primary external storage*/
        listf(Environment.getExternalStorageDirectory().getAbsolutePath(), recentFiles);

        // The primary external storage root was scanned after any removable roots, so the list
        // holds hits from every root before it is sorted.
        Log.e(TAG, "onCreate: imgl before" + recentFiles.toString());
        // Newest first: a later lastModified on lhs returns -1. Files with equal labels then come
        // one after another, which the grouping below depends on.
        Collections.sort(recentFiles, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long lastMod = lhs.lastModified();
                long secondLastMod = rhs.lastModified();
                return (lastMod > secondLastMod ? -1 : (lastMod == secondLastMod ? 0 : 1));
            }
        });
        Log.e(TAG, "onCreate: imgl after" + recentFiles.toString());
        int i = -1;
        int m = -1;
        // Each file either joins an existing child group or starts one. A new relative-time label
        // starts a new date entry with a fresh child list.
        for (File f : recentFiles) {
            Log.e(TAG, "onCreate: fileeee" + f.toString());
            Log.e(TAG, "onCreate: fileeee" + f.lastModified());
            imageFile = f;
            imageFolder = imageFile.getParent();
            // Everything from the last dot, dot included: "/x/a.tar.mp3" gives ".mp3".
            extension = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("."));
            Log.e(TAG, "onCreate: extension" + extension);
            List<File> childItems = new ArrayList<>();
            List<String> typeList = new ArrayList<>();
            childItems.add(f);
            typeList.add(extension);
            // A null label, for a zero or future timestamp, drops the file from the timeline.
            String timeAgo = getTimeAgo(imageFile.lastModified(), getActivity());
            if (timeAgo != null) {
                // The first file always opens a date entry and a child group; i and m count up
                // from -1 to 0 with them.
                if (modelList.isEmpty()) {
                    TimeLineChildModel childModel = new TimeLineChildModel();
                    childModel.setImageFolder(imageFolder);
                    childModel.setFileType(extension);
                    childModel.setFiles(childItems);
                    ch_modelList.add(childModel);
                    i++;
                    TimeLineModel model = new TimeLineModel();
                    model.setDate(timeAgo);
                    model.setTimeLineChildModelList(ch_modelList);
                    modelList.add(model);
                    m++;
                } else {
                    Log.e("onCreate: ", "getDate ==> " + timeAgo);
                    Log.e("onCreate: ", "getDate m ==> " + modelList.get(m).getDate());
                    Log.e("onCreate: ", "getDate m ==> " + modelList.size());
                    // The date search covers every entry, but the folder and type search below
                    // looks only at ch_modelList, which belongs to the latest date entry.
                    Boolean dateFound = false;
                    for (int k = 0; k < modelList.size(); k++) {
                        if (modelList.get(k).getDate().equals(timeAgo)) {
                            dateFound = true;
                            break;
                        }
                    }

                    Boolean childModelFound = false;
                    for (int j = 0; j < ch_modelList.size(); j++) {
                        if (ch_modelList.get(j).getImageFolder().equals(imageFolder) &&
                                ch_modelList.get(j).getFileType().equals(extension)) {
                            childModelFound = true;
                            Log.e(TAG, "onCreate: childmodellist" + ch_modelList);
                            break;
                        }
                    }

                    // A known label adds to the current entry's children, either by appending to
                    // the matching folder-and-type group or by opening a new one.
                    if (dateFound) {
                        Log.e(TAG, "onCreate: if 0");
                        Log.e(TAG, "Robin getImageFolder() ==> " + ch_modelList.get(i).getImageFolder());
                        Log.e(TAG, "Robin imageFolder ==> " + imageFolder);
                        Log.e(TAG, "Robin extension ==> " + extension);
                        if (ch_modelList.isEmpty()) {
                            Log.e(TAG, "onCreate: if 1");
                            TimeLineChildModel childModel = new TimeLineChildModel();
                            childModel.setImageFolder(imageFolder);
                            childModel.setFileType(extension);
                            childModel.setFiles(childItems);
                            ch_modelList.add(childModel);
                            i++;
                        } else {
                            if (childModelFound) {
                                Log.e(TAG, "loop onCreate: else if 2");

                                for (int j = 0; j < ch_modelList.size(); j++) {
                                    TimeLineChildModel timeLineChildModel = ch_modelList.get(j);
                                    Log.e("loop: ", "getDate ==> " + modelList.get(m).getDate());
                                    Log.e("loop: ", "i ==> " + j + " getImageFolder ==> " + timeLineChildModel.getImageFolder());
                                    if (timeLineChildModel.getImageFolder().equals(imageFolder)) {
                                        Log.e("loop: ", "i ==> " + j + " getFileType ==> " + timeLineChildModel.getFileType());
                                        if (timeLineChildModel.getFileType().equals(extension)) {
                                            timeLineChildModel.getFiles().add(imageFile);
                                            ch_modelList.set(j, timeLineChildModel);
                                        }
                                    }
                                }
                            } else {
                                Log.e(TAG, "onCreate: else 3");
                                TimeLineChildModel childModel = new TimeLineChildModel();
                                childModel.setImageFolder(imageFolder);
                                childModel.setFileType(extension);
                                childModel.setFiles(childItems);
                                ch_modelList.add(childModel);
                                i++;
                            }
                        }
                    } else {
                        Log.e(TAG, "onCreate: else 4");
                        Log.e("onCreate: ", "Date not match");
                        // A new label needs its own child list; later children go into this new
                        // list, not into the one the previous entry was given.
                        if (ch_modelList != null && ch_modelList.size() > 0) {
                            Log.e(TAG, "onCreate: if 5");
                            ch_modelList = new ArrayList<>();
                        }
                        TimeLineChildModel childModel = new TimeLineChildModel();
                        childModel.setImageFolder(imageFolder);
                        childModel.setFileType(extension);
                        childModel.setFiles(childItems);
                        ch_modelList.add(childModel);

                        TimeLineModel model = new TimeLineModel();
                        model.setDate(timeAgo);
                        model.setTimeLineChildModelList(ch_modelList);
                        modelList.add(model);
                        m++;
                        // i is reset because the new child list holds one group at index 0.
                        i=0;
                    }
                }

            }


        }
        // The adapter is built from the whole modelList. onClickMore comes from MainActivity, so
        // the host must be one.
        adapter = new TimeLineAdapter(getContext(), modelList, ((MainActivity) getActivity()).onClickMore);
        rv_timeLine.setAdapter(adapter);

    }

    /*collects the files modified in the last seven days, recursing into folders*/
    public void listf(String directoryName, List<File> files) {
        // Recursive walk under directoryName. It appends to files every regular file that passes
        // filter and whose last-modified day matches one of getLastSevenDays. Matching is by
        // calendar day, not elapsed time: a file from six days ago at 00:01 counts, and one from
        // seven days ago does not.
        File directory = new File(directoryName);
        // get all the files from a directory
        File[] fList = directory.listFiles(filter);
        // An unreadable or missing directory lists as null and is skipped quietly.
        if (fList != null) {
            for (File file : fList) {
                if (file.isDirectory()) {
                    listf(file.getAbsolutePath(), files);
                    Log.e(TAG, "listf: if" + file);

                } else if (file.isFile()) {
                    Log.e(TAG, "listf: else" + file);
                    /*getting date from file*/
                    Date lastModDate = new Date(file.lastModified());
                    ArrayList<Date> arrayList = getLastSevenDays();
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    // The seven dates are seven different days, so at most one can match and a
                    // file is added once per visit. Both sides use the device's default time zone.
                    for (int i = 0; i < 7; i++) {
                        if (formatter.format(arrayList.get(i)).equals(formatter.format(lastModDate))) {
                            files.add(file);
                        }
                    }
                }
            }
        }
    }

    /*path get*/
    public String[] getStorageDirectories() {
        String[] storageDirectories;
        // Colon-separated list of secondary storage roots from the environment; it may be null.
        String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            List<String> rv = new ArrayList<>();
            // One entry per app storage volume. An entry that cannot be read throws inside the try
            // below, leaves s null and is skipped.
            File[] externalFilesDirs = getActivity().getExternalFilesDirs(null);

            for (File file : externalFilesDirs) {
                String s = null;

                try {
                    // Keeps the part before "/Android":
                    // "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0".
                    // sdCardPath is overwritten for each entry, so it ends as the last one split,
                    // whether or not that entry is kept.
                    s = file.getPath().split("/Android")[0];
                    sdCardPath = s;
                    Log.e(TAG, "getStorageDirectories: " + s);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A root is kept when the platform reports it removable (Lollipop and later) or
                // when the SECONDARY_STORAGE value contains it; the primary emulated storage
                // normally fails both tests.
                if (s != null && ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file)) || (rawSecondaryStorage != null && rawSecondaryStorage.contains(s)))) {
                    rv.add(s);
                }
            }

            storageDirectories = rv.toArray(new String[0]);
        } else {
            // Before KitKat only the environment variable is used. The HashSet drops duplicate
            // roots and loses their order. On this path sdCardPath is never set.
            Set<String> rv = new HashSet<>();

            if (!TextUtils.isEmpty(rawSecondaryStorage))
                Collections.addAll(rv, rawSecondaryStorage.split(File.pathSeparator));
            storageDirectories = rv.toArray(new String[rv.size()]);
        }

        return storageDirectories;
    }

    /*getting last week dates in list*/
    public ArrayList<Date> getLastSevenDays() {
        // Returns today and the six days before it, newest first, each with the current time of
        // day.
        ArrayList<Date> dates = new ArrayList<Date>();

        GregorianCalendar calendar = new GregorianCalendar(); // Creates calendar
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

        Calendar c = Calendar.getInstance(); // today

        // Copies today's date into a calendar that already holds the current time, so the
        // time-of-day fields stay.
        calendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)); // Set the calendar to start date
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int m = calendar.get(Calendar.MONTH);
        int y = calendar.get(Calendar.YEAR);

        // Day numbers at or below zero go through GregorianCalendar's default lenient handling and
        // roll back into the previous month. On the 3rd, i runs 3, 2, 1, 0, -1, -2, -3, and 0
        // becomes the last day of the month before.
        for (int i = d; i > (d - 7); i--) {
            calendar.set(y, m, i);
            Date d1 = calendar.getTime();
            dates.add(d1);
        }

        return dates;
    }

    /*relative time text for a timestamp*/
    private String getTimeAgo(long time, Context ctx) {
        // Values below this bound are taken as seconds and scaled to milliseconds: 1,500,000,000
        // becomes 1,500,000,000,000.
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = getCurrentTime(ctx);
        // Zero or negative times, and any time after now, give null, and the grouping loops drop
        // that file.
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        // Worked cases: a 30 s difference gives "just now", 90 s gives "a minute ago", 10 min
        // gives "10 minutes ago" and 70 min gives "an hour ago".
        if (diff < MINUTE_MILLIS) {
            return "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            // Whole hours, truncated: 150 minutes gives "2 hours ago".
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            // Between 24 and 48 hours the label is "yesterday", whatever the calendar day.
            return "yesterday";
        } else {
            // Whole days, truncated: 60 hours gives "2 days ago". Since listf keeps only the last
            // seven calendar days, this branch sees only small counts.
            return diff / DAY_MILLIS + " days ago";
        }
    }

    /*get current time*/
    private static long getCurrentTime(Context ctx) {

        // The context is not used; the time comes from the system wall clock.
        return System.currentTimeMillis();
    }

    /*builds the timeline in the background*/
    public class TimeLineAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // A recreated view runs the scan again on the same fragment, so each run starts from
            // empty lists, and m and i below index this run's groups alone.
            recentFiles = new ArrayList<>();
            modelList = new ArrayList<>();
            ch_modelList = new ArrayList<>();
            /*get sdcard path if installed*/
            String[] paths = getStorageDirectories();
            // No removable roots just skips this part here; timeLine shows a toast in that case
            // instead.
            if (paths.length != 0) {

                for (int i = 0; i < paths.length; i++) {
                    Log.e("path ", paths[i]);
                    File[] imageList = new File[0];
                    /*condition for getting paths and filter*/
                    File storageRoot = new File(paths[i]);
                    Log.e(TAG, "onCreate: " + storageRoot);
                    if (storageRoot.exists()) {
                        imageList = storageRoot.listFiles(filter);
                    }
                    if (imageList != null) {
                        listf(paths[i], recentFiles);
                    } else {
                        // doInBackground runs off the UI thread, so the toast is posted to
                        // MainActivity.mActivity's UI thread.
                        MainActivity.mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "no images", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }

            /*files of the primary external storage*/
            listf(Environment.getExternalStorageDirectory().getAbsolutePath(), recentFiles);

            // recentFiles holds only what this run found; modelList and ch_modelList likewise start
            // empty at the top of this method.
            Log.e(TAG, "onCreate: imgl before" + recentFiles.toString());
            // Same newest-first order as in timeLine, written with the operands swapped: lhs newer
            // means rhs's time is smaller, which returns -1.
            Collections.sort(recentFiles, (lhs, rhs) -> {
                long lastMod = rhs.lastModified();
                long secondLastMod = lhs.lastModified();
                return (lastMod < secondLastMod ? -1 : (lastMod == secondLastMod ? 0 : 1));
            });
            Log.e(TAG, "onCreate: imgl after" + recentFiles.toString());
            int i = -1;
            int m = -1;
            // Grouping is the same as in timeLine: one date entry per new label, and inside it one
            // child group per folder and extension pair.
            for (File f : recentFiles) {
                Log.e(TAG, "onCreate: fileeee" + f.toString());
                Log.e(TAG, "onCreate: fileeee" + f.lastModified());
                imageFile = f;
                imageFolder = imageFile.getParent();
                extension = imageFile.getAbsolutePath().substring(imageFile.getAbsolutePath().lastIndexOf("."));
                Log.e(TAG, "onCreate: extension" + extension);
                List<File> childItems = new ArrayList<>();
                List<String> typeList = new ArrayList<>();
                childItems.add(f);
                typeList.add(extension);
                String timeAgo = getTimeAgo(imageFile.lastModified(), getActivity());
                if (timeAgo != null) {
                    // First kept file: it opens the first date entry with one child group, and
                    // both counters move from -1 to 0.
                    if (modelList.isEmpty()) {
                        TimeLineChildModel childModel = new TimeLineChildModel();
                        childModel.setImageFolder(imageFolder);
                        childModel.setFileType(extension);
                        childModel.setFiles(childItems);
                        ch_modelList.add(childModel);
                        i++;
                        TimeLineModel model = new TimeLineModel();
                        model.setDate(timeAgo);
                        model.setTimeLineChildModelList(ch_modelList);
                        modelList.add(model);
                        m++;
                    } else {
                        Log.e("onCreate: ", "getDate ==> " + timeAgo);
                        Log.e("onCreate: ", "getDate m ==> " + modelList.get(m).getDate());
                        Log.e("onCreate: ", "getDate m ==> " + modelList.size());
                        Boolean dateFound = false;
                        for (int k = 0; k < modelList.size(); k++) {
                            if (modelList.get(k).getDate().equals(timeAgo)) {
                                dateFound = true;
                                break;
                            }
                        }

                        // Search only the latest entry's children for the same folder and
                        // extension.
                        Boolean childModelFound = false;
                        for (int j = 0; j < ch_modelList.size(); j++) {
                            if (ch_modelList.get(j).getImageFolder().equals(imageFolder) &&
                                    ch_modelList.get(j).getFileType().equals(extension)) {
                                childModelFound = true;
                                Log.e(TAG, "onCreate: childmodellist" + ch_modelList);
                                break;
                            }
                        }

                        // The label already exists, so the file belongs with the latest entry's
                        // children.
                        if (dateFound) {
                            Log.e(TAG, "onCreate: if 0");
                            Log.e(TAG, "Robin getImageFolder() ==> " + ch_modelList.get(i).getImageFolder());
                            Log.e(TAG, "Robin imageFolder ==> " + imageFolder);
                            Log.e(TAG, "Robin extension ==> " + extension);
                            if (ch_modelList.isEmpty()) {
                                Log.e(TAG, "onCreate: if 1");
                                TimeLineChildModel childModel = new TimeLineChildModel();
                                childModel.setImageFolder(imageFolder);
                                childModel.setFileType(extension);
                                childModel.setFiles(childItems);
                                ch_modelList.add(childModel);
                                i++;
                            } else {
                                // Appends the file to every child whose folder and extension both
                                // match; in that case the search above has already found one.
                                if (childModelFound) {
                                    Log.e(TAG, "loop onCreate: else if 2");

                                    for (int j = 0; j < ch_modelList.size(); j++) {
                                        TimeLineChildModel timeLineChildModel = ch_modelList.get(j);
                                        Log.e("loop: ", "getDate ==> " + modelList.get(m).getDate());
                                        Log.e("loop: ", "i ==> " + j + " getImageFolder ==> " + timeLineChildModel.getImageFolder());
                                        if (timeLineChildModel.getImageFolder().equals(imageFolder)) {
                                            Log.e("loop: ", "i ==> " + j + " getFileType ==> " + timeLineChildModel.getFileType());
                                            if (timeLineChildModel.getFileType().equals(extension)) {
                                                timeLineChildModel.getFiles().add(imageFile);
                                                ch_modelList.set(j, timeLineChildModel);
                                            }
                                        }
                                    }
                                } else {
                                    Log.e(TAG, "onCreate: else 3");
                                    TimeLineChildModel childModel = new TimeLineChildModel();
                                    childModel.setImageFolder(imageFolder);
                                    childModel.setFileType(extension);
                                    childModel.setFiles(childItems);
                                    ch_modelList.add(childModel);
                                    i++;
                                }
                            }
                        } else {
                            // A new label starts a fresh child list, creates a date entry for it,
                            // and makes that entry the current one.
                            Log.e(TAG, "onCreate: else 4");
                            Log.e("onCreate: ", "Date not match");
                            if (ch_modelList != null && ch_modelList.size() > 0) {
                                Log.e(TAG, "onCreate: if 5");
                                ch_modelList = new ArrayList<>();
                            }
                            TimeLineChildModel childModel = new TimeLineChildModel();
                            childModel.setImageFolder(imageFolder);
                            childModel.setFileType(extension);
                            childModel.setFiles(childItems);
                            ch_modelList.add(childModel);

                            TimeLineModel model = new TimeLineModel();
                            model.setDate(timeAgo);
                            model.setTimeLineChildModelList(ch_modelList);
                            modelList.add(model);
                            m++;
                            // The fresh child list holds one group, so i points at index 0.
                            i = 0;
                        }
                    }

                }


            }
            // The result is handed over through the fields, not through this return value.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A fragment whose activity went before the scan ended has no list to fill, and its
            // dialog went with that activity's window.
            if (getActivity() == null) {
                return;
            }
            /*this is timeLine adapter*/
            adapter = new TimeLineAdapter(getContext(), modelList, ((MainActivity) getActivity()).onClickMore);
            rv_timeLine.setAdapter(adapter);
            // Dismissed after the adapter is set. The early return above leaves the dialog alone,
            // since it went with the finished activity.
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // No refresh happens here; the timeline and storage figures are rebuilt only when the view
        // is created again.
        super.onResume();
    }

    /*deletes a file or a folder with its content*/
    public static boolean deleteDir(File dir) {
        // Deletes depth-first, children before the folder itself. The first failed delete stops
        // the walk and returns false, and whatever was already removed stays deleted. A null or
        // non-existent file, or a folder that cannot be listed, gives false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            // Each child is passed back into deleteDir, so subfolders are emptied before they are
            // removed.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            // Only reached once every child is gone, since a non-empty folder cannot be deleted.
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /*byte count as text with thousands separators and a KB/MB/GB suffix*/
    private static String formatSize(long size, String status) {
        // Divides by 1024 up to three times, truncating each time, and stops at GB. 5,368,709,120
        // bytes gives 5,242,880 KB, then 5120 MB, then "5GB". 1,572,864 bytes gives 1536 KB and
        // then "1MB", losing the half. Under 1024 bytes there is no suffix. The status argument
        // does not change the result.
        Log.e(TAG, "" + size);
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            Log.e(TAG, "formatSize: KB" + size + " KB");
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
                Log.e(TAG, "formatSize: MB" + size + " MB");
                if (size >= 1024) {
                    suffix = "GB";
                    size /= 1024;
                    Log.e(TAG, "formatSize: GB" + size + " GB");
                }
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas go in from the right every three digits: "2048" becomes "2,048" and "1020"
        // becomes "1,020". A value of three digits or fewer gets none.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /*check internal storage*/
    private static String getAvailableInternalMemorySize() {
        // Free space on the data partition, as available blocks times block size, formatted by
        // formatSize.
        File path = Environment.getDataDirectory();
        Log.d("getPath", path.getPath());
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize, "free");
    }

    /*checking total memory of internal storage*/
    private String getTotalInternalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        // Total size of the data partition as block count times block size. The percentage worked
        // out below is only logged; the total is what is returned.
        long total = (statFs.getBlockCount() * blockSize);
        Log.e(TAG, "getAvailableInternalStoragePercentage: size total"+total);
        Log.e("here is","total"+total);
        long available = statFs.getAvailableBlocks() * blockSize;
        Log.e(TAG, "getAvailableInternalStoragePercentage: size available"+available);
        long percentage = available * 100 / total;
        Log.d("here is", "" + percentage);
        return formatSize(total, "total");
    }

    /*getting External sd card memory*/
    private String getTotalExternalStorage() {
        // Measures sdCardPath, so getStorageDirectories must have set it first; onCreateView calls
        // this only when removable roots were found.
        StatFs statFs = new StatFs(sdCardPath);
        long blockSize = statFs.getBlockSize();
        return formatSize(blockSize * statFs.getBlockCount(), "total");
    }

    /*get used internal storage in percentage*/
    private int getUsedInternalStoragePercent() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long total = (statFs.getBlockCount() * blockSize);
        Log.e(TAG, "getAvailableInternalStoragePercentage: size total"+total);
        long available = statFs.getAvailableBlocks() * blockSize;
        Log.e(TAG, "getAvailableInternalStoragePercentage: size available"+available);
        // Truncating division then subtraction: 16 GB free of 64 GB gives 25 free, so 75 is
        // returned; 33.9% free becomes 33, so 67 is returned.
        long percentage = available * 100 / total;
        Log.d("here is", "" + percentage);
        return 100 - (int) percentage;
    }

    /*available external storage*/
    private String getAvailableExternalMemorySize() {
        File path = Environment.getExternalStorageDirectory();
        // The size is read from sdCardPath; the primary external directory fetched above takes no
        // part in the figure.
        StatFs stat = new StatFs(sdCardPath);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize, "free");
    }

    /*used external storage in percentage*/
    private int getUsedExternalStoragePercent() {
        // The mount state checked is the primary external storage's, while the figures come from
        // sdCardPath. When that state is not mounted the bar gets 0.
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdCardPath);
            long blockSize = stat.getBlockSize();
            long total = (stat.getBlockCount() * blockSize);
            long availableBlocks = stat.getAvailableBlocks();
            long available = availableBlocks * blockSize;
            // Same rounding as the internal percentage: free share truncated to a whole percent
            // and subtracted from 100.
            long percentage = available * 100 / total;
            Log.d("here is", "" + percentage);
            return 100 - (int) percentage;
        } else {
            return 0;
        }
    }
}
