/*
 * Derives from a media URL its file name and media type, and picks a bundled audio track for the
 * clip by its duration and the selected language. Durations are compared in multiples of
 * FRAME_SECOND_US.
 */
package net.p4p.arms.engine.video.mediasources;

import android.net.Uri;

import java.util.regex.Pattern;

import net.p4p.arms.engine.languages.Language;
import net.p4p.arms.engine.utils.ParserEnum;

public class P4pExerciseMediaSource {

    public final static long FRAME_SECOND_US = 1001001;

    private final String oneTwoSoundTemplate    = "file:///android_asset/sound/one_two/one_two_%s.mp3";
    private final String longOneTwoSoundTemplate= "file:///android_asset/sound/long_one_two/long_one_two_%s.mp3";
    private final String restSoundUri           = "file:///android_asset/sound/rest_music_silence.mp3";

    private String url, videoSourceName;
    private MediaSourceType mediaSourceType;
    private Uri videoUri, audioUri;
    private double duration;

    public P4pExerciseMediaSource(String url) {
        // The default of twice FRAME_SECOND_US is below the four-times threshold, so the short
        // audio loop is chosen.
        this(url, FRAME_SECOND_US * 2);
    }

    public P4pExerciseMediaSource(String url, double duration) {
        this.url = url;
        this.duration = duration;

        parseUrlParts();
        selectAudioUri();
    }

    private void parseUrlParts() {
        //separate name from path and parse MediaSourceType
        String[] urlParts = url.split(Pattern.quote("/"));
        videoSourceName = urlParts[urlParts.length - 1];
        urlParts = url.split(Pattern.quote("."));
        String extension = urlParts[urlParts.length - 1];
        mediaSourceType = ParserEnum.parse(MediaSourceType.class, extension, "getExtension");
    }

    private void selectAudioUri() {
        String languageCode = Language.selectedLanguage.getSystemName();
        String resultUri;

        //select audio uri depending on duration. Short - one_two_xx.mp3, long - long_one_two_xx.mp3, greater - rest
        if(duration < FRAME_SECOND_US * 4) { //short audio loop
            resultUri = String.format(oneTwoSoundTemplate, languageCode);
        } else if(duration == FRAME_SECOND_US * 4) { //long audio loop
            resultUri = String.format(longOneTwoSoundTemplate, languageCode);
        } else { //longer than 200%, so play rest music
            resultUri = restSoundUri;
        }

        audioUri = Uri.parse(resultUri);
    }

    public String getUrl() {
        return url;
    }

    public String getVideoSourceName() {
        return videoSourceName;
    }

    @Override
    public String toString() {
        return "P4pExerciseMediaSource{" +
            "url='" + url + '\'' +
            ", duration=" + duration +
            ", audioUri=" + audioUri +
            ", videoUri=" + videoUri +
            '}';
    }
}
