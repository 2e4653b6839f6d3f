/*
 * SimpleExoPlayer that forwards callbacks from its VideoDataRenderer and TimedDataRenderer to at
 * most one outside listener of each kind. At construction, each renderer of exactly those classes
 * gets the shared ListenerDispatcher as its output. The dispatcher reads the current listener
 * fields on every callback, so listeners can be set or removed at any time without touching the
 * renderers. It also stores a BlockWorkout that callers can fetch back.
 */
package net.p4p.arms.concat;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;

import net.p4p.arms.core.concat.renderer.VideoDataRenderer;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.exoplayer.timeddata.TimedData;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataRenderer;

public class CustomExoPlayer extends SimpleExoPlayer {

    private TimedDataRenderer.Output timedDataListener;

    private VideoDataRenderer.VideoDataListener videoDataListener;

    private BlockWorkout subtitleHandler;

    private ListenerDispatcher listenerDispatcher = new ListenerDispatcher();

    public CustomExoPlayer(RenderersFactory renderersFactory, com.google.android.exoplayer2.trackselection.TrackSelector trackSelector, LoadControl loadControl) {
        super(renderersFactory, trackSelector, loadControl);

        registerDataListeners();
    }

    private void registerDataListeners(){

        // Matching uses exact class equality, so subclasses of the two renderers are not wired.
        // renderers is the array the superclass built from the RenderersFactory.
        for (Renderer renderer:renderers) {
            if (renderer.getClass().equals(VideoDataRenderer.class)) {
                ((VideoDataRenderer) renderer).setListener(listenerDispatcher);
            }
            if (renderer.getClass().equals(TimedDataRenderer.class)) {
                ((TimedDataRenderer) renderer).setOutput(listenerDispatcher);
            }
        }
    }

    /**
     * Clears only when the given object is the one registered, compared by identity, so removing
     * an old listener does not drop a newer one.
     */
    public void removeTimedDataListener(TimedDataRenderer.Output timedDataListener) {
        if (this.timedDataListener == timedDataListener){
            this.timedDataListener = null;
        }
    }

    public void removeVideoDataListener(VideoDataRenderer.VideoDataListener videoDataListener) {
        if (this.videoDataListener == videoDataListener){
            this.videoDataListener = null;
        }
    }

    public void setSubtitleHandler(BlockWorkout subtitleHandler) {
        this.subtitleHandler = subtitleHandler;
    }

    public void setTimedDataListener(TimedDataRenderer.Output timedDataListener) {
        this.timedDataListener = timedDataListener;
    }

    public void setVideoDataListener(VideoDataRenderer.VideoDataListener videoDataListener) {
        this.videoDataListener = videoDataListener;
    }

    /**
     * Callbacks are dropped while the matching listener field is null.
     */
    private final class ListenerDispatcher implements VideoDataRenderer.VideoDataListener, TimedDataRenderer.Output {

        @Override
        public void onTimedData(TimedData timedData) {
            if (timedDataListener != null) {
                timedDataListener.onTimedData(timedData);
            }
        }

        @Override
        public void onVideoData(int frameByteSize) {
            if (videoDataListener != null) {
                videoDataListener.onVideoData(frameByteSize);
            }
        }
    }

    public BlockWorkout getSubtitleHandler() {
        return subtitleHandler;
    }
}
