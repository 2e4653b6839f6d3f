// Stand-in for ExoPlayer 2.4's BandwidthMeter (ExoPlayer is not served by any registry): nothing is
// transferred here, so nothing is measured.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
