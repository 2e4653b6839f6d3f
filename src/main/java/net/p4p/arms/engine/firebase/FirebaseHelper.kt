package net.p4p.arms.engine.firebase

import net.p4p.arms.engine.firebase.repository.ArmsWorkoutRepository
import net.p4p.arms.engine.firebase.repository.PlanEventRepository
import net.p4p.arms.engine.firebase.repository.UserPlanRepository
import net.p4p.arms.engine.firebase.repository.UserRepository
import net.p4p.arms.engine.utils.FabricHelper

/**
 * The signed-in user's Firebase data: profile, personal workouts of this app, plan events and
 * plans. Each repository is made on first use and kept for the process.
 */
object FirebaseHelper {

    val userRepository: UserRepository by lazy { UserRepository() }

    val workoutRepository: ArmsWorkoutRepository by lazy { ArmsWorkoutRepository() }

    val planEventRepository: PlanEventRepository by lazy { PlanEventRepository() }

    val userPlanRepository: UserPlanRepository by lazy { UserPlanRepository() }

    fun isUserAuthenticated(): Boolean = userRepository.firebaseAuth.currentUser != null

    /** Tags the crash reports with the signed-in user's id; does nothing when nobody is signed in. */
    fun sendUserIdToFabric() {
        userRepository.firebaseAuth.currentUser?.let { FabricHelper.setUserId(it.uid) }
    }
}
