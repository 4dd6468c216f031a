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

import android.view.View;
import android.widget.ListView;

import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.app.broadcast.FileUploadBroadcastReceiver;
import com.garvabex.explore.app.service.FileScanService;
import com.garvabex.explore.controller.MainPagerController;
import com.garvabex.explore.engine.RecursiveFileObserver;
import com.garvabex.explore.ui.main.MainPagerActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: each test as a new process of the app, and waiting for its threads. */
public abstract class AppTestSupport {

    @Before
    public void mountStorage() {
        // mainPageListing writes its file under external storage, which must be mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * The app keeps its state in statics, and x.Ext.init keeps the first Application it is given;
     * they are cleared as a process ends, so the next test's MApplication starts afresh.
     */
    @After
    public void endProcess() throws Exception {
        // Stopped before the singleton is dropped, because once the field is null the old observer
        // can no longer be reached.
        RecursiveFileObserver.get().stopWatching();
        setStatic(RecursiveFileObserver.class, "recursiveFileObserver", null);
        setStatic(x.Ext.class, "app", null);
        MApplication.setAppCurrent(null);
        // These lists and flags are static and would carry over into the next test. For example,
        // hasLoaded left true would change the upload test's order.
        RecursiveFileObserver.docFiles.clear();
        RecursiveFileObserver.pdfFiles.clear();
        RecursiveFileObserver.txtFiles.clear();
        RecursiveFileObserver.pptFiles.clear();
        RecursiveFileObserver.pathStack.clear();
        MainPagerController.uploadResults.clear();
        FileUploadBroadcastReceiver.files.clear();
        FileUploadBroadcastReceiver.hasLoaded = false;
    }

    /**
     * Writes a private static field; the null receiver is what makes it static access.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A private field of the app's, for what only the device or its SDK could set. */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setAppVersion(String versionName) {
        // Changes the package info in place, so later reads of versionName see the new value.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = versionName;
    }

    /** The device's fix, and the city the geocoder finds for it. */
    public static void locateDeviceIn(String city) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Any fix will do; the geocoder shadow answers with the address set below.
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        // Reaches the Geocoder inside the location client through two private fields, so renaming
        // either field breaks this.
        shadowOf((Geocoder) field(field(MApplication.Instance.getGaoDeClient(), "mLocationClient"), "geocoder"))
                .setFromLocation(Collections.singletonList(address));
    }

    /** The main page with the scan of external storage that it starts, showing one row. */
    public static MainPagerActivity mainPageListing(String name, byte[] content) throws Exception {
        // Written before the activity starts, so the scan it begins can find the file.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), content);
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        // Robolectric only records the service start, so the service is created by hand on the
        // next line.
        assertEquals(FileScanService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(FileScanService.class).create();
        ListView list = main.findViewById(R.id.lv_files);
        idleUntil(() -> list.getChildCount() == 1);
        // Ticking the row must show the operations bar.
        list.getChildAt(0).findViewById(R.id.cb_check_state).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_opt).getVisibility());
        return main;
    }

    /** Runs the main looper until the condition holds, as the app's threads post back to it. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 15 s. The failure message shows the latest toast, which is usually the
        // cause.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast(),
                    System.currentTimeMillis() < end);
            // The sleep lets background threads move on between passes of the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** xUtils drops a click that comes within 300 ms of the one before, as a double tap. */
    public static void click(Activity activity, int id) throws InterruptedException {
        // 310 ms is just over the 300 ms window, so every click counts.
        Thread.sleep(310);
        activity.findViewById(id).performClick();
    }

    /** Waits for a toast with this text among those shown since the last wait. */
    public static void awaitToast(String text) throws InterruptedException {
        idleUntil(() -> ShadowToast.showedToast(text));
        // Reset so a later wait for the same text, such as the two "用户名不能为空" checks, cannot match
        // an older toast.
        ShadowToast.reset();
    }

    /** Waits for the activity that from starts, checks its class and returns its intent. */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in the array once
        // seen.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
