/*
 * A Realm-stored trainer holding only its id, the primary key imports replace it by.
 */
package net.p4p.api.realm.models.trainer;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Trainer implements RealmModel {

    @PrimaryKey
    long tID;

    public long getTid() {
        return tID;
    }
}
