// Stand-in for the Baidu map SDK (a renderer, not rebuilt here): the SDK's log.
package com.baidu.platform.comapi.wnplatform.c;

import android.util.Log;

public class a {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
