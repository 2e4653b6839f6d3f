// Stand-in for ExoPlayer 2.4's DecoderInputBuffer (ExoPlayer is not served by any registry): one
// sample as a sample stream writes it: flags, time and data.
package com.google.android.exoplayer2.decoder;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {

    /** The buffer holds no data, so reads fill in the flags only. */
    public static final int BUFFER_REPLACEMENT_MODE_DISABLED = 0;
    /** ensureSpaceForWrite replaces the data with a larger buffer when it is too small. */
    public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;

    public ByteBuffer data;
    public long timeUs;

    private final int bufferReplacementMode;
    private int flags;

    public DecoderInputBuffer(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
    }

    /** Makes room for length more bytes after the position, keeping what was written before. */
    public void ensureSpaceForWrite(int length) {
        if (data == null) {
            if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DISABLED) {
                throw new IllegalStateException("Buffer too small (0 < " + length + ")");
            }
            data = ByteBuffer.allocate(length);
            return;
        }
        int required = data.position() + length;
        if (data.capacity() >= required) {
            return;
        }
        if (bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DISABLED) {
            throw new IllegalStateException("Buffer too small (" + data.capacity() + " < " + required + ")");
        }
        ByteBuffer newData = ByteBuffer.allocate(required);
        data.flip();
        newData.put(data);
        data = newData;
    }

    public final boolean isFlagsOnly() {
        return data == null && bufferReplacementMode == BUFFER_REPLACEMENT_MODE_DISABLED;
    }

    public final boolean isEndOfStream() {
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public final boolean isDecodeOnly() {
        return (flags & C.BUFFER_FLAG_DECODE_ONLY) != 0;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /** Gets the written data ready to be read from its start. */
    public final void flip() {
        data.flip();
    }

    public void clear() {
        flags = 0;
        if (data != null) {
            data.clear();
        }
    }
}
