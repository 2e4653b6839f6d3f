// Stand-in for ExoPlayer 2.4's FrameworkMediaCrypto (ExoPlayer is not served by any registry):
// only the type argument of DrmSessionManager.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {

    private FrameworkMediaCrypto() {
    }
}
