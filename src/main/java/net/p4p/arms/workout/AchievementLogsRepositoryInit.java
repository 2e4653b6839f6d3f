/*
 * Supplies the achievement-logs repository on demand: WorkoutRepositoryLocator passes the shared
 * INSTANCE to LazyKt.lazy, so invoke runs when that delegate is first read.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.AchievementLogsRepository;
import net.p4p.arms.engine.firebase.repository.RepositoryFactory;

final class AchievementLogsRepositoryInit
        extends Lambda<AchievementLogsRepository>
        implements Function0<AchievementLogsRepository> {
    public static final AchievementLogsRepositoryInit INSTANCE = new AchievementLogsRepositoryInit();
    AchievementLogsRepositoryInit() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }
    @Override
    public final AchievementLogsRepository invoke() {
        return RepositoryFactory.getAchievementLogsRepository();
    }
}
