/*
 * Holds process-wide static lists of document entries and watches directories for changes. A
 * singleton from get() scans a tree on a new thread with the shared pathStack. It adds doc, docx
 * and pdf files through verify and creates one FileObserver per visited path. After the walk it
 * sorts the four lists and starts the observers. Observer events go to opAdd/opRemove, which
 * change the lists through add/remove. Both notify iDataChangedListener when a list changes.
 * Scanning never fills the txt and ppt lists; those get entries only from outside callers such as
 * DataExchangeEngine.
 */
package com.garvabex.explore.engine;

import android.os.FileObserver;

import com.garvabex.explore.entity.FileBean;
import com.garvabex.lib.util.AppFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Stack;

public class RecursiveFileObserver {

    /**
     * Set from outside, and called after any insert or removal in the four lists.
     */
    public static IDataChangedListener iDataChangedListener;
    /**
     * New entries go to the front, and each scan re-sorts the lists newest first.
     */
    public static LinkedList<FileBean> docFiles = new LinkedList<>();
    public static LinkedList<FileBean> pdfFiles = new LinkedList<>();
    public static LinkedList<FileBean> txtFiles = new LinkedList<>();
    public static LinkedList<FileBean> pptFiles = new LinkedList<>();

    /**
     * Observers from the most recent scan; each scan stops and replaces them.
     */
    private ArrayList<SingleFileObserver> mSingleObservers = new ArrayList<>();
    private static RecursiveFileObserver recursiveFileObserver;

    public static boolean isWatching = false;
    /**
     * Serves as the scan's work stack. opAdd also pushes newly created directories here, and those
     * are visited only when a scan loop pops them.
     */
    public static Stack<String> pathStack = new Stack<String>();

    private RecursiveFileObserver() {
    }

    private DataSortEngine dataSortEngine;

    /**
     * Creates the instance on the first call and returns that same one afterward.
     */
    public static RecursiveFileObserver get() {
        if (recursiveFileObserver == null)
            recursiveFileObserver = new RecursiveFileObserver();

        return recursiveFileObserver;
    }

    /**
     * Lists are not cleared before a rescan. Entries found again are skipped by add's duplicate
     * test.
     */
    public void notifyFileObserver(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new scan replaces the observers of the one before.
                stopWatching();
                mSingleObservers.clear();
                pathStack.push(path);
                while (!pathStack.isEmpty()) {
                    String currentPath = pathStack.pop();
                    // An observer is made for every popped path, including ones that cannot be
                    // listed.
                    mSingleObservers.add(new SingleFileObserver(currentPath));

                    File file = new File(currentPath);

                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        // listFiles returns null for unreadable directories, so those are skipped.
                        if (files == null) {
                            continue;
                        }

                        for (int i=0; i<files.length; i++) {
                            final File sbFile = files[i];
                            String strName = sbFile.getName();

                            // Files always pass; directories are skipped when hidden or in the excluded set
                            if ((!sbFile.isDirectory() || (!strName.equals(".") && !strName.equals("..")
                                    && !strName.startsWith(".") && !strName.contains(".")
                                    && !strName.contains("system") && !strName.equals("vk")
                                    && !strName.toLowerCase().equals("dcim")
                                    && !strName.toLowerCase().equals("pictures")
                                    && !strName.toLowerCase().equals("picture")
                                    && !strName.contains("log") && !strName.toLowerCase().equals("android")
                                    && !strName.toLowerCase().equals("backup") && !strName.toLowerCase().equals("backups")
                                    && !strName.toLowerCase().equals("data") && !strName.toLowerCase().equals("fonts")
                                    && !strName.toLowerCase().equals("libs"))) &&
                                    !strName.toLowerCase().equals("cache")) {
                                // The contains check keeps a path already waiting on the stack
                                // from being pushed twice.
                                if (sbFile.isDirectory() && !pathStack.contains(sbFile.toString())) {
                                    pathStack.push(sbFile.toString());  //目录入栈
                                }
                                if (sbFile.isFile()) {
                                    verify(sbFile);
                                }
                            }
                        }
                    }
                    else {
                        verify(file);
                    }
                }

                // Created on first use with no callback, so nothing here learns when sorting
                // finishes.
                if (dataSortEngine == null) {
                    dataSortEngine = new DataSortEngine();
                }

                // Each sort runs on its own thread, so startWatching can begin before the lists
                // are sorted.
                dataSortEngine.sort(docFiles);
                dataSortEngine.sort(pdfFiles);
                dataSortEngine.sort(txtFiles);
                dataSortEngine.sort(pptFiles);

