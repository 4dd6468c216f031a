/*
 * Singleton that starts downloads and remembers each running one by its DownloadInfo so it can be
 * stopped later. startDownload copies url, label and path into the view holder's info, starts a
 * GET with the resume, rename and fast-cancel options, and relays each progress callback to the
 * holder. A task leaves the map either in onFinished or when stopDownload removes and cancels it,
 * and both paths lock on the manager.
 */
package com.garvabex.lib.http;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载：把 url 保存到 savePath，进度交给 DownloadViewHolder
 */
public class DownloadManager {
    private static final DownloadManager instance = new DownloadManager();
    /**
     * Keyed by DownloadInfo identity and guarded by this manager's monitor, including the removal
     * in onFinished.
     */
    private final Map<DownloadInfo, Callback.Cancelable> tasks = new HashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    public synchronized void startDownload(String url, String label, String savePath, boolean autoResume,
                                           boolean autoRename, final DownloadViewHolder viewHolder) throws DbException {
        // The holder owns the info object, so restarting with the same holder reuses the same key
        // and put replaces the earlier entry.
        final DownloadInfo info = viewHolder.getDownloadInfo();
        info.setUrl(url);
        info.setLabel(label);
        info.setFileSavePath(savePath);

        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(savePath);
        params.setCancelFast(true);
        tasks.put(info, x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                viewHolder.onWaiting();
            }

            @Override
            public void onStarted() {
                viewHolder.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // isDownloading is dropped; the holder gets only total and current.
                viewHolder.onLoading(total, current);
            }

            @Override
            public void onSuccess(File result) {
                viewHolder.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                viewHolder.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                viewHolder.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                // As the final callback, this drops the entry whichever way the task ended; the
                // lock matches the synchronized methods.
                synchronized (DownloadManager.this) {
                    tasks.remove(info);
                }
            }
        }));
    }

    public synchronized void stopDownload(DownloadInfo info) {
        // Removing first means a later onFinished finds nothing left; an unknown or already
        // finished info is ignored.
        Callback.Cancelable task = tasks.remove(info);
        if (task != null) {
            task.cancel();
        }
    }
}
