/*
 * Holds at most one ExoPlayer for the whole app through a lazily created singleton.
 * getLoopingPlayer stops and frees any earlier player before building a new one that repeats the
 * given URI without end and starts once ready, so a player handed out earlier must not be used
 * after the next call. releasePlayer frees the current one.
 */
package net.p4p.arms.engine.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayerHelper {

    private final String TAG = getClass().getSimpleName();

    private static PlayerHelper instance;

    private SimpleExoPlayer player;

    private PlayerHelper() {
    }

    public static PlayerHelper getInstance() {
        if (instance == null) {
            instance = new PlayerHelper();
        }
        return instance;
    }

    public SimpleExoPlayer getLoopingPlayer(Context context, Uri videoUri) {
        // A Handler made without a Looper binds to the calling thread's looper, so this must run
        // on a thread that has one, such as the main thread.
        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);

        // The default factory reads local file, asset and network URIs alike; the null argument
        // means no transfer listener.
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getPackageName()), null);

        MediaSource mediaSource = new ExtractorMediaSource(videoUri,
                mediaDataSourceFactory, new DefaultExtractorsFactory(), mainHandler, null);

        // LoopingMediaSource repeats the source endlessly, and setPlayWhenReady starts playback as
        // soon as buffering allows.
        player.prepare(new LoopingMediaSource(mediaSource));
        player.setPlayWhenReady(true);

        return player;
    }

    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
