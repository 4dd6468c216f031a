/*
 * Keeps AppCurrent's network type in step with connectivity broadcasts. On each change it asks
 * ConnectivityManager for the active network and records TYPE_WIFI, TYPE_MOBILE, or -1 when none
 * is available. A dummy network, or any other type, leaves the stored value as it was.
 */
package com.garvabex.explore.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvabex.explore.app.MApplication;

import org.xutils.x;

/**
 * @description 监听网络状态变换
 */

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private ConnectivityManager mConnectivityManager ;
    private NetworkInfo netInfo ;
    public NetworkBroadcastReceiver() {
        // Fetched once from the xUtils application context and reused for every broadcast.
        mConnectivityManager = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
	  	  if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
	    	  // getActiveNetworkInfo returns null when nothing is connected, which the next check
	    	  // treats like an unavailable network.
	    	  netInfo = mConnectivityManager.getActiveNetworkInfo();
	    	  if(netInfo != null && netInfo.isAvailable()) {
	    		  if(netInfo.getType() == ConnectivityManager.TYPE_WIFI){
	    	    	  // MApplication.getAppCurrent() must be non-null here, so the receiver relies
	    	    	  // on onReady having created AppCurrent before registering it.
	    	    	  MApplication.getAppCurrent().setmNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    	    	  
	    	    }else if(netInfo.getType() == ConnectivityManager.TYPE_DUMMY)
	    	    {
	    	    	// 不更新网络类型
	    	    }
	    	    else if(netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	    	    	
	    	    	MApplication.getAppCurrent().setmNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    	    }
	    	  }
	    	  else{
	    		  // 无可用网络
	    		  MApplication.getAppCurrent().setmNetworkInfo(-1);
	    	  }
	      }
	    	
    }


}
