package com.file.explorer.manager.documents.apps.locker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.MediaStoreStandIn;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the media tests share: files written under external storage with a given age, waiting
 * for a screen's background work, the item views of a laid-out grid, and the cursors the media
 * queries were given.
 */
final class Media {

    private Media() {
    }

    /** Writes a file under external storage, last modified ageHours ago. */
    static File write(String path, long ageHours) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        file.setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(ageHours));
        return file;
    }

    /** Runs the main looper until done holds (a few seconds at most). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Lays the grid out and returns the view of the item at position. */
    static View item(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** Puts the MediaStore stand-in in place with a note of each cursor it gives. */
    static KeptCursors keepCursors() {
        return Robolectric.setupContentProvider(KeptCursors.class, MediaStore.AUTHORITY);
    }

    public static class KeptCursors extends MediaStoreStandIn {
        final List<Cursor> given = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            given.add(cursor);
            return cursor;
        }
    }
}
