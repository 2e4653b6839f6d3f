// Stand-in for ExoPlayer 2.4's MediaCodecSelector (ExoPlayer is not served by any registry):
// MediaCodecAudioRenderer decodes nothing here, so no codec is ever selected.
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {

    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
