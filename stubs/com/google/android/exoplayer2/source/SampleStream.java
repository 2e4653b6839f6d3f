// Stand-in for ExoPlayer 2.4's SampleStream (ExoPlayer is not served by any registry): the samples
// of one selected track, read by its renderer.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.io.IOException;

public interface SampleStream {

    boolean isReady();

    void maybeThrowError() throws IOException;

    /** Returns C.RESULT_FORMAT_READ, C.RESULT_BUFFER_READ or C.RESULT_NOTHING_READ. */
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);

    void skipData(long positionUs);
}
