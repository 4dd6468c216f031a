/*
 * Tests SplashActivity's start-up path with PrintService running. An older app version gets an
 * update notice, and declining it goes on to the school choice. Version 1.1 with a saved school on
 * a non-first run opens the main screen directly. Accepting the update downloads the package,
 * shows progress and ends with a failure toast; the test compares the stored file byte for byte
 * with the package on disk and checks that no install screen is started.
 */
package com.garvabex.explore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.garvabex.explore.ui.SplashActivity;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.explore.ui.main.location.LocSelectActivity;
import com.garvabex.lib.util.AppFileUtil;
import com.garvabex.lib.util.AppUpdateManager;
import com.garvabex.lib.util.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import printservice.PrintService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up version check and init, and the update download. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppTestSupport {

    @Before
    public void setUp() throws Exception {
        PrintService.start();
        // downloading is static, so it is reset before each test to keep one test's download from
        // affecting the next.
        AppUpdateManager.downloading = false;
    }

    /**
     * Waits for any alert dialog and checks that it is the new-version notice, so any other dialog
     * fails the test.
     */
    private static AlertDialog awaitNotice() throws InterruptedException {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本！", shadowOf(notice).getTitle().toString());
        return notice;
    }

    @Test
    public void newerVersionIsOfferedAndLaterGoesOnWithInit() throws Exception {
        // Version 1.0.5 gets the notice, while 1.1 in the next test does not.
        setAppVersion("1.0.5");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitNotice().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // IS_FIRST was never set, so declining leads on to the school choice.
        awaitStarted(splash, LocSelectActivity.class);
    }

    @Test
    public void withoutUpdateALaterRunOpensTheSavedSchool() throws Exception {
        setAppVersion("1.1");
        SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance(app());
        helper.setBoolean("IS_FIRST", false);
        helper.setString("LOCATION_SELECT", "浙江大学");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = awaitStarted(splash, MainPagerActivity.class);
        assertEquals("浙江大学", main.getStringExtra("location"));
        // No notice is shown when the version is already 1.1.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDownloadsThePackageAndRefusesOneNotSignedLikeTheApp() throws Exception {
        // The app's default version is left unchanged, and the notice still appears.
        Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitNotice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("版本更新中", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // The download completes but the package is refused because it is not signed like the app,
        // and this toast follows.
        awaitToast("新版本下载失败");
        File apk = new File(AppFileUtil.getVerUpdateStoragePath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/printservice/data/explore.apk").toPath()),
                Files.readAllBytes(apk.toPath()));
        // The refused package is not opened: no activity is started and the downloading flag is
        // cleared.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(!AppUpdateManager.downloading);
    }
}
