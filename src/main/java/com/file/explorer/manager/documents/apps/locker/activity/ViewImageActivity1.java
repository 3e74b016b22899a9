/*
 * Shows a swipeable full-screen pager of the image paths passed in the intent, with a horizontal
 * thumbnail strip kept in step with it. onCreate reads the list and the "original" path, finds
 * that path's index, binds the same list to both adapters, then after a short delay moves the
 * pager and strip to that index. Each page change updates the name and position labels, records
 * selectedPosition for the share button, and clicks the matching thumbnail so the strip's
 * selection follows. The pager, strip and strip layout manager are held in static fields.
 */
package com.file.explorer.manager.documents.apps.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.ViewImageAdapter;
import com.file.explorer.manager.documents.apps.locker.adapter.ViewPagerAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

public class ViewImageActivity1 extends AppCompatActivity {

    private TextView tv_imageName, tv_folderName, tv_imagePos;
    private ImageView btnShare;
    public static ViewPager viewPager;
    public static RecyclerView rv_loadImages;
    ArrayList<String> imagesList = new ArrayList<>();
    ViewImageAdapter adapter;
    /**
     * imagePosition stays 0 when the "original" path is not in the list. selectedPosition changes
     * only in onPageSelected, and the share button reads it.
     */
    int imagePosition = 0, selectedPosition = 0;
    ViewPagerAdapter viewPagerAdapter;
    public static LinearLayoutManager layoutManager;
    String selectedFilePath;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        btnShare = findViewById(R.id.viewImage_btn_share);
        tv_imageName = findViewById(R.id.tv_imageName);
        tv_folderName = findViewById(R.id.tv_foldername);
        tv_imagePos = findViewById(R.id.tv_imagePos);
        rv_loadImages = findViewById(R.id.rv_loadImages);
        viewPager = findViewById(R.id.viewPager);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_loadImages.setLayoutManager(layoutManager);

        OffsetItemDecoration itemDecoration = new OffsetItemDecoration(this);
        rv_loadImages.addItemDecoration(itemDecoration);

        // The "imagePath" extra must be present, since a null path makes the File constructor
        // throw. A bare file name with no parent directory makes getParentFile() return null two
        // lines below.
        String imagePath = getIntent().getStringExtra("imagePath");
        File file = new File(imagePath);

        imagesList = getIntent().getStringArrayListExtra("ImagesList");
        Log.e("viewImage templist 1 ", imagesList.toString() + imagesList.size());
        tv_imageName.setText(file.getName());
        tv_folderName.setText(file.getParentFile().getName());
        // The counter starts at 1 whatever imagePosition is. onPageSelected rewrites it once the
        // pager reports a selected page.
        tv_imagePos.setText("(" + 1 + "/" + imagesList.size() + ")");


        selectedFilePath = getIntent().getStringExtra("original");
        Log.e("ViewImageActivity", "onCreate:selectedFilePath " + selectedFilePath);

        // Linear search where the first equal entry wins. For example, with list [a, b, c] and
        // original b, imagePosition becomes 1.
        for (int i = 0; i < imagesList.size(); i++) {
            if (imagesList.get(i).equals(selectedFilePath)) {
                imagePosition = i;
                break;
            }
        }


        Log.e("viewImage templist 2", imagesList.toString() + imagesList.size());

        adapter = new ViewImageAdapter(this, imagesList);
        rv_loadImages.setAdapter(adapter);


        viewPagerAdapter = new ViewPagerAdapter(ViewImageActivity1.this, imagesList);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps one page on each side of the current one built.
        viewPager.setOffscreenPageLimit(1);


        // Posted to the main looper for 200 ms, so the jump happens after onCreate has returned
        // and both adapters are attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(imagePosition);
                rv_loadImages.scrollToPosition(imagePosition);
                rv_loadImages.setSelected(true);
            }
        }, 200);


        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // The authority must match a FileProvider declared for this app, and the file must
                // lie under one of its configured paths. Otherwise getUriForFile throws
                // IllegalArgumentException.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        ViewImageActivity1.this,
                        "com.file.explorer.manager.documents.apps.locker.provider", new File(imagesList.get(selectedPosition))));
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(shareIntent, "Share File Using!"));
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the share button pointing at the page on screen.
                selectedPosition = position;
                File file = new File(imagesList.get(position));
                tv_imageName.setText(file.getName());
                tv_imagePos.setText("(" + (position + 1) + "/" + imagesList.size() + ")");

                rv_loadImages.scrollToPosition(position);
                rv_loadImages.setSelected(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // findViewByPosition returns null while that thumbnail is not laid out,
                        // for example just after scrollToPosition.
                        View view = rv_loadImages.getLayoutManager().findViewByPosition(position);
                        // Reuses the thumbnail's own click handling so the strip's selection
                        // follows the pager. After a quicker swipe the page is no longer the
                        // pager's and its thumbnail may be gone from the strip, so it is left alone.
                        if (view != null && position == viewPager.getCurrentItem()) {
                            View thumbnail = view.findViewById(R.id.iv_viewImageList);
                            thumbnail.performClick();
                        }
                    }
                }, 50);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Pads only the strip's first item on the left and its last item on the right, so each end can
     * be scrolled to the screen's centre. The padding is half the screen width minus half of 60
     * dp, taken as the thumbnail width. For example, a 1080 px screen at density 3 gives 540 - 90
     * = 450 px.
     */
    public class OffsetItemDecoration extends RecyclerView.ItemDecoration {
        private Context ctx;

        public OffsetItemDecoration(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            Log.e("getItemOffsets: ", "view width ==> " + view.getLayoutParams().width);
            int offset = (int) (getScreenWidth() / 2f) - (dpToPx(60) / 2);
            // With a single thumbnail, position 0 takes only the left padding, because the else-if
            // branch is not reached.
            if (parent.getChildAdapterPosition(view) == 0) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = 0;
                setupOutRect(outRect, offset, true);
            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = 0;
                setupOutRect(outRect, offset, false);
            }
        }

        /**
         * Uses the enclosing activity's resources, so the result follows the current display
         * density.
         */
        private int dpToPx(int dp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, getResources().getDisplayMetrics()));
        }

        private void setupOutRect(Rect outRect, int offset, boolean isLeft) {
            if (isLeft) {
                outRect.left = offset;
            } else {
                outRect.right = offset;
            }
        }

        /**
         * Returns the default display's width in pixels, read through the context passed in.
         */
        private int getScreenWidth() {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return size.x;
        }
    }
}
