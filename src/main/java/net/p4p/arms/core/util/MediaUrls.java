package net.p4p.arms.core.util;

import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;

/**
 * Where a music item plays from: its downloaded copy when the cache holds one, else its URL.
 */
public class MediaUrls {

    public static String getUrl(MusicItem item) {
        String url = item.getUrl();
        String local = LocalMediaManager.urlForFileName(url.substring(url.lastIndexOf('/') + 1));
        return local != null ? local : url;
    }
}
