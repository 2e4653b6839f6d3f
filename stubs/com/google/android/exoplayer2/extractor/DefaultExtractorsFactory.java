// Stand-in for ExoPlayer 2.4's DefaultExtractorsFactory (ExoPlayer is not served by any registry).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
