// Stand-in for ExoPlayer 2.4's C (ExoPlayer is not served by any registry): the constants the
// project uses. ConcatMediaPeriod hard-codes several of these values, so they are exact.
package com.google.android.exoplayer2;

public final class C {

    /** A position or time that is the end of the source. */
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;
    /** A position, time or duration that is not known or not set. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int RESULT_NOTHING_READ = -3;
    public static final int RESULT_BUFFER_READ = -4;
    public static final int RESULT_FORMAT_READ = -5;

    public static final int BUFFER_FLAG_END_OF_STREAM = 4;
    /** The sample is read but not shown, e.g. one that lies before the start of a clip. */
    public static final int BUFFER_FLAG_DECODE_ONLY = 1 << 31;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;

    private C() {
    }

    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET ? TIME_UNSET : timeMs * 1000;
    }

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET ? TIME_UNSET : timeUs / 1000;
    }
}
