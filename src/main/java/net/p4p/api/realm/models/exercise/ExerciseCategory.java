/*
 * An exercise category stored in Realm: its id, the primary key an import replaces it by, and a
 * title in every language; apps and exercises list categories.
 */
package net.p4p.api.realm.models.exercise;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.TextMultiLang;

@RealmClass
public class ExerciseCategory implements RealmModel {

    @PrimaryKey
    long eID;
    TextMultiLang title;

    public long getEid() {
        return eID;
    }

    public void setEid(long eid) {
        this.eID = eid;
    }

    public TextMultiLang getTitle() {
        return title;
    }

    public void setTitle(TextMultiLang title) {
        this.title = title;
    }
}
