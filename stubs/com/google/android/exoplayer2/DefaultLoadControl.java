// Stand-in for ExoPlayer 2.4's DefaultLoadControl (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl implements LoadControl {

    private static final int SEGMENT_SIZE = 64 * 1024;

    private final DefaultAllocator allocator;

    public DefaultLoadControl() {
        allocator = new DefaultAllocator(true, SEGMENT_SIZE);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }
}
