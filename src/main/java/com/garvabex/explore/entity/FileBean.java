/*
 * Mutable record for one scanned document as shown in the file list. The size is held as display
 * text rather than a byte count, while the modification time stays a raw long, and the checked
 * flag starts false on every new instance.
 */
package com.garvabex.explore.entity;

/**
 * 扫描到的文档
 */
public class FileBean {
    private String fileName;
    private String fileSize;
    private String filePath;
    private String fileType;
    private long fileModifyTime;
    /**
     * Selection mark for list actions; false until set.
     */
    private boolean checked;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileModifyTime() {
        return fileModifyTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
