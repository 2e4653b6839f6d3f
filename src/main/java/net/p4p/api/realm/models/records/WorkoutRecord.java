package net.p4p.api.realm.models.records;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * A workout done in one of the family's apps, recorded under that app's alias.
 */
@RealmClass
public class WorkoutRecord implements RealmModel {

    String appAlias;
    String title;

    public WorkoutRecord() {
    }

    public WorkoutRecord(String appAlias, String title) {
        this.appAlias = appAlias;
        this.title = title;
    }

    public String getAppAlias() {
        return appAlias;
    }

    public String getTitle() {
        return title;
    }
}
