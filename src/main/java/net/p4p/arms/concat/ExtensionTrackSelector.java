package net.p4p.arms.concat;

import com.google.android.exoplayer2.p;
import com.google.android.exoplayer2.y.o;

public class ExtensionTrackSelector extends com.google.android.exoplayer2.a0.c_2 {
    public ExtensionTrackSelector(com.google.android.exoplayer2.a0.f_2.a_2 adaptiveTrackSelectionFactory) {
        super(adaptiveTrackSelectionFactory);
    }


    // Hands the renderer mode of each ExtensionAudioRenderer on to its track selection.
    @Override
    protected com.google.android.exoplayer2.a0.f_2[] a(p[] rendererCapabilities, o[] rendererTrackGroupArrays, int[][][] rendererFormatSupports)
            throws com.google.android.exoplayer2.e_2 {
        com.google.android.exoplayer2.a0.f_2[] definitions = super.a(rendererCapabilities, rendererTrackGroupArrays, rendererFormatSupports);

        for (int i = 0;i < rendererCapabilities.length;i++){
            if (rendererCapabilities[i].getClass() == ExtensionAudioRenderer.class){
                if (definitions[i] != null) {
                    ((com.google.android.exoplayer2.a0.d_2)definitions[i]).c(rendererCapabilities[i].k());
                }
            }
        }
        return definitions;
    }
}
