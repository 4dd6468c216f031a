// Stand-in for the Baidu map SDK (a renderer, not rebuilt here): the navigation engine, whose t().a() is the map the route overlays go on.
package com.baidu.platform.comapi.walknavi;

import com.baidu.mapapi.map.MapView;

public class c_2 {
    private static final c_2 instance = new c_2();
    private final MapHolder mapHolder = new MapHolder();

    public static c_2 a() {
        return instance;
    }

    public MapHolder t() {
        return mapHolder;
    }

    public static class MapHolder {
        private final MapView mapView = new MapView();

        public MapView a() {
            return mapView;
        }
    }
}
