/*
 * Runs SplashHomeActivity with storage permissions not granted and the network reported as a
 * disconnected Wi-Fi. The Start button starts a permission activity whose request
 * Phone.answerPermissions answers: granting opens MainActivity. Refusing while a rationale may be
 * shown does nothing; refusing without one shows a dialog whose negative button opens the app's
 * details settings. Retry on the no-connection view opens Wi-Fi settings, and ad fetches are
 * captured through an AsyncTask executor override and counted. readResponse is called directly
 * with JSON and checked against the static lists of the appcenter library's Share.
 */
package com.file.explorer.manager.documents.apps.locker.app_start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.utils.Share;
import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash home while offline: the no-connection view, the Start button's storage permission
 * through Dexter, Back, and the parsing of the ad list.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {

    private Application app;
    private SplashHomeActivity home;

    @Before
    public void setUp() {
        app = Phone.setUpWithoutPermission();
        // A disconnected Wi-Fi NetworkInfo is set, not null, so the activity sees a network that
        // is not connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
        home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
    }

    @Test
    public void startAsksForStorageAndOpensMainOnceGranted() {
        Activity dexter = start();
        Phone.answerPermissions(dexter, true);
        shadowOf(getMainLooper()).idle();
        assertTrue(Phone.next(home) instanceof MainActivity);
    }

    @Test
    public void onlyPermanentRefusalOffersSettings() {
        // Rationale true for both storage permissions marks the refusal as not permanent: no
        // dialog, no settings.
        rationale(true);
        Phone.answerPermissions(start(), false);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Rationale false after a refusal marks it as permanent, which is the case that offers
        // settings.
        rationale(false);
        Phone.answerPermissions(start(), false);
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a "package" URI.
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());
    }

    @Test
    public void offlineShowsNoConnectionAndRetryOpensWifiSettingsThenLoadsTheAdsOnceOnline() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad_data).getVisibility());
        List<Runnable> fetches = new ArrayList<>();
        // AsyncTask work is collected in fetches instead of being run, so fetch attempts can be
        // counted without a network.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        // Two offline rounds: each comes back from Wi-Fi settings with RESULT_CANCELED and then
        // waits 3 s of looper time.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.tv_retry_start).performClick();
            Intent wifi = shadowOf(home).getNextStartedActivity();
            assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.getAction());
            shadowOf(home).receiveResult(wifi, Activity.RESULT_CANCELED, null);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // Two seconds after the network connects, exactly one fetch has been queued, so neither
        // offline round queued any.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, fetches.size());
    }

    @Test
    public void backShowsRateDialog() {
        home.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        // Back shows the rate dialog instead of finishing.
        assertFalse(home.isFinishing());
    }

    @Test
    public void readResponseFillsAdListsSkippingOwnApp() {
        String sub = "{'id':'1','app_id':'2','position':'1','name':'S','icon':'i','star':'4',"
                + "'installed_range':'1K','app_link':'l','banner':'b'}";
        String cat = "{'id':'1','name':'C','is_active':'1','sub_category':[" + sub + "]}";
        String json = "{'status':'1','data':[" + ad(home.getPackageName()) + "," + ad("other.app") + "],"
                + "'app_center':[" + cat + "],'home':[" + cat + "],'more_apps':[" + cat + "],"
                + "'native_add':{'image':'img','playstore_link':'store'}}";
        assertTrue(home.readResponse(json));
        // A second call on the same JSON leaves one entry in each list, so the lists are replaced
        // rather than appended to.
        assertTrue(home.readResponse(json));
        // Of the two ads, the one with this app's own package name is skipped.
        assertEquals(1, Share.al_ad_data.size());
        assertEquals("other.app", Share.al_ad_data.get(0).getPackage_name());
        assertEquals(1, Share.al_app_center_data.size());
        assertEquals(1, Share.al_app_center_home_data.size());
        assertEquals(1, Share.more_apps_data.size());
        assertEquals("img", Share.ntv_img);
        assertEquals("store", Share.ntv_inglink);
        assertTrue(Share.APD_FLAG);
    }

    @Test
    public void readResponseTakesNoAdsFromOtherAnswers() {
        // The list and flag are filled beforehand to show that a status other than "1" clears
        // them.
        Share.al_ad_data.add(new AdModel());
        Share.APD_FLAG = true;
        home.readResponse("{'status':'0','data':[" + ad("other.app") + "]}");
        assertFalse(Share.APD_FLAG);
        assertTrue(Share.al_ad_data.isEmpty());
        // An empty string is reported as not read.
        assertFalse(home.readResponse(""));
        Share.al_ad_data.add(new AdModel());
        // Truncated JSON also leaves the ad list empty.
        home.readResponse("{'status':'1','data':[");
        assertTrue(Share.al_ad_data.isEmpty());
    }

    /**
     * Clicks Start, takes the permission activity it started, idles, and clears that activity's
     * record of started activities before returning it.
     */
    private Activity start() {
        home.findViewById(R.id.start).performClick();
        Activity dexter = Phone.next(home);
        shadowOf(getMainLooper()).idle();
        shadowOf(dexter).clearNextStartedActivities();
        return dexter;
    }

    private void rationale(boolean show) {
        // The same rationale answer is set for both the write and the read storage permission.
        for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
        }
    }

    /**
     * Builds one ad entry whose package_name and name are both the given package.
     */
    private static String ad(String packageName) {
        return "{'app_link':'l','thumb_image':'t','full_thumb_image':'','package_name':'" + packageName
                + "','name':'" + packageName + "'}";
    }
}
