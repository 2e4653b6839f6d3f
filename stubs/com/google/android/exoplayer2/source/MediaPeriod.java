// Stand-in for ExoPlayer 2.4's MediaPeriod (ExoPlayer is not served by any registry), with the
// fork's getDurationUs, which the project's periods implement and ConcatMediaPeriod reads.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;

public interface MediaPeriod extends SequenceableLoader {

    interface Callback extends SequenceableLoader.Callback {

        void onPrepared(MediaPeriod mediaPeriod);
    }

    void prepare(Callback callback);

    void maybeThrowPrepareError() throws IOException;

    TrackGroupArray getTrackGroups();

    /**
     * Gives a stream in streams[i] for each selections[i] the period plays (one selection per
     * renderer) and returns the position playback starts from.
     */
    long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs);

    void discardBuffer(long positionUs);

    long readDiscontinuity();

    /** The position up to which samples are buffered, or C.TIME_END_OF_SOURCE. */
    long getBufferedPositionUs();

    long seekToUs(long positionUs);

    /** Duration of the period, or C.TIME_UNSET when it is not known. */
    long getDurationUs();
}
