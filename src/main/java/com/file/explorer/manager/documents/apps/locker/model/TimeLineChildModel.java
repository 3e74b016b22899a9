package com.file.explorer.manager.documents.apps.locker.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of one folder and one extension within a timeline date group.
 */
public class TimeLineChildModel {

    String imageFolder;
    String fileType;
    List<File> files = new ArrayList<>();

    public String getImageFolder() {
        return imageFolder;
    }

    public void setImageFolder(String imageFolder) {
        this.imageFolder = imageFolder;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        // Keeps the caller's list itself, so files added to it later show here.
        this.files = files;
    }
}
