package net.p4p.arms.concat;

import android.os.Handler;

public class ExtensionAudioRenderer extends com.google.android.exoplayer2.u.h_2 {

    private final int rendererMode;

    public ExtensionAudioRenderer(int decoderTrackMode, com.google.android.exoplayer2.x.c_2 mediaCodecSelector,
                                  com.google.android.exoplayer2.drm.b_2<com.google.android.exoplayer2.drm.d_2> drmSessionManager,
                                  boolean playClearSamplesWithoutKeys,
                                  Handler eventHandler, com.google.android.exoplayer2.u.d_2 eventListener,
                                  com.google.android.exoplayer2.u.b_2 audioCapabilities,
                                  com.google.android.exoplayer2.u.c_2... audioProcessors) {

        super(mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, audioCapabilities, audioProcessors);
        this.rendererMode = decoderTrackMode;
    }

    // Reports the renderer mode, which ExtensionTrackSelector hands on to the track selection.
    @Override
    public int k() {
        return this.rendererMode;
    }
}
