/*
 * Gives the rest of the app one shared access point for workout and user-related repositories,
 * each built only when first asked for. Twelve Kotlin lazy delegates hold the initializer
 * singletons from this package; each getter reads its delegate and casts the raw result to the
 * repository type. Workout lookups go through a lazily built WorkoutRepositoryResolver, which
 * picks a repository per Flavor. Loading the class has a side effect: the static block builds a
 * property-reference array and then calls initUserSession, so the user repository is created and a
 * session is started before any caller can use INSTANCE.
 */
package net.p4p.arms.workout;

import com.link184.respiration.repository.ListRepository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.p4p.arms.engine.firebase.models.workout.UserWorkout;
import net.p4p.arms.engine.firebase.repository.AchievementLogsRepository;
import net.p4p.arms.engine.firebase.repository.ActivityLogsRepository;
import net.p4p.arms.engine.firebase.repository.PlanEventRepository;
import net.p4p.arms.engine.firebase.repository.ProgramsRepository;
import net.p4p.arms.engine.firebase.repository.ScheduledWorkoutsRepository;
import net.p4p.arms.engine.firebase.repository.SecurityRepository;
import net.p4p.arms.engine.firebase.repository.UserPlanRepository;
import net.p4p.arms.engine.firebase.repository.UserRepository;
import net.p4p.arms.engine.firebase.repository.UserWeightsRepository;
import net.p4p.arms.engine.session.SessionManager;
import net.p4p.arms.base.Flavor;
import net.p4p.arms.main.social.ReferralLinksRepository;
import net.p4p.arms.main.social.UserReferralsRepository;

public final class WorkoutRepositoryLocator {

    /**
     * Twelve delegates are created at class load but stay empty until getValue is first called;
     * the default lazy mode synchronizes, so each initializer runs at most once even with
     * concurrent callers.
     */
    private final static Lazy workoutRepositoryResolverDelegate =
            LazyKt.lazy(WorkoutRepositoryResolverInit.INSTANCE);
    /**
     * The first of these to be filled, because the static block ends with initUserSession, which
     * goes through getUserRepository.
     */
    private final static Lazy userRepositoryDelegate =
            LazyKt.lazy(UserRepositoryInit.INSTANCE);
    private final static Lazy securityRepositoryDelegate =
            LazyKt.lazy(SecurityRepositoryInit.INSTANCE);
    private final static Lazy planEventRepositoryDelegate =
            LazyKt.lazy(PlanEventRepositoryInit.INSTANCE);
    private final static Lazy userPlanRepositoryDelegate =
            LazyKt.lazy(UserPlanRepositoryInit.INSTANCE);
    private final static Lazy userWeightsRepositoryDelegate =
            LazyKt.lazy(UserWeightsRepositoryInit.INSTANCE);
    private final static Lazy scheduledWorkoutsRepositoryDelegate =
            LazyKt.lazy(ScheduledWorkoutsRepositoryInit.INSTANCE);
    private final static Lazy programsRepositoryDelegate =
            LazyKt.lazy(ProgramsRepositoryInit.INSTANCE);
    private final static Lazy activityLogsRepositoryDelegate =
            LazyKt.lazy(ActivityLogsRepositoryInit.INSTANCE);
    private final static Lazy achievementLogsRepositoryDelegate =
            LazyKt.lazy(AchievementLogsRepositoryInit.INSTANCE);
    private final static Lazy referralLinksRepositoryDelegate =
            LazyKt.lazy(ReferralLinksRepositoryInit.INSTANCE);
    private final static Lazy userReferralsRepositoryDelegate =
            LazyKt.lazy(UserReferralsRepositoryInit.INSTANCE);
    
    /**
     * Static fields initialize in textual order, so every delegate above already exists when this
     * instance is created and when the static block below uses it.
     */
    public final static WorkoutRepositoryLocator INSTANCE = new WorkoutRepositoryLocator();

    /**
     * Private, so code outside this class cannot create a second locator.
     */
    private WorkoutRepositoryLocator() {}

    /**
     * The first call builds a WorkoutRepositoryResolver via WorkoutRepositoryResolverInit, which
     * fetches all eight workout repositories at once; later calls return that same resolver.
     */
    private WorkoutRepositoryResolver getWorkoutRepositoryResolver() {
        Lazy delegate = workoutRepositoryResolverDelegate;
        KProperty property = properties[0];
        return (WorkoutRepositoryResolver) delegate.getValue();
    }

