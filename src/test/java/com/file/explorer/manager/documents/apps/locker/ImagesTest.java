/*
 * Robolectric tests for the image screens reached from the home images tile: the gallery's albums,
 * one album's images, the pager viewer with its thumbnail strip and share, and the downloaded and
 * recent grids. Files are written through Media.write with an age in hours, and each next screen
 * is followed with Phone.next. Grids are laid out via Media.item before their item views are
 * clicked.
 */
package com.file.explorer.manager.documents.apps.locker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.explorer.manager.documents.apps.locker.activity.AlbumImagesActivity;
import com.file.explorer.manager.documents.apps.locker.activity.DownloadedImagesActivity;
import com.file.explorer.manager.documents.apps.locker.activity.GalleryActivity;
import com.file.explorer.manager.documents.apps.locker.activity.MainActivity;
import com.file.explorer.manager.documents.apps.locker.activity.RecentImagesActivity;
import com.file.explorer.manager.documents.apps.locker.activity.ViewImageActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Images from Home's tile: albums, an album's images, the viewer, downloaded and recent images.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    @Test
    public void albumsViewerAndDownloads() throws Exception {
        Phone.setUp();
        Media.write("DCIM/Camera/a.jpg", 3);
        Media.write("DCIM/Camera/b.jpg", 2);
        Media.write("DCIM/Camera/c.png", 1);
        for (int i = 0; i < 20; i++) {
            Media.write("Download/d" + i + ".png", 0);
        }
        // Twenty Download images plus three Camera images give two albums.
        Activity gallery = gallery();
        RecyclerView albums = gallery.findViewById(R.id.rv_albums);
        assertEquals(2, Media.count(albums));
        // Camera's newest file is one hour old while the downloads are brand new, so Camera comes
        // second.
        View camera = Media.item(albums, 1);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.tv_album_name)).getText().toString());
        camera.performClick();

        AlbumImagesActivity album = Phone.next(gallery);
        RecyclerView images = album.findViewById(R.id.rcv_album_images);
        assertEquals(3, Media.count(images));
        // The album's images run newest first, as c (1 h), b (2 h), a (3 h), so position 1 is
        // b.jpg.
        Media.item(images, 1).findViewById(R.id.iv_downloaded).performClick();

        ViewImageActivity1 viewer = Phone.next(album);
        // Lets the viewer's delayed pager and strip work run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("b.jpg", text(viewer, R.id.tv_imageName));
        // The position label is the index plus one, out of the count.
        assertEquals("(2/3)", text(viewer, R.id.tv_imagePos));
        RecyclerView strip = viewer.findViewById(R.id.rv_loadImages);
        // Strip item 2 moves the pager to index 2, which is a.jpg, shown as "(3/3)".
        Media.item(strip, 2).findViewById(R.id.iv_viewImageList).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("a.jpg", text(viewer, R.id.tv_imageName));
        assertEquals("(3/3)", text(viewer, R.id.tv_imagePos));

        viewer.findViewById(R.id.viewImage_btn_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("DCIM/Camera/a.jpg"));

        gallery.findViewById(R.id.btnImageDownload).performClick();
        DownloadedImagesActivity downloaded = Phone.next(gallery);
        RecyclerView grid = downloaded.findViewById(R.id.rv_downloadedimages);
        // The downloaded grid loads in the background, so the test waits until its adapter is set.
        Media.settle(() -> grid.getAdapter() != null);
        assertEquals(20, Media.count(grid));
        // Idles so the grid's pending layout runs before its first holder is looked up.
        shadowOf(getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_downloaded).performClick();
        viewer = Phone.next(downloaded);
        pager = viewer.findViewById(R.id.viewPager);
        assertEquals(20, pager.getAdapter().getCount());
        assertEquals("(1/20)", text(viewer, R.id.tv_imagePos));

        // swipes quicker than the strip's 50 ms follow-up select those pages only, once each
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // Three jumps with no idling between them, so each one lands before the strip's follow-up
        // fires.
        for (int page : new int[]{1, 17, 18}) {
            pager.setCurrentItem(page);
        }
        // 500 ms covers every pending follow-up. Each page is expected to be selected exactly
        // once, in order, and the pager ends on index 18, shown as "(19/20)".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList(1, 17, 18), selected);
        assertEquals("(19/20)", text(viewer, R.id.tv_imagePos));
    }

    @Test
    public void recentImagesAreThoseOfTheLastSevenDays() throws Exception {
        Phone.setUp();
        Media.write("Pictures/new.jpg", 3 * 24);
        Media.write("Pictures/old.jpg", 10 * 24);
        Activity gallery = gallery();
        gallery.findViewById(R.id.btnImageRecent).performClick();
        RecentImagesActivity recent = Phone.next(gallery);
        RecyclerView grid = recent.findViewById(R.id.rv_downloadedimages);
        assertEquals(1, Media.count(grid));
        Media.item(grid, 0).findViewById(R.id.iv_downloaded).performClick();
        // The only recent item opens the viewer on new.jpg.
        assertEquals("new.jpg", text(Phone.next(recent), R.id.tv_imageName));
    }

    /**
     * Opens Home, taps the images tile and follows the started gallery.
     */
    private static Activity gallery() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.homeFrag_iv_images).performClick();
        GalleryActivity gallery = Phone.next(main);
        // Waits until the albums list exists in the gallery's view tree.
        Media.settle(() -> gallery.findViewById(R.id.rv_albums) != null);
        return gallery;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
