// Stand-in for ExoPlayer 2.4's TransferListener (ExoPlayer is not served by any registry): nothing
// is transferred here, so none is ever told anything.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
