// Stand-in for ExoPlayer 2.4's TextRenderer (ExoPlayer is not served by any registry): only its
// Output type, which RenderersFactory.createRenderers takes. No text renderer is built.
package com.google.android.exoplayer2.text;

public final class TextRenderer {

    private TextRenderer() {
    }

    public interface Output {
    }
}
