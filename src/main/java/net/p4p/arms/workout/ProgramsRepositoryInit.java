/*
 * Acts as the lazy initializer for the programs repository: the locator's delegate calls invoke on
 * first read, and it asks RepositoryFactory.
 */
package net.p4p.arms.workout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.p4p.arms.engine.firebase.repository.ProgramsRepository;
import net.p4p.arms.engine.firebase.repository.RepositoryFactory;

final class ProgramsRepositoryInit
        extends Lambda<ProgramsRepository>
        implements Function0<ProgramsRepository> {
    public static final ProgramsRepositoryInit INSTANCE = new ProgramsRepositoryInit();
    ProgramsRepositoryInit() {
        // Arity 0 declares that invoke takes no arguments, as Function0 requires.
        super(0);
    }
    @Override
    public final ProgramsRepository invoke() {
        return RepositoryFactory.getProgramsRepository();
    }
}
