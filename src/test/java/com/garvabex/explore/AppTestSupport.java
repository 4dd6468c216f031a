package com.garvabex.explore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import com.garvabex.explore.app.AppCurrent;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.controller.MainPagerController;
import com.garvabex.explore.engine.RecursiveFileObserver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a fresh app state per test, and waiting for the app's threads. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * x.Ext.init keeps the first Application of the JVM, and the app keeps its state in statics;
     * each test starts from a new application, as a new process would.
     */
    public static void resetApp() throws Exception {
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        MApplication.setAppCurrent(new AppCurrent());
        RecursiveFileObserver.docFiles.clear();
        RecursiveFileObserver.pdfFiles.clear();
        RecursiveFileObserver.txtFiles.clear();
        RecursiveFileObserver.pptFiles.clear();
        MainPagerController.linkedList.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setAppVersion(String versionName) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = versionName;
    }

    /** The device's fix, and the city the geocoder finds for it. */
    public static void locateDeviceIn(String city) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        shadowOf((Geocoder) field(field(MApplication.Instance.getGaoDeClient(), "mLocationClient"), "geocoder"))
                .setFromLocation(Collections.singletonList(address));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs the main looper until the condition holds, as the app's threads post back to it. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast(),
                    System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** xUtils drops a click that comes within 300 ms of the one before, as a double tap. */
    public static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(310);
        activity.findViewById(id).performClick();
    }

    /** Waits for a toast with this text among those shown since the last wait. */
    public static void awaitToast(String text) throws InterruptedException {
        idleUntil(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** Waits for the activity that from starts, checks its class and returns its intent. */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the activity that from starts, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) throws InterruptedException {
        return Robolectric.buildActivity(expected, awaitStarted(from, expected)).setup().get();
    }
}
