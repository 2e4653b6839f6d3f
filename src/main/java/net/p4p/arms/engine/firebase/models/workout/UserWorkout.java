package net.p4p.arms.engine.firebase.models.workout;

/**
 * A personal workout stored in the user's Firebase node, under its id as key.
 */
public class UserWorkout {

    private long userWorkoutId;
    private WorkoutFirebaseType type = WorkoutFirebaseType.DEFAULT_WORKOUT;
    /** The blocks, as WorkoutUtils.generateWorkoutStructure writes them. */
    private String structure;
    /** The name of its main.workouts.setup.save.WorkoutCover. */
    private String cover;

    public void setUserWorkoutId(long userWorkoutId) {
        this.userWorkoutId = userWorkoutId;
    }

    public WorkoutFirebaseType getType() {
        return type;
    }

    public void setType(WorkoutFirebaseType type) {
        this.type = type;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
