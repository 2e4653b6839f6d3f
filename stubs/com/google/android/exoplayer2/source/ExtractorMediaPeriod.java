// Stand-in for ExoPlayer 2.4's ExtractorMediaPeriod (ExoPlayer is not served by any registry): the
// period of an ExtractorMediaSource. It reports itself prepared from the looper, as a loader would,
// with one track of the MIME type of the uri's extension; its streams hold no sample.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;
import java.net.URLConnection;

final class ExtractorMediaPeriod implements MediaPeriod {

    private static final String UNKNOWN_MIME_TYPE = "application/octet-stream";

    private final TrackGroupArray trackGroups;

    ExtractorMediaPeriod(Uri uri) {
        trackGroups = new TrackGroupArray(new TrackGroup(
                Format.createSampleFormat(uri.toString(), mimeTypeOf(uri), 0)));
    }

    /**
     * The library's period takes its formats from what its extractors find in the file's bytes;
     * this one guesses a single MIME type from the uri's name alone.
     */
    private static String mimeTypeOf(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(uri.getPath() == null ? "" : uri.getPath());
        }
        return mimeType == null ? UNKNOWN_MIME_TYPE : mimeType;
    }

    @Override
    public void prepare(final Callback callback) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                callback.onPrepared(ExtractorMediaPeriod.this);
            }
        });
    }

    @Override
    public void maybeThrowPrepareError() throws IOException {
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        for (int i = 0; i < selections.length; i++) {
            if (selections[i] == null) {
                streams[i] = null;
            } else if (streams[i] == null || !mayRetainStreamFlags[i]) {
                streams[i] = new EmptySampleStream();
                streamResetFlags[i] = true;
            }
        }
        return positionUs;
    }

    @Override
    public void discardBuffer(long positionUs) {
    }

    @Override
    public long readDiscontinuity() {
        return C.TIME_UNSET;
    }

    @Override
    public long getBufferedPositionUs() {
        // Reports the end of the source at once because nothing is loaded, where the library's
        // period gives the latest sample time it has queued.
        return C.TIME_END_OF_SOURCE;
    }

    @Override
    public long seekToUs(long positionUs) {
        return positionUs;
    }

    @Override
    public long getDurationUs() {
        return C.TIME_UNSET;
    }

    @Override
    public long getNextLoadPositionUs() {
        return C.TIME_END_OF_SOURCE;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        // Always false, since no load is ever started, whereas the library's period starts a load
        // here when it can.
        return false;
    }

    /** A stream at its end: every read gives the end-of-stream flag. */
    private static final class EmptySampleStream implements SampleStream {

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void maybeThrowError() throws IOException {
        }

        @Override
        public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
            buffer.clear();
            buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
            return C.RESULT_BUFFER_READ;
        }

        @Override
        public void skipData(long positionUs) {
        }
    }
}
