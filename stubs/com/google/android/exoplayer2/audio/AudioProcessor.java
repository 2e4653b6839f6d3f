// Stand-in for ExoPlayer 2.4's AudioProcessor (ExoPlayer is not served by any registry): a step
// applied to decoded audio; no audio is decoded here, so none is ever run.
package com.google.android.exoplayer2.audio;

public interface AudioProcessor {
}
