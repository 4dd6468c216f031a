/*
 * Checks what launching the app sets up: the application context, xUtils, the current-app and
 * map-location singletons, the crash handler and a receiver for connectivity changes. It then
 * checks that the splash screen opens school choice and finishes.
 */
package com.garvabex.explore;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.app.broadcast.NetworkBroadcastReceiver;
import com.garvabex.explore.ui.SplashActivity;
import com.garvabex.explore.ui.main.location.LocSelectActivity;
import com.garvabex.lib.app.UncaughtExHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.xutils.x;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void launcherStartsTheAppAndFirstRunGoesToSchoolChoice() throws Exception {
        // MApplication's context is the Robolectric application itself.
        assertSame(app(), MApplication.getAppContext());
        assertNotNull(x.app());
        assertNotNull(MApplication.getAppCurrent());
        assertNotNull(MApplication.Instance.getGaoDeClient());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExHandler);
        boolean registered = false;
        // A registered receiver counts only if it is a NetworkBroadcastReceiver whose filter has
        // the connectivity action; one match is enough.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            registered |= wrapper.getBroadcastReceiver() instanceof NetworkBroadcastReceiver
                    && filter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);

        // With the version set to 99, the splash screen goes on to LocSelectActivity.
        setAppVersion("99");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitStarted(splash, LocSelectActivity.class);
        assertTrue(splash.isFinishing());
    }
}
