/*
 * Two weekend choices, each with an inclusion flag and a long and a short title string resource.
 * createEvents reads the flag to decide which days of each week may hold a workout.
 */
package net.p4p.arms.main.program.setup.expandable;

import net.p4p.arms.R;

/**
 * Whether the program's workouts may fall on Saturdays and Sundays.
 */
public enum WeekendsItem {
    WITH_WEEKENDS(true, R.string.program_setup_weekends_with, R.string.program_setup_weekends_with_short),
    /**
     * With the flag false, Saturday and Sunday are dropped, leaving five allowed days per week
     * over which the sessions are spread.
     */
    WITHOUT_WEEKENDS(false, R.string.program_setup_weekends_without, R.string.program_setup_weekends_without_short);

    private final boolean weekendsIncluded;
    private final int titleStringRes;
    private final int titleShortStringRes;

    WeekendsItem(boolean weekendsIncluded, int titleStringRes, int titleShortStringRes) {
        this.weekendsIncluded = weekendsIncluded;
        this.titleStringRes = titleStringRes;
        this.titleShortStringRes = titleShortStringRes;
    }

    public boolean isWeekendsIncluded() {
        return weekendsIncluded;
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }

    public int getTitleShortStringRes() {
        return titleShortStringRes;
    }
}
