// Stand-in for ExoPlayer 2.4's BaseRenderer (ExoPlayer is not served by any registry): a renderer
// that is its own capabilities and reads from the stream it was enabled with.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;

public abstract class BaseRenderer implements Renderer, RendererCapabilities {

    private int index;
    private SampleStream stream;

    /** The track type is not kept: the track selector here maps tracks by supportsFormat alone. */
    public BaseRenderer(int trackType) {
    }

    @Override
    public final RendererCapabilities getCapabilities() {
        return this;
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void enable(SampleStream stream, long positionUs) throws ExoPlaybackException {
        this.stream = stream;
        onPositionReset(positionUs, false);
    }

    @Override
    public final void disable() {
        onDisabled();
        stream = null;
    }

    @Override
    public int k() {
        return 0;
    }

    /** Called when enabled at a position. */
    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    }

    protected void onDisabled() {
    }

    protected final int getIndex() {
        return index;
    }

    /** Reads the next format or sample from the enabled stream. */
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        return stream.readData(formatHolder, buffer, formatRequired);
    }
}
