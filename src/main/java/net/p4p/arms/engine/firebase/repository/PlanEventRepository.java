package net.p4p.arms.engine.firebase.repository;

import com.link184.respiration.repository.ListRepository;

import net.p4p.arms.engine.firebase.models.plan.PlanEvent;

/**
 * The days of the signed-in user's plan, by key.
 */
public class PlanEventRepository extends ListRepository<PlanEvent> {

    public PlanEventRepository() {
        super(PlanEvent.class);
    }
}
