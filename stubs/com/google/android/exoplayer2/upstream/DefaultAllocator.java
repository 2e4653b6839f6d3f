// Stand-in for ExoPlayer 2.4's DefaultAllocator (ExoPlayer is not served by any registry): the
// periods here load nothing, so it hands out no memory.
package com.google.android.exoplayer2.upstream;

public final class DefaultAllocator implements Allocator {
}
