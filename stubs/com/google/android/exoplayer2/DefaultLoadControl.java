// Stand-in for ExoPlayer 2.4's DefaultLoadControl (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl implements LoadControl {

    private final DefaultAllocator allocator = new DefaultAllocator();

    @Override
    public Allocator getAllocator() {
        return allocator;
    }
}
