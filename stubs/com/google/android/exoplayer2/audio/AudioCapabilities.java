// Stand-in for ExoPlayer 2.4's AudioCapabilities (ExoPlayer is not served by any registry): the
// audio output's capabilities, which the audio renderers take; nothing here asks them anything.
package com.google.android.exoplayer2.audio;

import android.content.Context;

public final class AudioCapabilities {

    private AudioCapabilities() {
    }

    public static AudioCapabilities getCapabilities(Context context) {
        return new AudioCapabilities();
    }
}
