package net.p4p.arms.cache;

import android.content.pm.PackageManager;
import android.os.Environment;

import android.support.v4.content.ContextCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.core.util.hash.FileNameHash;

/**
 * Downloads files to the cache folder and reports the progress to a listener
 */
public class FileDownloader {

    /**
     * Shared by every task this downloader starts. The handlers drop any task whose getListener()
     * is not this exact instance, and cancelAll passes it too.
     */
    private FileDownloadListener callback;
    private DownloadListener listener;
    /**
     * Both counters are reset at the start of each download. Only successful tasks raise
     * completedCount, so onFinished waits for every file to succeed.
     */
    private int completedCount;
    private int totalCount;

    private static String cacheDir;
    public static boolean initialized = false;

    static {
        // Runs when the class loads and reads CategoryApp.instance, so that must be set before
        // FileDownloader is first used.
        initCacheDir();
    }

    /**
     *
     * @param listener listener that will be used to display updates about the download progress
     */
    public FileDownloader(final DownloadListener listener) {
        if (listener == null) {
            throw new IllegalStateException("Listener cannot be null!");
        }

        this.listener = listener;

        // The handlers read the listener field when each event arrives, so clearListener also
        // silences downloads already running.
        this.callback = createCallback();
    }

    // route all failures and successes here
    private FileDownloadListener createCallback() {
        return new DownloadCallbackAdapter() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (task.getListener() != callback) return;

                // Null after clearListener; events still arriving are then dropped.
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() != callback) return;

                completedCount++;

                if (listener != null) {
                    listener.onProgress(completedCount, task.getPath());
                }

                notifyIfDone();
            }

        };
    }

    /**
     * Clears the reference to the listener
     */
    public void clearListener() {
        listener = null;
    }

    private void notifyIfDone() {
        // Only called from the success handler, so an empty list never reaches onFinished.
        boolean done = completedCount >= totalCount;

        if (done) {

            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * Cancel the download process.
     */
    public void cancelAll() {
        com.liulishuo.filedownloader.FileDownloader.getImpl().pause(callback);
    }

    /**
     * Downloads exactly one file with the provided URL to the cache folder
     */
    public void downloadOne(String url) {

        // Counters are per instance. Starting a second download before the first ends mixes the
        // two counts.
        completedCount = 0;
        totalCount = 1;
        ensureCacheDir();

        final BaseDownloadTask task = com.liulishuo.filedownloader.FileDownloader.getImpl().create(url);

        // The file name comes from a hash of the URL, so the same URL always lands on the same
        // file.
        task.setPath(buildFilePath(url));
        task.setListener(callback);
        task.setAutoRetryTimes(3);
        task.start();
    }

    /**
     * Downloads all files in the list to the cache folder
     */
    public void downloadAll(List<String> urls) {

        completedCount = 0;
        // Duplicate URLs count twice here but target one file.
        totalCount = urls.size();

        final FileDownloadQueueSet queue = new FileDownloadQueueSet(callback);
        ensureCacheDir();

        List<BaseDownloadTask> tasks = new ArrayList<>();

        for (String url : urls) {
            final BaseDownloadTask task = com.liulishuo.filedownloader.FileDownloader.getImpl().create(url);
            task.setPath(buildFilePath(url));

            tasks.add(task);
        }

        queue.disableCallbackProgressTimes();
        queue.setAutoRetryTimes(3);
        queue.downloadTogether(tasks);
        queue.start();
    }


    /**
     * Failures of mkdirs and of the .nomedia creation are ignored. The download then fails and is
     * reported through onError.
     */
    private void ensureCacheDir() {
        File f = new File(cacheDir);
        if(!f.exists()){
            f.mkdirs();
        }

        // create a nomedia file to keep media scanners out of this folder
        File nomediaFile = new File(f, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * For example, with the external branch the result is "<external>/arms/" plus the hashed name.
     */
    private String buildFilePath(String uri) {
        return cacheDir + File.separator + new FileNameHash(uri).getFileName();
    }


    /**
     * The init method that will determine the target path for saving the downloaded files.
     * Will check if the external storage is available and if the app has the necessary permissions
     */
    public static void initCacheDir(){
        // Public so it can be rerun after permission changes. Otherwise the choice made at class
        // load sticks.
        final boolean hasPermissionToWriteExternalStorage = ContextCompat.checkSelfPermission(CategoryApp.instance, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        String extState = Environment.getExternalStorageState();

        // the external storage isn't available or there is not permission for it
        if (!hasPermissionToWriteExternalStorage || !Environment.MEDIA_MOUNTED.equals(extState)) {
            cacheDir = CategoryApp.instance.getCacheDir().getPath();
        }
        // use the arms dir within the external storage
        else {
            cacheDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "arms";
        }
    }

    public static String getCacheDir() {
        return cacheDir;
    }
}
