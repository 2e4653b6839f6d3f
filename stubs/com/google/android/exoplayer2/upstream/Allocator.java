// Stand-in for ExoPlayer 2.4's Allocator (ExoPlayer is not served by any registry): memory for
// loaded media; the periods here load nothing, so none is ever taken.
package com.google.android.exoplayer2.upstream;

public interface Allocator {
}
