/*
 * Shows videos taken today or in the six days before, in a three-column grid, using the same day
 * match as the image screen. Here the MediaStore query runs inside an AsyncTask behind a wait
 * dialog. onPostExecute binds VideoAdapter or shows the empty-media image. The activity field
 * holds this screen so the inner task can use it for the dialog, the content resolver and the
 * adapter.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.VideoAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RecentVideoActivity extends AppCompatActivity {

    List<File> videoFileList = new ArrayList<>();
    RecyclerView rv_recentVideos;
    VideoAdapter adapter;
    ImageView iv_noMedia;
    String TAG = "RecentVideoActivity";
    ProgressDialog progressDialog;
    /**
     * Set in onCreate before the task starts, because every task step reads it.
     */
    Activity activity;
    Uri uri;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloded_video);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rv_recentVideos = findViewById(R.id.rv_dlvideos);
        iv_noMedia = findViewById(R.id.iv_nomedia);
        activity = this;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(RecentVideoActivity.this, 3);
        rv_recentVideos.setLayoutManager(gridLayoutManager);
        RecentImagesActivity.GridSpacingItemDecoration itemDecoration = new RecentImagesActivity.GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_recentVideos.addItemDecoration(itemDecoration);

        getLastSevenDays();

        MyAsyncTask asyncTask = new MyAsyncTask();
        asyncTask.execute();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wait dialog goes with this screen, e.g. when it is rotated or left while the task
        // still runs; the task's own dismiss then finds it gone and does nothing.
        progressDialog.dismiss();
    }

    /**
     * videoFileList is filled on the worker thread and read only in onPostExecute on the
     * main thread, after doInBackground has returned.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the field so onDestroy can reach the dialog.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            if (!activity.isFinishing())
                progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            Calendar cal = GregorianCalendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DATE, -7);
            String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
                    , MediaStore.Video.VideoColumns.DATE_TAKEN};
            final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
            // This query runs on the worker thread, unlike the image screen where it runs in
            // onCreate.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);

            while (cursor.moveToNext()) {
                int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_TAKEN);
                String dateTaken = cursor.getString(dateColumn);
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                // Recomputed for each row, so rows read after midnight use the new seven-day
                // window.
                ArrayList<Date> dates = getLastSevenDays();

                // No null check on dates is needed: getLastSevenDays always returns a list with seven
                // entries. Otherwise this is the same day match as in RecentImagesActivity.
                if (dateTaken != null && !dateTaken.equals("") && (formatter.format(dates.get(0)).equals(formatter.format(Long.parseLong(dateTaken)))
                        || formatter.format(dates.get(1)).equals(formatter.format(Long.parseLong(dateTaken)))
                        || formatter.format(dates.get(2)).equals(formatter.format(Long.parseLong(dateTaken)))
                        || formatter.format(dates.get(3)).equals(formatter.format(Long.parseLong(dateTaken)))
                        || formatter.format(dates.get(4)).equals(formatter.format(Long.parseLong(dateTaken)))
                        || formatter.format(dates.get(5)).equals(formatter.format(Long.parseLong(dateTaken)))
                        || formatter.format(dates.get(6)).equals(formatter.format(Long.parseLong(dateTaken))))) {
                    // DATA holds the file path that the existence check and the adapter rely on.
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    File videoFile = new File(videoPath);

                    // Rows whose file has been removed from disk are skipped.
                    if (videoFile.exists()) {
                        videoFileList.add(videoFile);

                    }
                }
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before binding, so the grid or the empty image appears as it
            // closes.
            progressDialog.dismiss();
            if (videoFileList == null || videoFileList.size() == 0) {
                iv_noMedia.setVisibility(View.VISIBLE);
                rv_recentVideos.setVisibility(View.GONE);

            } else {
                iv_noMedia.setVisibility(View.GONE);
                rv_recentVideos.setVisibility(View.VISIBLE);
                // Files reach the adapter newest first, in the query's order.
                adapter = new VideoAdapter(activity, videoFileList);
                rv_recentVideos.setAdapter(adapter);
            }
        }
    }

    /**
     * Rounds dp times density, e.g. 1 dp at density 3.0 gives 3 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Returns the same seven Dates as the image screen's copy, today first, each at the current
     * time of day. Month starts are handled by the lenient calendar: day 0 becomes the previous
     * month's last day.
     */
    public static ArrayList<Date> getLastSevenDays() {
        ArrayList<Date> dates = new ArrayList<>();
        GregorianCalendar cal = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        cal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        for (int i = day; i > day - 7; --i) {
            cal.set(year, month, i);
            dates.add(cal.getTime());
        }
        return dates;
    }
}
