/*
 * Builds a plan's range label from the distinct workout ids across all of its weeks. It loads each
 * Workout from the activity's Realm and takes the smallest and largest per-workout value. In the
 * BURN flavor that value is cached estimated calories with the unit kCal. Otherwise it is the
 * estimated time parsed as an integer, with the unit min.
 */
package net.p4p.arms.engine.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.p4p.api.realm.models.plans.Plan;
import net.p4p.api.realm.models.plans.WeekPlan;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.R;
import net.p4p.arms.base.BaseActivity;
import net.p4p.arms.base.Flavor;

public class PlanUtils {
    public static String getDurationLabel(BaseActivity context, Plan plan) {
        List<WeekPlan> structure = plan.getStructure();
        Set<Integer> workoutIds = new HashSet<>();
        List<Integer> workoutDurations = new ArrayList<>();
        for (WeekPlan w : structure) {
            workoutIds.addAll(w.getSetOfWorkoutIds());
        }
        for (Integer id : workoutIds) {
            Workout workout = context.getRealm().where(Workout.class).equalTo("wID", id).findFirst();
            workoutDurations.add(Flavor.BURN.isCurrentFlavor() ? WorkoutUtils.getCachedEstimatedCalories(context, workout) : Integer.parseInt(WorkoutUtils.estimateWorkoutTime(workout)));
        }

        // An empty plan gives "0 - 0". Values 20, 35 and 20 give "20 - 35 min", which is then
        // inserted into the plan_item_duration string.
        int min_cal = workoutDurations.isEmpty() ? 0 : Collections.min(workoutDurations);
        int max_cal = workoutDurations.isEmpty() ? 0 : Collections.max(workoutDurations);
        String caloriesLabel = String.format(Locale.ENGLISH, "%d - %d %s", min_cal, max_cal, Flavor.BURN.isCurrentFlavor() ? "kCal" : "min");

        return context.getString(R.string.plan_item_duration, caloriesLabel);
    }
}
