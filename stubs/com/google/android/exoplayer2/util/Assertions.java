// Stand-in for ExoPlayer 2.4's Assertions (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2.util;

public final class Assertions {

    private Assertions() {
    }

    /** Returns index when start <= index < limit; throws IndexOutOfBoundsException otherwise. */
    public static int checkIndex(int index, int start, int limit) {
        if (index < start || index >= limit) {
            throw new IndexOutOfBoundsException();
        }
        return index;
    }
}
