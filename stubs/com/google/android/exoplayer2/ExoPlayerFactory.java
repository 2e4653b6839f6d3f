// Stand-in for ExoPlayer 2.4's ExoPlayerFactory (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** A player with the default renderers and load control, on the calling thread's looper. */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(new DefaultRenderersFactory(context), trackSelector, new DefaultLoadControl());
    }
}
