// Stand-in for ExoPlayer 2.4's Timeline (ExoPlayer is not served by any registry): the windows and
// periods a source reports once it is prepared.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window, boolean setIds,
            long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    /** The index of the period with this uid, or -1. */
    public abstract int getIndexOfPeriod(Object uid);

    public final Period getPeriod(int periodIndex, Period period) {
        return getPeriod(periodIndex, period, false);
    }

    /**
     * A span of the timeline that can be shown. The player here neither seeks nor shows windows, so
     * nothing of a window is kept.
     */
    public static final class Window {

        public Window set(Object id, long presentationStartTimeMs, long windowStartTimeMs, boolean isSeekable,
                boolean isDynamic, long defaultPositionUs, long durationUs, int firstPeriodIndex,
                int lastPeriodIndex, long positionInFirstPeriodUs) {
            return this;
        }
    }

    /** A stretch of media that one MediaPeriod plays: its uid and duration are read here. */
    public static final class Period {

        public Object uid;
        public long durationUs;

        public Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs,
                boolean isAd) {
            this.uid = uid;
            this.durationUs = durationUs;
            return this;
        }

        public long getDurationUs() {
            return durationUs;
        }
    }
}
