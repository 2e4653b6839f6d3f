package net.p4p.arms.engine.utils.cache;

import android.net.Uri;

import io.reactivex.Observable;

import java.io.File;

import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.engine.utils.FabricHelper;
import net.p4p.arms.engine.utils.download.DownloadHelper;
import net.p4p.arms.engine.utils.download.DownloadHelperListener;

/**
 * Files the app fetches into DownloadHelper's cache folder.
 */
public class FilesCache {

    /**
     * The cache folder is app-wide, so the activity is not kept.
     */
    public FilesCache(BaseActivity activity) {
    }

    /**
     * Downloads a profile photo into the cache folder when subscribed, then emits the file's Uri
     * once and completes; a failed download is logged as a FileCacheException and ends in onError.
     */
    public Observable<Uri> downloadPhotoForFirebase(final String photoUrl) {
        return Observable.create(emitter -> new DownloadHelper(new DownloadHelperListener() {
            @Override
            public void onDownloadProgressUpdate(int completedCount, String fileName) {
                emitter.onNext(Uri.fromFile(new File(fileName)));
            }

            @Override
            public void onDownloadCompleted() {
                emitter.onComplete();
            }

            @Override
            public void onDownloadError(Throwable error) {
                FabricHelper.logFileCacheException("Photo download failed: " + photoUrl);
                emitter.onError(error);
            }
        }).downloadSingleFile(photoUrl));
    }
}
