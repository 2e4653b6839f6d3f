// Stand-in for Answers' LevelEndEvent (com.crashlytics.android.answers).
package com.crashlytics.android.answers;

public class LevelEndEvent extends AnswersEvent<LevelEndEvent> {

    public LevelEndEvent putLevelName(String levelName) {
        // Here this shares the custom attribute map; Answers keeps predefined attributes apart.
        return put("levelName", levelName);
    }
}
