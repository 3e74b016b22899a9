/*
 * Lists installed packages with their label, icon and APK file in a single-column list. onCreate
 * sets up the RecyclerView and starts MyAsyncTask. Its onPreExecute shows a wait dialog that
 * cannot be cancelled, and doInBackground walks the PackageManager's installed packages, appending
 * to the activity's parallel lists. onPostExecute, back on the main thread, dismisses the dialog
 * and either shows the empty-state image or binds ApplicationListAdapter to those lists. The lists
 * are filled by the background thread and read only after it finishes.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.ApplicationListAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApplicationListActivity extends AppCompatActivity {

    RecyclerView rv_appsList;
    ApplicationListAdapter adapter;
    String TAG = "ApplicationListActivity";
    List<String> appName = new ArrayList<>();
    List<String> apkPath = new ArrayList<>();
    List<Drawable> appIcon = new ArrayList<>();
    List<File> apkFile = new ArrayList<>();
    String strAppName, strApkPath;
    Drawable mAppIcon;
    ProgressDialog progressDialog;
    ImageView ivNoMedia;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        rv_appsList = (RecyclerView) findViewById(R.id.rv_appsList);
        ivNoMedia = (ImageView) findViewById(R.id.iv_nomedia);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ApplicationListActivity.this, 1);
        rv_appsList.setLayoutManager(gridLayoutManager);
        // Reuses the spacing decoration from RecentImagesActivity, with one column and a 1 dp gap
        // converted to pixels.
        RecentImagesActivity.GridSpacingItemDecoration itemDecoration = new RecentImagesActivity.GridSpacingItemDecoration(1, dpToPx(1), true);
        rv_appsList.addItemDecoration(itemDecoration);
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
     * Converts density-independent pixels to whole screen pixels for the current display; for
     * example, 1 dp on a display with density 3.0 gives applyDimension 3.0, which rounds to 3 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ApplicationListActivity.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            // The dialog is shown only while the activity is not finishing, because showing a
            // dialog on a finishing activity's window can throw.
            if (!isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Flag 0 requests basic package info; the loop reads the label, the source directory
            // and the icon from each entry's applicationInfo.
            List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);

                // strAppName, strApkPath and mAppIcon are activity fields reused as scratch values
                // for each package; the results are carried by the lists, not by these fields.
                strAppName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                strApkPath = p.applicationInfo.sourceDir;
                File fileApk = new File(p.applicationInfo.sourceDir);
                mAppIcon = p.applicationInfo.loadIcon(getPackageManager());
                appName.add(strAppName);
                apkPath.add(strApkPath);
                apkFile.add(fileApk);
                // Icons are appended only on API 21 and above, so on older releases appIcon stays
                // empty while the other lists grow by one entry per package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appIcon.add(p.applicationInfo.loadIcon(getPackageManager()));
                }
                Log.e(TAG, "onClick: appname --->" + strAppName);
                Log.e(TAG, "onClick: apk file --->" + fileApk);
                Log.e(TAG, "onClick: app icon --->" + mAppIcon.toString());
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // An empty result shows the no-media image and hides the list; otherwise the list is
            // shown and the adapter receives the names, icons and APK files collected in the
            // background.
            if (appName == null || appName.size() <= 0) {
                ivNoMedia.setVisibility(View.VISIBLE);
                rv_appsList.setVisibility(View.GONE);
            } else {
                ivNoMedia.setVisibility(View.GONE);
                rv_appsList.setVisibility(View.VISIBLE);
                adapter = new ApplicationListAdapter(ApplicationListActivity.this, appName, appIcon, apkFile);
                rv_appsList.setAdapter(adapter);
            }
        }
    }
}
