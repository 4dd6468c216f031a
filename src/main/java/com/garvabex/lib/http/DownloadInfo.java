package com.garvabex.lib.http;

/**
 * 一个下载任务：地址、名称与保存路径
 */
public class DownloadInfo {
    private String url;
    private String label;
    private String fileSavePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }
}
