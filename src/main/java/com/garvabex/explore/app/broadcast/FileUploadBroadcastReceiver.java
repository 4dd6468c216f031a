/*
 * Collects uploaded-file URLs from broadcasts whose action equals FILE_UPLOAD_SUCCESS and hands
 * them to a callback. Until the static hasLoaded flag is true, each URL is only queued in the
 * static files list. After that, the next broadcast delivers the queue plus its own URL, and later
 * broadcasts deliver single URLs.
 */
package com.garvabex.explore.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

public class FileUploadBroadcastReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares one queue.
     */
    public static LinkedList<String> files = new LinkedList<>();
    public static String FILE_UPLOAD_SUCCESS = "com.garvabex.explore.app.broadcast.FileUploadBroadcastReceiver";

    public static boolean hasLoaded = false;
    private OnFileUploadSuccess onFileUploadSuccess;

    public FileUploadBroadcastReceiver(OnFileUploadSuccess onFileUploadSuccess) {
        this.onFileUploadSuccess = onFileUploadSuccess;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(FILE_UPLOAD_SUCCESS)) {
            // getExtras() returns null for an intent without extras, so senders must attach the
            // "extra" value.
            String remoteNetWorkUrl = intent.getExtras().getString("extra");
            if (hasLoaded) {
                // Once loaded, the queued URLs and this one are handed over together, once.
                if (files.size() != 0) {
                    files.add(remoteNetWorkUrl);
                    // A copy is handed over, so clearing files next does not empty the callback's
                    // list. Example: with two URLs queued, a third broadcast delivers a list of
                    // three.
                    onFileUploadSuccess.onSuccess(new LinkedList<>(files));
                    files.clear();
                } else {
                    onFileUploadSuccess.onSuccess(remoteNetWorkUrl);
                }
            } else {
                files.add(remoteNetWorkUrl);
            }
        }
    }

    public interface OnFileUploadSuccess {
        void onSuccess(String remoteNetWorkUrl);

        void onSuccess(LinkedList<String> remoteNetWorkUrls);
    }
}
