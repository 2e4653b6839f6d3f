package net.p4p.arms.engine.firebase.repository;

import com.link184.respiration.repository.ListRepository;

import net.p4p.arms.engine.firebase.models.workout.UserWorkout;

/**
 * The signed-in user's personal workouts of this app, by workout id.
 */
public class ArmsWorkoutRepository extends ListRepository<UserWorkout> {

    public ArmsWorkoutRepository() {
        super(UserWorkout.class);
    }
}
