/*
 * Default track selector with one extra step after each selection pass, applied to the audio
 * renderers that ExtensionRenderersFactory tags with a mode.
 */
package net.p4p.arms.concat;

import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroupArray;

public class ExtensionTrackSelector extends com.google.android.exoplayer2.trackselection.DefaultTrackSelector {
    public ExtensionTrackSelector(com.google.android.exoplayer2.trackselection.TrackSelection.Factory adaptiveTrackSelectionFactory) {
        super(adaptiveTrackSelectionFactory);
    }


    // Hands the renderer mode of each ExtensionAudioRenderer on to its track selection.
    @Override
    protected com.google.android.exoplayer2.trackselection.TrackSelection[] selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray[] rendererTrackGroupArrays, int[][][] rendererFormatSupports)
            throws com.google.android.exoplayer2.ExoPlaybackException {
        com.google.android.exoplayer2.trackselection.TrackSelection[] definitions = super.selectTracks(rendererCapabilities, rendererTrackGroupArrays, rendererFormatSupports);

        // rendererCapabilities and definitions are indexed alike, one entry per renderer. A null
        // selection means no track was picked for that renderer, and it is skipped. A non-null
        // selection for such a renderer must be a FixedTrackSelection, or the cast throws
        // ClassCastException.
        for (int i = 0;i < rendererCapabilities.length;i++){
            if (rendererCapabilities[i].getClass() == ExtensionAudioRenderer.class){
                if (definitions[i] != null) {
                    ((com.google.android.exoplayer2.trackselection.FixedTrackSelection)definitions[i]).c(rendererCapabilities[i].k());
                }
            }
        }
        return definitions;
    }
}
