/*
 * Holds app-wide session state: the user's info, a string-keyed map of Activities, the network
 * type, the headset state and several flags. It is a plain mutable bean with no synchronisation.
 * MApplication keeps the shared instance, and NetworkBroadcastReceiver writes the network type
 * into it.
 */
package com.garvabex.explore.app;

import android.app.Activity;

import com.garvabex.explore.entity.UserBasicInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 用户当前信息
 */

public class AppCurrent {
    private UserBasicInfo userInfo;
    private Map<String, Activity> destoryMap;
    private boolean hasLoaded;//应用第一次加载成功标志
    /**
     * Holds TYPE_WIFI or TYPE_MOBILE from ConnectivityManager, or -1 when no network is available;
     * it stays 0 until the first update.
     */
    private int mNetworkInfo;//网络类型wifi 还是mobile的
    private boolean mIsHeadSetPlugged;//是否耳机插入
    private boolean isUserLogout;// 用户是否被登出

    private boolean hasStarted;

    private boolean hasSendIntent;

    public UserBasicInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBasicInfo userInfo) {
        this.userInfo = userInfo;
    }


    /**
     * Creates an empty map on first access. Even after setDestoryMap(null), the next call returns
     * a fresh map rather than null.
     */
    public Map<String, Activity> getDestoryMap() {
        if(destoryMap==null){
            destoryMap = new HashMap<>();
        }
        return destoryMap;
    }

    public void setDestoryMap(Map<String, Activity> destoryMap) {
        this.destoryMap = destoryMap;
    }


    public int getmNetworkInfo() {
        return mNetworkInfo;
    }

    public void setmNetworkInfo(int mNetworkInfo) {
        this.mNetworkInfo = mNetworkInfo;
    }


    public boolean ismIsHeadSetPlugged() {
        return mIsHeadSetPlugged;
    }

    public void setmIsHeadSetPlugged(boolean mIsHeadSetPlugged) {
        this.mIsHeadSetPlugged = mIsHeadSetPlugged;
    }


    public boolean isUserLogout() {
        return isUserLogout;
    }

    public void setUserLogout(boolean userLogout) {
        isUserLogout = userLogout;
    }

    public boolean isHasStarted() {
        return hasStarted;
    }

    public void setHasStarted(boolean hasStarted) {
        this.hasStarted = hasStarted;
    }

    public boolean isHasSendIntent() {
        return hasSendIntent;
    }

    public void setHasSendIntent(boolean hasSendIntent) {
        this.hasSendIntent = hasSendIntent;
    }

    public boolean isHasLoaded() {
        return hasLoaded;
    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }
}
