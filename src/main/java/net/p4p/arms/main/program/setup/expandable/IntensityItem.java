/*
 * Three intensity levels, each holding a weekly workout count plus a long and a short title string
 * resource. SetupPresenter.createEvents reads the count to decide how many workouts go into each
 * program week.
 */
package net.p4p.arms.main.program.setup.expandable;

import net.p4p.arms.R;

/**
 * How many workouts a week the program holds.
 */
public enum IntensityItem {
    LIGHT(2, R.string.program_setup_intensity_light, R.string.program_setup_intensity_light_short),
    MODERATE(3, R.string.program_setup_intensity_moderate, R.string.program_setup_intensity_moderate_short),
    INTENSE(4, R.string.program_setup_intensity_intense, R.string.program_setup_intensity_intense_short);

    private final int sessionsPerWeek;
    private final int titleStringRes;
    private final int titleShortStringRes;

    IntensityItem(int sessionsPerWeek, int titleStringRes, int titleShortStringRes) {
        this.sessionsPerWeek = sessionsPerWeek;
        this.titleStringRes = titleStringRes;
        this.titleShortStringRes = titleShortStringRes;
    }

    /**
     * The count is per week, not per program: MODERATE over the four program weeks yields 3 × 4 =
     * 12 events.
     */
    public int getSessionsPerWeek() {
        return sessionsPerWeek;
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }

    public int getTitleShortStringRes() {
        return titleShortStringRes;
    }
}
