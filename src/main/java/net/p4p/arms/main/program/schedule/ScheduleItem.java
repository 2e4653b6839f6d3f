package net.p4p.arms.main.program.schedule;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.List;

import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.main.program.model.ProgramSchedule;

/**
 * One day of the program schedule: its workout, whose blocks open under it, and the schedule
 * it belongs to (the day's position in the list is its index in the schedule).
 */
public class ScheduleItem implements Parent<BlockWorkout> {

    private final ProgramSchedule schedule;
    private final Workout workout;
    private final List<BlockWorkout> exercises;

    public ScheduleItem(ProgramSchedule schedule, Workout workout, List<BlockWorkout> exercises) {
        this.schedule = schedule;
        this.workout = workout;
        this.exercises = exercises;
    }

    public ProgramSchedule getSchedule() {
        return schedule;
    }

    public Workout getWorkout() {
        return workout;
    }

    @Override
    public List<BlockWorkout> getChildList() {
        return exercises;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
