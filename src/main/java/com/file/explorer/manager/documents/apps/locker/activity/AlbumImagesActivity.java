/*
 * Shows the images of one album in a three-column grid. onCreate continues only when
 * Share.RestartApp returns true. setToolbar then titles the toolbar with the album_name extra and
 * wires its back button, and initView binds a PhoneAlbumImagesAdapter to the list held in
 * Share.lst_album_image. The activity and two toolbar icons are published in static fields.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.PhoneAlbumImagesAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.google.firebase.analytics.FirebaseAnalytics;


public class AlbumImagesActivity extends AppCompatActivity {

    public static ImageView iv_more_app, iv_blast;
    private RecyclerView rcv_album_images;
    public static Activity activity;
    private GridLayoutManager gridLayoutManager;
    private PhoneAlbumImagesAdapter albumAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static Boolean is_closed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_images);
        // Stored in the static field before the Share.RestartApp check, which receives this
        // activity.
        activity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // When RestartApp returns false, the layout stays as inflated: neither the toolbar nor the
        // grid is set up.
        if (Share.RestartApp(activity)) {
            setToolbar();
            initView();
        }
    }

    private void initView() {
        rcv_album_images = (RecyclerView) findViewById(R.id.rcv_album_images);
        gridLayoutManager = new GridLayoutManager(this, 3);
        rcv_album_images.setLayoutManager(gridLayoutManager);
        // The adapter is given the list held in Share directly, so the grid shows whatever that
        // shared list contains when the screen opens.
        albumAdapter = new PhoneAlbumImagesAdapter(this, Share.lst_album_image);

        rcv_album_images.setAdapter(albumAdapter);
    }

    private void setToolbar() {
        try {

            // If the intent carries no extras, getString throws on the null bundle and the catch
            // skips every later step, leaving no title, no back handler and no support action bar.
            Bundle bundle = getIntent().getExtras();
            String strPageTitle = bundle.getString("album_name");
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitleTextColor(Color.WHITE);
            iv_more_app = (ImageView) toolbar.findViewById(R.id.iv_more_app);
            iv_blast = (ImageView) toolbar.findViewById(R.id.iv_blast);
            TextView tv_title = (TextView) toolbar.findViewById(R.id.tv_title);

            tv_title.setText(strPageTitle);
            ImageView iv_back = (ImageView) toolbar.findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
