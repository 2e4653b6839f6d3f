// Stand-in for ExoPlayer 2.4's ExoPlaybackException (ExoPlayer is not served by any registry): an
// error raised while playing, here only by renderers.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /** Index of the renderer that failed. */
    public final int rendererIndex;

    private ExoPlaybackException(Throwable cause, int rendererIndex) {
        super(cause);
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException(cause, rendererIndex);
    }
}
