/*
 * An ExoPlayer renderer that reads a video track without decoding it. It holds one sample at a
 * time and reports the sample's byte size once the playback position reaches its timestamp. render
 * pulls a sample with readSource only when none is pending, then releases it when it is due. The
 * pending fields are shared state between render, onPositionReset and isEnded. Reports pass
 * through postVideoData, either as a message handled on the output looper or straight to the
 * listener.
 */
package net.p4p.arms.core.concat.renderer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * Renderer of a video track that shows nothing: it reads the track's frames and reports the byte
 * size of each through VideoDataListener once playback reaches the frame's time.
 */
public class VideoDataRenderer extends BaseRenderer implements Handler.Callback {

    /**
     * The only message code this renderer sends to its own handler.
     */
    private static final int MSG_VIDEO_DATA = 0;

    public interface VideoDataListener {
        void onVideoData(int frameByteSize);
    }

    private final Handler outputHandler;
    private VideoDataListener listener;

    private final FormatHolder formatHolder;
    private final DecoderInputBuffer buffer;

    /**
     * These hold the size and time of the sample read but not yet reported; hasPending marks them
     * as valid.
     */
    private int pendingFrameByteSize;
    private long pendingTimeUs;
    private boolean hasPending;
    /**
     * This is set once the end-of-stream buffer is read. isEnded also needs the last held frame to
     * have been reported.
     */
    private boolean inputStreamEnded;

    public VideoDataRenderer(Looper outputLooper) {
        super(C.TRACK_TYPE_VIDEO);

        // With no looper, the listener is called directly on the rendering thread.
        outputHandler = outputLooper == null ? null : new Handler(outputLooper, this);
        formatHolder = new FormatHolder();
        buffer = new DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL);
    }

    public void setListener(VideoDataListener listener) {
        this.listener = listener;
    }

    private void postVideoData(int frameByteSize) {
        if (outputHandler != null) {
            // The size travels in arg1, so the message carries no object.
            outputHandler.obtainMessage(MSG_VIDEO_DATA, frameByteSize, 0).sendToTarget();
        } else {
            notifyVideoData(frameByteSize);
        }
    }

    private void notifyVideoData(int frameByteSize) {
        if (listener != null) {
            listener.onVideoData(frameByteSize);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VIDEO_DATA:
                notifyVideoData(msg.arg1);
                return true;
            default:
                // postVideoData sends no other code to this handler.
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean isEnded() {
        return inputStreamEnded && !hasPending;
    }

    @Override
    public boolean isReady() {
        // Nothing is decoded, so this renderer never holds back the player's ready state.
        return true;
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
        // After a seek, a held frame belongs to the old position, so it is dropped and reading
        // restarts, even after the stream had ended.
        hasPending = false;
        inputStreamEnded = false;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        // One frame is held at a time and reported once its time is reached.
        if (!hasPending && !inputStreamEnded) {
            buffer.clear();
            // A result other than a read buffer, such as nothing read or a format read, changes no
            // state; the next render call tries again.
            int result = readSource(formatHolder, buffer, false);
            if (result == C.RESULT_BUFFER_READ) {
                if (buffer.isEndOfStream()) {
                    inputStreamEnded = true;
                } else if (!buffer.isDecodeOnly()) {
                    // After the read, position() is the number of bytes written, so a 4,096-byte
                    // sample reports 4096; a buffer with no data reports 0.
                    pendingFrameByteSize = buffer.data == null ? 0 : buffer.data.position();
                    pendingTimeUs = buffer.timeUs;
                    hasPending = true;
                }
            }
        }

        // A frame stamped 1,000,000 µs waits until positionUs reaches it. At most one frame is
        // read and reported per call, so late frames catch up one per render.
        if (hasPending && pendingTimeUs <= positionUs) {
            postVideoData(pendingFrameByteSize);
            hasPending = false;
        }
    }

    @Override
    public int supportsFormat(Format format) throws ExoPlaybackException {
        if (format.sampleMimeType != null && format.sampleMimeType.startsWith("video/")) {
            // Any video/ MIME type is claimed, since the contents are never decoded; other types
            // are refused.
            return 4; // FORMAT_HANDLED
        }
        return FORMAT_UNSUPPORTED_TYPE;
    }
}
