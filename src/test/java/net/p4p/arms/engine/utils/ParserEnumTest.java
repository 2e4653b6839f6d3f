/*
 * Exercises the ParserEnum.parse overloads: by ordinal from a Long, by constant name from an
 * Object, by matching the value of a getter named as a string, and with a map argument, which
 * yields a default constant.
 */
package net.p4p.arms.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import net.p4p.api.realm.models.exercise.AppWithExerciseCategoryType;
import net.p4p.api.realm.models.exercise.ExerciseCountingType;
import net.p4p.api.realm.models.exercise.trainermedia.TrainerMediaSideType;

import org.junit.Test;

public class ParserEnumTest {

    @Test
    public void findsConstantsByOrdinalNameAndReader() {
        // Ordinal 2 resolves to RIGHT, while 3 gives null instead of throwing.
        assertEquals(TrainerMediaSideType.RIGHT, ParserEnum.parse(TrainerMediaSideType.class, 2L));
        assertNull(ParserEnum.parse(TrainerMediaSideType.class, 3L));

        assertEquals(TrainerMediaSideType.LEFT, ParserEnum.parse(TrainerMediaSideType.class, (Object) "left"));
        // Name matching is case-sensitive here: "left" finds LEFT, but "LEFT" finds nothing.
        assertNull(ParserEnum.parse(TrainerMediaSideType.class, (Object) "LEFT"));

        assertEquals(AppWithExerciseCategoryType.ARMS, ParserEnum.parse(AppWithExerciseCategoryType.class, 6, "getAppId"));
        assertNull(ParserEnum.parse(AppWithExerciseCategoryType.class, 7, "getAppId"));
        // An unknown getter name makes parse return null rather than raise a reflection error.
        assertNull(ParserEnum.parse(AppWithExerciseCategoryType.class, 6, "noSuchMethod"));

        assertEquals(ExerciseCountingType.SECONDS, ParserEnum.parse(ExerciseCountingType.class, "S", "getCountingName"));
        assertNull(ParserEnum.parse(ExerciseCountingType.class, "x", "getCountingName"));

        // An empty map falls back to REPS.
        assertEquals(ExerciseCountingType.REPS, ParserEnum.parse(ExerciseCountingType.class, Collections.emptyMap()));
    }
}