    /**
     * Returns the workout repository of the arms flavor.
     * @return arms workout repository
     */
    public final ListRepository<UserWorkout> getArmsWorkouts() {
        // Example: "arms".toUpperCase() gives "ARMS", Flavor.valueOf turns it into Flavor.ARMS,
        // and the resolver's switch returns its arms repository.
        return getWorkoutRepositoryResolver().getRepositoryForFlavor(Flavor.valueOf("arms".toUpperCase()));
    }

    /**
     * A null flavor makes the resolver's switch throw NullPointerException, and a flavor without a
     * case there yields null, so callers must handle a null result.
     */
    public final ListRepository<UserWorkout> getWorkoutsByFlavor(Flavor flavor) {
        return getWorkoutRepositoryResolver().getRepositoryForFlavor(flavor);
    }

    /**
     * Returns the resolver's combined repository, not a per-flavor one; the wildcard return type
     * hides its UserWorkout element type from callers.
     */
    public final ListRepository<?> getAllWorkoutsRepository() {
        ListRepository<UserWorkout> allWorkoutsRepository = getWorkoutRepositoryResolver().getAllWorkoutsRepository();
        return allWorkoutsRepository;
    }


    // References of the lazily created repository properties
    static final KProperty[] properties;

    /**
     * Answers from the user repository, which already exists by then because class initialization
     * created it through initUserSession.
     */
    public final boolean isUserSynced() {
        return getUserRepository().isUserSynced();
    }

    /**
     * Built on the first call from RepositoryFactory and cached in its delegate; the cast is
     * needed because the field is a raw Lazy whose getValue returns Object.
     */
    public final AchievementLogsRepository getAchievementLogsRepository() {
        Lazy delegate = achievementLogsRepositoryDelegate;
        KProperty property = properties[9];
        return (AchievementLogsRepository) delegate.getValue();
    }

    /**
     * The first call obtains the repository from RepositoryFactory; every later call returns the
     * cached object without going back to the factory.
     */
    public final ActivityLogsRepository getActivityLogsRepository() {
        Lazy delegate = activityLogsRepositoryDelegate;
        KProperty property = properties[8];
        return (ActivityLogsRepository) delegate.getValue();
    }

    /**
     * Unlike the factory-backed getters, this one is filled from
     * PlanEventRepositoryProvider.getInstance on first use.
     */
    public final PlanEventRepository getPlanEventRepository() {
        Lazy delegate = planEventRepositoryDelegate;
        KProperty property = properties[3];
        return (PlanEventRepository) delegate.getValue();
    }

    /**
     * Fetched from RepositoryFactory on the first call; index 7 is the matching programsRepository
     * reference.
     */
    public final ProgramsRepository getProgramsRepository() {
        Lazy delegate = programsRepositoryDelegate;
        KProperty property = properties[7];
        return (ProgramsRepository) delegate.getValue();
    }

    /**
     * Comes from the social package's ReferralLinksRepositoryProvider, fetched on the first call
     * and then cached.
     */
    public final ReferralLinksRepository getReferralLinksRepository() {
        Lazy delegate = referralLinksRepositoryDelegate;
        KProperty property = properties[10];
        return (ReferralLinksRepository) delegate.getValue();
    }

    /**
     * Backed by the factory and cached after the first call, like the other RepositoryFactory
     * getters.
     */
    public final ScheduledWorkoutsRepository getScheduledWorkoutsRepository() {
        Lazy delegate = scheduledWorkoutsRepositoryDelegate;
        KProperty property = properties[6];
        return (ScheduledWorkoutsRepository) delegate.getValue();
    }

    /**
     * Filled from SecurityRepositoryProvider.getInstance the first time it is read.
     */
    public final SecurityRepository getSecurityRepository() {
        Lazy delegate = securityRepositoryDelegate;
        KProperty property = properties[2];
        return (SecurityRepository) delegate.getValue();
    }

    /**
     * Obtained from RepositoryFactory on first use; the delegate keeps that object for all later
     * calls.
     */
    public final UserPlanRepository getUserPlanRepository() {
        Lazy delegate = userPlanRepositoryDelegate;
        KProperty property = properties[4];
        return (UserPlanRepository) delegate.getValue();
    }

    /**
     * Comes from UserReferralsRepositoryProvider on the first call, then cached.
     */
    public final UserReferralsRepository getUserReferralsRepository() {
        Lazy delegate = userReferralsRepositoryDelegate;
        KProperty property = properties[11];
        return (UserReferralsRepository) delegate.getValue();
    }

    /**
     * Unlike the others, this delegate is filled during class initialization, because the static
     * block's initUserSession reads it before any outside caller can.
     */
    public final UserRepository getUserRepository() {
        Lazy delegate = userRepositoryDelegate;
        KProperty property = properties[1];
        return (UserRepository) delegate.getValue();
    }

