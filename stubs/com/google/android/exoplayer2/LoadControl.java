// Stand-in for ExoPlayer 2.4's LoadControl (ExoPlayer is not served by any registry): it hands the
// player the allocator its periods are created with.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.Allocator;

public interface LoadControl {

    Allocator getAllocator();
}
