package com.file.explorer.manager.documents.apps.locker.model;

/**
 * One image of a PhoneAlbum; its "uri" is the image file's absolute path.
 */
public class PhonePhoto {

    private String photoUri;

    public PhonePhoto(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
