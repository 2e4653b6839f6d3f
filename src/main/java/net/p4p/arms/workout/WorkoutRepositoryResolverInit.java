/*
 * Lazy initializer that builds a WorkoutRepositoryResolver, which in turn fetches every flavor
 * repository from RepositoryFactory.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class WorkoutRepositoryResolverInit
        extends Lambda<WorkoutRepositoryResolver>
        implements Function0<WorkoutRepositoryResolver> {
    public static final WorkoutRepositoryResolverInit INSTANCE = new WorkoutRepositoryResolverInit();
    WorkoutRepositoryResolverInit() {
        super(0);
    }
    @Override
    public final WorkoutRepositoryResolver invoke() {
        // Each invoke makes a new resolver; the locator's lazy delegate calls it at most once.
        return new WorkoutRepositoryResolver();
    }
}