    /**
     * Fetched from RepositoryFactory on the first call and cached in its delegate.
     */
    public final UserWeightsRepository getUserWeightsRepository() {
        Lazy delegate = userWeightsRepositoryDelegate;
        KProperty property = properties[5];
        return (UserWeightsRepository) delegate.getValue();
    }

    /**
     * Reads the current user through the user repository and passes it to
     * SessionManager.startSession. It runs once from the static block at class load, and again
     * each time a caller invokes it.
     */
    public final void initUserSession() {
        SessionManager.startSession(getUserRepository().getCurrentUser());
    }

    static {
        // Each reference ties together this class, a property name and its JVM getter signature;
        // the twelve are created in the same order as the delegate fields.
        PropertyReference1Impl workoutRepositoryResolverProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "workoutRepositoryResolver", "getWorkoutRepositoryResolver()Lnet/p4p/arms/engine/firebase/WorkoutRepositoryResolver;");
        Reflection.property1(workoutRepositoryResolverProperty);
        PropertyReference1Impl userRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "userRepository", "getUserRepository()Lnet/p4p/arms/engine/firebase/repository/UserRepository;");
        Reflection.property1(userRepositoryProperty);
        PropertyReference1Impl securityRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "securityRepository", "getSecurityRepository()Lnet/p4p/arms/engine/firebase/repository/SecurityRepository;");
        Reflection.property1(securityRepositoryProperty);
        PropertyReference1Impl planEventRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "planEventRepository", "getPlanEventRepository()Lnet/p4p/arms/engine/firebase/repository/PlanEventRepository;");
        Reflection.property1(planEventRepositoryProperty);
        PropertyReference1Impl userPlanRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "userPlanRepository", "getUserPlanRepository()Lnet/p4p/arms/engine/firebase/repository/UserPlanRepository;");
        Reflection.property1(userPlanRepositoryProperty);
        PropertyReference1Impl userWeightsRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "userWeightsRepository", "getUserWeightsRepository()Lnet/p4p/arms/engine/firebase/repository/UserWeightsRepository;");
        Reflection.property1(userWeightsRepositoryProperty);
        PropertyReference1Impl scheduledWorkoutsRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "scheduledWorkoutsRepository", "getScheduledWorkoutsRepository()Lnet/p4p/arms/engine/firebase/repository/ScheduledWorkoutsRepository;");
        Reflection.property1(scheduledWorkoutsRepositoryProperty);
        PropertyReference1Impl programsRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "programsRepository", "getProgramsRepository()Lnet/p4p/arms/engine/firebase/repository/ProgramsRepository;");
        Reflection.property1(programsRepositoryProperty);
        PropertyReference1Impl activityLogsRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "activityLogsRepository", "getActivityLogsRepository()Lnet/p4p/arms/engine/firebase/repository/ActivityLogsRepository;");
        Reflection.property1(activityLogsRepositoryProperty);
        PropertyReference1Impl achievementLogsRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "achievementLogsRepository", "getAchievementLogsRepository()Lnet/p4p/arms/engine/firebase/repository/AchievementLogsRepository;");
        Reflection.property1(achievementLogsRepositoryProperty);
        PropertyReference1Impl referralLinksRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "referralLinksRepository", "getReferralLinksRepository()Lnet/p4p/arms/main/social/ReferralLinksRepository;");
        Reflection.property1(referralLinksRepositoryProperty);
        PropertyReference1Impl userReferralsRepositoryProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WorkoutRepositoryLocator.class), "userReferralsRepository", "getUserReferralsRepository()Lnet/p4p/arms/main/social/UserReferralsRepository;");
        Reflection.property1(userReferralsRepositoryProperty);
        // This order fixes the indices the getters use. A new repository means appending its
        // reference here and using the new index in its getter.
        properties = new KProperty[] { workoutRepositoryResolverProperty, userRepositoryProperty, securityRepositoryProperty, planEventRepositoryProperty, userPlanRepositoryProperty, userWeightsRepositoryProperty, scheduledWorkoutsRepositoryProperty, programsRepositoryProperty, activityLogsRepositoryProperty, achievementLogsRepositoryProperty, referralLinksRepositoryProperty, userReferralsRepositoryProperty };
        // Must stay after the properties assignment: initUserSession reaches getUserRepository,
        // which reads properties[1] and would throw NullPointerException while the array is still
        // null. Running it here also means that loading this class creates the user repository and
        // starts a session.
        INSTANCE.initUserSession();
    }
}
