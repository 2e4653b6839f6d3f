// Stand-in for ExoPlayer 2.4's VideoRendererEventListener (ExoPlayer is not served by any
// registry): listener of video renderer events; no video renderer is built here.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
