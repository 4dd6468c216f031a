// Stand-in for the Baidu map SDK (a renderer, not rebuilt here): a point in the SDK's inner form.
package com.baidu.mapapi.model.inner;

public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
