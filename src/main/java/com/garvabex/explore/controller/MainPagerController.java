/*
 * Drives the main file list by copying entries from the shared collections in
 * RecursiveFileObserver into the one list owned by FileShowAdapter, filtered by the current file
 * type, then refreshing the ListView. Checked rows are tracked in filesChecked through onCheck,
 * and the action bar is shown only while that selection is non-empty. The selection feeds del,
 * which removes the files on disk, and upload, which posts each file separately and, on a success
 * reply, unchecks it and reloads the list. File-system changes arrive through onChanged and are
 * reposted to mHandler before reloading; setFile_type must be called before any load.
 */
package com.garvabex.explore.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.engine.DataExchangeEngine;
import com.garvabex.explore.engine.DataSortEngine;
import com.garvabex.explore.engine.IDataChangedListener;
import com.garvabex.explore.engine.Notifier;
import com.garvabex.explore.engine.RecursiveFileObserver;
import com.garvabex.explore.entity.FileBean;
import com.garvabex.explore.ui.main.adapter.FileShowAdapter;
import com.garvabex.explore.ui.web.WebAfterFileUploadCompletedActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.util.AppFileUtil;
import com.garvabex.lib.util.SharedPreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.xutils.common.Callback;
import org.xutils.x;

public class MainPagerController extends Controller implements
        SwipeRefreshLayout.OnRefreshListener,
        FileShowAdapter.OnFileCheckedListener, IDataChangedListener {

    /**
     * Static and shared across the app: each successful upload appends the server's ResVa string,
     * and nothing in this class removes entries.
     */
    public static Vector<String> uploadResults = new Vector<String>();
    private final String TAG = MainPagerController.class.getSimpleName();
    /**
     * Current selection; del walks and clears it on a worker thread, and verifyUploaded drops
     * entries once their upload succeeds.
     */
    private Vector<FileBean> filesChecked = new Vector<FileBean>();
    private IMPController impController;
    private ListView listView;
    /**
     * This is the very list handed to the adapter, so loaders clear and refill it in place for
     * notifyDataSetChanged to see the new rows; assigning a new list would detach it from the
     * adapter.
     */
    private List<FileBean> files;
    private FileShowAdapter adapter;
    private SwipeRefreshLayout layout;
    private boolean isRefreshing;
    private Constants.FILE_TYPE file_type;
    private Notifier notifier;

    public MainPagerController(Context context, IMPController impController) {
        super(context);
        this.impController = impController;
        this.listView     = impController.getListView();
        files = new ArrayList<FileBean>();
        adapter = new FileShowAdapter(context, files, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileBean fileBean = (FileBean) parent.getItemAtPosition(position);
                File file = new File(fileBean.getFilePath());
                if (file.exists()) {
                    AppFileUtil.openFile(file, context);
                }
            }
        });

        layout = impController.getRefreshLayout();
        layout.setOnRefreshListener(this);
        // Registers this instance in a static field, so the most recently constructed controller
        // receives the change callbacks.
        RecursiveFileObserver.iDataChangedListener = this;
        initTask();
    }

    /**
     * Back-press counter, written both by the UI and by the timer thread.
     */
    private int count;
    private Timer timer;
    private TimerTask task;

    private void initTask() {
        notifier = new Notifier(context);
        timer = new Timer();
        // Periodically lowers the back-press counter so exiting needs two quick presses
        task = new TimerTask() {
            @Override
            public void run() {
                if (count > 0) {
                    count--;
                }
            }
        };
        // The first decrement runs 3 s after setup, then every 3 s. For example, a press at 1 s
        // sets count to 1 and the tick at 3 s drops it to 0, so a further press at 4 s only shows
        // the hint again.
        timer.schedule(task, 3 * 1000, 3 * 1000);
    }

    public void onBackPressed() {
        count++;
        // One press shows the hint; a second press before a tick lowers the counter stops the
        // timer and hands exit to the view.
        if (count == 1) {
            Util.showToast(context, "再按一次退出应用");
        } else if (count == 2) {
            if (timer != null) {
                timer.cancel();
            }
            task = null;
            impController.onExit();
        }
    }

    public void loadFiles() {
        // A null file_type makes this switch throw, so the type must be set first; enum values not
        // listed here leave the list as it was.
        switch (file_type) {
            case ALL:
                loadAll();
                break;
            case DOC:
                loadDocs();
                break;
            case PDF:
                loadPdfs();
                break;
            case TXT:
                loadTxts();
                break;
            case PPT:
                loadPpts();
                break;
            default:
                break;
        }
    }

    /**
     * The combined view is built from the doc and pdf collections only, and the header of each
     * section whose collection is empty is hidden.
     */
    private void loadAll() {
        showProgressView();
        files.clear();

        if (RecursiveFileObserver.docFiles.size() != 0) {
            impController.getTvDoc().setVisibility(View.VISIBLE);
            // Copying holds the collection's own lock, so it cannot interleave with other code
            // that synchronizes on the same collection.
            synchronized (RecursiveFileObserver.docFiles) {
                for (FileBean fileBean : RecursiveFileObserver.docFiles) {
                    files.add(fileBean);
                }
            }
        } else {
            impController.getTvDoc().setVisibility(View.GONE);
        }

        if (RecursiveFileObserver.pdfFiles.size() != 0) {
            impController.getTvPdf().setVisibility(View.VISIBLE);
            synchronized (RecursiveFileObserver.pdfFiles) {
                for (FileBean fileBean : RecursiveFileObserver.pdfFiles) {
                    files.add(fileBean);
                }
            }
        } else {
            impController.getTvPdf().setVisibility(View.GONE);
        }

        // Sorting is skipped for zero or one entry; otherwise, refresh completion waits for the
        // sort callback, which is posted to mHandler.
        if (files.size() > 1) {
            new DataSortEngine(new DataSortEngine.IDSEngine() {
                @Override
                public void onSorted() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshComplete();
                        }
                    });
                }
            }).sort(files);
        } else {
            onRefreshComplete();
        }
    }

    /**
     * The single-type loaders copy one collection in its stored order, without sorting or header
     * changes.
     */
    private void loadDocs() {
        showProgressView();
        files.clear();
        synchronized (RecursiveFileObserver.docFiles) {
            for (FileBean fileBean : RecursiveFileObserver.docFiles) {
                files.add(fileBean);
            }
        }
        onRefreshComplete();
    }

    private void loadPdfs() {
        showProgressView();
        files.clear();
        synchronized (RecursiveFileObserver.pdfFiles) {
            for (FileBean fileBean : RecursiveFileObserver.pdfFiles) {
                files.add(fileBean);
            }
        }
        onRefreshComplete();
    }

    private void loadTxts() {
        showProgressView();
        files.clear();
        synchronized (RecursiveFileObserver.txtFiles) {
            for (FileBean fileBean : RecursiveFileObserver.txtFiles) {
                files.add(fileBean);
            }
        }
        onRefreshComplete();
    }

    private void loadPpts() {
        showProgressView();
        files.clear();
        synchronized (RecursiveFileObserver.pptFiles) {
            for (FileBean fileBean : RecursiveFileObserver.pptFiles) {
                files.add(fileBean);
            }
        }
        onRefreshComplete();
    }

    /**
     * Deletion runs on a worker thread: files already gone are skipped, and the selection is
     * cleared afterwards whatever each delete returned.
     */
    public void del() {
        showProgressView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (FileBean fileBean : filesChecked) {
                    File file = new File(fileBean.getFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }

                filesChecked.removeAllElements();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                hideProgressView();
                // With the selection just cleared, this normally hides the action bar; it runs
                // through mHandler rather than on the worker.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        verifyShow();
                    }
                });
            }
        }).start();
    }

    public void localize() {
        // Hands each of the four shared collections to DataExchangeEngine together with its type
        // tag, using null as the engine's second argument.
        DataExchangeEngine engine = new DataExchangeEngine(context, null);
        engine.exToStr(RecursiveFileObserver.docFiles, Constants.FILE_TYPE.DOC);
        engine.exToStr(RecursiveFileObserver.pdfFiles, Constants.FILE_TYPE.PDF);
        engine.exToStr(RecursiveFileObserver.txtFiles, Constants.FILE_TYPE.TXT);
        engine.exToStr(RecursiveFileObserver.pptFiles, Constants.FILE_TYPE.PPT);
    }

    /**
     * Sends one request per checked file. The params field is overwritten on each pass, but each
     * request keeps the object it was given.
     */
    public void upload() {
        for (FileBean fileBean : filesChecked) {
            params = new MRequestParams("http://www.docservice.example:8090/docservice/android/uploadFile.ashx");
            params.addParameter("fileName", fileBean.getFileName());
            params.addBodyParameter("files", new File(fileBean.getFilePath()));
            upload(params);
        }
    }

    private void upload(final MRequestParams params) {
        showProgressView();

        x.http().post(params, new Callback.ProgressCallback<String>() {
            // The notification id is the start time cut to an int, so uploads started in different
            // milliseconds get separate progress notifications.
            int id = (int) System.currentTimeMillis();
            String name = params.getStringParameter("fileName");

            public void onWaiting() {
            }

            public void onStarted() {
            }

            public void onLoading(long total, long current, boolean isDownloading) {
                // Computed in long before the cast. For example, current 600 of total 2000 gives
                // 30 and updates the notification, while 500 gives 25 and is skipped, so only
                // multiples of ten are shown.
                int progress = (int) (100 * current / total);
                if (progress % 10 == 0) {
                    notifier.notify(id, "正在上传文件，当前进度：" + progress + "%");
                }
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onSuccess(String result) {
                hideProgressView();
                notifier.cancel();

                JSONObject object = JSONObject.parseObject(result);
                if (object.containsKey("Code") && object.getString("Code").equals(Constants.SUCCESS)) {
                    uploadResults.addElement(object.getString("ResVa"));

                    Intent intent = new Intent();
                    // An app-wide flag lets only the first successful upload open the follow-up
                    // web page; later successes only record results and refresh the list.
                    if (!MApplication.getAppCurrent().isHasSendIntent()) {
                        MApplication.getAppCurrent().setHasSendIntent(true);
                        String selectedLoc = SharedPreferenceHelper.getInstance(MApplication.getAppContext())
                                .getString("LOCATION_SELECT", "");
                        selectedLoc = "?School=" + selectedLoc;

                        intent.putExtra("url", "http://www.docservice.example:8090//docservice/phone/SetFiles.aspx" + selectedLoc);
                        intent.setClass(context, WebAfterFileUploadCompletedActivity.class);
                        // size is the selection count at this moment, before verifyUploaded
                        // removes the uploaded file.
                        intent.putExtra("size", filesChecked.size());

                        context.startActivity(intent);
                    }

                    verifyUploaded(object.getString("ResVa"));
                } else {
                    Util.showToast(context, "上传失败");
                }
            }

            public void onError(Throwable throwable, boolean b) {
                hideProgressView();
                notifier.cancel();
                Util.showToast(context, "上传失败");
            }

            public void onCancelled(Callback.CancelledException e) {
                hideProgressView();
            }

            public void onFinished() {
                hideProgressView();
            }
        });
    }

    /**
     * Matches by the FileName in ResVa: every list row and every selected entry with that name is
     * cleared, then the action bar and the list are refreshed. A reply without FileName changes
     * nothing.
     */
    private void verifyUploaded(String resVal) {
        JSONObject object = JSONObject.parseObject(resVal);
        if (object.containsKey("FileName")) {
            String fileName = object.getString("FileName");
            for (FileBean fileBean : files) {
                if (fileBean.getFileName().equals(fileName)) {
                    fileBean.setChecked(false);
                }
            }

            for (Iterator<FileBean> iterator = filesChecked.iterator(); iterator.hasNext(); ) {
                FileBean fileBean = iterator.next();
                if (fileBean.getFileName().equals(fileName)) {
                    iterator.remove();
                }
            }

            verifyShow();
            loadFiles();
        }
    }

    public Constants.FILE_TYPE getFile_type() {
        return file_type;
    }

    public void setFile_type(Constants.FILE_TYPE file_type) {
        this.file_type = file_type;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current type; isRefreshing and the spinner are reset in
        // onRefreshComplete.
        isRefreshing = true;
        loadFiles();
    }

    private void onRefreshComplete() {
        // Called at the end of every load, so the adapter redraws from the refilled list and both
        // progress indicators are cleared.
        adapter.notifyDataSetChanged();
        hideProgressView();
        isRefreshing = false;
        layout.setRefreshing(false);
    }

    @Override
    public void onCheck(boolean isChecked, FileBean fileBean) {
        // Unchecking removes the first selected entry with the same file path, not necessarily the
        // same object; checking appends the bean.
        if (!isChecked) {
            for (int i = 0; i < filesChecked.size(); i++) {
                if (filesChecked.elementAt(i).getFilePath().equals(fileBean.getFilePath())) {
                    filesChecked.remove(i);
                    break;
                }
            }
        } else {
            filesChecked.addElement(fileBean);
        }

        verifyShow();
    }

    private void verifyShow() {
        if (filesChecked.size() != 0) {
            impController.getOptLayout().setVisibility(View.VISIBLE);
        } else {
            impController.getOptLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void onChanged() {
        // The reload runs through mHandler rather than on the thread that reported the change.
        if (adapter != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadFiles();
                }
            });
        }
    }

    /**
     * Supplies the views this controller drives, plus the exit action used on the second back
     * press.
     */
    public interface IMPController {
        LinearLayout getOptLayout();

        ListView getListView();

        SwipeRefreshLayout getRefreshLayout();

        TextView getTvAll();

        TextView getTvDoc();

        TextView getTvPdf();

        TextView getTvTxt();

        TextView getTvPpt();

        void onExit();
    }
}
