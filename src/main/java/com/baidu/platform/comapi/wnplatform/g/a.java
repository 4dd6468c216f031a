/*
 * Places one marker per route guidance point on a single shared overlay. The caller passes
 * parallel x, y and kind arrays to the four-argument a. Each point is copied into a reused Bundle,
 * which the Bundle overload reads back to build a MarkerOptions. The private three-argument a
 * renders an inflated layout with an up and a down image into a bitmap icon. Points whose icon
 * cannot be built get no marker, and c drops every marker.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.walknavi.f.a.c;
import com.garvabex.explore.R;

/**
 * 路线规划过程中的，路线中导航的点覆盖物
 */
public class a extends ItemizedOverlay {

    /**
     * Returns the one instance, created the first time this is called: the Holder class, and with
     * it the constructor, is only initialised on first access.
     */
    public static a b() {
        return Holder.instance;
    }

    private static class Holder {
        static final a instance = new a();
    }

    private a() {
        // No default drawable is passed, and the second argument comes from c_2.a().t().a(), so
        // that chain must be able to supply it when b() first runs.
        super(null, c_2.a().t().a());

    }

    public void c() {
        removeAll();
    }

    private Context context;

    /**
     * Replaces all markers with one per index of x, so y and kind must be at least as long as x. A
     * kind equal to or above RouteGuideKind.values().length gets no marker.
     */
    public void a(Context context, int[] x, int[] y, int[] kind) {
        this.context = context;
        // One Bundle serves every point; each drawn point overwrites x, y and both ids before it
        // is read.
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            if (kind[i] < RouteGuideKind.values().length) {

                // c.a turns the kind into two resource ids: index 0 for the up image, index 1 for
                // the down image.
                int[] ids = c.a(RouteGuideKind.values()[kind[i]]);
                bundle.putInt("upResId", ids[0]);
                bundle.putInt("downResId", ids[1]);
                a(context, bundle);
            }
        }
    }

    /**
     * y is latitude and x is longitude, since LatLng takes latitude first; a missing key reads as
     * 0.
     */
    public void a(Context context, Bundle bundle) {

        double tempX = bundle.getDouble("x");
        double tempY = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");
        LatLng latLng = new LatLng(tempY, tempX);

        MarkerOptions curMarkerOption = new MarkerOptions();
        BitmapDescriptor icon = a(context, upResId, downResId);
        if (icon != null) {
            curMarkerOption.icon(icon);
            curMarkerOption.position(latLng);
            addItem(curMarkerOption);
        }
    }

    /**
     * Overwritten by every icon build, so they only ever refer to the most recently inflated view.
     */
    private View pointView;

    private ImageView upImage;
    private ImageView downImage;

    /**
     * context must be an Activity for the inflater cast; any exception leaves icon null, and the
     * caller then adds no marker.
     */
    private BitmapDescriptor a(Context context, int upResId, int downResId) {
        BitmapDescriptor icon = null;
        try {
            pointView = ((Activity) context).getLayoutInflater().inflate(
                    2130903048, null);
            upImage = (ImageView) pointView.findViewById(R.string.xlistview_footer_hint_ready);
            upImage.setImageResource(upResId);
            downImage = (ImageView) pointView
                    .findViewById(R.string.xlistview_header_hint_loading);
            downImage.setImageResource(downResId);

            pointView.setDrawingCacheEnabled(true);

            // The view is never attached to a window, so it is measured at its natural size and
            // laid out by hand before its drawing cache can hold its pixels.
            pointView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pointView.layout(0, 0, pointView.getMeasuredWidth(), pointView.getMeasuredHeight());
            pointView.buildDrawingCache();
            Bitmap bitmap = pointView.getDrawingCache();
            icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Exception e) {
        }

        return icon;
    }
}
