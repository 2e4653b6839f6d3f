package net.p4p.arms.cache;

/**
 * Listens to the progress of a FileDownloader
 */
public interface DownloadListener {

    /**
     * Called when all files from the last download are downloaded
     */
    void onFinished();

    /**
     * Called after the end of one file download
     * @param current number of completed files
     * @param filePath file that finished it's operation
     */
    void onProgress(int current, String filePath);

    /**
     * Called when one of the files fails to download
     * @param e failure cause
     */
    void onError(Throwable e);
}
