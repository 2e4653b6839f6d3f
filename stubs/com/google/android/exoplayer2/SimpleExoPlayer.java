// Stand-in for ExoPlayer 2.4's SimpleExoPlayer (ExoPlayer is not served by any registry): a plain
// player that decodes nothing but drives the sources, periods, sample streams and renderers it is
// given. prepare prepares the source; once the source reports its timeline the player creates
// period 0 and prepares it; once the period is prepared the track selector maps its track groups
// to the renderers, the period's selectTracks gives the sample streams and the renderers are
// enabled with them. While playWhenReady the player advances its position by the looper's clock
// every TICK_MS and renders each enabled renderer at that position. It ends when the position
// passes a known duration and every enabled renderer has ended.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public class SimpleExoPlayer implements ExoPlayer {

    private static final String TAG = "SimpleExoPlayer";
    private static final long TICK_MS = 10;

    protected final Renderer[] renderers;

    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler handler;
    private final boolean[] enabled;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            doSomeWork();
        }
    };

    private MediaSource mediaSource;
    private Timeline timeline;
    private MediaPeriod mediaPeriod;
    private boolean periodPrepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionUs;
    private long clockMs;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        handler = new Handler(looper);
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        renderers = renderersFactory.createRenderers(handler, null, null, null, null);
        for (int i = 0; i < renderers.length; i++) {
            renderers[i].setIndex(i);
        }
        enabled = new boolean[renderers.length];
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        reset();
        this.mediaSource = mediaSource;
        playbackState = STATE_BUFFERING;
        final MediaSource source = mediaSource;
        mediaSource.prepareSource(this, true, new MediaSource.Listener() {
            @Override
            public void onSourceInfoRefreshed(final Timeline timeline, Object manifest) {
                // Handled on the looper once the source has returned, as it may still be reporting.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleSourceInfoRefreshed(source, timeline);
                    }
                });
            }
        });
    }

    /** The later name of prepare, under which BlockWorkout hands the player its source. */
    public void setMediaSource(MediaSource mediaSource) {
        prepare(mediaSource);
    }

    /** The view to show the video on; this player decodes no frame, so it draws nothing there. */
    public void setVideoTextureView(TextureView textureView) {
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        if (!playWhenReady && isRunning()) {
            positionUs += (SystemClock.elapsedRealtime() - clockMs) * 1000;
        }
        this.playWhenReady = playWhenReady;
        handler.removeCallbacks(tick);
        scheduleFirstTick();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public long getCurrentPosition() {
        return C.usToMs(positionUs);
    }

    @Override
    public void stop() {
        reset();
    }

    @Override
    public void release() {
        reset();
    }

    private void handleSourceInfoRefreshed(MediaSource source, Timeline timeline) {
        if (source != mediaSource) {
            return;
        }
        this.timeline = timeline;
        if (mediaPeriod == null) {
            mediaPeriod = source.createPeriod(0, loadControl.getAllocator(), positionUs);
            final MediaPeriod period = mediaPeriod;
            period.prepare(new MediaPeriod.Callback() {
                @Override
                public void onPrepared(MediaPeriod mediaPeriod) {
                    handlePeriodPrepared(period);
                }

                @Override
                public void onContinueLoadingRequested(SequenceableLoader source) {
                    if (period == mediaPeriod && periodPrepared) {
                        period.continueLoading(positionUs);
                    }
                }
            });
        }
    }

    private void handlePeriodPrepared(MediaPeriod period) {
        if (period != mediaPeriod || periodPrepared) {
            return;
        }
        periodPrepared = true;
        RendererCapabilities[] capabilities = new RendererCapabilities[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            capabilities[i] = renderers[i].getCapabilities();
        }
        try {
            TrackSelection[] selections = trackSelector.selectTracks(capabilities, period.getTrackGroups());
            SampleStream[] streams = new SampleStream[renderers.length];
            positionUs = period.selectTracks(selections, new boolean[renderers.length], streams,
                    new boolean[renderers.length], positionUs);
            for (int i = 0; i < renderers.length; i++) {
                if (streams[i] != null) {
                    renderers[i].enable(streams[i], positionUs);
                    enabled[i] = true;
                }
            }
        } catch (ExoPlaybackException e) {
            onError(e);
            return;
        }
        playbackState = STATE_READY;
        scheduleFirstTick();
    }

    private boolean isRunning() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void scheduleFirstTick() {
        if (isRunning()) {
            clockMs = SystemClock.elapsedRealtime();
            handler.postDelayed(tick, TICK_MS);
        }
    }

    private void doSomeWork() {
        long nowMs = SystemClock.elapsedRealtime();
        positionUs += (nowMs - clockMs) * 1000;
        clockMs = nowMs;
        if (mediaPeriod.getNextLoadPositionUs() != C.TIME_END_OF_SOURCE) {
            mediaPeriod.continueLoading(positionUs);
        }
        boolean allEnded = true;
        try {
            for (int i = 0; i < renderers.length; i++) {
                if (enabled[i]) {
                    renderers[i].render(positionUs, nowMs * 1000);
                    allEnded &= renderers[i].isEnded();
                }
            }
        } catch (ExoPlaybackException e) {
            onError(e);
            return;
        }
        long durationUs = timeline.getPeriod(0, new Timeline.Period()).getDurationUs();
        if (allEnded && durationUs != C.TIME_UNSET && positionUs >= durationUs) {
            playbackState = STATE_ENDED;
            return;
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void onError(ExoPlaybackException e) {
        Log.e(TAG, "Playback error", e);
        reset();
    }

    /** Disables the renderers and releases the period and source; the player is idle again. */
    private void reset() {
        handler.removeCallbacks(tick);
        for (int i = 0; i < renderers.length; i++) {
            if (enabled[i]) {
                renderers[i].disable();
                enabled[i] = false;
            }
        }
        if (mediaPeriod != null) {
            mediaSource.releasePeriod(mediaPeriod);
        }
        if (mediaSource != null) {
            mediaSource.releaseSource();
        }
        mediaSource = null;
        mediaPeriod = null;
        timeline = null;
        periodPrepared = false;
        positionUs = 0;
        playbackState = STATE_IDLE;
    }
}
