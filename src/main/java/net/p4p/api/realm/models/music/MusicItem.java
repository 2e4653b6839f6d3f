/*
 * Realm-persisted music track with a numeric primary key, a URL and a title. It is referenced
 * singly and in lists by MusicPackage.
 */
package net.p4p.api.realm.models.music;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class MusicItem implements RealmModel {

    @PrimaryKey
    long mID;

    String url;
    String title;

    /**
     * Names.ID must match the primary key field name exactly, so renaming mID also requires
     * updating this constant.
     */
    public static final class Names {

        public static final String ID = "mID";
    }

    public long getMid() {
        return mID;
    }

    public void setMid(long mid) {
        this.mID = mid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
