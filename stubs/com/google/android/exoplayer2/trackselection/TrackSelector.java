// Stand-in for ExoPlayer 2.4's TrackSelector (ExoPlayer is not served by any registry): picks, for
// each renderer, the track it plays among the period's track groups (null for none).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {

    public abstract TrackSelection[] selectTracks(RendererCapabilities[] rendererCapabilities,
            TrackGroupArray trackGroups) throws ExoPlaybackException;
}
