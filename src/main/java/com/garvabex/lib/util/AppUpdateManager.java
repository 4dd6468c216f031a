/*
 * Runs the in-app update flow. showNoticeDialog asks the user, and accepting calls
 * showDownloadDialog. That method creates a horizontal progress dialog and starts a
 * DownloadManager download of the update path into the update storage directory, with an
 * UpdateViewHoler receiving its events. On success the downloaded archive must have the current
 * app's package name and identical signatures before the system package installer is opened with
 * it. The static downloading flag is shared by all instances. It is set when a download starts and
 * cleared on success, error or cancellation.
 */
package com.garvabex.lib.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.garvabex.lib.http.DownloadInfo;
import com.garvabex.lib.http.DownloadManager;
import com.garvabex.lib.http.DownloadViewHolder;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AppUpdateManager {
    /**
     * True from onStarted until a success, error or cancelled callback. Being static, it can be
     * read without a reference to the manager.
     */
    public static boolean downloading = false;
    private Context context;
    // 下载对话框
    private ProgressDialog progressDialog;
    private String version_path;


    public AppUpdateManager(Context context, String updatePath) {
        this.context = context;
        version_path = updatePath;
    }

    /**
     * 显示软件更新对话框
     */
    public void showNoticeDialog(String update_describe) {
        // 构造对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("检测到新版本！");
        builder.setMessage(update_describe);
        // 更新
        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The prompt is closed before the progress dialog is built, so the two dialogs
                // never stack.
                dialog.dismiss();
                // 显示下载对话框
                showDownloadDialog();
            }
        });
        // 稍后更新
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 显示软件下载对话框
     */
    public void showDownloadDialog() {
        // 创建下载进度条
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("版本更新中");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        try {
            // The view holder gets a null item view and a fresh DownloadInfo, because no list row
            // is involved here. It serves only to receive callbacks.
            DownloadManager.getInstance().startDownload(version_path, null,
                    AppFileUtil.getVerUpdateStoragePath(), // 目标路径
                    true,
                    true,
                    new UpdateViewHoler(null, new DownloadInfo()));
        } catch (DbException e) {
            // If queuing the download fails with a DbException, a failure toast appears and the
            // progress dialog is never shown.
            e.printStackTrace();
            Toast.makeText(
                    x.app(), "新版本下载失败", Toast.LENGTH_LONG).show();
            return;
        }
        progressDialog.show();
    }

    /**
     * 安装APP
     */
    private void installApp(File file) {

        // 安装软件
        if (file.exists()) {
            // An archive that fails the package and signature check is not installed, and the user
            // sees the same failure toast as a download error.
            if (!isSignedLikeCurrentApp(file)) {
                Toast.makeText(
                        x.app(), "新版本下载失败", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The installer is opened through a plain file URI with the APK MIME type.
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }

    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedLikeCurrentApp(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // A null archive info means the file could not be read as a package. A different
            // package name is rejected before signatures are compared.
            if (archive == null || installed == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // Arrays.equals compares element by element, so both arrays must be non-empty, the
            // same length and in the same order. For example, one matching signature on each side
            // passes, while an archive carrying an extra signature fails.
            return archiveSigs != null && installedSigs != null && archiveSigs.length > 0
                    && Arrays.equals(archiveSigs, installedSigs);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found also counts as a failed check.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 下载进度回调
     */
    class UpdateViewHoler extends DownloadViewHolder{
        private DownloadInfo downloadInfo;

        public UpdateViewHoler(View itemView, DownloadInfo downloadInfo) {
            super(itemView, downloadInfo);
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            downloading = true;
            Toast.makeText(
                    x.app(), "开始下载新版本", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onLoading(long total, long current) {
            // The value is a whole percent. For example, current 512000 of total 2048000 gives
            // 51200000 / 2048000 = 25. The multiplication is done in long before the cast to int.
            int val = (int) (current * 100 / total);
            progressDialog.setProgress(val);
            progressDialog.setMessage(val + "%");
        }

        @Override
        public void onSuccess(File result) {
            downloading = false;
            // The dialog is dismissed before installApp, so the installer screen does not open
            // behind a progress dialog.
            progressDialog.dismiss();
            installApp(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            progressDialog.dismiss();
            downloading = false;
            Toast.makeText(
                    x.app(), "新版本下载失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            downloading = false;
            progressDialog.dismiss();
            // On cancellation the download is also stopped in DownloadManager, using the
            // DownloadInfo held by this holder.
            DownloadManager.getInstance().stopDownload(downloadInfo);
        }
    }

}
