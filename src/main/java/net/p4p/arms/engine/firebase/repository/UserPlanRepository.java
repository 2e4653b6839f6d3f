package net.p4p.arms.engine.firebase.repository;

import com.link184.respiration.repository.ListRepository;

import net.p4p.arms.engine.firebase.models.plan.UserPlan;

/**
 * The plans the signed-in user has taken up, by key.
 */
public class UserPlanRepository extends ListRepository<UserPlan> {

    public UserPlanRepository() {
        super(UserPlan.class);
    }
}
