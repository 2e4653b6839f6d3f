package net.p4p.api.realm.models.plans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class WeekPlanTest {

    @Test
    public void daysGiveDistinctIdsWithoutRestDays() {
        WeekPlan week = new WeekPlan();
        assertTrue(week.isEmpty());
        week.setWeek(2);
        week.setMon(3);
        week.setWed(3);
        week.setSun(7);
        assertFalse(week.isEmpty());
        assertArrayEquals(new int[]{3, 0, 3, 0, 0, 0, 7}, week.asArray());
        assertEquals(2, week.getSetOfWorkoutIds().size());
        assertTrue(week.getSetOfWorkoutIds().containsAll(java.util.Arrays.asList(3, 7)));
        assertEquals("{week=2, mon=3, wed=3, sun=7}", week.toString());
        assertEquals(Collections.emptySet(), new WeekPlan().getSetOfWorkoutIds());
    }

    @Test
    public void planStructureIsReadFromItsJson() {
        Plan plan = new Plan();
        assertEquals(null, plan.getStructure());
        plan.setStructure("[{\"week\": 1, \"mon\": 4, \"fri\": 4}, {\"week\": 2}]");
        java.util.List<WeekPlan> weeks = plan.getStructure();
        assertEquals(2, weeks.size());
        assertEquals(Collections.singleton(4), weeks.get(0).getSetOfWorkoutIds());
        assertTrue(weeks.get(1).isEmpty());
        // each call parses again, so changing a returned week doesn't change the plan
        weeks.get(1).setTue(9);
        assertTrue(plan.getStructure().get(1).isEmpty());
    }
}
