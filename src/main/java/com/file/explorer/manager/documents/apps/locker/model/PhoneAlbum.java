package com.file.explorer.manager.documents.apps.locker.model;

import java.util.Vector;

/**
 * One image bucket of the phone: its name, the cover image and its photos.
 */
public class PhoneAlbum {

    private String name;
    private String coverUri;
    private Vector<PhonePhoto> albumPhotos = new Vector<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public Vector<PhonePhoto> getAlbumPhotos() {
        return albumPhotos;
    }
}
