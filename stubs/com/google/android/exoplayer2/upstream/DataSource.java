// Stand-in for ExoPlayer 2.4's DataSource (ExoPlayer is not served by any registry): only its
// Factory type, which ExtractorMediaSource takes; it reads no file here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
