// Stand-in for the Baidu map SDK (a renderer, not rebuilt here): the kinds of route guide points.
package com.baidu.mapapi.bikenavi.model;

public enum RouteGuideKind {
    NONE, FRONT, LEFT, RIGHT, BACK, START, DEST
}
