package net.p4p.arms.engine.firebase.mappers;

import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.realm.utils.MusicManager;

/**
 * Turns a user's personal workout into the Workout model the screens and the player read, with
 * the music package chosen for it.
 */
public class WorkoutRealmMapper {

    private final BaseActivity context;

    public WorkoutRealmMapper(BaseActivity context) {
        this.context = context;
    }

    public Workout transform(UserWorkout userWorkout) {
        Workout workout = new Workout(userWorkout.getUserWorkoutId(), new TextMultiLang(userWorkout.getTitle()),
                userWorkout.getImage(), userWorkout.getStructure());
        long packageId = MusicManager.getMusicPackageIdForWorkoutId(userWorkout.getUserWorkoutId());
        workout.setMusicPackage(context.getRealm().where(MusicPackage.class).equalTo("mID", packageId).findFirst());
        return workout;
    }
}
