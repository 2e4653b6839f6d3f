/*
 * Lists the five setup steps with each one's title, description and icon resources. The ordinal
 * doubles as a list position: SetupPresenter builds one parent row per value in declaration order,
 * finds parents by step.ordinal() and opens ordinal + 1 on Continue, so reordering the values
 * changes the flow.
 */
package net.p4p.arms.main.program.setup.expandable;

import net.p4p.arms.R;

/**
 * The steps of the program setup, in the order of the list and of CViewHolder's containers.
 */
public enum SetupStep {
    WORKOUT(R.string.program_setup_step_workout, R.string.program_setup_step_workout_description, R.drawable.ic_setup_workout),
    INTENSITY(R.string.program_setup_step_intensity, R.string.program_setup_step_intensity_description, R.drawable.ic_setup_intensity),
    WEEKENDS(R.string.program_setup_step_weekends, R.string.program_setup_step_weekends_description, R.drawable.ic_setup_weekends),
    STARTING_DATE(R.string.program_setup_step_starting_date, R.string.program_setup_step_starting_date_description, R.drawable.ic_setup_starting_date),
    /**
     * This value must stay last, because Continue on it saves the program instead of opening
     * ordinal + 1.
     */
    WORKOUT_TIME(R.string.program_setup_step_workout_time, R.string.program_setup_step_workout_time_description, R.drawable.ic_setup_workout_time);

    private final int titleStringRes;
    private final int descriptionStringRes;
    private final int iconRes;

    SetupStep(int titleStringRes, int descriptionStringRes, int iconRes) {
        this.titleStringRes = titleStringRes;
        this.descriptionStringRes = descriptionStringRes;
        this.iconRes = iconRes;
    }

    public int getTitleStringRes() {
        return titleStringRes;
    }

    public int getDescriptionStringRes() {
        return descriptionStringRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
