package net.p4p.arms.engine.video.mediasources;

/**
 * The kinds of media file a url can name, by file extension. P4pExerciseMediaSource finds the
 * constant through ParserEnum, which reads getExtension as a method declared here.
 */
public enum MediaSourceType {
    MP4("mp4"),
    MP3("mp3");

    private final String extension;

    MediaSourceType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
