// Stand-in for ExoPlayer 2.4's ExoPlayer interface (ExoPlayer is not served by any registry): the
// player that sources are prepared for, with the playback states and calls the project uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer {

    /** No source, or stopped. */
    int STATE_IDLE = 1;
    /** The source or its period is being prepared. */
    int STATE_BUFFERING = 2;
    /** Prepared: the clock runs while playWhenReady. */
    int STATE_READY = 3;
    /** The position reached the end and every enabled renderer ended. */
    int STATE_ENDED = 4;

    void prepare(MediaSource mediaSource);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    Timeline getCurrentTimeline();

    long getCurrentPosition();

    void stop();

    void release();
}
