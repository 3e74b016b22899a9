/*
 * Runs the launch screen: a background task fetches a JSON ad payload, readResponse fills the
 * static lists and fields in Share from it, and the ads appear in a three-column grid. When
 * offline, a no-connection panel is shown; its retry text opens Wi-Fi settings, and returning from
 * there starts a runnable on the handler that polls connectivity and reruns the fetch. The start
 * button asks for storage permissions through Dexter, starts downloads of full-size ad images, and
 * opens MainActivity once both permissions are granted. The fetch must finish before the grid and
 * the offline downloads have data, because both read what readResponse wrote.
 */
package com.file.explorer.manager.documents.apps.locker.app_start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.appcenter.adapter.SplashAdAdapter;
import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;
import com.example.appcenter.utils.AppHelper;
import com.example.appcenter.utils.DownloadFileFromURL;
import com.example.appcenter.utils.OnSingleClickListener;
import com.example.appcenter.utils.Permission;
import com.example.appcenter.utils.RateDialog;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;
import com.example.appcenter.utils.WebserviceHelper;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashHomeActivity extends Activity {

    String TAG = "SplashHomeActivity";
    private LinearLayout llAdview, llNoConnection, llAdData;
    private Button start;
    private RecyclerView rvLoadAds;
    private Context mContext;
    private ImageView ivHalfLogo;
    /**
     * Created anew in each GetAdData.onPreExecute and dismissed in its onPostExecute, so a second
     * fetch replaces the reference to the first dialog.
     */
    private ProgressDialog pd;
    public ProgressDialog dialog;
    private File[] allFiles;
    /**
     * Passed with the Wi-Fi settings intent and matched in onActivityResult; results arriving with
     * any other request code do not start polling.
     */
    private static final int REQ_INTERNET = 101;
    private TextView tvRetryStart;
    private ProgressBar progressBar;
    /**
     * Both lists receive the same AdModel objects in readResponse. offline_list drives
     * downlaoadOfflineAds, so until one fetch succeeds it is empty and no image downloads start.
     */
    private ArrayList<AdModel> list = new ArrayList<>();
    private ArrayList<AdModel> offline_list = new ArrayList<>();
    /**
     * Created while the activity is constructed on the main thread, so the runnable posted to it
     * runs there and may change views.
     */
    private Handler handler = new Handler();
    // Checks connectivity every two seconds until online, then loads the ads.
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {


            // The offline branch reposts the runnable before updating views, so polling goes on
            // until a check succeeds. The online branch does not repost, which ends the loop after
            // starting one fetch.
            if (!AppHelper.isOnline(mContext)) {
                handler.postDelayed(runnable, 2000);
                llAdData.setVisibility(View.GONE);
                llNoConnection.setVisibility(View.VISIBLE);
            } else {
                llAdData.setVisibility(View.VISIBLE);
                llNoConnection.setVisibility(View.GONE);
                new GetAdData().execute();
            }
        }
    };

    /**
     * The context is cast to Activity so the result returns to that activity's onActivityResult;
     * passing any other kind of context throws ClassCastException.
     */
    public static void InternetSetting(Context context, int request_code) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ((Activity) context).startActivityForResult(intent, request_code);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);
        mContext = this;

        // initViews must run first: initData may call showNoInternet, which touches the progress
        // bar and panels, and the fetch's onPostExecute sets an adapter on rvLoadAds, which needs
        // its layout manager.
        initViews();
        initData();

        initAction();

        // Each tap runs a fresh permission check. The granted path starts MainActivity without
        // finishing this screen.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReadWrite();
            }
        });
    }

    private void initAction() {
        // Opening settings with REQ_INTERNET is what later starts the polling in onActivityResult.
        tvRetryStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                InternetSetting(mContext, REQ_INTERNET);
            }
        });
    }

    private void requestReadWrite() {

        // The cast holds because mContext is set to this activity in onCreate.
        Dexter.withActivity((Activity) mContext)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Runs on every check result, before the grant test and whether or not
                        // permission was given. It uses whatever offline_list held after the last
                        // successful readResponse.
                        downlaoadOfflineAds();
                        // Only when both storage permissions are granted does the app move on,
                        // opening MainActivity and then the full-screen ad.
                        if (report.areAllPermissionsGranted()) {
                            Log.e(TAG, "onPermissionsChecked: AllPermissionsGranted");
                            startActivity(new Intent(mContext, MainActivity.class));

                            AppHelper.showFullScreenAd(mContext);
                        } else {
                            Log.e(TAG, "onPermissionsChecked: AllPermissionsGranted else");
                        }

                        // This dialog can close only through its buttons because of
                        // setCancelable(false). "Ok" is set as the negative button and opens this
                        // app's system details page, where storage can be granted by hand;
                        // "Cancel" is the positive button and only closes the dialog.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Log.e(TAG, "onPermissionsChecked: isAnyPermissionPermanentlyDenied");
                            new AlertDialog.Builder(SplashHomeActivity.this)
                                    .setTitle("Permissions Required")
                                    .setMessage("Please allow permission for storage.")
                                    .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                        }
                                    })
                                    .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    })
                                    .setCancelable(false).create().show();
                        } else {
                            Log.e(TAG, "onPermissionsChecked: isAnyPermissionPermanentlyDenied else");
                        }


                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Tells Dexter to go on to the system prompt with no rationale shown by
                        // the app; without this call the request would wait on the token.
                        token.continuePermissionRequest();
                    }
                })
                .check();

    }

    /**
     * A single check at start. Unlike the runnable, the offline branch here only shows the panel
     * and does not start polling; polling begins only after returning from Wi-Fi settings.
     */
    private void initData() {

        if (AppHelper.isOnline(mContext)) {
            new GetAdData().execute();
        } else {
            Log.e("TAG", "else :");
            showNoInternet();
        }
    }

    public void initViews() {

        ivHalfLogo = (ImageView) findViewById(R.id.iv_half_logo);
        start = (Button) findViewById(R.id.start);
        llAdview = (LinearLayout) findViewById(R.id.ll_adview);
        llAdData = (LinearLayout) findViewById(R.id.ll_ad_data);
        rvLoadAds = (RecyclerView) findViewById(R.id.rv_load_ads);
        llNoConnection = (LinearLayout) findViewById(R.id.ll_no_connection);
        tvRetryStart = (TextView) findViewById(R.id.tv_retry_start);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Three ads per row in the splash grid.
        GridLayoutManager productLayoutManager = new GridLayoutManager(mContext, 3);
        rvLoadAds.setLayoutManager(productLayoutManager);

    }

    /**
     * Also hides the progress bar, which the runnable's offline branch leaves untouched.
     */
    private void showNoInternet() {
        progressBar.setVisibility(View.GONE);
        llAdData.setVisibility(View.GONE);
        llNoConnection.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back shows the rating dialog instead of closing the screen. The
        // failure path in GetAdData calls finish itself after this.
        RateDialog.ratingDialog(mContext);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * readResponse therefore writes the Share lists off the main thread, and onPostExecute reads
     * them only after it returns.
     */
    private class GetAdData extends AsyncTask<String, Void, Boolean> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mContext);
            pd.setMessage("Please wait..");
            // The dialog cannot be dismissed by the user; only onPostExecute closes it, and that
            // runs on the failure path too.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                String value = "http://apps-api.example/artwork_apps/api/AdvertiseNewApplications/17/"
                        + "com.file.explorer.manager.documents.apps.locker";
                // Only spaces are encoded; any other character stays as it is.
                value = value.replaceAll(" ", "%20");
                URL url = new URL(value);
                Log.i("URLLLLLL", "doInBackground: " + value);
                // The raw response is stored under "Ad_data" before it is parsed, so a payload
                // that then fails to parse still replaces the saved copy. If GET throws, nothing
                // is saved.
                response = WebserviceHelper.GET(url);
                Log.i("response", "doInBackground: " + response);
                SharedPrefs.save(mContext, "Ad_data", response);
                return readResponse(response);

            } catch (Exception e) {
                // The dialog and the finish are the main thread's work.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                        finish();
                    }
                });
                e.printStackTrace();
            }
            // Reached only after an exception, so onPostExecute then receives false.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean adDataRead) {
            super.onPostExecute(adDataRead);
            try {

                // Dismissing first closes the dialog whichever branch follows.
                pd.dismiss();

                // false means the request failed, or the response was empty or could not be read
                // whole, and ads are then marked unavailable.
                if (adDataRead) {
                    // The grid is shown only if at least one ad is left after entries for this
                    // app's own package were dropped. With an empty list the no-connection panel
                    // appears only when offline; when online, the views stay as they were.
                    if (Share.al_ad_data.size() > 0) {
                        llAdData.setVisibility(View.VISIBLE);
                        llNoConnection.setVisibility(View.GONE);
                        SplashAdAdapter mAdapter = new SplashAdAdapter(mContext, Share.al_ad_data);
                        rvLoadAds.setAdapter(mAdapter);

                    } else {
                        if (!AppHelper.isOnline(mContext)) {
                            showNoInternet();
                        }
                    }
                    // Offline images are fetched here only when the shared full_ad list is empty
                    // and write permission is already held. Otherwise they wait for the start
                    // button.
                    if (Share.full_ad.size() == 0 && Permission.hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        downlaoadOfflineAds();
                    }
                } else {
                    // readResponse returns false before it reaches any flag assignment, so this
                    // clears a true value left by an earlier successful fetch.
                    Share.APD_FLAG = false;
                }
            } catch (Exception e) {


            }

        }
    }

    /**
     * Fills the Share ad lists, the app center data and the native ad fields from the JSON
     * payload. Returns false for an empty response or a payload that could not be read whole.
     */
    public boolean readResponse(String response) {
        try {
            // A null response throws here and is caught below, returning false. An empty string
            // returns false before the clears, so data from an earlier fetch stays in place.
            if (!response.equals("")) {
                Share.al_ad_data.clear();
                Share.al_app_center_home_data.clear();
                Share.al_app_center_data.clear();
                list.clear();
                offline_list.clear();

                try {
                    JSONObject object = new JSONObject(response);
                    // Status is compared as a string. For example, status "0" leaves all lists
                    // emptied, sets APD_FLAG false and still returns true, so onPostExecute sees
                    // an empty al_ad_data.
                    if (object.getString("status").equals("1")) {
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject adJson = data.getJSONObject(i);

                            // Drops entries for this app's own package. For example, a data array
                            // of 5 with one matching entry yields 4 ads.
                            if (!getApplicationContext().getPackageName().equals(adJson.getString("package_name"))) {
                                AdModel adModel = new AdModel();
                                // getString throws on a missing key, so one ad lacking any of
                                // these fields fails the whole parse.
                                adModel.setApp_link(adJson.getString("app_link"));
                                adModel.setThumb_image(adJson.getString("thumb_image"));
                                adModel.setFull_thumb_image(adJson.getString("full_thumb_image"));
                                adModel.setPackage_name(adJson.getString("package_name"));
                                adModel.setName(adJson.getString("name"));
                                // list and offline_list start over with the Share lists, so
                                // each successful call holds each ad once.
                                list.add(adModel);
                                offline_list.add(adModel);
                                Share.al_ad_data.add(adModel);
                            }
                        }


                        // A required key: if it is absent, the ads already added stay in place but
                        // the method returns false. Each category gets its own fresh sub-category
                        // list.
                        JSONArray app_center = object.getJSONArray("app_center");

                        for (int i = 0; i < app_center.length(); i++) {
                            JSONObject catJson = app_center.getJSONObject(i);
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setId(catJson.getString("id"));
                            categoryModel.setName(catJson.getString("name"));
                            categoryModel.setIs_active(catJson.getString("is_active"));
                            ArrayList<SubCatModel> subCatModels = new ArrayList<>();
                            JSONArray sub_category = catJson.getJSONArray("sub_category");
                            for (int j = 0; j < sub_category.length(); j++) {
                                JSONObject subCatJson = sub_category.getJSONObject(j);
                                SubCatModel subCatModel = new SubCatModel();
                                subCatModel.setId(subCatJson.getString("id"));
                                subCatModel.setApp_id(subCatJson.getString("app_id"));
                                subCatModel.setPosition(subCatJson.getString("position"));
                                subCatModel.setName(subCatJson.getString("name"));
                                subCatModel.setIcon(subCatJson.getString("icon"));
                                subCatModel.setStar(subCatJson.getString("star"));
                                subCatModel.setInstalled_range(subCatJson.getString("installed_range"));
                                subCatModel.setApp_link(subCatJson.getString("app_link"));
                                subCatModel.setBanner(subCatJson.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("name"));
                                subCatModels.add(subCatModel);
                            }

                            categoryModel.setSub_category(subCatModels);
                            Share.al_app_center_data.add(categoryModel);

                        }
                        // Same layout as app_center, stored in the home list instead.
                        JSONArray home = object.getJSONArray("home");
                        for (int h = 0; h < home.length(); h++) {
                            JSONObject home_data = home.getJSONObject(h);
                            CategoryModel homeCatModel = new CategoryModel();
                            homeCatModel.setId(home_data.getString("id"));
                            homeCatModel.setName(home_data.getString("name"));
                            homeCatModel.setIs_active(home_data.getString("is_active"));
                            ArrayList<SubCatModel> subCatModels = new ArrayList<>();
                            JSONArray sub_category = home_data.getJSONArray("sub_category");
                            for (int j = 0; j < sub_category.length(); j++) {
                                JSONObject subCatJson = sub_category.getJSONObject(j);
                                SubCatModel subCatModel = new SubCatModel();
                                subCatModel.setId(subCatJson.getString("id"));
                                subCatModel.setApp_id(subCatJson.getString("app_id"));
                                subCatModel.setPosition(subCatJson.getString("position"));
                                subCatModel.setName(subCatJson.getString("name"));
                                subCatModel.setIcon(subCatJson.getString("icon"));
                                subCatModel.setStar(subCatJson.getString("star"));
                                subCatModel.setInstalled_range(subCatJson.getString("installed_range"));
                                subCatModel.setApp_link(subCatJson.getString("app_link"));
                                subCatModel.setBanner(subCatJson.getString("banner"));
                                subCatModels.add(subCatModel);
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("name"));

                            }
                            homeCatModel.setSub_category(subCatModels);
                            Share.al_app_center_home_data.add(homeCatModel);
                        }

                        // Only the first element of more_apps is read. more_apps_data is not
                        // cleared at the top, so an empty array here keeps the entries from an
                        // earlier fetch.
                        JSONArray moreApps = object.getJSONArray("more_apps");
                        if (moreApps.length() > 0) {
                            JSONObject moreAppsData = moreApps.getJSONObject(0);
                            ArrayList<SubCatModel> subCatModels = new ArrayList<>();
                            JSONArray sub_category = moreAppsData.getJSONArray("sub_category");
                            for (int j = 0; j < sub_category.length(); j++) {
                                JSONObject subCatJson = sub_category.getJSONObject(j);
                                SubCatModel subCatModel = new SubCatModel();
                                subCatModel.setId(subCatJson.getString("id"));
                                subCatModel.setApp_id(subCatJson.getString("app_id"));
                                subCatModel.setPosition(subCatJson.getString("position"));
                                subCatModel.setName(subCatJson.getString("name"));
                                subCatModel.setIcon(subCatJson.getString("icon"));
                                subCatModel.setStar(subCatJson.getString("star"));
                                subCatModel.setInstalled_range(subCatJson.getString("installed_range"));
                                subCatModel.setApp_link(subCatJson.getString("app_link"));
                                subCatModel.setBanner(subCatJson.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("banner"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("icon"));
                                Log.i("BAnner", "onPostExecute: " + subCatJson.getString("name"));
                                subCatModels.add(subCatModel);
                            }

                            Share.more_apps_data.clear();
                            Share.more_apps_data.addAll(subCatModels);

                        }


                        // native_add is required. APD_FLAG becomes true only after every section
                        // above it has parsed.
                        JSONObject nativeAdd = object.getJSONObject("native_add");
                        Log.e("TAG", "arr_nativ_add-----" + nativeAdd.toString());
                        Share.ntv_img = nativeAdd.getString("image");
                        Share.ntv_inglink = nativeAdd.getString("playstore_link");
                        Log.e("TAG", "Image " + Share.ntv_img + " ---0--- " + Share.ntv_inglink);
                        Share.APD_FLAG = true;
                    } else {
                        Share.APD_FLAG = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // A non-empty response returns true when status is not "1" or the payload was
                // fully read; Share.APD_FLAG tells which. Parsing that throws partway returns
                // false, and the lists cleared above stay partly filled.
                return true;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * Downloads the full-size image of each ad into the offline ads folder.
     */
    private void downlaoadOfflineAds() {

        try {

            // Starts one background download for each ad with a non-empty full image URL. The file
            // name comes from the package name with dots replaced, e.g. "com.example.app" becomes
            // "com_example_app.jpg".
            for (int i = 0; i < offline_list.size(); i++) {
                String url = offline_list.get(i).getFull_thumb_image();

                if (!TextUtils.isEmpty(url)) {

                    String file_name = TextUtils.concat(offline_list.get(i).getPackage_name().replace(".", "_"),
                            ".jpg").toString();

                    final String file_download_path = AppHelper.getFullAdsOutputPath(mContext) + File.separator + file_name;

                    // A file whose resolved path lands outside the ads folder is skipped. An
                    // IOException from the check reaches the outer catch and ends the loop, so the
                    // remaining ads are not downloaded.
                    if (!isInsideFolder(AppHelper.getFullAdsOutputPath(mContext), file_download_path)) {
                        continue;
                    }

                    // The callback only logs the target path; nothing else waits on the download.
                    DownloadFileFromURL downloadTask = new DownloadFileFromURL(mContext, false, new DownloadFileFromURL.DownloadListener() {
                        @Override
                        public void onDownload(boolean res) {
                            Log.i("doInBackground:", "onDownload: " + file_download_path);
                        }
                    });
                    // On the shared thread pool the downloads can run at the same time instead of
                    // queueing behind other AsyncTasks on the default serial executor used from
                    // Honeycomb on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url,
                                file_download_path);
                    } else {
                        downloadTask.execute(url, file_download_path);
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }


    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the comparison. The trailing
     * separator stops a sibling from matching, e.g. base "/x/ads" becomes "/x/ads/", so
     * "/x/ads_old/a.jpg" fails the test.
     */
    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(base);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The polling ends with the screen.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_INTERNET) {
            // Returning from Wi-Fi settings with any result code starts the connectivity polling
            // immediately, in place of any polling still waiting from an earlier return.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
        }
    }

}
