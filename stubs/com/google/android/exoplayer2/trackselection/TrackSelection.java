// Stand-in for ExoPlayer 2.4's TrackSelection (ExoPlayer is not served by any registry): the track
// of a group that a renderer plays, with the fork's b(), the renderer mode handed on by the track
// selector (0 for none), which ConcatMediaPeriod reads.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

public interface TrackSelection {

    interface Factory {

        /** A selection among the group's supported tracks. */
        TrackSelection createTrackSelection(TrackGroup group);
    }

    TrackGroup getTrackGroup();

    int b();
}
