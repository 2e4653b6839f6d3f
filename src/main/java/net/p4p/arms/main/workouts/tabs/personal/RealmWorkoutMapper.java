package net.p4p.arms.main.workouts.tabs.personal;

import io.reactivex.functions.Function;

import io.realm.RealmResults;

import net.p4p.arms.core.utils.RealmUtils;

/**
 * Stateless, so the shared INSTANCE serves every chain; the input must be a RealmResults.
 */
public final class RealmWorkoutMapper implements Function {
    public static final RealmWorkoutMapper INSTANCE = new RealmWorkoutMapper();

    private RealmWorkoutMapper() {
    }

    @Override
    public final Object apply(Object results) {
        return RealmUtils.toList((RealmResults) results);
    }
}
