/*
 * Gives FileDownloadListener empty bodies for pending, progress, paused, warn and error, and
 * passes blockComplete, connected, retry, isInvalid and started to the superclass unchanged. A
 * subclass, such as the one FileDownloader builds in createCallback, then needs to supply only
 * completed and may override error.
 */
package net.p4p.arms.cache;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Abstract Callback handler that filters all events and don't require their implementation.
 * Only completion must be handled; error may be.
 */
public abstract class DownloadCallbackAdapter extends FileDownloadListener {

    @Override
    protected void blockComplete(BaseDownloadTask task) throws Throwable {
        super.blockComplete(task);
    }

    /**
     * Pending, progress and paused drop the task state and offset, so a subclass sees no
     * intermediate progress unless it overrides them.
     */
    @Override
    protected void pending(BaseDownloadTask cause, int state, int currentOffset) {

    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isFromBeginning, int blockCount, int currentOffset) {
        super.connected(task, etag, isFromBeginning, blockCount, currentOffset);
    }

    @Override
    protected void retry(BaseDownloadTask task, Throwable e, int currentOffset, int totalLength) {
        super.retry(task, e, currentOffset, totalLength);
    }

    @Override
    protected boolean isInvalid() {
        return super.isInvalid();
    }

    @Override
    protected void progress(BaseDownloadTask task, int state, int currentOffset) {

    }

    @Override
    protected void started(BaseDownloadTask task) {
        super.started(task);
    }

    @Override
    protected void paused(BaseDownloadTask cause, int state, int currentOffset) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }

    /**
     * Empty, so a subclass may handle only completion.
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

    }
}
