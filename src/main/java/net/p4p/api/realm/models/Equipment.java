/*
 * A piece of equipment stored in Realm, keyed by its id, with a title in every language;
 * getLocalizedTitle gives null when there is no title or no text for that language.
 */
package net.p4p.api.realm.models;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Equipment implements RealmModel {

    /**
     * Ids of the equipment that can carry a weight level.
     */
    private static final int[] WEIGHT_EQUIPMENT = {1, 2};

    @PrimaryKey
    long eID;
    TextMultiLang title;

    public static int[] getPossibleEquipmentForWeight() {
        // A copy, so callers can't change the shared id table.
        return WEIGHT_EQUIPMENT.clone();
    }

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

    public String getLocalizedTitle(String lang) {
        return title == null ? null : title.getLocalizedString(lang);
    }
}
