/*
 * Drives the main screen's in-app purchase button under Robolectric, and the purchase callback
 * that hides it. The first test clicks the button with no active network, where only the internet
 * error dialog appears. It then restores the network: confirming the question shows a progress
 * dialog, but nothing is bought, so the button stays and ads stay on. The second test calls
 * onProductPurchased directly and checks that the button is gone and ads are off, also on a second
 * main screen opened afterwards. Both tests start from Phone.setUp and MainActivityTest.open.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.Phone;
import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remove-ads button of the main screen and the saved purchase that turns ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void removeAdsNeedsConnectionThenAsksAndPurchaseEndsUnpaid() {
        Application app = Phone.setUp();
        MainActivity main = MainActivityTest.open();
        View button = main.findViewById(R.id.activity_main_in_app_purchase);
        assertEquals(View.VISIBLE, button.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        // The default active network is kept before it is cleared, so the online half can put the
        // same one back.
        NetworkInfo online = cm.getActiveNetworkInfo();

        // With a null active network, the click must show the internet error dialog instead of the
        // remove-ads question.
        network.setActiveNetworkInfo(null);
        button.performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.internet_error),
                ((TextView) offline.findViewById(android.R.id.message)).getText().toString());
        // The error dialog is dismissed so the next click starts from no open dialog.
        offline.dismiss();

        network.setActiveNetworkInfo(online);
        button.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.remove_ad_msg), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the positive button posts, so the progress dialog exists
        // before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // No purchase completes here, so the button is still visible and ads are still needed.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(Share.isNeedToAdShow(app));
    }

    @Test
    public void savedPurchaseHidesButtonForGood() {
        Application app = Phone.setUp();
        MainActivity main = MainActivityTest.open();
        // The purchase callback is called with the ads product key and null purchase details.
        main.onProductPurchased(main.getString(R.string.ads_product_key), null);
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_in_app_purchase).getVisibility());
        assertFalse(Share.isNeedToAdShow(app));
        // A freshly opened main screen also hides the button, so the purchase outlives the
        // activity that received it.
        assertEquals(View.GONE, MainActivityTest.open().findViewById(R.id.activity_main_in_app_purchase).getVisibility());
    }
}
