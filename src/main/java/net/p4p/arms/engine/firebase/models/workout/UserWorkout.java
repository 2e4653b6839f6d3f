package net.p4p.arms.engine.firebase.models.workout;

/**
 * A personal workout stored in the user's Firebase node, under its id as key.
 */
public class UserWorkout {

    private long userWorkoutId;
    private WorkoutFirebaseType type = WorkoutFirebaseType.DEFAULT_WORKOUT;

    public void setUserWorkoutId(long userWorkoutId) {
        this.userWorkoutId = userWorkoutId;
    }

    public WorkoutFirebaseType getType() {
        return type;
    }

    public void setType(WorkoutFirebaseType type) {
        this.type = type;
    }
}
