/*
 * Queries MediaStore for images, newest first by date taken. It keeps rows whose date taken falls
 * on today or one of the six days before and whose file still exists, then shows them in a
 * three-column grid or the empty-media image. The query and filtering run on the main thread
 * inside onCreate. This class also holds getLastSevenDays and GridSpacingItemDecoration, which the
 * audio and video screens reuse.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class RecentImagesActivity extends AppCompatActivity {

    RecyclerView rv_lastCreated;
    DownloadImagesAdapter adapter;
    ImageView iv_noMedia;
    /**
     * Files kept in cursor order, so the newest comes first.
     */
    List<File> imageFileList = new ArrayList<>();

    String TAG = "LastCreatedImages";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_images);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rv_lastCreated = findViewById(R.id.rv_downloadedimages);
        iv_noMedia = findViewById(R.id.iv_nomedia);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(RecentImagesActivity.this, 3);
        rv_lastCreated.setLayoutManager(gridLayoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, dpToPx(1), true);
        rv_lastCreated.addItemDecoration(itemDecoration);


        getLastSevenDays();
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -7);
        // DATA supplies the file path and DATE_TAKEN the capture time in milliseconds since the
        // epoch.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                , MediaStore.Images.ImageColumns.DATE_TAKEN};
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);

        while (cursor.moveToNext()) {
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN);
            // Read as a string so that null or empty values can be skipped before parsing.
            String dateTaken = cursor.getString(dateColumn);
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            ArrayList<Date> dates = getLastSevenDays();

            Log.e("onCreate: ", "dateTaken ==> " + dateTaken);

            // A row matches when its date taken, formatted as dd/MM/yyyy, equals the formatted
            // form of any of the seven dates. Comparing strings matches whole days and ignores
            // time of day. A non-numeric value makes Long.parseLong throw NumberFormatException.
            if (dates != null && dateTaken != null && !dateTaken.equals("") && (formatter.format(dates.get(0)).equals(formatter.format(Long.parseLong(dateTaken)))
                    || formatter.format(dates.get(1)).equals(formatter.format(Long.parseLong(dateTaken)))
                    || formatter.format(dates.get(2)).equals(formatter.format(Long.parseLong(dateTaken)))
                    || formatter.format(dates.get(3)).equals(formatter.format(Long.parseLong(dateTaken)))
                    || formatter.format(dates.get(4)).equals(formatter.format(Long.parseLong(dateTaken)))
                    || formatter.format(dates.get(5)).equals(formatter.format(Long.parseLong(dateTaken)))
                    || formatter.format(dates.get(6)).equals(formatter.format(Long.parseLong(dateTaken))))) {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File imageFile = new File(imagePath);
                // A MediaStore row can name a file that is gone from disk; such rows are dropped.
                if (imageFile.exists() ) {
                    imageFileList.add(imageFile);

                }

            }

        }
        cursor.close();


        if (imageFileList == null || imageFileList.size() == 0) {
            iv_noMedia.setVisibility(View.VISIBLE);
            rv_lastCreated.setVisibility(View.GONE);

        } else {
            iv_noMedia.setVisibility(View.GONE);
            rv_lastCreated.setVisibility(View.VISIBLE);
            adapter = new DownloadImagesAdapter(this, imageFileList);
            rv_lastCreated.setAdapter(adapter);
        }
    }


    /**
     * Returns seven Dates, today first, each at the current time of day on its day. Day numbers at
     * or below zero roll back into the previous month through the lenient calendar, as in the
     * audio screen.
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


    /**
     * Sets per-cell offsets so that gaps are even across columns. With includeEdge, spanCount 3
     * and spacing 3 px: column 0 gets left 3 and right 1, column 1 gets 2 and 2, column 2 gets 1
     * and 3. Neighbouring cells therefore sum to a 3 px gap, and the outer edges also get 3 px.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, while every row gets a bottom one, so each
                // rows boundary holds exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, offsets appear only between cells. With 3 and 3 px: column 0 gets
                // left 0 and right 2, column 1 gets 1 and 1, column 2 gets 2 and 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row after the first gets spacing on top, which separates the rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Rounds dp times density, e.g. 1 dp at density 2.0 gives 2 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }



}