                // Starts every observer gathered by this scan.
                startWatching();
            }
        }).start();
    }

    /**
     * Only doc, docx and pdf extensions produce entries. Every other extension, and a missing one,
     * is ignored.
     */
    private void verify(File f) {
        String extension = AppFileUtil.getExtension(f);
        if (extension != null && !extension.equals("")) {
            switch (extension) {
                case "doc":
                case "docx":
                    FileBean fb = new FileBean();
                    fb.setFileName(f.getName());
                    fb.setFileType("doc");
                    // The size is stored as a formatted string, and add compares it as text in its
                    // duplicate test.
                    fb.setFileSize(AppFileUtil.getFormatSize(f.length()));
                    fb.setFileModifyTime(f.lastModified());
                    fb.setFilePath(f.getPath());
                    add(docFiles, fb);
                    break;

                case "pdf":
                    FileBean fb2 = new FileBean();
                    fb2.setFileName(f.getName());
                    fb2.setFileType("pdf");
                    fb2.setFileSize(AppFileUtil.getFormatSize(f.length()));
                    fb2.setFileModifyTime(f.lastModified());
                    fb2.setFilePath(f.getPath());
                    add(pdfFiles, fb2);
                    break;
            }
        }
    }

    public void startWatching() {
        for (int i=0; i<mSingleObservers.size(); i++) {
            SingleFileObserver observer = mSingleObservers.get(i);
            observer.startWatching();
        }

        // Marks the watching state for outside readers; the observers themselves do not read it.
        isWatching = true;
    }

    public void stopWatching() {
        for (int i=0; i<mSingleObservers.size(); i++) {
            mSingleObservers.get(i).stopWatching();
        }

        isWatching = false;
    }

    /**
     * Watches a single path only; subdirectories get their own instances from the scan.
     */
    private class SingleFileObserver extends FileObserver {
        /**
         * ACCESS and MODIFY are not in this mask, and MOVED_FROM events fall through the switch
         * unhandled.
         */
        public static final int DEFAULT_MASK = FileObserver.CREATE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
                | FileObserver.DELETE;

        protected String mPath;
        protected int mMask;

        public SingleFileObserver(String path) {
            this(path, DEFAULT_MASK);
        }

        public SingleFileObserver(String path, int mask) {
            super(path, mask);

            mPath = path;
            mMask = mask;
        }

        @Override
        public void onEvent(int event, String s) {
            // Events with no child name are ignored.
            if (s != null) {
                // Masks off the extra flag bits so the switch matches plain event codes.
                int evt = event & FileObserver.ALL_EVENTS;
                switch (evt) {
                    case FileObserver.ACCESS:
                        break;
                    case FileObserver.CREATE: {
                        opAdd(mPath, s);
                        break;
                    }
                    case FileObserver.DELETE: {
                        opRemove(mPath, s);
                        break;
                    }
                    case FileObserver.MODIFY:
                        break;
                    case FileObserver.MOVED_TO: {
                        opAdd(mPath, s);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the full path from the watched directory and the child name. A new directory is only
     * queued on pathStack; no observer is made and its contents are not read until a later scan.
     */
    private void opAdd(String path, String s) {
        File f = new File(path + File.separator + s);

        if (f.isDirectory()) {
            pathStack.push(f.toString());
        }
        else {
            String extension = AppFileUtil.getExtension(f);
            // A file without an extension is ignored; other extensions fall through the switch.
            if (extension == null) {
                return;
            }

            switch (extension) {
                case "doc" :
                case "docx" :
                    FileBean fb = new FileBean();
                    fb.setFileName(f.getName());
                    fb.setFileType("doc");
                    fb.setFileSize(AppFileUtil.getFormatSize(f.length()));
                    fb.setFileModifyTime(f.lastModified());
                    fb.setFilePath(f.getPath());
                    add(docFiles, fb);
                    break;

                case "pdf" :
                    FileBean fb2 = new FileBean();
                    fb2.setFileName(f.getName());
                    fb2.setFileType("pdf");
                    fb2.setFileSize(AppFileUtil.getFormatSize(f.length()));
                    fb2.setFileModifyTime(f.lastModified());
                    fb2.setFilePath(f.getPath());
                    add(pdfFiles, fb2);
                    break;
            }
        }
    }

    /**
     * After a delete the path is gone, so any pending stack entry for it is dropped before the
     * list is updated.
     */
    private void opRemove(String path, String s) {
        File f = new File(path + File.separator + s);

        if (!f.exists()) {
            if (pathStack.contains(f.toString())) {
                pathStack.remove(f.toString());
            }
        }

        // Checks the name's extension whether the deleted item was a file or a directory.
        String extension = AppFileUtil.getExtension(f);
        if (extension == null) {
            return;
        }
        switch (extension) {
            case "doc":
            case "docx":
                remove(docFiles, f);
                break;
            case "pdf":
                remove(pdfFiles, f);
                break;
        }
    }

    /**
     * Matches by path, so only the deleted file's own entry is removed.
     */
    private void remove(LinkedList<FileBean> list, File f) {
        boolean isChanged = false;

        synchronized (list) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).getFilePath().equals(f.getPath())) {
                    list.remove(i);
                    isChanged = true;
                    break;
                }
            }
        }

        // The listener runs after the lock is released, and only when an entry was removed.
        if (isChanged && iDataChangedListener != null)
            iDataChangedListener.onChanged();
    }

    /**
     * An entry counts as a duplicate when name, formatted size, type and modify time all match;
     * new entries go to the front, and the listener runs only when something is added. The scan,
     * the observers and the screens reach the lists from different threads, so each holds the
     * list's lock while it walks or changes it.
     */
    public static void add(LinkedList<FileBean> list, FileBean fb) {
        // Paths are not compared, so two copies of one document in different folders with equal
        // name, size and time count as one, and only the first is kept.
        boolean isChanged = false;

        synchronized (list) {
            for (FileBean fileBean : list) {
                if (fileBean.getFileName().equals(fb.getFileName())
                        && fileBean.getFileSize().equals(fb.getFileSize())
                        && fileBean.getFileType().equals(fb.getFileType())
                        && fileBean.getFileModifyTime() == fb.getFileModifyTime()) {
                    // Set when a duplicate is found; this skips the insert and the notification.
                    isChanged = true;
                    break;
                }
            }

            if (!isChanged) {
                list.addFirst(fb);

                // Unlike remove, this runs while still holding the list's lock.
                if (iDataChangedListener != null)
                    iDataChangedListener.onChanged();
            }
        }
    }
}
