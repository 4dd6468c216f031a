/*
 * File helpers for scanned documents: extension and MIME lookup feed openFile, which asks the
 * system for a viewer, while getFormatSize turns byte counts into short labels. Paths are built
 * under external storage.
 */
package com.garvabex.lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class AppFileUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    /**
     * Only these six lowercase extensions map to a type, and matching is exact, which is why
     * getExtension lowercases.
     */
    private static final String[][] MIME_TYPES = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
    };

    /**
     * 外部存储根目录
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 小写的扩展名，没有扩展名时为 ""
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Uses the last dot: archive.tar.gz gives gz, .profile gives profile, and notes. gives an
        // empty string.
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * 字节数格式化为带单位的大小，如 1536 为 1.50KB
     */
    public static String getFormatSize(long size) {
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB: 1048576 gives 1.00MB,
        // and anything of 1024 TB or more stays in TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Sizes under 1024, including zero and negative values, print as whole bytes, such as
        // 1023B.
        if (unit == 0) {
            return size + UNITS[0];
        }
        // Rounds half up to two places: 1500 bytes is 1.46484375 KB, printed as 1.46KB.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + UNITS[unit];
    }

    public static String getMIMEType(File file) {
        String extension = getExtension(file);
        for (String[] type : MIME_TYPES) {
            if (type[0].equals(extension)) {
                return type[1];
            }
        }
        // Unknown or missing extensions fall back to the wildcard type.
        return "*/*";
    }

    /**
     * 用系统中能打开此类文件的应用打开文件
     */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
        context.startActivity(intent);
    }

    /**
     * 新版本安装包的保存路径
     */
    public static String getVerUpdateStoragePath() {
        return new File(Environment.getExternalStorageDirectory(), "explore/update/explore.apk").getPath();
    }
}
