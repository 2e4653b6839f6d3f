/*
 * Lazily supplies the activity-logs repository: the locator wraps INSTANCE in a lazy delegate, and
 * invoke asks RepositoryFactory on the first read.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.ActivityLogsRepository;
import net.p4p.arms.engine.firebase.repository.RepositoryFactory;

final class ActivityLogsRepositoryInit
        extends Lambda<ActivityLogsRepository>
        implements Function0<ActivityLogsRepository> {
    public static final ActivityLogsRepositoryInit INSTANCE = new ActivityLogsRepositoryInit();
    ActivityLogsRepositoryInit() {
        // The Lambda base records arity 0, matching the no-argument invoke.
        super(0);
    }
    @Override
    public final ActivityLogsRepository invoke() {
        return RepositoryFactory.getActivityLogsRepository();
    }
}
