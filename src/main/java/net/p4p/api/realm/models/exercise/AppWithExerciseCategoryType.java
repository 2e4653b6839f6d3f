package net.p4p.api.realm.models.exercise;

/**
 * The exercise categories each app offers, by app id.
 */
public enum AppWithExerciseCategoryType {
    ARMS(6, 6);

    private final int appId;
    private final long[] categoryIds;

    AppWithExerciseCategoryType(int appId, long... categoryIds) {
        this.appId = appId;
        this.categoryIds = categoryIds;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * True when one of the given category ids is a category of this app.
     */
    public boolean belongsToCurrentApp(long[] exerciseCategoryIds) {
        for (long exerciseCategoryId : exerciseCategoryIds) {
            for (long categoryId : categoryIds) {
                if (exerciseCategoryId == categoryId) {
                    return true;
                }
            }
        }
        return false;
    }
}
