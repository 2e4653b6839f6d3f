/*
 * Holds one week of a plan as a week number and one int per weekday, and is filled by Gson from
 * Plan's JSON using these field names. Every helper treats a day value of 0 as no workout.
 * toString hides those days, getSetOfWorkoutIds drops 0, and isEmpty checks for an all-zero week.
 */
package net.p4p.api.realm.models.plans;

import java.util.HashSet;
import java.util.Set;

public class WeekPlan {

    private int week;
    private int mon;
    private int tue;
    private int wed;
    private int thu;
    private int fri;
    private int sat;
    private int sun;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMon() {
        return mon;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int getTue() {
        return tue;
    }

    public void setTue(int tue) {
        this.tue = tue;
    }

    public int getWed() {
        return wed;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public int getThu() {
        return thu;
    }

    public void setThu(int thu) {
        this.thu = thu;
    }

    public int getFri() {
        return fri;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public int getSun() {
        return sun;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    @Override
    public String toString() {
        // Prints the week number always and each day only when its value is positive. For example,
        // week=2, mon=5, fri=9 and the other days 0 gives "{week=2, mon=5, fri=9}".
        final StringBuilder sb = new StringBuilder("{");
        sb.append("week=").append(week);
        if (mon > 0)
            sb.append(", mon=").append(mon);
        if (tue > 0)
            sb.append(", tue=").append(tue);
        if (wed > 0)
            sb.append(", wed=").append(wed);
        if (thu > 0)
            sb.append(", thu=").append(thu);
        if (fri > 0)
            sb.append(", fri=").append(fri);
        if (sat > 0)
            sb.append(", sat=").append(sat);
        if (sun > 0)
            sb.append(", sun=").append(sun);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The order is fixed Monday to Sunday, so index 0 is mon and index 6 is sun, and callers can
     * map an index to a weekday.
     */
    public int[] asArray() {
        return new int[]{
                mon,
                tue,
                wed,
                thu,
                fri,
                sat,
                sun
        };
    }

    /**
     * Repeated ids collapse into one entry. For example, mon=3, wed=3, fri=7 and the other days 0
     * first gives {0,3,7}, and removing 0 leaves {3,7}.
     */
    public Set<Integer> getSetOfWorkoutIds() {
        Set<Integer> set =  new HashSet<>();
        set.add(mon);
        set.add(tue);
        set.add(wed);
        set.add(thu);
        set.add(fri);
        set.add(sat);
        set.add(sun);
        // Rest days are stored as 0, so 0 is removed after the seven values are added.
        set.remove(0);
        return set;
    }

    public boolean isEmpty() {
        // A sum of zero matches "all days are 0" only while the day values are non-negative.
        return mon + tue + wed + thu + fri + sat + sun == 0;
    }
}
