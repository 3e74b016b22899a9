/*
 * Hosts the photo screen. onCreate puts a PhotoFragment into the central frame and wires two
 * buttons that open the downloaded-images and recent-images screens. A static field exposes the
 * most recently created instance through getGalleryActivity. Leaving the screen, by the back key
 * or through onCloseGallery, clears the shared Share.lst_album_image list and plays a slide-out
 * animation.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.fragment.PhotoFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GalleryActivity extends AppCompatActivity {
    public static final String ALLOW_MULTIPLE_IMAGES = "allow_multiple_images";
    public static final String IMAGE_SOURCE = "image_source";


    public LinearLayout btnImageDownload;
    public LinearLayout btnImageRecent;
    private FrameLayout simpleFrameLayout;
    private TextView tv_title;
    private static final String TAG = "GalleryActivity";
    Activity mActivity;
    Activity activity = this;
    private ImageView iv_close;
    private ImageView iv_ads;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static ImageView iv_more_app;
    public static ImageView iv_blast;
    private FrameLayout getSimpleFrameLayout;
    public static Boolean is_closed = true, is_start = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery1);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Stored first, so getGalleryActivity returns this instance until a later GalleryActivity
        // replaces it.
        galleryActivity = this;
        simpleFrameLayout = (FrameLayout) findViewById(R.id.simpleFrameLayout);

        // commit() is asynchronous, so the fragment's views are attached only after onCreate
        // continues; the buttons initView finds belong to the activity layout.
        updateFragment(PhotoFragment.newInstance());
        initView();

        // Both listeners use mActivity, which initView has set before any click can happen.
        btnImageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, DownloadedImagesActivity.class);
                startActivity(intent);

            }
        });

        btnImageRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RecentImagesActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        mActivity = this;
        simpleFrameLayout = (FrameLayout) findViewById(R.id.simpleFrameLayout);

        btnImageDownload = (LinearLayout) findViewById(R.id.btnImageDownload);
        btnImageRecent = (LinearLayout) findViewById(R.id.btnImageRecent);
    }


    /**
     * Holds the last instance created; nothing here clears it when that activity finishes.
     */
    public static GalleryActivity galleryActivity;

    public static GalleryActivity getGalleryActivity() {
        return galleryActivity;
    }

    private void updateFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in the frame, so a second call swaps fragments
        // rather than stacking them. No back-stack entry is added, so the back key leaves the
        // activity.
        ft.replace(R.id.simpleFrameLayout, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared on every exit through back, so the shared list is empty once this screen closes.
        Share.lst_album_image.clear();
        finish();
        // Slides the screen out with the left-in and right-out animations, which are applied right
        // after finish.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    /**
     * Takes a View so it can serve as an XML android:onClick handler, and it leads to the same
     * exit path as the back key.
     */
    public void onCloseGallery(View view) {
        onBackPressed();
    }
}
