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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers content://media/external/{images,video,audio}/media and content://media/external/file.
 * Each query walks external storage (hidden entries left out, as the phone does), keeps the files
 * whose MIME type (from the extension) is of the asked kind, or every file for "file", and gives
 * the projected columns of each. A selection of "column = ?" or "column LIKE ?" clauses joined by
 * AND is honoured, and so is a sort order of "column [ASC|DESC]" items. Register it with
 * {@code Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY)}.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final String[] COLUMNS = {BaseColumns._ID, MediaColumns.DATA, MediaColumns.DISPLAY_NAME,
            MediaColumns.TITLE, MediaColumns.MIME_TYPE, MediaColumns.SIZE, MediaColumns.DATE_ADDED, MediaColumns.DATE_MODIFIED,
            ImageColumns.DATE_TAKEN, ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, AudioColumns.ALBUM,
            AudioColumns.ALBUM_ID};
    private static final Pattern CLAUSE = Pattern.compile("\\s*(\\w+)\\s*(=|like)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        String mimePrefix;
        switch (kind) {
            case "images":
                mimePrefix = "image/";
                break;
            case "video":
                mimePrefix = "video/";
                break;
            case "audio":
                mimePrefix = "audio/";
                break;
            case "file":
                mimePrefix = null;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        for (String column : columns) {
            if (!Arrays.asList(COLUMNS).contains(column)) {
                throw new IllegalArgumentException("no such column: " + column);
            }
        }

        List<Map<String, Object>> rows = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), mimePrefix, rows);
        rows = select(rows, selection, selectionArgs);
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
     * Adds a row for each file under folder whose MIME type starts with mimePrefix (any file when
     * it is null). The _id is the file's place in the walk, which sorts each folder by name.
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
            int dot = name.lastIndexOf('.');
            String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimePrefix != null && (mime == null || !mime.startsWith(mimePrefix))) {
                continue;
            }
            File parent = file.getParentFile();
            long bucketId = parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
            Map<String, Object> row = new HashMap<>();
            row.put(BaseColumns._ID, (long) rows.size() + 1);
            row.put(MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaColumns.DISPLAY_NAME, name);
            row.put(MediaColumns.TITLE, dot < 0 ? name : name.substring(0, dot));
            row.put(MediaColumns.MIME_TYPE, mime);
            row.put(MediaColumns.SIZE, file.length());
            row.put(MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            row.put(MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            row.put(ImageColumns.DATE_TAKEN, file.lastModified());
            row.put(ImageColumns.BUCKET_ID, bucketId);
            row.put(ImageColumns.BUCKET_DISPLAY_NAME, parent.getName());
            row.put(AudioColumns.ALBUM, parent.getName());
            row.put(AudioColumns.ALBUM_ID, bucketId);
            rows.add(row);
        }
    }

    /**
     * Keeps the rows that meet every "column = ?" / "column LIKE ?" clause of the selection.
     */
    private List<Map<String, Object>> select(List<Map<String, Object>> rows, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return rows;
        }
        String[] clauses = selection.split("(?i)\\s+and\\s+");
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            boolean match = true;
            for (int i = 0; i < clauses.length && match; i++) {
                Matcher m = CLAUSE.matcher(clauses[i]);
                if (!m.matches() || args == null || i >= args.length) {
                    throw new IllegalArgumentException("selection not supported here: " + selection);
                }
                String value = String.valueOf(row.get(m.group(1)));
                if (m.group(2).equals("=")) {
                    match = value.equals(args[i]);
                } else {
                    String regex = ("\\Q" + args[i] + "\\E").replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
                    match = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
                }
            }
            if (match) {
                kept.add(row);
            }
        }
        return kept;
    }

    /**
     * Sorts by each "column [ASC|DESC]" item of sortOrder in turn; nulls come first, as in SQLite.
     */
    @SuppressWarnings("unchecked")
    private void sort(List<Map<String, Object>> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().isEmpty()) {
            return;
        }
        final String[] items = sortOrder.trim().split("\\s*,\\s*");
        for (String item : items) {
            if (!Arrays.asList(COLUMNS).contains(item.split("\\s+")[0])) {
                throw new IllegalArgumentException("no such column: " + item);
            }
        }
        Collections.sort(rows, (a, b) -> {
            for (String item : items) {
                String[] parts = item.split("\\s+");
                Comparable<Object> x = (Comparable<Object>) a.get(parts[0]);
                Object y = b.get(parts[0]);
                int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                if (parts.length > 1 && parts[1].equalsIgnoreCase("desc")) {
                    result = -result;
                }
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        });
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
