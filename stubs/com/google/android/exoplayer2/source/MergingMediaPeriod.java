// Stand-in for ExoPlayer 2.4's MergingMediaPeriod (ExoPlayer is not served by any registry): the
// children's periods side by side. Its track groups are all of theirs; each child gets the
// selections of its own groups, and a child with none selected is left without streams.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class MergingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {

    final MediaPeriod[] periods;

    private Callback callback;
    private int pendingChildPrepareCount;
    private TrackGroupArray trackGroups;

    MergingMediaPeriod(MediaPeriod... periods) {
        this.periods = periods;
    }

    @Override
    public void prepare(Callback callback) {
        this.callback = callback;
        pendingChildPrepareCount = periods.length;
        for (MediaPeriod period : periods) {
            period.prepare(this);
        }
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        if (--pendingChildPrepareCount > 0) {
            return;
        }
        List<TrackGroup> groups = new ArrayList<>();
        for (MediaPeriod period : periods) {
            TrackGroupArray periodGroups = period.getTrackGroups();
            for (int i = 0; i < periodGroups.length; i++) {
                groups.add(periodGroups.get(i));
            }
        }
        trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[groups.size()]));
        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(SequenceableLoader source) {
        if (trackGroups != null) {
            callback.onContinueLoadingRequested(this);
        }
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        for (MediaPeriod period : periods) {
            period.maybeThrowPrepareError();
        }
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        long startPositionUs = positionUs;
        for (MediaPeriod period : periods) {
            TrackGroupArray periodGroups = period.getTrackGroups();
            TrackSelection[] childSelections = new TrackSelection[selections.length];
            SampleStream[] childStreams = new SampleStream[selections.length];
            boolean selected = false;
            for (int i = 0; i < selections.length; i++) {
                if (selections[i] != null && periodGroups.indexOf(selections[i].getTrackGroup()) != -1) {
                    childSelections[i] = selections[i];
                    childStreams[i] = streams[i];
                    selected = true;
                }
            }
            if (!selected) {
                continue;
            }
            // Every child gets the same positionUs, and the result is whatever the last child
            // called returns; ExoPlayer throws IllegalStateException when children start at
            // different positions, but this stub does not check.
            startPositionUs = period.selectTracks(childSelections, mayRetainStreamFlags, childStreams,
                    streamResetFlags, positionUs);
            for (int i = 0; i < selections.length; i++) {
                if (childSelections[i] != null) {
                    streams[i] = childStreams[i];
                }
            }
        }
        return startPositionUs;
    }

    @Override
    public void discardBuffer(long positionUs) {
        for (MediaPeriod period : periods) {
            period.discardBuffer(positionUs);
        }
    }

    @Override
    public long readDiscontinuity() {
        long discontinuityUs = C.TIME_UNSET;
        // The first child to report a discontinuity wins, whichever child it is; ExoPlayer takes
        // the first enabled period's and throws IllegalStateException when another child reports
        // one.
        for (MediaPeriod period : periods) {
            long periodDiscontinuityUs = period.readDiscontinuity();
            if (discontinuityUs == C.TIME_UNSET) {
                discontinuityUs = periodDiscontinuityUs;
            }
        }
        return discontinuityUs;
    }

    @Override
    public long getBufferedPositionUs() {
        return earliest(true);
    }

    @Override
    public long seekToUs(long positionUs) {
        long seekPositionUs = positionUs;
        // Seeks every child and returns the first child's position without a check; ExoPlayer
        // throws IllegalStateException when children land on different positions.
        for (int i = 0; i < periods.length; i++) {
            long periodPositionUs = periods[i].seekToUs(positionUs);
            if (i == 0) {
                seekPositionUs = periodPositionUs;
            }
        }
        return seekPositionUs;
    }

    /** The longest known child duration, or C.TIME_UNSET when none is known. */
    @Override
    public long getDurationUs() {
        long durationUs = C.TIME_UNSET;
        for (MediaPeriod period : periods) {
            long periodDurationUs = period.getDurationUs();
            if (periodDurationUs != C.TIME_UNSET && (durationUs == C.TIME_UNSET || periodDurationUs > durationUs)) {
                durationUs = periodDurationUs;
            }
        }
        return durationUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        return earliest(false);
    }

    @Override
    public boolean continueLoading(long positionUs) {
        boolean madeProgress = false;
        // Makes one pass over the unfinished children; ExoPlayer repeats while loading makes
        // progress, each time only for the children at the earliest next load position.
        for (MediaPeriod period : periods) {
            if (period.getNextLoadPositionUs() != C.TIME_END_OF_SOURCE) {
                madeProgress |= period.continueLoading(positionUs);
            }
        }
        return madeProgress;
    }

    /** The earliest buffered (or next load) position of the children; C.TIME_END_OF_SOURCE when all ended. */
    private long earliest(boolean buffered) {
        long earliestUs = Long.MAX_VALUE;
        for (MediaPeriod period : periods) {
            long periodUs = buffered ? period.getBufferedPositionUs() : period.getNextLoadPositionUs();
            if (periodUs != C.TIME_END_OF_SOURCE) {
                earliestUs = Math.min(earliestUs, periodUs);
            }
        }
        return earliestUs == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : earliestUs;
    }
}
