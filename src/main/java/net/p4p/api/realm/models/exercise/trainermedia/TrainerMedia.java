/*
 * Realm-persisted record that ties one trainer to a list of media sides and is keyed by a string
 * primary key. Each field has a plain getter and setter, with no validation or derived values.
 */
package net.p4p.api.realm.models.exercise.trainermedia;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.trainer.Trainer;

@RealmClass
public class TrainerMedia implements RealmModel {

    @PrimaryKey
    String pk;
    Trainer trainer;
    /**
     * Each element is a TrainerMediaSide holding the video link, image link and side type for one
     * side of the media.
     */
    RealmList<TrainerMediaSide> sides;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public Trainer getTrainer() {
        return trainer;
    }

    public void setTrainer(Trainer trainer) {
        this.trainer = trainer;
    }

    public RealmList<TrainerMediaSide> getSides() {
        return sides;
    }

    public void setSides(RealmList<TrainerMediaSide> sides) {
        this.sides = sides;
    }
}
