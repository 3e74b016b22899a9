/*
 * Hosts a two-tab screen with home and explorer pages on a ViewPager, and passes navigation
 * requests from other screens on to the explorer fragment. onCreate sets the window to fullscreen
 * and saves the screen height. It then starts the billing processor and wires the tab,
 * hidden-files and purchase controls. Last, it records the last storage root found by
 * getStorageDirectories in Share.sdCardPath. The pager gets its adapter only when
 * checkAndRequestPermissions returns true: in onCreate, in onRequestPermissionsResult after a full
 * grant, or in onRestart after the user was sent to settings. State is shared through statics such
 * as mActivity, fromSDCard and isFromSDCard, and through the static lists and views of
 * ExplorerFragment and Share.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.FragmentAdapter;
import com.file.explorer.manager.documents.apps.locker.adapter.ImageFolderAdapter;
import com.file.explorer.manager.documents.apps.locker.billing.IabHelper;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.SharedPrefs;
import com.file.explorer.manager.documents.apps.locker.fragment.ExplorerFragment;
import com.file.explorer.manager.documents.apps.locker.fragment.HomeFragment;
import com.file.explorer.manager.documents.apps.locker.utilities.NetworkManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the folder adapter's "more" callback, so a folder chosen on another screen opens in
 * the explorer tab; it also receives interstitial and billing callbacks.
 */
public class MainActivity extends AppCompatActivity implements ImageFolderAdapter.OnClickMore, InterstitialAdHelper.onInterstitialAdListener, BillingProcessor.IBillingHandler {
    private static final String TAG = "MainActivity";
    /**
     * Holds the most recently created instance, set in onCreate; permission checks, dialogs and
     * billing use it as their context.
     */
    public static Activity mActivity;

    BillingProcessor billingProcessor;
    ProgressDialog upgradeDialog;
    /**
     * Passed to every permission request here and checked in onRequestPermissionsResult to choose
     * the storage branch.
     */
    private final int STORAGE_PERMISSION_CODE = 35;
    private ImageView iv_hiddenFiles, ivInAppPurchase;
    public int navItemIndex = 0;
    public TabLayout mainScreenTabLayout;
    private ViewPager mainScreenViewPager;
    FragmentPagerAdapter fragmentPagerAdapter;
    TabItem tabHome, tabExplorer;
    /**
     * Both fragments start as fresh instances from findViews; the pager's instantiateItem replaces
     * them with the instances it actually shows.
     */
    ExplorerFragment explorerFragment;
    HomeFragment homeFragment;
    public boolean isFromMore = false;
    public String mPath;
    public ImageFolderAdapter.OnClickMore onClickMore;
    private FirebaseAnalytics mFirebaseAnalytics;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    /**
     * ProductKey and LicenseKey stay empty until onCreate reads them from string resources, which
     * must happen before the BillingProcessor is built.
     */
    String ProductKey = "";
    String LicenseKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Log.e("onCreate: ", "MainActivity");
        mActivity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        onClickMore = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display height is stored in Share and under two preference keys, so other screens
        // can read it without a window.
        Share.screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        SharedPrefs.save(MainActivity.this, "screen_height_galary", Share.screenHeight);
        SharedPrefs.save(MainActivity.this, "screen_height", Share.screenHeight);


        findViews();

        ProductKey = getString(R.string.ads_product_key);
        LicenseKey = getString(R.string.licenseKey);
        // This activity is the IBillingHandler, so purchase, error and init results arrive in the
        // onProductPurchased/onBillingError/onBillingInitialized methods below.
        billingProcessor = new BillingProcessor(mActivity, LicenseKey, this);
        billingProcessor.initialize();

        loadCustomAds();

