// Stand-in for ExoPlayer 2.4's Format (ExoPlayer is not served by any registry): the format of a
// track, reduced to the id and sample MIME type the project reads.
package com.google.android.exoplayer2;

public final class Format {

    public final String id;
    public final String sampleMimeType;
    public final long subsampleOffsetUs;

    private Format(String id, String sampleMimeType, long subsampleOffsetUs) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    public static Format createSampleFormat(String id, String sampleMimeType, long subsampleOffsetUs) {
        return new Format(id, sampleMimeType, subsampleOffsetUs);
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + sampleMimeType + ")";
    }
}
