/*
 * Write-only description of one download; DownloadManager fills it and uses the instance as a map
 * key, compared by identity since equals is not overridden.
 */
package com.garvabex.lib.http;

/**
 * 一个下载任务：地址、名称与保存路径
 */
public class DownloadInfo {
    private String url;
    private String label;
    private String fileSavePath;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }
}
