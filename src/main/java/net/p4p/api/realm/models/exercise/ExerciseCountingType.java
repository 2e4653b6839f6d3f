package net.p4p.api.realm.models.exercise;

/**
 * How a block counts an exercise; the counting name is its key in a block's structure string,
 * e.g. "e:12|r:10".
 */
public enum ExerciseCountingType {
    REPS("r"),
    SECONDS("s");

    private final String countingName;

    ExerciseCountingType(String countingName) {
        this.countingName = countingName;
    }

    public String getCountingName() {
        return countingName;
    }
}
