// Stand-in for ExoPlayer 2.4's ExoPlaybackException (ExoPlayer is not served by any registry): an
// error raised while playing, here only by renderers.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException("Renderer " + rendererIndex + " failed", cause);
    }
}
