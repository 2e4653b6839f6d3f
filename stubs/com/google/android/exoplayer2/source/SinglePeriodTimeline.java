// Stand-in for ExoPlayer 2.4's SinglePeriodTimeline (ExoPlayer is not served by any registry): one
// window that is one period of the given duration.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Assertions;

public final class SinglePeriodTimeline extends Timeline {

    private static final Object ID = new Object();

    private final long durationUs;

    /** Nothing here seeks, so whether the window is seekable is not kept. */
    public SinglePeriodTimeline(long durationUs, boolean isSeekable) {
        this.durationUs = durationUs;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs) {
        Assertions.checkIndex(windowIndex, 0, 1);
        return window;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        Assertions.checkIndex(periodIndex, 0, 1);
        Object id = setIds ? ID : null;
        return period.set(id, id, 0, durationUs, 0, false);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        return ID.equals(uid) ? 0 : -1;
    }
}
