/*
 * Downloads one or more files into a shared cache folder and reports back through a
 * DownloadHelperListener: a progress call after each finished file, one completion call when the
 * finished count reaches the number requested, and an error call per failed task. Each instance
 * attaches one FileDownloader listener to all its tasks, so pause and retry act on this helper's
 * downloads and callbacks from other tasks are dropped. The static cache path is chosen at class
 * load and changes only when updateCacheFolderPath is called again.
 */
package net.p4p.arms.engine.utils.download;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.cache.DownloadCallbackAdapter;
import net.p4p.arms.engine.video.mediasources.P4pExerciseMediaSource;

public class DownloadHelper {

    private final String TAG = getClass().getSimpleName();
    private static String CACHE_FOLDER;
    private int completedCount;
    private int totalCount;
    private DownloadHelperListener listener;
    private FileDownloadListener downloadListener;
    public static boolean storagePermissionRequested = false;

    static {
        // Runs once when the class loads, so CategoryApp.baseContext must already be set before
        // this class is first used.
        updateCacheFolderPath();
    }

    public DownloadHelper(DownloadHelperListener listener) {
        if (listener == null) {
            throw new IllegalStateException("Listener cannot be null!");
        }
        this.listener = listener;

        downloadListener = createDownloadListener();
    }

    /**
     * Creates the folder if absent, plus an empty .nomedia file so the Android media scanner skips
     * the cached files; a failure to create that marker file is ignored.
     */
    private void ensureCacheFolder() {
        //create cache folder
        File cacheFolder = new File(CACHE_FOLDER);
        if (!cacheFolder.exists()) cacheFolder.mkdirs();

        File nomediafile = new File(cacheFolder, ".nomedia");
        if (!nomediafile.exists()) {
            try {
                nomediafile.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Example: after downloadMultipleFiles with three URLs, the third completed callback makes 3
     * >= 3 and fires onDownloadCompleted; errors never raise completedCount.
     */
    private void notifyIfAllCompleted() {
        boolean completed = completedCount >= totalCount;
        if (completed && listener != null) listener.onDownloadCompleted();
    }

    private FileDownloadListener createDownloadListener() {
        return new DownloadCallbackAdapter() {
            @Override
            protected void completed(BaseDownloadTask task) {
                //check if callbacks from same listener and ignore if not
                if (task.getListener() != downloadListener) return;

                ++completedCount;
                if (listener != null) listener.onDownloadProgressUpdate(completedCount, task.getPath());
                notifyIfAllCompleted();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                //check if callbacks from same listener and ignore if not
                if (task.getListener() != downloadListener) return;

                if (listener != null) listener.onDownloadError(e);
            }
        };
    }

    /**
     * Names the file after the last path segment of the URL, so a/b/clip.mp4 becomes
     * CACHE_FOLDER/clip.mp4; two URLs ending in the same name share one file.
     */
    private String getLocalPath(String url) {
        return CACHE_FOLDER + File.separator + new P4pExerciseMediaSource(url).getVideoSourceName();
    }

    public static String getCacheFolderPath() {
        return CACHE_FOLDER;
    }

    public static void updateCacheFolderPath() {
        boolean permitted = ContextCompat.checkSelfPermission(CategoryApp.baseContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        String state = Environment.getExternalStorageState();
        boolean mounted = Environment.MEDIA_MOUNTED.equals(state);

        // The external "arms" folder is used only when write permission is granted and storage is
        // mounted; otherwise the app's internal cache directory is used.
        CACHE_FOLDER = permitted && mounted
                ? Environment.getExternalStorageDirectory().getPath() + File.separator + "arms"
                : CategoryApp.baseContext.getCacheDir().getPath();
    }

    public void downloadMultipleFiles(List<String> urls) {
        completedCount = 0;
        totalCount = urls.size();

        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        ensureCacheFolder();

        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (String url : urls) {
            tasks.add(FileDownloader.getImpl().create(url).setPath(getLocalPath(url)));
        }
        // Progress callbacks are turned off, so the listener hears only completion and errors;
        // each task is retried up to three times and all run in parallel.
        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(3);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    public void downloadSingleFile(String url) {
        completedCount = 0;
        totalCount = 1;

        ensureCacheFolder();

        FileDownloader.getImpl().create(url)
                .setPath(getLocalPath(url))
                .setListener(downloadListener)
                .setAutoRetryTimes(3)
                .start();
    }

    public void pause() {
        FileDownloader.getImpl().pause(downloadListener);
    }

    public void removeCallback() {
        listener = null;
    }

    /**
     * Restarts, in parallel, the tasks bound to this helper's listener; the counters are not
     * reset, so new completions add to the earlier count.
     */
    public void retry() {
        FileDownloader.getImpl().start(downloadListener, false);
    }
}
