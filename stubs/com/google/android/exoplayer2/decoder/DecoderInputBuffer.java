// Stand-in for ExoPlayer 2.4's DecoderInputBuffer (ExoPlayer is not served by any registry): one
// sample as a sample stream writes it: flags, time and data.
package com.google.android.exoplayer2.decoder;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {

    /** ensureSpaceForWrite replaces the data with a larger buffer when it is too small. */
    public static final int BUFFER_REPLACEMENT_MODE_NORMAL = 1;

    public ByteBuffer data;
    public long timeUs;

    private int flags;

    /** Every buffer here is made with BUFFER_REPLACEMENT_MODE_NORMAL, so the mode is not kept. */
    public DecoderInputBuffer(int bufferReplacementMode) {
    }

    /** Makes room for length more bytes after the position, keeping what was written before. */
    public void ensureSpaceForWrite(int length) {
        if (data == null) {
            data = ByteBuffer.allocate(length);
            return;
        }
        int required = data.position() + length;
        if (data.capacity() >= required) {
            return;
        }
        ByteBuffer newData = ByteBuffer.allocate(required);
        data.flip();
        newData.put(data);
        data = newData;
    }

    /** False: in BUFFER_REPLACEMENT_MODE_NORMAL a buffer gets room for data whenever a sample is written. */
    public final boolean isFlagsOnly() {
        return false;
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
