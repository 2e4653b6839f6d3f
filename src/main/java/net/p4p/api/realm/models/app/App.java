/*
 * A Realm model of one app sharing the content: its id, alias, name, icon and store links, its
 * workout links, its workout categories and a status number. currentApp looks an app up by id in
 * the default Realm; the other members read and write the stored fields, which the import fills
 * from the "apps" array.
 */
package net.p4p.api.realm.models.app;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.exercise.ExerciseCategory;

/**
 * One of the apps sharing the content, with the workouts it lists.
 */
@RealmClass
public class App implements RealmModel {

    /**
     * The primary key, so a later import with the same id replaces this app.
     */
    @PrimaryKey
    long aID;
    /**
     * The name that WorkoutRecord files workouts done in this app under.
     */
    String alias;
    String aName;
    String iconUrl;
    String appstoreId;
    String urlScheme;
    String smartUrl;
    /**
     * Each link carries its own status, sort index and new-until date, so one Workout can be
     * listed differently by each app.
     */
    RealmList<AppWorkoutLink> workouts;
    RealmList<ExerciseCategory> workoutCategories;
    long status;

    /**
     * The stored App with this id, or null; it stays usable because its Realm is left open.
     */
    public static App currentApp(int appId) {
        // The query names the field "aID" as a string, so renaming the field breaks the lookup;
        // the int id is compared with the long field.
        return Realm.getDefaultInstance().where(App.class).equalTo("aID", appId).findFirst();
    }

    public long getAid() {
        return aID;
    }

    public void setAid(long aid) {
        this.aID = aid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAname() {
        return aName;
    }

    public void setAname(String aname) {
        this.aName = aname;
    }

    public String getIconurl() {
        return iconUrl;
    }

    public void setIconurl(String iconurl) {
        this.iconUrl = iconurl;
    }

    public String getAppstoreid() {
        return appstoreId;
    }

    public void setAppstoreid(String appstoreid) {
        this.appstoreId = appstoreid;
    }

    public String getUrlscheme() {
        return urlScheme;
    }

    public void setUrlscheme(String urlscheme) {
        this.urlScheme = urlscheme;
    }

    public String getSmarturl() {
        return smartUrl;
    }

    public void setSmarturl(String smarturl) {
        this.smartUrl = smarturl;
    }

    public RealmList<AppWorkoutLink> getWorkouts() {
        return workouts;
    }

    public void setWorkouts(RealmList<AppWorkoutLink> workouts) {
        this.workouts = workouts;
    }

    public RealmList<ExerciseCategory> getWorkoutCategories() {
        return workoutCategories;
    }

    public void setWorkoutCategories(RealmList<ExerciseCategory> workoutCategories) {
        this.workoutCategories = workoutCategories;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
