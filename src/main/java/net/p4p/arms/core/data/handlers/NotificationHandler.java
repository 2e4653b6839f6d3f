package net.p4p.arms.core.data.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.engine.firebase.mappers.WorkoutRealmMapper;
import net.p4p.arms.engine.firebase.models.workout.UserWorkout;

/**
 * Turns the user's workouts as Firebase keeps them into workouts the screens show.
 */
public class NotificationHandler {

    private final WorkoutRealmMapper mapper;

    public NotificationHandler(BaseActivity context) {
        this.mapper = new WorkoutRealmMapper(context);
    }

    /**
     * In the order of the map's keys.
     */
    public List<Workout> handle(Map<String, UserWorkout> userWorkouts) throws Exception {
        List<Workout> workouts = new ArrayList<>();
        for (UserWorkout userWorkout : userWorkouts.values()) {
            workouts.add(mapper.transform(userWorkout));
        }
        return workouts;
    }
}
