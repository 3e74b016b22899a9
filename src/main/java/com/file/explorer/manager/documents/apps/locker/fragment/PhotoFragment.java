/*
 * Builds the albums grid by querying MediaStore images newest first and grouping them into
 * PhoneAlbum entries by bucket name. onCreateView inflates the layout and sets a two-column grid.
 * It then fills phoneAlbums on the calling thread through loadAlbums and hands that same Vector to
 * PhoneAlbumAdapter. Albums are created the first time their bucket appears in the
 * DATE_TAKEN-descending rows, so each album's cover is its newest existing image and albums are
 * ordered by their newest image.
 */
package com.file.explorer.manager.documents.apps.locker.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.file.explorer.manager.documents.apps.locker.R;
import com.file.explorer.manager.documents.apps.locker.adapter.PhoneAlbumAdapter;
import com.file.explorer.manager.documents.apps.locker.model.PhoneAlbum;
import com.file.explorer.manager.documents.apps.locker.model.PhonePhoto;

import java.io.File;
import java.util.Vector;

/**
 * The albums grid of GalleryActivity: MediaStore images grouped by their bucket, newest first,
 * each album's cover being its newest image.
 */
public class PhotoFragment extends Fragment {

    private RecyclerView rv_albums;
    /**
     * Passed by reference to the adapter. loadAlbums clears it first, so a recreated view starts
     * from an empty list instead of adding its albums a second time.
     */
    private Vector<PhoneAlbum> phoneAlbums = new Vector<>();

    public PhotoFragment() {
    }

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        rv_albums = view.findViewById(R.id.rv_albums);
        rv_albums.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Filling the list before setAdapter lets the adapter see the complete albums without any
        // change notification.
        loadAlbums();
        rv_albums.setAdapter(new PhoneAlbumAdapter(getActivity(), phoneAlbums));
        return view;
    }

    private void loadAlbums() {
        phoneAlbums.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                , MediaStore.Images.ImageColumns.DATE_TAKEN};
        // Descending order makes the first row of each bucket its newest image. For example,
        // Camera rows arrive as c, b, a, so the album is created at c with c as cover and ends
        // with photos [c, b, a].
        String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);
        // With no cursor, onCreateView still attaches the adapter, which then shows an empty grid.
        if (cursor == null) {
            return;
        }
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(dataColumn);
            String bucketName = cursor.getString(bucketColumn);
            // Index rows whose file no longer exists on disk are left out.
            if (imagePath == null || !new File(imagePath).exists()) {
                continue;
            }
            // A missing bucket name falls back to the parent folder's name, so
            // .../DCIM/Camera/a.jpg lands in album "Camera".
            if (bucketName == null) {
                bucketName = new File(imagePath).getParentFile().getName();
            }
            PhoneAlbum album = null;
            // Linear search by name for each row. Stored names are never null here, because
            // bucketName is always set before an album is created.
            for (PhoneAlbum phoneAlbum : phoneAlbums) {
                if (phoneAlbum.getName().equals(bucketName)) {
                    album = phoneAlbum;
                    break;
                }
            }
            if (album == null) {
                album = new PhoneAlbum();
                album.setName(bucketName);
                album.setCoverUri(imagePath);
                phoneAlbums.add(album);
            }
            album.getAlbumPhotos().add(new PhonePhoto(imagePath));
        }
        cursor.close();
    }
}
