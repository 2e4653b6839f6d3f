package net.p4p.arms.main.workouts.tabs.personal;

import io.realm.j1;

import net.p4p.arms.core.utils.RealmUtils;

/**
 * Stateless, so the shared INSTANCE serves every chain; the input must be a j1.
 */
public final class RealmWorkoutMapper implements f.c.a0.f_2 {
    public static final RealmWorkoutMapper INSTANCE = new RealmWorkoutMapper();

    private RealmWorkoutMapper() {
    }

    @Override
    public final Object apply(Object object) {
        return RealmUtils.toList((j1) object);
    }
}
