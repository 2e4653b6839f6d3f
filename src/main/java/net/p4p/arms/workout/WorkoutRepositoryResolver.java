/*
 * Maps each workout Flavor to its own workout repository, plus one repository that covers all
 * workouts. The constructor fetches all eight repositories from RepositoryFactory up front and
 * stores them in fields that are not reassigned afterwards, so both lookup methods just return
 * stored references.
 */
package net.p4p.arms.workout;

import com.link184.respiration.repository.ListRepository;

import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.firebase.repository.AbsWorkoutRepository;
import net.p4p.arms.engine.firebase.repository.AllWorkoutsRepository;
import net.p4p.arms.engine.firebase.repository.ArmsWorkoutRepository;
import net.p4p.arms.engine.firebase.repository.BurnWorkoutRepository;
import net.p4p.arms.engine.firebase.repository.ButtWorkoutRepository;
import net.p4p.arms.engine.firebase.repository.ChestWorkoutRepository;
import net.p4p.arms.engine.firebase.repository.LegsWorkoutRepository;
import net.p4p.arms.engine.firebase.repository.RepositoryFactory;
import net.p4p.arms.engine.firebase.repository.SevenWorkoutRepository;
import net.p4p.arms.base.Flavor;

class WorkoutRepositoryResolver {
    private AbsWorkoutRepository absRepository;
    private ChestWorkoutRepository chestRepository;
    private ButtWorkoutRepository buttRepository;
    private LegsWorkoutRepository legsRepository;
    private ArmsWorkoutRepository armsRepository;
    private BurnWorkoutRepository burnRepository;
    private AllWorkoutsRepository allWorkoutsRepository;
    private SevenWorkoutRepository sevenRepository;

    /**
     * Runs once per resolver. Through WorkoutRepositoryResolverInit, that happens on the locator's
     * first workout lookup, so every repository is requested even if only one flavor is ever used.
     */
    WorkoutRepositoryResolver() {
        absRepository = RepositoryFactory.getAbsWorkoutRepository();
        chestRepository = RepositoryFactory.getChestWorkoutRepository();
        buttRepository = RepositoryFactory.getButtWorkoutRepository();
        legsRepository = RepositoryFactory.getLegsWorkoutRepository();
        armsRepository = RepositoryFactory.getArmsWorkoutRepository();
        burnRepository = RepositoryFactory.getBurnWorkoutRepository();
        allWorkoutsRepository = RepositoryFactory.getAllWorkoutsRepository();
        sevenRepository = RepositoryFactory.getSevenWorkoutRepository();
    }

    /**
     * This repository is not reachable through getRepositoryForFlavor, only through this method.
     */
    ListRepository<UserWorkout> getAllWorkoutsRepository() {
        return allWorkoutsRepository;
    }

    ListRepository<UserWorkout> getRepositoryForFlavor(Flavor flavor) {
        // Switching on a null flavor throws NullPointerException. Example: Flavor.LEGS returns
        // legsRepository; any constant without a case falls to default and returns null.
        switch(flavor) {
            case ABS:
                return absRepository;
            case CHEST:
                return chestRepository;
            case BUTT:
                return buttRepository;
            case LEGS:
                return legsRepository;
            case ARMS:
                return armsRepository;
            case BURN:
                return burnRepository;
            case SEVEN:
                return sevenRepository;
            default:
                return null;
        }
    }
}
