// Stand-in for the Baidu map SDK (a renderer, not rebuilt here): the navigation settings; c() is the via-point label mode, 2 numbering the points.
package com.baidu.platform.comapi.wnplatform;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public int c() {
        return 2;
    }
}
