package com.file.explorer.manager.documents.apps.locker.model;

/**
 * One entry of the explorer list: its path and name, whether it is a folder, and whether it is
 * selected.
 */
public class StorageFilesModel {

    private String filePath;
    private String fileName;
    private boolean isDir;
    private boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIsDir(boolean isDir) {
        this.isDir = isDir;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
