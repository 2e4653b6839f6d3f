// Stand-in for ExoPlayer 2.4's AdaptiveTrackSelection (ExoPlayer is not served by any registry):
// a selection among several tracks of a group, made for groups of more than one supported track.
// Nothing is loaded here, so no bandwidth is measured and no track is switched to.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }

        @Override
        public AdaptiveTrackSelection createTrackSelection(TrackGroup group) {
            return new AdaptiveTrackSelection(group);
        }
    }

    private final TrackGroup group;

    private AdaptiveTrackSelection(TrackGroup group) {
        this.group = group;
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int b() {
        return 0;
    }
}
