package net.p4p.arms.core.concat.audio;

import java.util.Locale;

import net.p4p.arms.engine.languages.Language;

/**
 * One of the spoken prompts a workout block plays, shipped in the assets under sound/, one file per
 * language (e.g. "file:///android_asset/sound/prompts/go_en.mp3"). Lengths are microseconds.
 */
public class AudioClip {

    public enum AudioClipType {
        ChangeSide("prompts/change_side", 1500000L),
        GetIntoStartingPosition("prompts/get_into_starting_position", 2000000L),
        ThreeTwoOne("prompts/three_two_one", 3000000L),
        Go("prompts/go", 1000000L),
        LetStart("prompts/lets_start", 1500000L),
        NextExercise("prompts/next_exercise", 1500000L),
        RecoveryTime("prompts/recovery_time", 2000000L),
        Stop("prompts/stop", 1000000L),
        /**
         * The spoken rep number, said on every fifth rep: "count/count_<number>".
         */
        Count5("count/count", 1000000L),
        /**
         * The bounce beat of two steps, and of four for paired exercises; the same assets
         * P4pExerciseMediaSource names.
         */
        OneTwo("one_two/one_two", 2001998L),
        LongOneTwo("long_one_two/long_one_two", 4003996L);

        private final String path;
        private final long lengthUs;

        AudioClipType(String path, long lengthUs) {
            this.path = path;
            this.lengthUs = lengthUs;
        }
    }

    private static final String ASSET_TEMPLATE = "file:///android_asset/sound/%s_%s.mp3";

    private final AudioClipType type;
    private final int number;

    public AudioClip(AudioClipType type) {
        this(type, 0);
    }

    public AudioClip(AudioClipType type, int number) {
        this.type = type;
        this.number = number;
    }

    /**
     * The asset in the selected language; Count5 names its number, e.g. "count/count_15_en.mp3".
     */
    public String getUrl() {
        String path = type == AudioClipType.Count5 ? type.path + "_" + number : type.path;
        return String.format(Locale.ENGLISH, ASSET_TEMPLATE, path, Language.selectedLanguage.getSystemName());
    }

    public long getLength() {
        return type.lengthUs;
    }
}
