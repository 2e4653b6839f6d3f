// Stand-in for ExoPlayer 2.4's DefaultTrackSelector (ExoPlayer is not served by any registry).
// Renderers are taken in order: each is mapped to the first track group not yet mapped that has a
// format it supports. Then the protected selectTracks, which subclasses override, selects from each
// renderer's group: a FixedTrackSelection of its one supported track, or the factory's selection
// of several.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.Arrays;

public class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    @Override
    public final TrackSelection[] selectTracks(RendererCapabilities[] rendererCapabilities,
            TrackGroupArray trackGroups) throws ExoPlaybackException {
        TrackGroupArray[] rendererTrackGroupArrays = new TrackGroupArray[rendererCapabilities.length];
        int[][][] rendererFormatSupports = new int[rendererCapabilities.length][][];
        boolean[] mapped = new boolean[trackGroups.length];
        // Each renderer takes at most one group, the first unmapped group it supports at all;
        // ExoPlayer maps every group to the renderer that supports it best, so one renderer can
        // get several groups.
        for (int i = 0; i < rendererCapabilities.length; i++) {
            rendererTrackGroupArrays[i] = new TrackGroupArray();
            rendererFormatSupports[i] = new int[0][];
            for (int g = 0; g < trackGroups.length; g++) {
                if (mapped[g]) {
                    continue;
                }
                int[] formatSupport = getFormatSupport(rendererCapabilities[i], trackGroups.get(g));
                if (supportedTracks(formatSupport).length > 0) {
                    mapped[g] = true;
                    rendererTrackGroupArrays[i] = new TrackGroupArray(trackGroups.get(g));
                    rendererFormatSupports[i] = new int[][] {formatSupport};
                    break;
                }
            }
        }
        return selectTracks(rendererCapabilities, rendererTrackGroupArrays, rendererFormatSupports);
    }

    protected TrackSelection[] selectTracks(RendererCapabilities[] rendererCapabilities,
            TrackGroupArray[] rendererTrackGroupArrays, int[][][] rendererFormatSupports)
            throws ExoPlaybackException {
        TrackSelection[] selections = new TrackSelection[rendererCapabilities.length];
        for (int i = 0; i < rendererCapabilities.length; i++) {
            if (rendererTrackGroupArrays[i].length == 0) {
                continue;
            }
            TrackGroup group = rendererTrackGroupArrays[i].get(0);
            selections[i] = supportedTracks(rendererFormatSupports[i][0]).length == 1 ? new FixedTrackSelection(group)
                    : adaptiveTrackSelectionFactory.createTrackSelection(group);
        }
        return selections;
    }

    private static int[] getFormatSupport(RendererCapabilities capabilities, TrackGroup group)
            throws ExoPlaybackException {
        int[] formatSupport = new int[group.length];
        for (int t = 0; t < group.length; t++) {
            formatSupport[t] = capabilities.supportsFormat(group.getFormat(t));
        }
        return formatSupport;
    }

    private static int[] supportedTracks(int[] formatSupport) {
        int[] tracks = new int[formatSupport.length];
        int count = 0;
        for (int t = 0; t < formatSupport.length; t++) {
            // Any support level except unsupported type counts here, including exceeding
            // capabilities; ExoPlayer's selector picks only handled formats by default.
            if (formatSupport[t] != RendererCapabilities.FORMAT_UNSUPPORTED_TYPE) {
                tracks[count++] = t;
            }
        }
        return Arrays.copyOf(tracks, count);
    }
}
