// Stand-in for ExoPlayer 2.4's MetadataRenderer (ExoPlayer is not served by any registry): only its
// Output type, which RenderersFactory.createRenderers takes. No metadata renderer is built.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

    private MetadataRenderer() {
    }

    public interface Output {
    }
}
