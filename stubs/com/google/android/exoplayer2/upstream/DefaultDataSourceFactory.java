// Stand-in for ExoPlayer 2.4's DefaultDataSourceFactory (ExoPlayer is not served by any registry):
// ExtractorMediaSource reads no file here, so it never asks for a data source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}
