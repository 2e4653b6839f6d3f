package net.p4p.api.realm.models.app;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.api.realm.models.workout.WorkoutStatus;
import net.p4p.arms.engine.utils.ParserEnum;

/**
 * A workout as one app lists it: its place in the list (sortIndex), its status (a WorkoutStatus
 * ordinal) and the date, in seconds, until which it is shown as new.
 */
@RealmClass
public class AppWorkoutLink implements RealmModel {

    Workout workout;
    long status;
    long comingSoonDate;
    long sortIndex;

    public AppWorkoutLink() {
    }

    public AppWorkoutLink(AppWorkoutLink link) {
        this.workout = link.workout;
        this.status = link.status;
        this.comingSoonDate = link.comingSoonDate;
        this.sortIndex = link.sortIndex;
    }

    public Workout getWorkout() {
        return workout;
    }

    public WorkoutStatus getStatus() {
        return ParserEnum.parse(WorkoutStatus.class, status);
    }

    public long getComingSoonDate() {
        return comingSoonDate;
    }
}
