// Stand-in for the phone's MediaStore provider, for Robolectric, which has no media provider: it answers
// the app's MediaStore queries from the files really present under external storage.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers content://media/external/{images,video,audio}/media. Each query walks external storage
 * (hidden entries left out, as the phone does), keeps the files whose MIME type (from the
 * extension) is of the asked kind, and gives the projected columns of each, in the order of a
 * "column [ASC|DESC]" sort. Register it with
 * {@code Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY)}.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final List<String> COLUMNS = Arrays.asList(BaseColumns._ID, MediaColumns.DATA,
            MediaColumns.DATE_ADDED, ImageColumns.DATE_TAKEN, ImageColumns.BUCKET_DISPLAY_NAME,
            AudioColumns.ALBUM, AudioColumns.ALBUM_ID);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        if (!kind.equals("images") && !kind.equals("video") && !kind.equals("audio")) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (selection != null) {
            throw new IllegalArgumentException("selection not supported here: " + selection);
        }
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        for (String column : columns) {
            if (!COLUMNS.contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
        }

        List<Map<String, Object>> rows = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), kind.replace("images", "image") + "/", rows);
        sort(rows, sortOrder);

        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * Adds a row for each file under folder whose MIME type starts with mimePrefix. The _id is the
     * file's place in the walk, which sorts each folder by name.
     */
    private void walk(File folder, String mimePrefix, List<Map<String, Object>> rows) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, mimePrefix, rows);
                continue;
            }
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime == null || !mime.startsWith(mimePrefix)) {
                continue;
            }
            File parent = file.getParentFile();
            Map<String, Object> row = new HashMap<>();
            row.put(BaseColumns._ID, (long) rows.size() + 1);
            row.put(MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(ImageColumns.DATE_TAKEN, file.lastModified());
            row.put(ImageColumns.BUCKET_DISPLAY_NAME, parent.getName());
            row.put(AudioColumns.ALBUM, parent.getName());
            row.put(AudioColumns.ALBUM_ID, (long) parent.getAbsolutePath().hashCode());
            rows.add(row);
        }
    }

    /**
     * Sorts by the sort order's one "column [ASC|DESC]" item.
     */
    @SuppressWarnings("unchecked")
    private void sort(List<Map<String, Object>> rows, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        String[] parts = sortOrder.trim().split("\\s+");
        if (!COLUMNS.contains(parts[0])) {
            throw new IllegalArgumentException("no such column: " + parts[0]);
        }
        Comparator<Map<String, Object>> order = (a, b) -> ((Comparable<Object>) a.get(parts[0])).compareTo(b.get(parts[0]));
        Collections.sort(rows, parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? order.reversed() : order);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the MediaStore stand-in answers queries only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the MediaStore stand-in answers queries only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the MediaStore stand-in answers queries only");
    }
}
