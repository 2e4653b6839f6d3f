// Stand-in for ExoPlayer 2.4's ClippingMediaSource (ExoPlayer is not served by any registry): the
// part of a one-period source from startUs to endUs (C.TIME_END_OF_SOURCE: to the source's end).
// Its duration is endUs - startUs, or the child's duration less startUs when that is known.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;

public final class ClippingMediaSource implements MediaSource {

    private final MediaSource mediaSource;
    private final long startUs;
    private final long endUs;
    private long durationUs = C.TIME_UNSET;

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startUs = startPositionUs;
        this.endUs = endPositionUs;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, final Listener listener) {
        mediaSource.prepareSource(player, false, new Listener() {
            @Override
            public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
                // Reads period 0 without checking that the child has exactly one window and one
                // period, whereas the library's clipping timeline rejects a child with any other
                // count.
                long childDurationUs = timeline.getPeriod(0, new Timeline.Period()).getDurationUs();
                if (endUs != C.TIME_END_OF_SOURCE) {
                    durationUs = endUs - startUs;
                } else if (childDurationUs != C.TIME_UNSET) {
                    durationUs = childDurationUs - startUs;
                } else {
                    durationUs = C.TIME_UNSET;
                }
                listener.onSourceInfoRefreshed(new SinglePeriodTimeline(durationUs, false), manifest);
            }
        });
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        mediaSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public MediaPeriod createPeriod(int index, Allocator allocator, long positionUs) {
        return new ClippingMediaPeriod(mediaSource.createPeriod(index, allocator, startUs + positionUs), startUs,
                endUs, durationUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        mediaSource.releasePeriod(((ClippingMediaPeriod) mediaPeriod).mediaPeriod);
    }

    @Override
    public void releaseSource() {
        mediaSource.releaseSource();
    }
}
