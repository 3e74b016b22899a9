package com.file.explorer.manager.documents.apps.locker.adapter;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one album's image paths. It is the downloaded-images grid over the album's files, so
 * tapping one opens the viewer on it with the whole album as the list to page through.
 */
public class PhoneAlbumImagesAdapter extends DownloadImagesAdapter {

    public PhoneAlbumImagesAdapter(Activity activity, ArrayList<String> imageList) {
        super(activity, files(imageList));
    }

    private static List<File> files(ArrayList<String> imageList) {
        List<File> files = new ArrayList<>();
        for (String path : imageList) {
            files.add(new File(path));
        }
        return files;
    }
}
