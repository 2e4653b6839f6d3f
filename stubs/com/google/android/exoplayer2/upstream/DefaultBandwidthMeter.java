// Stand-in for ExoPlayer 2.4's DefaultBandwidthMeter (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
