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

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, false, 0);
    }

    public final Period getPeriod(int periodIndex, Period period) {
        return getPeriod(periodIndex, period, false);
    }

    /** A span of the timeline that can be shown; it covers one or more periods. */
    public static final class Window {

        public Object id;
        public long presentationStartTimeMs;
        public long windowStartTimeMs;
        public boolean isSeekable;
        public boolean isDynamic;
        public long defaultPositionUs;
        public long durationUs;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
        public long positionInFirstPeriodUs;

        public Window set(Object id, long presentationStartTimeMs, long windowStartTimeMs, boolean isSeekable,
                boolean isDynamic, long defaultPositionUs, long durationUs, int firstPeriodIndex,
                int lastPeriodIndex, long positionInFirstPeriodUs) {
            this.id = id;
            this.presentationStartTimeMs = presentationStartTimeMs;
            this.windowStartTimeMs = windowStartTimeMs;
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.defaultPositionUs = defaultPositionUs;
            this.durationUs = durationUs;
            this.firstPeriodIndex = firstPeriodIndex;
            this.lastPeriodIndex = lastPeriodIndex;
            this.positionInFirstPeriodUs = positionInFirstPeriodUs;
            return this;
        }

        public long getDurationUs() {
            return durationUs;
        }
    }

    /** A stretch of media that one MediaPeriod plays. */
    public static final class Period {

        public Object id;
        public Object uid;
        public int windowIndex;
        public long durationUs;
        public long positionInWindowUs;
        public boolean isAd;

        public Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs,
                boolean isAd) {
            this.id = id;
            this.uid = uid;
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            this.positionInWindowUs = positionInWindowUs;
            this.isAd = isAd;
            return this;
        }

        public long getDurationUs() {
            return durationUs;
        }
    }
}