        // The icon shows the current showHidden preference; the click handler below flips both the
        // preference and the icon.
        if (SharedPrefs.getBoolean(mActivity, "showHidden")) {
            iv_hiddenFiles.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_new));
        } else {
            iv_hiddenFiles.setImageDrawable(getResources().getDrawable(R.drawable.ic_unhide_new));
        }
        // The tab count from the layout sets how many pages the adapter serves. The pages the
        // pager shows, new or restored, become homeFragment and explorerFragment, so the calls
        // of this screen reach them.
        fragmentPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), mainScreenTabLayout.getTabCount()) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object page = super.instantiateItem(container, position);
                // Any page that is not a HomeFragment is cast to ExplorerFragment, so a third page
                // type would throw ClassCastException here.
                if (page instanceof HomeFragment) {
                    homeFragment = (HomeFragment) page;
                } else {
                    explorerFragment = (ExplorerFragment) page;
                }
                return page;
            }
        };
        // Swiping the pager moves the tab indicator; the tab listener below handles the other
        // direction.
        mainScreenViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mainScreenTabLayout));
        // Without permission the pager is left with no adapter and shows nothing until a grant
        // attaches it later.
        if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
            mainScreenViewPager.setAdapter(fragmentPagerAdapter);
        }

        mainScreenTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // A tab tap re-requests permission when it is missing, and the page does not
                // change until it is granted.
                if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                    mainScreenViewPager.setCurrentItem(tab.getPosition());
                    Log.e(TAG, "onTabSelected: " + tab.getPosition());
                    if (tab.getPosition() == 1) {
                        // Opening the explorer with an empty static path stack seeds it with the
                        // external storage root, so the explorer has a starting folder.
                        if (ExplorerFragment.arrayListFilePaths.size() == 0) {
                            ExplorerFragment.arrayListFilePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
                        }

                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        String[] storageDirs = getStorageDirectories();
        File sdcard = null;
        if (storageDirs.length == 0) {
            Toast.makeText(this, "Sdcard not Exists", Toast.LENGTH_SHORT).show();
        } else {
            // The loop leaves sdcard on the last entry, e.g. for {"/storage/a", "/storage/b"}
            // Share.sdCardPath becomes "/storage/b".
            for (int i = 0; i < storageDirs.length; i++) {
                Log.e("path ", storageDirs[i]);
                sdcard = new File(storageDirs[i]);
            }
            Share.sdCardPath = sdcard.getPath();
            Log.e(TAG, "gotoSDcard: this" + sdcard);

        }

        MainActivity activity = this;
        // Flips the showHidden preference, clears the explorer's file list and reloads the folder
        // named in lblFilePath, so the list follows the new setting; this needs explorerFragment
        // and its static views to exist already.
        iv_hiddenFiles.setOnClickListener(v -> {
            if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                ExplorerFragment.footer_layout_main.setVisibility(View.GONE);
                if (!SharedPrefs.getBoolean(activity, "showHidden")) {
                    SharedPrefs.putBoolean(mActivity, "showHidden", true);
                    iv_hiddenFiles.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_new));
                } else {
                    SharedPrefs.putBoolean(activity, "showHidden", false);
                    iv_hiddenFiles.setImageDrawable(getResources().getDrawable(R.drawable.ic_unhide_new));
                }
                if (ExplorerFragment.internalStorageFilesModelArrayList != null) {
                    ExplorerFragment.internalStorageFilesModelArrayList.clear();
                }
                explorerFragment.getFilesList(ExplorerFragment.lblFilePath.getText().toString());
                ExplorerFragment.internalStorageListAdapter.notifyDataSetChanged();
            }
        });
        ivInAppPurchase.setOnClickListener(v -> {
            // The purchase flow is offered only with a network connection; otherwise an alert
            // explains the error.
            if (NetworkManager.isInternetConnected(mActivity)) {
                activity.purchaseItem();
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
                alert.setTitle("Network Connection");
                alert.setMessage(activity.getString(R.string.internet_error));
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        });


    }

    /**
     * Asks for confirmation, then starts the billing purchase flow; the progress dialog is
     * dismissed as soon as purchase() returns, and the outcome arrives later in
     * onProductPurchased.
     */
    private void purchaseItem() {
        if (billingProcessor != null) {
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
            MainActivity activity = this;
            alert.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes), (dialog, id1) -> {
                        Log.e(TAG, "purchaseItem: yes");
                        activity.upgradeDialog = ProgressDialog.show(mActivity, "Please wait",
                                "", true);
                        activity.billingProcessor.purchase(mActivity, activity.ProductKey, "");
                        activity.upgradeDialog.dismiss();
                    })
                    .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                        dialog.cancel();
                        if (activity.upgradeDialog != null && activity.upgradeDialog.isShowing()) {
                            activity.upgradeDialog.dismiss();
                        }
                    }).setCancelable(false);
            android.app.AlertDialog dialog = alert.create();
            // Showing a dialog for an activity that is finishing can throw, so the show is skipped
            // then.
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        } else {
            Log.e("TAG", "onClick: billPr == null");
            if (upgradeDialog != null && upgradeDialog.isShowing()) {
                upgradeDialog.dismiss();
            }
            Share.showAlert(mActivity, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    /**
     * Called from onCreate, onResume and removeAds, so the purchase button follows
     * Share.isNeedToAdShow each time.
     */
    private void loadCustomAds() {
        if (Share.isNeedToAdShow(getApplicationContext())) {
            ivInAppPurchase.setVisibility(View.VISIBLE);
        } else {
            ivInAppPurchase.setVisibility(View.GONE);
        }
    }

    /**
     * Besides finding views, it creates fragment instances so calls made before the pager builds
     * its pages still have a target.
     */
    public void findViews() {
        iv_hiddenFiles = findViewById(R.id.activity_main_btnHiddenFiles);
        ivInAppPurchase = findViewById(R.id.activity_main_in_app_purchase);
        mainScreenTabLayout = findViewById(R.id.mainScreenTabLayout);
        mainScreenViewPager = findViewById(R.id.mainScreenViewPager);
        tabHome = findViewById(R.id.tabHome);
        tabExplorer = findViewById(R.id.tabExplorer);
        explorerFragment = new ExplorerFragment();
        homeFragment = new HomeFragment();
    }

    public void selectFragment(int id) {
        mainScreenViewPager.setCurrentItem(id, true);
    }

    /**
     * Requests both storage permissions only when both WRITE and READ are denied; if either one is
     * granted it returns true without asking. A false return means a request is pending and its
     * answer comes to onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions(int request) {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request);
            return false;
        }
        return true;

    }

    /**
     * Set when a permission was denied with "never ask again"; onRestart checks it to retry after
     * the user returns from the settings screen.
     */
    boolean permissionForEverDenied = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty arrays mean the request was interrupted, so there is nothing to act on.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionsGranted = true;
        // One denied result is enough to treat the whole request as not granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allPermissionsGranted = false;
                break;
            }
        }
        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A true rationale means the user denied without "never ask again", so the request
                // is sent again at once, once for each such permission in the loop.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("denied", permission);
                    if (requestCode == STORAGE_PERMISSION_CODE) {
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                    }
                } else {
                    // With no rationale, a permission that is still not granted is treated as
                    // permanently denied.
                    if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                permissionForEverDenied = true;
                String permtype = "";
                if (requestCode == STORAGE_PERMISSION_CODE) {
                    permtype = "storage";
                }
                // The positive button is labelled "Cancel" and only closes the dialog; the
                // negative one, labelled "Ok", opens this app's details page in system settings.
                final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required")
                        .setMessage("Please allow permission for " + permtype + ".")
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                // FLAG_ACTIVITY_NEW_TASK starts settings as its own task;
                                // onRestart then rechecks permission when the user comes back.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        } else {
            // A full grant of the storage request is the point where the pager first gets its
            // adapter after a denial in onCreate.
            if (requestCode == STORAGE_PERMISSION_CODE) {
                mainScreenViewPager.setAdapter(fragmentPagerAdapter);
            }
        }
    }


    /**
     * On KitKat and later, cuts each app-specific external dir at "/Android" to get its volume
     * root, e.g. "/storage/sdcard1/Android/data/app/files" gives "/storage/sdcard1". A root is
     * kept when it is removable (Lollipop and later) or appears in SECONDARY_STORAGE; older
     * versions fall back to splitting that variable.
     */
    public String[] getStorageDirectories() {
        List<String> results = null;
        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            results = new ArrayList<String>();
            // getExternalFilesDirs can hold null entries for unavailable volumes; getPath() on one
            // throws, the catch sets path to null, and the entry is skipped.
            File[] externalDirs = getExternalFilesDirs(null);
            for (File file : externalDirs) {
                String path = null;
                try {
                    path = file.getPath().split("/Android")[0];
                    Log.e(TAG, "getStorageDirectories: " + path);
                } catch (Exception e) {
                    e.printStackTrace();
                    path = null;
                }
                // Since && binds tighter than ||, this reads (Lollipop and removable) or
                // (SECONDARY_STORAGE contains path).
                if (path != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file)
                        || secondaryStorage != null && secondaryStorage.contains(path))) {
                    results.add(path);
                }
            }
        }
        // results is null only below KitKat; the HashSet drops duplicate entries from
        // SECONDARY_STORAGE but does not keep their order.
        if (results == null) {

            Set<String> out = new HashSet<String>();
            if (!TextUtils.isEmpty(secondaryStorage)) {
                String[] paths = secondaryStorage.split(File.pathSeparator);
                Collections.addAll(out, paths);
            }
            return out.toArray(new String[out.size()]);
        } else {
            String[] storageDirectories = new String[results.size()];
            for (int i = 0; i < results.size(); ++i) storageDirectories[i] = results.get(i);
            return storageDirectories;
        }
    }

    public static boolean fromSDCard = false;

    /**
     * Clears the SD-card flag, lets the explorer move to its main storage view, then switches to
     * the explorer tab.
     */
    public void activityGotoExplorer() {
        fromSDCard = false;
        isViSibleFolder = true;
        explorerFragment.gotoExplorer();
        mainScreenViewPager.setCurrentItem(1);
    }

    boolean isViSibleFolder = true;

    /**
     * Like activityGotoExplorer, but it marks the SD-card source so the explorer opens the card
     * instead.
     */
    public void activityGotoSDCard() {
        fromSDCard = true;
        isViSibleFolder = false;
        explorerFragment.gotoSDcard();
        mainScreenViewPager.setCurrentItem(1);
    }

    /**
     * Delegates to the explorer fragment and returns whatever file it creates.
     */
    public File activityCreateTextFile() {
        return explorerFragment.createNewTextFile();
    }

    @Override
    public void onBackPressed() {
        // Back behaves per tab: on home it finishes the activity, on the explorer it moves up a
        // folder first.
        switch (mainScreenTabLayout.getSelectedTabPosition()) {
            case 0: {
                Log.e(TAG, "onBackPressed: 1");
                // The home lists are cleared before the activity finishes.
                homeFragment.modelList.clear();
                homeFragment.ch_modelList.clear();

                // Back on the home tab finishes the activity.
                finish();
                break;
            }
            case 1: {
                Log.e(TAG, "onBackPressed: 2");

                // The explorer handles the back step first; if it then reports the main path
                // through Share.isOnMainPath, the pager returns to home and the flag is reset, so
                // the next back takes the home case.
                explorerFragment.backPressed();
                if (Share.isOnMainPath) {
                    mainScreenViewPager.setCurrentItem(0);
                    Share.isOnMainPath = false;

                }
            }

        }

    }


    @Override
    public void listner(boolean isFromMore, String folderPath) {
        explorerFragment.moreMethod(isFromMore, folderPath);
        mainScreenViewPager.setCurrentItem(1);
        Log.e(TAG, "listner: f" + isFromMore);
        Log.e(TAG, "listner: p" + folderPath);

    }


    @Override
    protected void onResume() {
        // Ads reload and the purchase button visibility is re-evaluated each time the screen
        // returns to the front.
        super.onResume();
        Share.loadAdds();
        loadCustomAds();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared first, so only one recheck follows each trip to settings; if
        // permission is still missing, the request dialog appears again.
        if (permissionForEverDenied) {
            permissionForEverDenied = false;
            if (checkAndRequestPermissions(STORAGE_PERMISSION_CODE)) {
                mainScreenViewPager.setAdapter(fragmentPagerAdapter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // handleActivityResult returns true for results of the billing purchase flow; any other
        // result is passed to super.onActivityResult a second time.
        if (billingProcessor != null && !billingProcessor.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The interstitial ad callbacks take no action on this screen.
     */
    @Override
    public void onClosed() {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onLoad() {

    }

    /**
     * On Android N and later, asks for access to the whole storage volume that holds path (null
     * directory), with the result under request code 4010; below N it does nothing. Only
     * ActivityNotFoundException is caught.
     */
    public void takeCardUriPermission(String path) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            StorageVolume volume = storageManager.getStorageVolume(file);
            Intent intent = volume.createAccessIntent(null);
            try {
                startActivityForResult(intent, 4010);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public Uri sdCardPathUri;

    /**
     * Returns the first persisted URI grant in the order the content resolver lists them, or null
     * when there is none or the version is below KitKat.
     */
    public Uri getUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            List<UriPermission> permissionList = getContentResolver().getPersistedUriPermissions();
            if (permissionList.size() > 0) {
                return permissionList.get(0).getUri();
            }
        }
        return null;
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        Log.e("onProductPurchased", "Purchased");
        SharedPrefs.savePref(mActivity, "is_ads_removed", true);
        removeAds();
        Share.showAlert(mActivity, getString(R.string.app_name), getString(R.string.remove_ads_msg));

    }

    /**
     * Only re-runs loadCustomAds; whether the button hides depends on what Share.isNeedToAdShow
     * reads.
     */
    private void removeAds() {
        loadCustomAds();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("onProductPurchased", "onPurchaseHistoryRestored");

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {
        Log.e("onProductPurchased", "onBillingError");

    }

    @Override
    public void onBillingInitialized() {
        Log.e("onProductPurchased", "onBillingInitialized");
    }

    /**
     * Writes the static isFromSDCard, which is a different flag from fromSDCard, the one that
     * activityGotoExplorer and activityGotoSDCard set.
     */
    public void setFromSdCard(boolean fromSDCard) {
        MainActivity.isFromSDCard = fromSDCard;
    }

    public static boolean isFromSDCard = false;


}
