// Stand-in for ExoPlayer 2.4's MediaSource (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;

import java.io.IOException;

public interface MediaSource {

    interface Listener {

        void onSourceInfoRefreshed(Timeline timeline, Object manifest);
    }

    void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener);

    void maybeThrowSourceInfoRefreshError() throws IOException;

    MediaPeriod createPeriod(int index, Allocator allocator, long positionUs);

    void releasePeriod(MediaPeriod mediaPeriod);

    void releaseSource();
}
