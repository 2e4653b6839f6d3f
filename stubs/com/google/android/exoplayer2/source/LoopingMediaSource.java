// Stand-in for ExoPlayer 2.4's LoopingMediaSource (ExoPlayer is not served by any registry): the
// child's timeline repeated loopCount times, or as often as an int index allows when no count is
// given. Period i plays the child's period i modulo the child's period count.
package com.google.android.exoplayer2.source;

import android.util.Pair;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;
    private final int loopCount;
    private int childPeriodCount;

    /** Loops without end. */
    public LoopingMediaSource(MediaSource childSource) {
        this(childSource, Integer.MAX_VALUE);
    }

    public LoopingMediaSource(MediaSource childSource, int loopCount) {
        this.childSource = childSource;
        // Any count is accepted, whereas the library rejects one that is not positive; here zero
        // gives a timeline with no window and no period.
        this.loopCount = loopCount;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, final Listener listener) {
        childSource.prepareSource(player, false, new Listener() {
            @Override
            public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
                childPeriodCount = timeline.getPeriodCount();
                listener.onSourceInfoRefreshed(new LoopingTimeline(timeline, loopCount), manifest);
            }
        });
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        childSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public MediaPeriod createPeriod(int index, Allocator allocator, long positionUs) {
        return childSource.createPeriod(index % childPeriodCount, allocator, positionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        childSource.releasePeriod(mediaPeriod);
    }

    @Override
    public void releaseSource() {
        childSource.releaseSource();
    }

    private static final class LoopingTimeline extends Timeline {

        private final Timeline child;
        private final int childWindowCount;
        private final int childPeriodCount;
        private final int loopCount;

        LoopingTimeline(Timeline child, int loopCount) {
            this.child = child;
            childWindowCount = child.getWindowCount();
            childPeriodCount = child.getPeriodCount();
            // Keeps every window and period index within an int.
            int maxLoops = Integer.MAX_VALUE / Math.max(1, Math.max(childWindowCount, childPeriodCount));
            // A count too large for an int index is cut down quietly, whereas the library throws
            // for any such count other than Integer.MAX_VALUE.
            this.loopCount = Math.min(loopCount, maxLoops);
        }

        @Override
        public int getWindowCount() {
            return childWindowCount * loopCount;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs) {
            // Returns the child's window as it is, whereas the library shifts the window's period
            // indices by the loop's offset; the Window here keeps nothing, so nothing reads those
            // indices.
            return child.getWindow(windowIndex % childWindowCount, window, setIds, defaultPositionProjectionUs);
        }

        @Override
        public int getPeriodCount() {
            return childPeriodCount * loopCount;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            int loop = periodIndex / childPeriodCount;
            child.getPeriod(periodIndex % childPeriodCount, period, setIds);
            if (setIds) {
                period.uid = Pair.create(loop, period.uid);
            }
            return period;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            if (!(uid instanceof Pair)) {
                return -1;
            }
            Pair<?, ?> loopAndUid = (Pair<?, ?>) uid;
            if (!(loopAndUid.first instanceof Integer)) {
                return -1;
            }
            int childIndex = child.getIndexOfPeriod(loopAndUid.second);
            return childIndex == -1 ? -1 : (Integer) loopAndUid.first * childPeriodCount + childIndex;
        }
    }
}
