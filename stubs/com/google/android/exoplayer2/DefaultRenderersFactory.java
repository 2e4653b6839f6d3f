// Stand-in for ExoPlayer 2.4's DefaultRenderersFactory (ExoPlayer is not served by any registry):
// it builds the audio renderers and the miscellaneous ones (none by default). It builds no video,
// text or metadata renderer, since nothing here decodes media.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

public class DefaultRenderersFactory implements RenderersFactory {

    /** No extension renderers. */
    private static final int EXTENSION_RENDERER_MODE_OFF = 0;

    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
            AudioRendererEventListener audioRendererEventListener, TextRenderer.Output textRendererOutput,
            MetadataRenderer.Output metadataRendererOutput) {
        ArrayList<Renderer> renderers = new ArrayList<>();
        buildAudioRenderers(context, null, new AudioProcessor[0], eventHandler, audioRendererEventListener,
                EXTENSION_RENDERER_MODE_OFF, renderers);
        buildMiscellaneousRenderers(context, eventHandler, EXTENSION_RENDERER_MODE_OFF, renderers);
        return renderers.toArray(new Renderer[renderers.size()]);
    }

    protected void buildAudioRenderers(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            AudioProcessor[] audioProcessors, Handler eventHandler, AudioRendererEventListener eventListener,
            int extensionRendererMode, ArrayList<Renderer> out) {
        // extensionRendererMode is ignored here, whereas ExoPlayer's factory also tries extension
        // audio renderers when the mode is not off.
        out.add(new MediaCodecAudioRenderer(MediaCodecSelector.DEFAULT, drmSessionManager, true, eventHandler,
                eventListener, AudioCapabilities.getCapabilities(context), audioProcessors));
    }

    protected void buildMiscellaneousRenderers(Context context, Handler eventHandler, int extensionRendererMode,
            ArrayList<Renderer> out) {
    }
}
