/*
 * Realm-persisted music bundle with a numeric primary key, a multilingual title and an image URL.
 * It groups MusicItem records as two single named slots plus an ordered list. Accessors only read
 * and write fields, with no checks that the slots or list are set.
 */
package net.p4p.api.realm.models.music;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.TextMultiLang;

@RealmClass
public class MusicPackage implements RealmModel {

    @PrimaryKey
    long mID;

    /**
     * TextMultiLang is a separate Realm object, so the title is stored as a link rather than an
     * inline string.
     */
    TextMultiLang title;

    String imageUrl;
    /**
     * restItem and miscItem are single links held apart from musicItems, and nothing here requires
     * them to also appear in that list.
     */
    MusicItem restItem;
    MusicItem miscItem;
    RealmList<MusicItem> musicItems;

    /**
     * Names.ID must equal the primary key field name "mID" for lookups that name the field by
     * string.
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

    public MusicItem getRestitem() {
        return restItem;
    }

    public void setRestitem(MusicItem restitem) {
        this.restItem = restitem;
    }

    public MusicItem getMiscItem() {
        return miscItem;
    }

    public void setMiscItem(MusicItem miscItem) {
        this.miscItem = miscItem;
    }

    public RealmList<MusicItem> getMusicitems() {
        return musicItems;
    }

    public void setMusicitems(RealmList<MusicItem> musicitems) {
        this.musicItems = musicitems;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public TextMultiLang getTitle() {
        return title;
    }

    public void setTitle(TextMultiLang title) {
        this.title = title;
    }
}
