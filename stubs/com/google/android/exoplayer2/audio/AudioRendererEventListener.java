// Stand-in for ExoPlayer 2.4's AudioRendererEventListener (ExoPlayer is not served by any
// registry): listener of audio renderer events; the renderers here raise none.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
