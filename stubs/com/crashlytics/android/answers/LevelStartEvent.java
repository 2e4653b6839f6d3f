// Stand-in for Answers' LevelStartEvent (com.crashlytics.android.answers).
package com.crashlytics.android.answers;

public class LevelStartEvent extends AnswersEvent<LevelStartEvent> {

    public LevelStartEvent putLevelName(String levelName) {
        // Here this shares the custom attribute map; Answers keeps predefined attributes apart.
        return put("levelName", levelName);
    }
}
