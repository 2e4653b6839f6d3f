// Stand-in for ExoPlayer 2.4's ExtractorsFactory (ExoPlayer is not served by any registry):
// ExtractorMediaSource reads no file here, so it makes no extractor.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
