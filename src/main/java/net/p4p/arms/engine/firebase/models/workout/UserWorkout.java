package net.p4p.arms.engine.firebase.models.workout;

/**
 * A personal workout stored in the user's Firebase node, under its id as key: its name, its
 * block structure (see BlockWorkout) and its cover image.
 */
public class UserWorkout {

    private long userWorkoutId;
    private WorkoutFirebaseType type = WorkoutFirebaseType.DEFAULT_WORKOUT;
    private String title;
    private String structure;
    private String image;

    public long getUserWorkoutId() {
        return userWorkoutId;
    }

    public void setUserWorkoutId(long userWorkoutId) {
        this.userWorkoutId = userWorkoutId;
    }

    public WorkoutFirebaseType getType() {
        return type;
    }

    public void setType(WorkoutFirebaseType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
