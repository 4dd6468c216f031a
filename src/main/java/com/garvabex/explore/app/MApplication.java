/*
 * Application subclass that exposes itself as a static context and creates the location service in
 * onCreate. When onReady runs, it creates the shared AppCurrent if none exists and registers the
 * connectivity receiver.
 */
package com.garvabex.explore.app;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.garvabex.explore.app.broadcast.NetworkBroadcastReceiver;
import com.garvabex.explore.app.service.GaoDeLocationService;
import com.garvabex.lib.app.AppPlatform;

public class MApplication extends AppPlatform {
    public static MApplication Instance;
    private static AppCurrent appCurrent;
    private GaoDeLocationService gaoDe;
    private NetworkBroadcastReceiver mNetworkReceiver;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the service is created, because getAppContext returns this field and its
        // result is passed to the service constructor.
        Instance = this;
        gaoDe = new GaoDeLocationService(getAppContext());
    }

    public static Context getAppContext() {
        return Instance;
    }

    @Override
    public void onReady() {
        // getAppCurrent returns null until this runs unless setAppCurrent stored one, and
        // NetworkBroadcastReceiver dereferences it without a check.
        if (appCurrent == null) {
            appCurrent = new AppCurrent();
        }

        registerNetworkReceiver();
    }

    public static AppCurrent getAppCurrent() {

        return appCurrent;
    }


    public static void setAppCurrent(AppCurrent appCurrent) {
        MApplication.appCurrent = appCurrent;
    }


    public GaoDeLocationService getGaoDeClient() {
        // Recreates the service if the field is null, so callers always receive an instance.
        if (gaoDe == null) {
            gaoDe = new GaoDeLocationService(getAppContext());
        }
        return gaoDe;
    }


    private void registerNetworkReceiver() {
        // Only connectivity-change broadcasts reach the receiver registered below.
        IntentFilter mFilter = new IntentFilter();
        //添加意图值
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //实例化广播接收器
        mNetworkReceiver = new NetworkBroadcastReceiver();
        registerReceiver(mNetworkReceiver, mFilter);
    }

}
