// Stand-in for ExoPlayer 2.4's FixedTrackSelection (ExoPlayer is not served by any registry): one
// track of a group (the streams here hold one track per group, so no index is kept). c(int)
// is the fork's setter of the renderer mode that b() returns.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

public final class FixedTrackSelection implements TrackSelection {

    private final TrackGroup group;
    private int rendererMode;

    public FixedTrackSelection(TrackGroup group) {
        this.group = group;
    }

    @Override
    public TrackGroup getTrackGroup() {
        return group;
    }

    @Override
    public int b() {
        return rendererMode;
    }

    public void c(int rendererMode) {
        this.rendererMode = rendererMode;
    }
}
