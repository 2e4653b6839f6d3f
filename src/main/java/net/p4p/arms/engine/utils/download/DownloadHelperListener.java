package net.p4p.arms.engine.utils.download;

/**
 * Hears how a DownloadHelper's files come in.
 */
public interface DownloadHelperListener {

    /**
     * After each file is saved.
     * @param completedCount files of the batch saved so far
     * @param fileName path of the file just saved
     */
    void onDownloadProgressUpdate(int completedCount, String fileName);

    /**
     * When every file of the batch is saved.
     */
    void onDownloadCompleted();

    /**
     * When a file fails to download.
     */
    void onDownloadError(Throwable error);
}
