package net.p4p.arms.engine.firebase.models.plan;

/**
 * A plan the user has taken up, stored in the user's Firebase node, and whether it is still followed.
 */
public class UserPlan {

    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
