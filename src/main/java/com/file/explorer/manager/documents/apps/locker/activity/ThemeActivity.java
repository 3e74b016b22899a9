/*
 * Shows a four-column grid of theme choices built from the colors_name and colors string arrays.
 * Both arrays are copied into Share's static fields, where other code can read them. The names,
 * with spaces removed, form the keys that are compared with the "theme" preference to find which
 * cell starts selected. The selected index and the lnrT layout are passed to ThemeAdapter. Back
 * and the back icon both finish the screen.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.ThemeAdapter;
import com.file.explorer.manager.documents.apps.locker.common.Share;
import com.file.explorer.manager.documents.apps.locker.common.SharedPrefs;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity {

    private static final String TAG = "ThemeActivity";
    private ActionBar actionBar;
    private RecyclerView themeRecView;
    private Toolbar themeToolbar;
    private LinearLayout lnr;
    private TextView toolbar_title;
    private ThemeAdapter themeAdapter;
    private ImageView iv_more_app, iv_blast, theme_back;
    private FirebaseAnalytics firebaseAnalytics;

    Context context = this;
    /**
     * Built in the same order as Share.themeList, so an index into it is also an index into the
     * name and colour arrays.
     */
    ArrayList<String> themeKeys = new ArrayList<>();
    private boolean is_closed = true;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        findIds();

        setSupportActionBar(themeToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        themeToolbar.setTitle("");


        // The two arrays are matched by position, so the colour at index i belongs to the name at
        // index i.
        Share.themeList = getResources().getStringArray(R.array.colors_name);
        Share.themeColor = getResources().getStringArray(R.array.colors);

        themeKeys.clear();
        for (int i = 0; i < Share.themeList.length; i++) {
            // For example, "Dark Blue" becomes "DarkBlue", which matches the space-stripped form
            // saved by TextFileViewActivity.
            themeKeys.add(Share.themeList[i].replace(" ", ""));
        }

        GridLayoutManager gLayoutManager = new GridLayoutManager(this, 4);
        gLayoutManager.setSmoothScrollbarEnabled(true);

        themeRecView.setLayoutManager(gLayoutManager);
        themeRecView.setHasFixedSize(true);
        // indexOf returns -1 when the saved key, or the "AppTheme" default, is not among the keys,
        // so the adapter then gets no valid position.
        themeAdapter = new ThemeAdapter(this, themeKeys.indexOf(SharedPrefs.getString(this, "theme", "AppTheme")), lnr);
        themeRecView.setAdapter(themeAdapter);

        theme_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void findIds() {
        lnr = findViewById(R.id.lnrT);
        themeRecView = findViewById(R.id.themeRecView);
        themeToolbar = findViewById(R.id.themeToolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        theme_back = findViewById(R.id.theme_back);
    }

    /**
     * Finishes without setting a result here, so the caller's RESULT_OK branch does not run for
     * this exit.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
