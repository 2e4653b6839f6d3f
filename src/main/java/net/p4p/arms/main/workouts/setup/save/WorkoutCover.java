/*
 * Lists the cover pictures offered for a personal workout, each tied to one drawable resource.
 */
package net.p4p.arms.main.workouts.setup.save;

import android.support.annotation.DrawableRes;

import net.p4p.arms.R;

/**
 * The pictures a personal workout can have as its cover.
 */
public enum WorkoutCover {
    COVER_1(R.drawable.workout_cover_1),
    COVER_2(R.drawable.workout_cover_2),
    COVER_3(R.drawable.workout_cover_3),
    COVER_4(R.drawable.workout_cover_4);

    /**
     * Saved with a workout as this id in decimal text; COVER_1, the first, is preselected.
     */
    private final int thumbDrawableResId;

    WorkoutCover(@DrawableRes int thumbDrawableResId) {
        this.thumbDrawableResId = thumbDrawableResId;
    }

    public int getThumbDrawableResId() {
        return thumbDrawableResId;
    }
}
