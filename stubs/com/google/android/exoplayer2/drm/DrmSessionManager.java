// Stand-in for ExoPlayer 2.4's DrmSessionManager (ExoPlayer is not served by any registry): the
// renderers here play no protected content, so none is ever created.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
