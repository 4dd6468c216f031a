/*
 * Tests the main screen's banner, the file upload and the page shown after an upload, with
 * PrintService running and a school saved before each test. The banner test counts pages and dots
 * and follows a tap to its web page. The upload tests list one file through mainPageListing, press
 * the upload button and check what PrintService received, the static
 * MainPagerController.uploadResults list and the result page started. The last test loads that
 * page directly and records, in order, the four JavaScript calls it makes into the WebView.
 */
package com.garvabex.explore;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.controller.MainPagerController;
import com.garvabex.explore.entity.FileBean;
import com.garvabex.explore.entity.UserBasicInfo;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.explore.ui.web.UniversalWebViewActivity;
import com.garvabex.explore.ui.web.WebAfterFileUploadCompletedActivity;
import com.garvabex.lib.util.SharedPreferenceHelper;
import com.garvabex.lib.view.custom.rollviewpager.RollPagerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import printservice.PrintService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banner, the upload of checked files and the page after it. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest extends AppTestSupport {
    /**
     * Kept so tests can read back the bytes the service received under a file name.
     */
    private PrintService printService;

    @Before
    public void setUp() throws Exception {
        printService = PrintService.start();
        // The saved school appears in the upload page URL and in the result page's SetSchool call.
        SharedPreferenceHelper.getInstance(app()).setString("LOCATION_SELECT", "浙江大学");
    }

    @Test
    public void bannersShowWithDotsAndATapOpensTheirPage() throws Exception {
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        RollPagerView banner = main.findViewById(R.id.rpv_banner);
        // Child 0 of RollPagerView is the pager, and child 1 holds the dots, one per page.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Both the adapter and a first page are awaited before the pages and dots are counted.
        idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        pager.getChildAt(0).performClick();
        Intent page = awaitStarted(main, UniversalWebViewActivity.class);
        assertEquals("http://www.campus-docs.example:8090/docs/phone/Print.aspx", page.getStringExtra("url"));
    }

    @Test
    public void checkedFileIsUploadedAndTheResultPageOpened() throws Exception {
        // These bytes are compared with what the service stored, which shows the upload sends the
        // file unchanged.
        byte[] content = "%PDF-1.4 lecture notes".getBytes(StandardCharsets.UTF_8);
        MainPagerActivity main = mainPageListing("notes.pdf", content);
        click(main, R.id.btn_upload);
        Intent page = awaitStarted(main, WebAfterFileUploadCompletedActivity.class);
        assertEquals("http://www.docservice.example:8090//docservice/phone/SetFiles.aspx?School=浙江大学",
                page.getStringExtra("url"));
        // The size extra is the number of files uploaded, here the one checked row.
        assertEquals(1, page.getIntExtra("size", 0));
        assertArrayEquals(content, printService.received("notes.pdf"));
        assertEquals(1, MainPagerController.uploadResults.size());
        // After the upload the option bar hides and the row is unchecked again.
        idleUntil(() -> main.findViewById(R.id.ll_opt).getVisibility() == View.GONE);
        FileBean row = (FileBean) ((ListView) main.findViewById(R.id.lv_files)).getAdapter().getItem(0);
        assertFalse(row.isChecked());
    }

    @Test
    public void aRefusedUploadIsTold() throws Exception {
        // The service refuses a zero-byte file, so the failure toast shows and no result is
        // recorded.
        MainPagerActivity main = mainPageListing("empty.pdf", new byte[0]);
        click(main, R.id.btn_upload);
        awaitToast("上传失败");
        assertTrue(MainPagerController.uploadResults.isEmpty());
    }

    @Test
    public void resultPageGetsCountSchoolAccountAndEachUpload() throws Exception {
        UserBasicInfo user = new UserBasicInfo();
        user.setUserName("student01");
        // The user name set on the shared AppCurrent becomes the SetAccount argument.
        MApplication.getAppCurrent().setUserInfo(user);
        // A plain web page is loaded and destroyed first, so the result page runs after another
        // web activity has gone through its whole lifecycle.
        ActivityController<UniversalWebViewActivity> shownBefore = Robolectric.buildActivity(UniversalWebViewActivity.class,
                new Intent().putExtra("url", "http://www.campus-docs.example:8090/docs/phone/Print.aspx")).setup();
        WebView before = shownBefore.get().findViewById(R.id.webContent);
        shadowOf(before).getWebChromeClient().onProgressChanged(before, 100);
        shownBefore.pause().stop().destroy();
        // One stored upload result gives one SetFileVal call, which matches size 1.
        MainPagerController.uploadResults.add("{\"FileName\":\"notes.pdf\"}");
        Intent intent = new Intent(app(), WebAfterFileUploadCompletedActivity.class)
                .putExtra("url", "http://www.docservice.example:8090//docservice/phone/SetFiles.aspx?School=浙江大学")
                .putExtra("size", 1);
        WebView web = Robolectric.buildActivity(WebAfterFileUploadCompletedActivity.class, intent).setup().get()
                .findViewById(R.id.webContent);
        ShadowWebView shadowWeb = shadowOf(web);
        // Reaching 100 percent progress starts the calls into the page.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 100);

        List<String> calls = new ArrayList<>();
        // The shadow keeps only the last loaded URL, so each new javascript: URL is recorded as
        // soon as it appears.
        Runnable record = () -> {
            String url = shadowWeb.getLastLoadedUrl();
            if (url.startsWith("javascript:") && !calls.contains(url)) {
                calls.add(url);
            }
        };
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        idleUntil(() -> {
            record.run();
            // Tasks run one at a time with a recording after each, so a call that is loaded and
            // then replaced within the same pass is not missed.
            while (!looper.isIdle()) {
                looper.runOneTask();
                record.run();
            }
            return calls.size() == 4;
        });
        // The expected order is count, school, account, then each upload's JSON with its quotes
        // escaped for the JavaScript string.
        assertEquals(Arrays.asList("javascript:SetFileCount(\"1\")", "javascript:SetSchool(\"浙江大学\")",
                "javascript:SetAccount(\"student01\")", "javascript:SetFileVal(\"{\\\"FileName\\\":\\\"notes.pdf\\\"}\")"), calls);
    }
}
