// Stand-in for the Baidu map SDK (a renderer, not rebuilt here): the map keeps the overlays put on it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class MapView {
    private final List<ItemizedOverlay> overlays = new ArrayList<>();

    public List<ItemizedOverlay> getOverlays() {
        return overlays;
    }
}
