// Stand-in for ExoPlayer 2.4's MergingMediaSource (ExoPlayer is not served by any registry): the
// children played side by side. Once every child has reported, its timeline is one period as long
// as the longest known child period 0 (C.TIME_UNSET when none is known).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;

public final class MergingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;
    private final Timeline[] timelines;
    private Listener listener;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
        timelines = new Timeline[mediaSources.length];
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {
        this.listener = listener;
        for (int i = 0; i < mediaSources.length; i++) {
            final int index = i;
            mediaSources[i].prepareSource(player, false, new Listener() {
                @Override
                public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
                    onChildSourceInfoRefreshed(index, timeline);
                }
            });
        }
    }

    private void onChildSourceInfoRefreshed(int index, Timeline timeline) {
        timelines[index] = timeline;
        long durationUs = C.TIME_UNSET;
        for (Timeline childTimeline : timelines) {
            if (childTimeline == null) {
                return;
            }
            long childDurationUs = childTimeline.getPeriod(0, new Timeline.Period()).getDurationUs();
            if (childDurationUs != C.TIME_UNSET && (durationUs == C.TIME_UNSET || childDurationUs > durationUs)) {
                durationUs = childDurationUs;
            }
        }
        // Reports a new one-period timeline as long as the longest known child duration, with no
        // manifest; ExoPlayer passes on the first child's own timeline and manifest, and rejects
        // children whose timelines cannot be merged.
        listener.onSourceInfoRefreshed(new SinglePeriodTimeline(durationUs, false), null);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public MediaPeriod createPeriod(int index, Allocator allocator, long positionUs) {
        MediaPeriod[] periods = new MediaPeriod[mediaSources.length];
        for (int i = 0; i < periods.length; i++) {
            periods[i] = mediaSources[i].createPeriod(index, allocator, positionUs);
        }
        return new MergingMediaPeriod(periods);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        MergingMediaPeriod mergingPeriod = (MergingMediaPeriod) mediaPeriod;
        for (int i = 0; i < mediaSources.length; i++) {
            mediaSources[i].releasePeriod(mergingPeriod.periods[i]);
        }
    }

    @Override
    public void releaseSource() {
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.releaseSource();
        }
    }
}
