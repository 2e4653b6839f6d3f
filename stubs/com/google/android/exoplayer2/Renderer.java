// Stand-in for ExoPlayer 2.4's Renderer (ExoPlayer is not served by any registry): what the player
// calls on a renderer. It is enabled with the sample stream of its selected track and then rendered
// at the player's position as the clock runs.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.SampleStream;

public interface Renderer {

    RendererCapabilities getCapabilities();

    void setIndex(int index);

    void enable(SampleStream stream, long positionUs) throws ExoPlaybackException;

    void disable();

    void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    boolean isReady();

    boolean isEnded();
}
