package net.p4p.arms.engine.utils.cache;

import android.content.Context;
import android.net.Uri;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import net.p4p.api.utils.rx.ObservableTransformations;

/**
 * Files the app downloads into its cache folder.
 */
public class FilesCache {

    private final Context context;

    public FilesCache(Context context) {
        this.context = context;
    }

    /**
     * Downloads a profile photo, off the main thread, into a cache file named after its URL, and
     * answers the file's Uri on the main thread, ready to be uploaded to the user's storage.
     */
    public Observable<Uri> downloadPhotoForFirebase(String url) {
        return Observable.fromCallable(() -> download(url, "photo_" + Integer.toHexString(url.hashCode()) + ".jpg"))
                .compose(ObservableTransformations.applyIOToMainThreadSchedulers());
    }

    private Uri download(String url, String fileName) throws Exception {
        final File file = new File(new File(context.getCacheDir(), "photos"), fileName);
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            final byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        }
        return Uri.fromFile(file);
    }
}
