package net.p4p.api.realm.models.exercise;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.Difficulty;
import net.p4p.api.realm.models.Equipment;
import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMedia;
import net.p4p.api.realm.models.trainer.Trainer;
import net.p4p.arms.engine.utils.ParserEnum;

/**
 * An exercise, keyed by the id that blocks name it with ("e:<eID>"). Side type and status are
 * stored as enum ordinals.
 */
@RealmClass
public class Exercise implements RealmModel {

    @PrimaryKey
    String eID;
    TextMultiLang eTitle;
    TextMultiLang eAudioTitle;
    RealmList<Equipment> equipment;
    long exeSideType;
    /**
     * Steps of one rep; each step lasts about a second, two when isSlowCount.
     */
    int steps;
    boolean isSlowCount;
    long status;
    RealmList<ExerciseType> eTypes;
    RealmList<ExerciseCategory> eCategories;
    RealmList<TrainerMedia> trainerMedia;
    Difficulty difficulty;
    /**
     * The trainer the exercise is filmed with, or null for the user's selected trainer.
     */
    Trainer trainer;

    public Exercise() {
    }

    /**
     * A detached copy holding the same values and linked objects.
     */
    public Exercise(Exercise exercise) {
        this.eID = exercise.eID;
        this.eTitle = exercise.eTitle;
        this.eAudioTitle = exercise.eAudioTitle;
        this.equipment = exercise.equipment;
        this.exeSideType = exercise.exeSideType;
        this.steps = exercise.steps;
        this.isSlowCount = exercise.isSlowCount;
        this.status = exercise.status;
        this.eTypes = exercise.eTypes;
        this.eCategories = exercise.eCategories;
        this.trainerMedia = exercise.trainerMedia;
        this.difficulty = exercise.difficulty;
        this.trainer = exercise.trainer;
    }

    public String getEid() {
        return eID;
    }

    public TextMultiLang getEtitle() {
        return eTitle;
    }

    public TextMultiLang getEaudiotitle() {
        return eAudioTitle;
    }

    public RealmList<Equipment> getEquipment() {
        return equipment;
    }

    public ExerciseSideType getExesidestype() {
        return ParserEnum.parse(ExerciseSideType.class, exeSideType);
    }

    public int getSteps() {
        return steps;
    }

    public boolean isIsslowcount() {
        return isSlowCount;
    }

    public ExerciseStatus getStatus() {
        return ParserEnum.parse(ExerciseStatus.class, status);
    }

    public RealmList<ExerciseType> getEtypes() {
        return eTypes;
    }

    public RealmList<ExerciseCategory> getEcategories() {
        return eCategories;
    }

    public RealmList<TrainerMedia> getTrainermedia() {
        return trainerMedia;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public Trainer getTrainer() {
        return trainer;
    }
}
