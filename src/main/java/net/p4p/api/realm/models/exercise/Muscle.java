/*
 * A muscle stored in Realm: its id, the primary key an import replaces it by, and its name in
 * every language; exercises list the muscles they work.
 */
package net.p4p.api.realm.models.exercise;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.TextMultiLang;

@RealmClass
public class Muscle implements RealmModel {

    @PrimaryKey
    long mID;
    TextMultiLang title;

    public long getMid() {
        return mID;
    }

    public void setMid(long mid) {
        this.mID = mid;
    }

    public TextMultiLang getTitle() {
        return title;
    }

    public void setTitle(TextMultiLang title) {
        this.title = title;
    }
}
