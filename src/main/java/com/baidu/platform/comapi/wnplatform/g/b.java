/*
 * Shows a marker for each waypoint of a route on a single shared overlay. The public a takes
 * parallel x, y and index arrays and clears existing markers. It then passes each point through a
 * reused Bundle to the private Bundle overload, which logs the point, builds a MarkerOptions and
 * asks the private icon builder for a bitmap. The icon shows the waypoint index when a_2.a().c()
 * returns 2 and the character 途 otherwise. Points whose icon fails get no marker.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.garvabex.explore.R;

/**
 * 路线规划过程中的，路线中途经点的序号覆盖物
 */
public class b extends ItemizedOverlay {

    /**
     * Lazily created single instance; the Holder class, and so the constructor, initialise on the
     * first call.
     */
    public static b b() {
        return Holder.instance;
    }

    private static class Holder {
        static final b instance = new b();
    }

    private b() {
        // The second constructor argument comes from c_2.a().t().a(), which must be ready when b()
        // is first called.
        super(null, c_2.a().t().a());
    }

    private Context context;

    /**
     * y and index must be at least as long as x; because markers are removed first, empty arrays
     * simply clear the overlay.
     */
    public void a(Context context, int[] x, int[] y, int[] index) {
        this.context = context;
        Bundle bundle = new Bundle();
        removeAll();
        for (int i = 0; i < x.length; i++) {
            bundle.putDouble("x", x[i]);
            bundle.putDouble("y", y[i]);
            bundle.putInt("index", index[i]);
            a(context, bundle);
        }
    }

    private void a(Context context, Bundle bundle) {

        // x is longitude and y latitude, as the log text and the latitude-first LatLng order show.
        double tempX = bundle.getDouble("x");
        double tempY = bundle.getDouble("y");
        int index = bundle.getInt("index");
        com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + tempX + "lat:" + tempY + "index:" + index);
        LatLng latLng = new LatLng(tempY, tempX);

        MarkerOptions curMarkerOption = new MarkerOptions();
        BitmapDescriptor icon = a(context, index);
        if (icon != null) {
            curMarkerOption.icon(icon);
            curMarkerOption.position(latLng);
            addItem(curMarkerOption);
        }
    }

    private View pointView;

    private TextView indexText;
    private ImageView pointImage;

    /**
     * context must be an Activity; any exception yields null and the point is skipped.
     */
    private BitmapDescriptor a(Context context, int index) {
        BitmapDescriptor icon = null;
        try {
            pointView = ((Activity) context).getLayoutInflater().inflate(
                    2130903047, null);
            indexText = (TextView) pointView
                    .findViewById(R.string.xlistview_footer_hint_normal);
            pointImage = (ImageView) pointView.findViewById(R.string.username_empty);

            // Example: index 3 shows "3" when a_2.a().c() is 2, otherwise every waypoint shows the
            // same 途 label.
            if (a_2.a().c() == 2) {
                indexText.setText("" + index);
            } else {
                indexText.setText("途");
            }

            pointView.setDrawingCacheEnabled(true);

            // The detached view must be measured unconstrained and laid out at that size before
            // buildDrawingCache can capture it as a bitmap.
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
