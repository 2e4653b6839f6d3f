// Stand-in for ExoPlayer 2.4's RenderersFactory (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2;

import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public interface RenderersFactory {

    Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
            AudioRendererEventListener audioRendererEventListener, TextRenderer.Output textRendererOutput,
            MetadataRenderer.Output metadataRendererOutput);
}
