/*
 * A Realm model of one workout, keyed by its id, with its texts, difficulty, image, block
 * structure, trainer, music package and calories. It comes from the import, from the short
 * constructor or as a copy of another workout; only the music package and calories can be changed
 * afterwards.
 */
package net.p4p.api.realm.models.workout;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.Difficulty;
import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.trainer.Trainer;

/**
 * A workout: its blocks are the '>'-separated structure string (see BlockWorkout). Monday
 * workouts also carry their colour, week and year.
 */
@RealmClass
public class Workout implements RealmModel {

    @PrimaryKey
    long wID;
    TextMultiLang title;
    TextMultiLang description;
    Difficulty difficulty;
    String imageUrl;
    /**
     * Blocks joined by '>', each naming its exercise and counting, e.g. "e:12|r:10>e:7|s:30" for
     * ten reps of exercise 12, then exercise 7 counted in seconds.
     */
    String structure;
    Trainer trainer;
    MusicPackage musicPackage;
    /**
     * Estimated calories; 0 until computed.
     */
    int calories;
    /**
     * Color, week and year have no setters; they stay 0 unless the import or a copy fills them.
     */
    int color;
    int week;
    int year;

    public Workout() {
    }

    /**
     * Leaves description, difficulty, trainer and music package null, and calories, color, week
     * and year 0.
     */
    public Workout(long wID, TextMultiLang title, String imageUrl, String structure) {
        this.wID = wID;
        this.title = title;
        this.imageUrl = imageUrl;
        this.structure = structure;
    }

    /**
     * A detached copy holding the same values and linked objects.
     */
    public Workout(Workout workout) {
        // The copy is a new object outside Realm, so its setters change only it.
        this.wID = workout.wID;
        this.title = workout.title;
        this.description = workout.description;
        this.difficulty = workout.difficulty;
        this.imageUrl = workout.imageUrl;
        this.structure = workout.structure;
        this.trainer = workout.trainer;
        this.musicPackage = workout.musicPackage;
        this.calories = workout.calories;
        this.color = workout.color;
        this.week = workout.week;
        this.year = workout.year;
    }

    public long getWid() {
        return wID;
    }

    /**
     * The workout screens' name for getWid.
     */
    public long getId() {
        return wID;
    }

    public TextMultiLang getTitle() {
        return title;
    }

    public TextMultiLang getDescription() {
        return description;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public String getStructure() {
        return structure;
    }

    public Trainer getTrainer() {
        return trainer;
    }

    public MusicPackage getMusicPackage() {
        return musicPackage;
    }

    public void setMusicPackage(MusicPackage musicPackage) {
        this.musicPackage = musicPackage;
    }

    public int getCalories() {
        return calories;
    }

    /**
     * On a workout stored in Realm this needs an open write transaction; on a copy it does not.
     */
    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getColor() {
        return color;
    }


    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }
}
