/*
 * Checks the parts of the app that deal with the device under Robolectric: the connectivity
 * receiver's record of the network type, the crash handler's log file and hand-off, the web page
 * activity with its JavaScript bridge and back button, the plain WebView controller and the
 * upload-success receiver. Shadows set system state such as the active network. The main looper is
 * idled after each broadcast so receivers run before the assertions.
 */
package com.garvabex.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.app.broadcast.FileUploadBroadcastReceiver;
import com.garvabex.explore.controller.WebViewController;
import com.garvabex.explore.entity.UserBasicInfo;
import com.garvabex.explore.ui.web.JsInterface;
import com.garvabex.explore.ui.web.UniversalWebViewActivity;
import com.garvabex.lib.app.UncaughtExHandler;
import com.garvabex.lib.util.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network state, crash log, web pages and the upload broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppTestSupport {

    /**
     * Makes the given network active, broadcasts the connectivity action and idles the main looper
     * so the app's receiver has run, then returns the type the app holds.
     */
    private static int networkAfter(NetworkInfo active) throws InterruptedException {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(active);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return MApplication.getAppCurrent().getmNetworkInfo();
    }

    /**
     * Builds a connected NetworkInfo of the given type.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void connectivityChangesSetTheNetworkType() throws Exception {
        assertEquals(ConnectivityManager.TYPE_WIFI, networkAfter(network(ConnectivityManager.TYPE_WIFI)));
        assertEquals(ConnectivityManager.TYPE_MOBILE, networkAfter(network(ConnectivityManager.TYPE_MOBILE)));
        // No active network is recorded as -1.
        assertEquals(-1, networkAfter(null));
    }

    @Test
    public void anUncaughtExceptionIsLoggedThenHandedOn() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        // Installed before init, so the crash handler finds it as the previous default; that is
        // how the test sees the exception handed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed.add(ex));
        try {
            UncaughtExHandler.getInstance().init();
            // The exception is thrown on its own thread, and join waits until the handler has
            // written the log.
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            crashing.join();
            File[] logs = UncaughtExHandler.getLogDir().listFiles();
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()));
            // The log begins with the exception's own line and includes the stack trace, whose
            // frames name DeviceTest.
            assertTrue(log, log.startsWith("java.lang.IllegalStateException: boom") && log.contains("DeviceTest"));
            assertEquals("boom", handed.get(0).getMessage());
        } finally {
            // Resets the default and then runs init again, so later tests don't send crashes to
            // this test's list.
            Thread.setDefaultUncaughtExceptionHandler(null);
            UncaughtExHandler.getInstance().init();
        }
    }

    @Test
    public void webPageLoadsWithBridgeTitleAndHistory() throws Exception {
        String url = "http://www.printshop.example:8090/app/phone/TiaoKuan.aspx";
        UniversalWebViewActivity page = Robolectric.buildActivity(UniversalWebViewActivity.class,
                new Intent(app(), UniversalWebViewActivity.class).putExtra("url", url)).setup().get();
        WebView web = page.findViewById(R.id.webContent);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(url, shadowWeb.getLastLoadedUrl());
        TextView title = page.findViewById(R.id.toolbarTitle);
        // Until the page reports its title, the toolbar shows the loading text.
        assertEquals("正在加载...", title.getText().toString());
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", title.getText().toString());

        ((JsInterface) shadowWeb.getJavascriptInterface("AndroidWebView")).setAccount("student01,15.50,120");
        // The bridge's comma-separated string is name, account and score; it updates the current
        // user and saves the name.
        UserBasicInfo user = MApplication.getAppCurrent().getUserInfo();
        assertEquals(Arrays.asList("student01", "15.50", "120"), Arrays.asList(user.getUserName(), user.getAccount(), user.getScore()));
        assertEquals("student01", SharedPreferenceHelper.getInstance(app()).getString("user_name", null));

        // With two history entries, the first back tap steps back in the WebView and keeps the
        // page; the second finds no history left and finishes the activity.
        shadowWeb.pushEntryToHistory(url);
        shadowWeb.pushEntryToHistory("http://www.printshop.example:8090/app/phone/Next.aspx");
        click(page, R.id.img_back);
        assertFalse(page.isFinishing());
        click(page, R.id.img_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void plainWebViewGetsDefaultSettingsAndTheCallersUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        String url = "http://www.campus-docs.example:8090/docs/phone/HeZuo.aspx";
        WebViewController controller = new WebViewController(activity, new WebViewController.IWebView() {
            @Override
            public WebView getWebView() {
                return web;
            }

            @Override
            public String getUrlStr() {
                return url;
            }
        });
        // Settings are applied when the controller is built, before any load.
        assertTrue(web.getSettings().getDomStorageEnabled());
        // loadWebContent loads whatever getUrlStr returns.
        controller.loadWebContent();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void uploadsQueuedBeforeLoadingReachTheListenerOnceWithTheNext() throws Exception {
        List<Object> received = new ArrayList<>();
        app().registerReceiver(new FileUploadBroadcastReceiver(new FileUploadBroadcastReceiver.OnFileUploadSuccess() {
            @Override
            public void onSuccess(String remoteNetWorkUrl) {
                received.add(remoteNetWorkUrl);
            }

            @Override
            public void onSuccess(LinkedList<String> remoteNetWorkUrls) {
                received.add(remoteNetWorkUrls);
            }
        }), new IntentFilter(FileUploadBroadcastReceiver.FILE_UPLOAD_SUCCESS));
        // The loaded marker sets hasLoaded between u2 and u3 without sending anything.
        for (String url : new String[]{"u1", "u2", "loaded", "u3", "u4"}) {
            if (url.equals("loaded")) {
                FileUploadBroadcastReceiver.hasLoaded = true;
                continue;
            }
            app().sendBroadcast(new Intent(FileUploadBroadcastReceiver.FILE_UPLOAD_SUCCESS).putExtra("extra", url));
            // Idling after each broadcast delivers them one at a time, in order.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // u1 and u2 arrive before loading and are held. u3 then comes with them as one list, and
        // u4 alone goes to the single-url callback.
        assertEquals(Arrays.asList(Arrays.asList("u1", "u2", "u3"), "u4"), received);
    }
}
