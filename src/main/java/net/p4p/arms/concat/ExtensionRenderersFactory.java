package net.p4p.arms.concat;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.z.k_2;

import net.p4p.arms.core.concat.renderer.VideoDataRenderer;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataRenderer;

import java.util.ArrayList;

public class ExtensionRenderersFactory extends com.google.android.exoplayer2.d_2 {

    public ExtensionRenderersFactory(Context context) {
        super(context);
    }

    @Override
    protected void a(Context context, Handler handler, int extensionRendererMode, ArrayList<o> out) {
        super.a(context, handler, extensionRendererMode, out);
        out.add(new VideoDataRenderer(handler.getLooper()));
        out.add(new TimedDataRenderer(handler.getLooper()));
    }

    // Adds three audio renderers, one for each renderer mode.
    @Override
    protected void a(Context context, com.google.android.exoplayer2.drm.b_2<com.google.android.exoplayer2.drm.d_2> drmSessionManager,
            com.google.android.exoplayer2.u.c_2[] audioProcessors, Handler eventHandler,
            com.google.android.exoplayer2.u.d_2 eventListener, int extensionRendererMode, ArrayList<o> out) {

        ExtensionAudioRenderer firstRenderer = new ExtensionAudioRenderer(1,
                com.google.android.exoplayer2.x.c_2.a, drmSessionManager, true, eventHandler,
                eventListener, com.google.android.exoplayer2.u.b_2.a(context), audioProcessors);
        out.add(firstRenderer);


        ExtensionAudioRenderer secondRenderer = new ExtensionAudioRenderer(2,
                com.google.android.exoplayer2.x.c_2.a, drmSessionManager, true, eventHandler,
                eventListener, com.google.android.exoplayer2.u.b_2.a(context), audioProcessors);
        out.add(secondRenderer);


        ExtensionAudioRenderer thirdRenderer = new ExtensionAudioRenderer(3,
                com.google.android.exoplayer2.x.c_2.a, drmSessionManager, true, eventHandler,
                eventListener, com.google.android.exoplayer2.u.b_2.a(context), audioProcessors);
        out.add(thirdRenderer);

    }

    @Override
    public o[] a(Handler eventHandler, com.google.android.exoplayer2.video.e_2 videoRendererEventListener,
            com.google.android.exoplayer2.u.d_2 audioRendererEventListener, k_2.a_2 textRendererOutput,
            com.google.android.exoplayer2.metadata.e_2.a_2 metadataRendererOutput) {
        return super.a(eventHandler, videoRendererEventListener, audioRendererEventListener, textRendererOutput, metadataRendererOutput);
    }
}
