/*
 * MediaCodec audio renderer that carries a fixed integer mode, given at construction, and reports
 * it through k(); ExtensionRenderersFactory builds three of these with modes 1, 2 and 3.
 */
package net.p4p.arms.concat;

import android.os.Handler;

public class ExtensionAudioRenderer extends com.google.android.exoplayer2.audio.MediaCodecAudioRenderer {

    /**
     * Set once from decoderTrackMode; k() is its only reader.
     */
    private final int rendererMode;

    public ExtensionAudioRenderer(int decoderTrackMode, com.google.android.exoplayer2.mediacodec.MediaCodecSelector mediaCodecSelector,
                                  com.google.android.exoplayer2.drm.DrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager,
                                  boolean playClearSamplesWithoutKeys,
                                  Handler eventHandler, com.google.android.exoplayer2.audio.AudioRendererEventListener eventListener,
                                  com.google.android.exoplayer2.audio.AudioCapabilities audioCapabilities,
                                  com.google.android.exoplayer2.audio.AudioProcessor... audioProcessors) {

        super(mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, audioCapabilities, audioProcessors);
        this.rendererMode = decoderTrackMode;
    }

    // Reports the renderer mode, which ExtensionTrackSelector hands on to the track selection.
    @Override
    public int k() {
        return this.rendererMode;
    }
}
