/*
 * Enumerates muscles, each with a string index, a drawable resource and a flag for whether it is
 * on the front side. Some muscles come as back/front pairs that share one index, so an index alone
 * does not pick a single constant. The getters return the values set in the constructor.
 */
package net.p4p.arms.engine.utils;

import net.p4p.arms.R;

public enum MuscleType {
    CHEST("1", R.drawable.muscle_chest, true),
    ABS_CENTER("2", R.drawable.muscle_abs_center, true),
    /**
     * Uses the platform transparent color resource in place of a muscle drawable, so its icon
     * shows nothing.
     */
    ADDUCTORS("3", android.R.color.transparent, false),
    BICEPS("4", R.drawable.muscle_biceps, true),

    /**
     * Index 5 is shared with CALF_FRONT; only the front flag tells the two apart.
     */
    CALF_BACK("5", R.drawable.muscle_calf_back, false),
    CALF_FRONT("5", R.drawable.muscle_calf_front, true),

    FOREARM_BACK("6", R.drawable.muscle_forearm_back, false),
    FOREARM_FRONT("6", R.drawable.muscle_forearm_front, true),

    BUTTOCKS("7", R.drawable.muscle_buttocks, false),
    FEMORAL("8", R.drawable.muscle_femoral, false),
    BACKBONES("9", R.drawable.muscle_backbones, false),
    LUMBAR("10", R.drawable.muscle_lumbar, false),
    ABS_LATERAL("11", R.drawable.muscle_abs_lateral, true),

    QUADRICEPS("12", R.drawable.muscle_quadriceps, true),

    DELTOIDS_BACK("13", R.drawable.muscle_deltoids_back, false),
    DELTOIDS_FRONT("13", R.drawable.muscle_deltoids_front, true),

    BACK("14", R.drawable.muscle_back, false),
    TRICEPS("15", R.drawable.muscle_triceps, false);

    /**
     * Holds the name of getMuscleIndex as a string, so renaming that getter without updating this
     * constant breaks any lookup by name.
     */
    public static final String MUSCLE_TYPE_ID_REFLECTIVE_METHOD_NAME = "getMuscleIndex";

    private int muscleIconResID = 0;
    private String muscleIndex;
    private boolean front;

    MuscleType(String muscleIndex, int muscleIconId, boolean isFront) {
        this.muscleIndex = muscleIndex;
        this.muscleIconResID = muscleIconId;
        this.front = isFront;
    }

    public int getMuscleIconResID() {
        return muscleIconResID;
    }

    public String getMuscleIndex() {
        return muscleIndex;
    }

    public boolean isFront() {
        return front;
    }
}
