// Stand-in for ExoPlayer 2.4's Format (ExoPlayer is not served by any registry): the format of a
// track, reduced to the sample MIME type the project reads.
package com.google.android.exoplayer2;

public final class Format {

    public final String sampleMimeType;

    private Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }

    public static Format createSampleFormat(String id, String sampleMimeType, long subsampleOffsetUs) {
        return new Format(sampleMimeType);
    }
}
