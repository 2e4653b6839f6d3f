/*
 * Renderers factory that keeps the default renderers except for audio. In place of the default
 * audio renderers it adds three ExtensionAudioRenderers tagged 1, 2 and 3, which share the same
 * codec selector, DRM manager, handler, listener and processors. It also appends a
 * VideoDataRenderer and a TimedDataRenderer after the default miscellaneous renderers, both on the
 * event handler's looper; CustomExoPlayer finds these two and wires them to its listeners.
 */
package net.p4p.arms.concat;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.text.TextRenderer;

import net.p4p.arms.core.concat.renderer.VideoDataRenderer;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataRenderer;

import java.util.ArrayList;

public class ExtensionRenderersFactory extends com.google.android.exoplayer2.DefaultRenderersFactory {

    public ExtensionRenderersFactory(Context context) {
        super(context);
    }

    @Override
    protected void buildMiscellaneousRenderers(Context context, Handler handler, int extensionRendererMode, ArrayList<Renderer> out) {
        // The superclass goes first, so the default miscellaneous renderers keep their places and
        // the two data renderers come last.
        super.buildMiscellaneousRenderers(context, handler, extensionRendererMode, out);
        out.add(new VideoDataRenderer(handler.getLooper()));
        out.add(new TimedDataRenderer(handler.getLooper()));
    }

    // Adds three audio renderers, one for each renderer mode.
    @Override
    protected void buildAudioRenderers(Context context, com.google.android.exoplayer2.drm.DrmSessionManager<com.google.android.exoplayer2.drm.FrameworkMediaCrypto> drmSessionManager,
            com.google.android.exoplayer2.audio.AudioProcessor[] audioProcessors, Handler eventHandler,
            com.google.android.exoplayer2.audio.AudioRendererEventListener eventListener, int extensionRendererMode, ArrayList<Renderer> out) {

        // The super call is left out, so these three renderers replace the default audio
        // renderers. Passing true for playClearSamplesWithoutKeys lets clear samples play before
        // DRM keys arrive.
        ExtensionAudioRenderer firstRenderer = new ExtensionAudioRenderer(1,
                com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT, drmSessionManager, true, eventHandler,
                eventListener, com.google.android.exoplayer2.audio.AudioCapabilities.getCapabilities(context), audioProcessors);
        out.add(firstRenderer);


        ExtensionAudioRenderer secondRenderer = new ExtensionAudioRenderer(2,
                com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT, drmSessionManager, true, eventHandler,
                eventListener, com.google.android.exoplayer2.audio.AudioCapabilities.getCapabilities(context), audioProcessors);
        out.add(secondRenderer);


        ExtensionAudioRenderer thirdRenderer = new ExtensionAudioRenderer(3,
                com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT, drmSessionManager, true, eventHandler,
                eventListener, com.google.android.exoplayer2.audio.AudioCapabilities.getCapabilities(context), audioProcessors);
        out.add(thirdRenderer);

    }

    /**
     * Delegates unchanged; the overridden build methods above are what shape the renderer list.
     */
    @Override
    public Renderer[] createRenderers(Handler eventHandler, com.google.android.exoplayer2.video.VideoRendererEventListener videoRendererEventListener,
            com.google.android.exoplayer2.audio.AudioRendererEventListener audioRendererEventListener, TextRenderer.Output textRendererOutput,
            com.google.android.exoplayer2.metadata.MetadataRenderer.Output metadataRendererOutput) {
        return super.createRenderers(eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput);
    }
}
