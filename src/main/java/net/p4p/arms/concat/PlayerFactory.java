/*
 * Builds SimpleExoPlayer instances that are already prepared. createPlayer plays a URI in an
 * endless loop with adaptive track selection and can attach a listener for video and playback
 * events. createPlayerForUrl plays an HTTP URL once, with the default renderers and track selector
 * and a load control whose allocator hands out 256 KiB blocks. Both call prepare before returning,
 * so callers need not prepare the player themselves.
 */
package net.p4p.arms.concat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;

import net.p4p.arms.core.listener.PlayerListener;

public class PlayerFactory {

    public static SimpleExoPlayer createPlayer(Context context, Uri uri, PlayerListener playerListener){

        // new Handler() binds to the calling thread's Looper, so createPlayer must run on a thread
        // that has one, usually the main thread; media source events are delivered there.
        Handler mainHandler = new Handler();

        // Drives the adaptive track choice; the data source factory below is given a null transfer
        // listener.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(bandwidthMeter);
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory);
        com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        SimpleExoPlayer player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                context, com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getPackageName()), null);
        com.google.android.exoplayer2.source.ExtractorMediaSource videoSource = new com.google.android.exoplayer2.source.ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, mainHandler, null);
        // LoopingMediaSource built without a count repeats the source without end.
        player.prepare(new com.google.android.exoplayer2.source.LoopingMediaSource(videoSource));

        // The listener must implement both SimpleExoPlayer.VideoListener and
        // ExoPlayer.EventListener, or one of the casts throws ClassCastException; a null listener
        // leaves the player with none.
        if (playerListener != null){
            player.setVideoListener((SimpleExoPlayer.VideoListener) playerListener);
            player.addListener((com.google.android.exoplayer2.ExoPlayer.EventListener) playerListener);
        }

        return player;
    }

    public static SimpleExoPlayer createPlayerForUrl(Context context, String url){
        // DefaultAllocator(true, 256 * 1024) trims its memory on reset and hands out blocks of
        // 262,144 bytes.
        SimpleExoPlayer player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(new com.google.android.exoplayer2.DefaultRenderersFactory(context),
                new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(),
                 new com.google.android.exoplayer2.DefaultLoadControl(
                        new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 256 * 1024)));

        // With a null event handler and listener, no load events are reported; the container
        // format is detected by the default extractors.
        player.prepare(new com.google.android.exoplayer2.source.ExtractorMediaSource(Uri.parse(url),
                new DefaultHttpDataSourceFactory(com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getPackageName())),
                new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), null, null));

        return player;
    }
}
