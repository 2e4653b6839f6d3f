// Stand-in for ExoPlayer 2.4's ClippingMediaPeriod (ExoPlayer is not served by any registry): the
// child's period seen from startUs: positions and sample times are shifted by startUs, samples
// before it are decode-only and the stream ends at endUs.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;

final class ClippingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {

    final MediaPeriod mediaPeriod;

    private final long startUs;
    private final long endUs;
    private final long durationUs;
    private Callback callback;

    ClippingMediaPeriod(MediaPeriod mediaPeriod, long startUs, long endUs, long durationUs) {
        this.mediaPeriod = mediaPeriod;
        this.startUs = startUs;
        this.endUs = endUs;
        this.durationUs = durationUs;
    }

    @Override
    public void prepare(Callback callback) {
        this.callback = callback;
        mediaPeriod.prepare(this);
    }

    @Override
    public void onPrepared(MediaPeriod mediaPeriod) {
        callback.onPrepared(this);
    }

    @Override
    public void onContinueLoadingRequested(SequenceableLoader source) {
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
        mediaPeriod.maybeThrowPrepareError();
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return mediaPeriod.getTrackGroups();
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        SampleStream[] childStreams = new SampleStream[streams.length];
        for (int i = 0; i < streams.length; i++) {
            childStreams[i] = streams[i] == null ? null : ((ClippingSampleStream) streams[i]).stream;
        }
        long startPositionUs = mediaPeriod.selectTracks(selections, mayRetainStreamFlags, childStreams,
                streamResetFlags, startUs + positionUs);
        for (int i = 0; i < streams.length; i++) {
            if (childStreams[i] == null) {
                streams[i] = null;
            } else if (streams[i] == null || ((ClippingSampleStream) streams[i]).stream != childStreams[i]) {
                streams[i] = new ClippingSampleStream(childStreams[i]);
            }
        }
        return startPositionUs - startUs;
    }

    @Override
    public void discardBuffer(long positionUs) {
        mediaPeriod.discardBuffer(startUs + positionUs);
    }

    @Override
    public long readDiscontinuity() {
        long discontinuityUs = mediaPeriod.readDiscontinuity();
        return discontinuityUs == C.TIME_UNSET ? C.TIME_UNSET : discontinuityUs - startUs;
    }

    @Override
    public long getBufferedPositionUs() {
        return clip(mediaPeriod.getBufferedPositionUs());
    }

    @Override
    public long seekToUs(long positionUs) {
        return mediaPeriod.seekToUs(startUs + positionUs) - startUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getNextLoadPositionUs() {
        return clip(mediaPeriod.getNextLoadPositionUs());
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return mediaPeriod.continueLoading(startUs + positionUs);
    }

    /** A child position as a clip position; C.TIME_END_OF_SOURCE at or past the clip's end. */
    private long clip(long childPositionUs) {
        if (childPositionUs == C.TIME_END_OF_SOURCE
                || (endUs != C.TIME_END_OF_SOURCE && childPositionUs >= endUs)) {
            return C.TIME_END_OF_SOURCE;
        }
        return Math.max(0, childPositionUs - startUs);
    }

    private final class ClippingSampleStream implements SampleStream {

        private final SampleStream stream;

        ClippingSampleStream(SampleStream stream) {
            this.stream = stream;
        }

        @Override
        public boolean isReady() {
            return stream.isReady();
        }

        @Override
        public void maybeThrowError() throws IOException {
            stream.maybeThrowError();
        }

        @Override
        public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
            int result = stream.readData(formatHolder, buffer, formatRequired);
            // Only a sample that was read is changed here; the library's stream, when endUs is
            // set, also sends end of stream once the child reads nothing and has buffered to its
            // end, which this one does not.
            if (result == C.RESULT_BUFFER_READ && !buffer.isEndOfStream()) {
                if (endUs != C.TIME_END_OF_SOURCE && buffer.timeUs >= endUs) {
                    buffer.clear();
                    buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    if (buffer.timeUs < startUs) {
                        buffer.setFlags(C.BUFFER_FLAG_DECODE_ONLY);
                    }
                    buffer.timeUs -= startUs;
                }
            }
            return result;
        }

        @Override
        public void skipData(long positionUs) {
            stream.skipData(startUs + positionUs);
        }
    }
}
