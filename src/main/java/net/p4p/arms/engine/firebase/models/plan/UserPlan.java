package net.p4p.arms.engine.firebase.models.plan;

/**
 * A plan the user has taken up, stored in the user's Firebase node, and whether it is still followed.
 */
public class UserPlan {

    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    // The workout time of its events and the reminders around it (program setup and settings).
    private int hour;
    private int minute;
    private boolean warmEnabled;
    private boolean startEnabled;

    public UserPlan() {
    }

    /** An active plan with its workout time and reminder switches. */
    public UserPlan(int hour, int minute, boolean warmEnabled, boolean startEnabled) {
        this.active = true;
        setTime(hour, minute);
        this.warmEnabled = warmEnabled;
        this.startEnabled = startEnabled;
    }

    public boolean isActive() {
        return active;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public boolean isWarmEnabled() {
        return warmEnabled;
    }

    public void setWarmEnabled(boolean warmEnabled) {
        this.warmEnabled = warmEnabled;
    }

    public boolean isStartEnabled() {
        return startEnabled;
    }

    public void setStartEnabled(boolean startEnabled) {
        this.startEnabled = startEnabled;
    }
}
