// Stand-in for ExoPlayer 2.4's RendererCapabilities (ExoPlayer is not served by any registry), with
// the fork's k() that ExtensionAudioRenderer overrides and ExtensionTrackSelector reads.
package com.google.android.exoplayer2;

public interface RendererCapabilities {

    /** supportsFormat's answer for a format the renderer cannot handle at all. */
    int FORMAT_UNSUPPORTED_TYPE = 0;

    /** Any other answer than FORMAT_UNSUPPORTED_TYPE lets the track selector give it the track. */
    int supportsFormat(Format format) throws ExoPlaybackException;

    /** The renderer mode of the fork, which the track selector hands on to the selection; 0 for none. */
    int k();
}
