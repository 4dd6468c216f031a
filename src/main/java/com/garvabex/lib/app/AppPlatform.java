/*
 * Base Application for the app. On creation it stores itself in a static field, initialises xUtils
 * and the uncaught-exception handler, and then hands control to the subclass through onReady.
 */
package com.garvabex.lib.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.xutils.x;

public abstract class AppPlatform extends Application{
    protected static AppPlatform appPlatform;

    public AppPlatform(){

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The static instance is set before initialisation and onReady run, so getPackageInfo and
        // other static access already work inside onReady.
        appPlatform = this;
        x.Ext.init(this);
        UncaughtExHandler.getInstance().init();
        this.onReady();
    }

    /**
     * 在这个方法中进行应用的初始化
     */
    public abstract void onReady();

    /**
     * 获得应用的PackageInfo
     * 主要获取到versionCode,versionName和packagename
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(){
        PackageInfo pi = null;
        try {
            // This depends on onCreate having set appPlatform. If the package lookup fails, the
            // stack trace is printed and null is returned.
            pi = appPlatform.getPackageManager().getPackageInfo(appPlatform.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
}
