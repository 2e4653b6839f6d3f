package net.p4p.api.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;

/**
 * Resolves the ids a JSON object refers to into objects already stored in Realm.
 */
public class ParserRealm {

    /**
     * The stored object whose field equals id, or null.
     */
    public static <E extends RealmModel> E getById(Realm realm, Class<E> type, String field, int id) {
        return realm.where(type).equalTo(field, id).findFirst();
    }

    /**
     * The stored objects for the ids of the array, in its order; ids with no stored object are
     * left out.
     */
    public static <E extends RealmModel> RealmList<E> getListByIds(Realm realm, Class<E> type, String field, JsonArray ids) {
        RealmList<E> list = new RealmList<>();
        for (JsonElement id : ids) {
            E item = getById(realm, type, field, id.getAsInt());
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
