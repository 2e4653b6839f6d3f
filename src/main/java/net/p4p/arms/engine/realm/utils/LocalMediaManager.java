package net.p4p.arms.engine.realm.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.engine.utils.FabricHelper;
import net.p4p.arms.engine.utils.download.DownloadHelper;
import net.p4p.arms.engine.utils.download.DownloadHelperListener;

/**
 * Media is kept flat in DownloadHelper's cache folder and keyed by file name only. Two URLs ending
 * in the same name share one cached file.
 */
public class LocalMediaManager {

    /**
     * A single retriever is shared by every call to mediaUrlDurationUs, and each call replaces its
     * data source.
     */
    static MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    /**
     * Splits a given url string to grab the full file name
     * then checks whether a file with that name exists in the cache folder
     * @param urlString url of the media file to be checked
     * @return true if the file was found in the cache folder
     */
    public static boolean isFileAtUrlDownloaded(String urlString) {
        // lastIndexOf gives -1 when there is no '/', so the whole string becomes the name. For
        // example "a/b/clip.mp4" gives "clip.mp4", and any query part stays in the name.
        String fileName = urlString.substring(urlString.lastIndexOf('/') + 1);
        File file = new File(DownloadHelper.getCacheFolderPath() + File.separator + fileName);
        return file.exists();
    }

    /**
     * Returns the path of the media located in app's folder using full file name matching
     * @param urlString file name of the media, with its extension
     * @return String url of the file or null if not found
     */
    public static String urlForFileName(String urlString) {
        // Expects a bare file name, not a full URL.
        File file = new File(DownloadHelper.getCacheFolderPath() + File.separator + urlString);
        if (file.exists()) {
           return file.getPath();
        } else {
            return null;
        }
    }

    public static Observable<Uri> getMediaObservable(String uri) {
        // Nothing downloads until subscription, and each new subscriber starts its own download.
        return Observable.create(emitter -> downloadToEmitter(uri, emitter));
    }

    static final void downloadToEmitter(final String url, final ObservableEmitter emitter) throws Exception {
        DownloadHelperListener listener = new DownloadHelperListener() {

            @Override
            public void onDownloadProgressUpdate(int percentageProgress, String fileName) {
                // Every progress update emits the file name as a Uri and drops the percentage, so
                // subscribers may receive the same Uri several times.
                final Uri uri = Uri.parse(fileName);
                emitter.onNext(uri);
            }

            @Override
            public void onDownloadCompleted() {
                //done
                emitter.onComplete();
            }

            @Override
            public void onDownloadError(Throwable error) {
                emitter.onError(error);
            }
        };
        new DownloadHelper(listener).downloadSingleFile(url);

    }

    /**
     * Returns the duration of a local file in microseconds, or -1 if it can't be read,
     * in which case the file is removed
     * @return the duration of a local file in microseconds
     */
    public static long mediaUrlDurationUs(String uriString) {
        long duration;
        // The duration metadata is a millisecond string; msToUs multiplies it by 1000, so "1500"
        // becomes 1,500,000 µs.
        String durationString;
        try {
            retriever.setDataSource(CategoryApp.baseContext, Uri.parse(uriString));
            durationString = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            // A file the retriever cannot open is tried with MediaPlayer below, like one without
            // a duration.
            durationString = null;
        }

        if (durationString != null) {
            FabricHelper.log("mediaUrlDurationUs = " + durationString + ", for URI: " + Uri.parse(uriString));
            duration = C.msToUs(Long.valueOf(durationString));
        } else {
            FabricHelper.log("FAILED to retrieve duration through MediaMetadataRetriever for URI: " + Uri.parse(uriString));
            // MediaPlayer.create returns null when it cannot prepare the source. Only in that case
            // is the file treated as unreadable.
            MediaPlayer mp = MediaPlayer.create(CategoryApp.baseContext, Uri.parse(uriString));
            if (mp != null) {
                duration = C.msToUs(mp.getDuration());
                // Released right away because the player was created only to read the duration.
                mp.release();
                FabricHelper.log("Duration through MediaPlayer: " + duration);
            } else {
                // The file is removed so that isFileAtUrlDownloaded reports it as missing
                // afterwards.
                removeFileAtPath(uriString);
                return -1;
            }
        }
        return duration;
    }

    public static void removeFileAtPath(String uriString) {

        File file = new File(uriString);

        // A delete is attempted only if the file exists, and the log records one of three
        // outcomes: deleted, failed to delete, or missing.
        FabricHelper.log((file.exists() ? (file.delete() ? "File deleted: " : "File FAILED to delete: ") : "File missing: ") + uriString);
        // Reported in every case, even when the file was already missing. The exception is only
        // logged, never thrown.
        FabricHelper.logException(new CorruptFileException("Corrupt file: " + uriString));
    }

    private static class CorruptFileException extends Exception {

        public CorruptFileException(String s) {
            super(s);
        }

    }

}
