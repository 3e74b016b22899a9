package com.file.explorer.manager.documents.apps.locker.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.file.explorer.manager.documents.apps.locker.FileExplorer;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between screens in static fields, and small helpers for ads, dialogs and lists.
 */
public class Share {

    public static int screenHeight;
    public static String sdCardPath;
    /**
     * The recycle bin. A deleted file keeps its whole original path below this folder, so the
     * text after "recycle" in a bin path is the place it is restored to, e.g.
     * "/storage/emulated/0/.recycle/storage/emulated/0/DCIM/a.jpg" goes back to
     * "/storage/emulated/0/DCIM/a.jpg".
     */
    public static String recylePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".recycle";
    public static String strFileType;
    public static boolean isOnMainPath = false;
    public static boolean isFromHomeForChange = false;
    public static boolean isFromHomeAgain = false;
    public static String[] themeList;
    public static String[] themeColor;
    public static ArrayList<String> lst_album_image = new ArrayList<>();
    public static int primaryColor;

    /**
     * Ads are needed until the remove-ads purchase has been saved under "is_ads_removed".
     */
    public static boolean isNeedToAdShow(Context context) {
        return !SharedPrefs.getBoolean(context, "is_ads_removed");
    }

    /**
     * Starts loading a fresh interstitial when ads are needed and none is loaded.
     */
    public static void loadAdds() {
        FileExplorer application = FileExplorer.getInstance();
        if (application != null && isNeedToAdShow(application)
                && (application.mInterstitialAd == null || !application.mInterstitialAd.isLoaded())) {
            application.LoadAds();
        }
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("OK", null);
        alert.show();
    }

    /**
     * Returns true while the album list the image screens read is still in memory. After the
     * process was killed and the screen restored, the list is empty: the app is then started
     * again from its launcher screen, this screen finishes, and false is returned.
     */
    public static boolean RestartApp(Activity activity) {
        if (lst_album_image.size() > 0) {
            return true;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        return false;
    }

    /**
     * Puts the same space on every side of each item; only the first item gets it on top, so
     * neighbouring items are one space apart.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }
}
