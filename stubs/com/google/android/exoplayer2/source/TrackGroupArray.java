// Stand-in for ExoPlayer 2.4's TrackGroupArray (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public final int length;

    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups;
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    /** The index of this very group, or -1. */
    public int indexOf(TrackGroup group) {
        for (int i = 0; i < length; i++) {
            if (trackGroups[i] == group) {
                return i;
            }
        }
        return -1;
    }
}
