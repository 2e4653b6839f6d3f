// Stand-in for ExoPlayer 2.4's SequenceableLoader (ExoPlayer is not served by any registry). Its
// Callback is not generic, so that onContinueLoadingRequested and MediaPeriod.Callback's onPrepared
// stay two methods.
package com.google.android.exoplayer2.source;

public interface SequenceableLoader {

    interface Callback {

        void onContinueLoadingRequested(SequenceableLoader source);
    }

    /** The position the next load starts from, or C.TIME_END_OF_SOURCE when nothing is left to load. */
    long getNextLoadPositionUs();

    boolean continueLoading(long positionUs);
}
