// Stand-in for ExoPlayer 2.4's FormatHolder (ExoPlayer is not served by any registry): a sample
// stream writes the format it reads into it.
package com.google.android.exoplayer2;

public final class FormatHolder {

    public Format format;
}
