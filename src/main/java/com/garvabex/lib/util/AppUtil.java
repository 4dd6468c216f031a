/*
 * Reads the version name from AppPlatform.getPackageInfo rather than from the passed context.
 */
package com.garvabex.lib.util;

import android.content.Context;

import com.garvabex.lib.app.AppPlatform;

public class AppUtil {

    /**
     * 当前应用的版本名，如 1.0
     */
    public static String getVersion(Context context) {
        return AppPlatform.getPackageInfo().versionName;
    }
}
