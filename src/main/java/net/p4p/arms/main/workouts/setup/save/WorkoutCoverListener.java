/*
 * A single callback that hands a selected WorkoutCover to whoever implements it.
 */
package net.p4p.arms.main.workouts.setup.save;

public interface WorkoutCoverListener {
    void onCoverSelected(WorkoutCover cover);
}
