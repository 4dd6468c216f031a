package com.garvabex.explore.app.service;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位服务
 *
 */
public class GaoDeLocationService {
    private Context context;

    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    AMapLocationListener mLocationListener = null;

    public GaoDeLocationService(Context context){
        this.context = context;

        initGaoDeSdk();
    }

    /**
     * Called from the constructor, so mLocationClient is non-null in every other method.
     */
    private void initGaoDeSdk(){
		// 初始化定位
        mLocationClient = new AMapLocationClient(context);
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
		// 使用Gps Only时，设置的此项为false代表在室内也不从wifi进行定位
		mLocationOption.setWifiActiveScan(false);
        // 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
    }
	// 定位监听
    public void setmLocationListener(AMapLocationListener mLocationListener) {
        // The listener is kept in the field as well, because start() checks the field and stop()
        // unregisters it from the client.
        this.mLocationListener = mLocationListener;
        mLocationClient.setLocationListener(mLocationListener);
    }
    public void start(){
        // start() needs setmLocationListener to have been called first, otherwise it throws.
        if(mLocationListener == null){
            throw new NullPointerException("请设置高德地图的监听回调");
        }
        // 启动定位
        mLocationClient.startLocation();
    }
    public void stop(){
        // This detaches the listener from the client, but the field keeps its value, so the guard
        // in start() still passes. Call setmLocationListener again before restarting.
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.stopLocation();
    }
}
