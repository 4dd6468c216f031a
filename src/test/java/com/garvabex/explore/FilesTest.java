/*
 * Robolectric tests for the document list on the main pager screen. Real files are written under
 * external storage with chosen modification times, the main activity is set up and FileScanService
 * is created. The tests then wait until the ListView adapter matches the expected relative paths.
 * Later steps change files on disk and check that RecursiveFileObserver's static lists and the
 * view follow, and other tests drive tabs, row taps, the delete button and back presses. fileRules
 * checks AppFileUtil formatting and RecursiveFileObserver.add without any activity.
 */
package com.garvabex.explore;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvabex.explore.app.AppCurrent;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.app.service.FileScanService;
import com.garvabex.explore.engine.RecursiveFileObserver;
import com.garvabex.explore.entity.FileBean;
import com.garvabex.explore.ui.SplashActivity;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.lib.util.AppFileUtil;
import com.garvabex.lib.util.CommonUtil;
import com.garvabex.lib.util.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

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

/** Scan and watch, the file list, open, delete, the list cache, exit. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest extends AppTestSupport {
    /**
     * Every file the tests create lives under this directory, and shown() strips this path plus
     * the separator to get the relative paths the assertions use.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes the five bytes of "hello", which is why a row later shows "5B", and creates any
     * missing parent folders first; the modified time, in milliseconds, sets the list order,
     * newest first.
     */
    private File file(String path, long modified) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "hello".getBytes());
        file.setLastModified(modified);
        return file;
    }

    private MainPagerActivity mainPageScanning() {
        // The activity is taken through create, start and resume before FileScanService is
        // created.
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        Robolectric.buildService(FileScanService.class).create();
        return main;
    }

    private List<String> shown(MainPagerActivity main) {
        ListView list = main.findViewById(R.id.lv_files);
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Example: with root "/r", the item path "/r/sub/mid.pdf" becomes "sub/mid.pdf".
            paths.add(((FileBean) list.getAdapter().getItem(i)).getFilePath().substring(root.getPath().length() + 1));
        }
        return paths;
    }

    private void awaitShown(MainPagerActivity main, String... paths) throws InterruptedException {
        // The match is exact and ordered, so this also waits for the right order; called with no
        // paths it waits for an empty list.
        idleUntil(() -> shown(main).equals(Arrays.asList(paths)));
    }

    @Test
    public void scanFindsDocumentsNewestFirstAndWatchesForChanges() throws Exception {
        // These times rank twin/mid.pdf (4000000) above new.docx (3000000), sub/mid.pdf (2000000)
        // and old.doc (1000000), which is the order expected below.
        file("old.doc", 1000000);
        file("new.docx", 3000000);
        file("sub/mid.pdf", 2000000);
        file("twin/mid.pdf", 4000000);
        // Each of these gets the newest time, 5000000, so any that were listed would head the
        // list; the expected lists leave all of them out, notes.txt included.
        for (String skipped : new String[]{"notes.txt", ".hidden/h.pdf", "DCIM/d.pdf", "cache/c.doc",
                "backup/b.doc", "my.folder/m.pdf", "syslog/s.pdf", "Android/a.doc"}) {
            file(skipped, 5000000);
        }
        MainPagerActivity main = mainPageScanning();
        // Both mid.pdf files appear, so entries with the same name in different folders are kept
        // apart.
        awaitShown(main, "twin/mid.pdf", "new.docx", "sub/mid.pdf", "old.doc");
        // The deletion and creation below must reach the list after the scan, so the test first
        // waits for the observer to be watching.
        idleUntil(() -> RecursiveFileObserver.isWatching);

        assertTrue(new File(root, "sub/mid.pdf").delete());
        awaitShown(main, "twin/mid.pdf", "new.docx", "old.doc");
        // The current time is newer than every other file's, so the new file goes to the front.
        file("sub/fresh.pdf", System.currentTimeMillis());
        awaitShown(main, "sub/fresh.pdf", "twin/mid.pdf", "new.docx", "old.doc");
    }

    @Test
    public void tabsShowTheirListsAndRowsTheirFile() throws Exception {
        File doc = file("a.doc", 1000000);
        file("b.pdf", 2000000);
        MainPagerActivity main = mainPageScanning();
        awaitShown(main, "b.pdf", "a.doc");
        idleUntil(() -> RecursiveFileObserver.isWatching);
        // The doc tab narrows the list to a.doc, while b.pdf stays on disk.
        click(main, R.id.tv_doc);
        awaitShown(main, "a.doc");
        ListView list = main.findViewById(R.id.lv_files);
        // The adapter's contents and the laid-out rows are separate, so the row view is awaited
        // before its fields are read.
        idleUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("a.doc", ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("5B", ((TextView) row.findViewById(R.id.tv_file_size)).getText().toString());
        assertEquals(CommonUtil.getFormatTime(doc.lastModified(), "yyyy-MM-dd HH:mm:ss"),
                ((TextView) row.findViewById(R.id.tv_file_modify)).getText().toString());
        // The icon is checked by the drawable resource it was created from, so a doc file must map
        // to icon_word.
        assertEquals(R.drawable.icon_word,
                shadowOf(((ImageView) row.findViewById(R.id.iv_file_icon)).getDrawable()).getCreatedFromResId());

        click(main, R.id.tv_pdf);
        awaitShown(main, "b.pdf");
        // No text file exists, so the txt tab shows an empty list.
        click(main, R.id.tv_txt);
        awaitShown(main);
        assertTrue(new File(root, "b.pdf").delete());
        // Waits on the observer's static pdf list rather than on the view, because the txt tab is
        // the one showing.
        idleUntil(() -> RecursiveFileObserver.pdfFiles.isEmpty());
        click(main, R.id.tv_all);
        awaitShown(main, "a.doc");
        // Once the pdf list is empty its tab is hidden, while the doc tab stays visible because
        // its list still holds a.doc.
        assertEquals(View.GONE, main.findViewById(R.id.tv_pdf).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_doc).getVisibility());
    }

    @Test
    public void tappingARowOpensTheFileWithItsType() throws Exception {
        File pdf = file("b.pdf", 2000000);
        MainPagerActivity main = mainPageScanning();
        awaitShown(main, "b.pdf");
        ((ListView) main.findViewById(R.id.lv_files)).performItemClick(null, 0, 0);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getPath(), view.getData().getPath());
    }

    @Test
    public void deleteRemovesTheCheckedFilesFromStorageAndList() throws Exception {
        // Maths/notes.pdf is older, so it becomes row 1 and Physics/notes.pdf becomes row 0.
        File maths = file("Maths/notes.pdf", 1000000);
        File physics = file("Physics/notes.pdf", 2000000);
        MainPagerActivity main = mainPageScanning();
        awaitShown(main, "Physics/notes.pdf", "Maths/notes.pdf");
        ListView list = main.findViewById(R.id.lv_files);
        idleUntil(() -> list.getChildCount() == 2);
        // Row 1's box is checked once and row 0's is checked and then unchecked, so only
        // Maths/notes.pdf is selected at delete time.
        list.getChildAt(1).findViewById(R.id.cb_check_state).performClick();
        list.getChildAt(0).findViewById(R.id.cb_check_state).performClick();
        list.getChildAt(0).findViewById(R.id.cb_check_state).performClick();
        click(main, R.id.btn_delete);
        // Both conditions must hold in the same check: the deleted file is gone from the list and
        // the ll_opt bar is hidden.
        idleUntil(() -> shown(main).equals(Arrays.asList("Physics/notes.pdf"))
                && main.findViewById(R.id.ll_opt).getVisibility() == View.GONE);
        assertFalse(maths.exists());
        assertTrue(physics.exists());
    }

    @Test
    public void scanWithStorageNotMountedFindsNothingAndTheAppGoesOn() throws Exception {
        // With storage reported unmounted, the scan still ends with the observer watching, the
        // list empty and the activity not finishing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainPagerActivity main = mainPageScanning();
        idleUntil(() -> RecursiveFileObserver.isWatching);
        assertTrue(shown(main).isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnceWarnsAndTwiceExits() throws Exception {
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        // The first back press only shows the warning toast; a second press right after it
        // finishes the activity.
        main.onBackPressed();
        awaitToast("再按一次退出应用");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void listsStoredOnExitComeBackWithoutMissingFiles() throws Exception {
        file("kept.doc", 1000000);
        File lost = file("lost.doc", 2000000);
        MainPagerActivity main = mainPageScanning();
        awaitShown(main, "lost.doc", "kept.doc");
        // Two back presses exit the main screen, which stores the lists in shared preferences
        // under DOC_FILES and TXT_FILES.
        main.onBackPressed();
        main.onBackPressed();
        SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance(app());
        // String.valueOf turns a missing value into "null", so contains stays false until the doc
        // list, including lost.doc, has been stored.
        idleUntil(() -> String.valueOf(helper.getString("DOC_FILES", null)).contains("lost.doc")
                && helper.getString("TXT_FILES", null) != null);
        // Copying the doc list into TXT_FILES gives the txt list two entries, one of them the file
        // about to be deleted.
        helper.setString("TXT_FILES", helper.getString("DOC_FILES", null));

        // Stopping the observer, clearing its doc list and replacing AppCurrent drop the in-memory
        // state, so what comes back below can only come from the stored preferences.
        RecursiveFileObserver.get().stopWatching();
        RecursiveFileObserver.docFiles.clear();
        MApplication.setAppCurrent(new AppCurrent());
        assertTrue(lost.delete());
        // A non-first run, a saved school and version 1.1 make the splash go straight to the main
        // screen.
        helper.setBoolean("IS_FIRST", false);
        helper.setString("LOCATION_SELECT", "浙江大学");
        setAppVersion("1.1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitStarted(splash, MainPagerActivity.class);
        // Both restored lists held kept.doc and lost.doc, and with lost.doc deleted each is left
        // with one entry.
        assertEquals(1, RecursiveFileObserver.docFiles.size());
        assertEquals(new File(root, "kept.doc").getPath(), RecursiveFileObserver.docFiles.get(0).getFilePath());
        assertEquals(1, RecursiveFileObserver.txtFiles.size());
    }

    /**
     * The beans differ only in modified time, so two made with the same time are equal in every
     * field that is set.
     */
    private static FileBean bean(long modified) {
        FileBean bean = new FileBean();
        bean.setFileName("a.doc");
        bean.setFileSize("5B");
        bean.setFileType("doc");
        bean.setFileModifyTime(modified);
        return bean;
    }

    @Test
    public void fileRules() {
        // Sizes under 1024 stay in bytes; 1536 / 1024 = 1.5 prints as "1.50KB", and 5 × 1024 ×
        // 1024 prints as "5.00MB".
        assertEquals("500B", AppFileUtil.getFormatSize(500));
        assertEquals("1.50KB", AppFileUtil.getFormatSize(1536));
        assertEquals("5.00MB", AppFileUtil.getFormatSize(5 * 1024 * 1024));
        // The extension is lower-cased and taken after the last dot, and it is empty when the name
        // has no dot.
        assertEquals("pdf", AppFileUtil.getExtension(new File("Report.PDF")));
        assertEquals("gz", AppFileUtil.getExtension(new File("a.tar.gz")));
        assertEquals("", AppFileUtil.getExtension(new File("README")));
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                AppFileUtil.getMIMEType(new File("a.docx")));
        // An unknown extension falls back to the wildcard MIME type.
        assertEquals("*/*", AppFileUtil.getMIMEType(new File("a.xyz")));

        LinkedList<FileBean> list = new LinkedList<>();
        RecursiveFileObserver.add(list, bean(1000));
        // Adding a bean with the same fields again still leaves one entry.
        RecursiveFileObserver.add(list, bean(1000));
        assertEquals(1, list.size());
        FileBean newer = bean(2000);
        // A newer time is placed at the front, which keeps the list newest first.
        RecursiveFileObserver.add(list, newer);
        assertEquals(newer, list.getFirst());
    }
}
