package net.p4p.arms.concat;

import com.google.android.exoplayer2.l_2;
import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.s;

import net.p4p.arms.core.concat.renderer.VideoDataRenderer;
import net.p4p.arms.block.BlockWorkout;
import net.p4p.arms.engine.exoplayer.timeddata.TimedData;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataRenderer;

public class CustomExoPlayer extends s {

    private TimedDataRenderer.TimedDataListener timedDataListener;

    private VideoDataRenderer.VideoDataListener videoDataListener;

    private BlockWorkout subtitleHandler;

    private ListenerDispatcher listenerDispatcher = new ListenerDispatcher();

    public CustomExoPlayer(r renderersFactory, com.google.android.exoplayer2.a0.h_2 trackSelector, l_2 loadControl) {
        super(renderersFactory, trackSelector, loadControl);

        registerDataListeners();
    }

    private void registerDataListeners(){

        for (o renderer:a) {
            if (renderer.getClass().equals(VideoDataRenderer.class)) {
                ((VideoDataRenderer) renderer).setListener(listenerDispatcher);
            }
            if (renderer.getClass().equals(TimedDataRenderer.class)) {
                ((TimedDataRenderer) renderer).setListener(listenerDispatcher);
            }
        }
    }

    public void removeTimedDataListener(TimedDataRenderer.TimedDataListener timedDataListener) {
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

    public void setTimedDataListener(TimedDataRenderer.TimedDataListener timedDataListener) {
        this.timedDataListener = timedDataListener;
    }

    public void setVideoDataListener(VideoDataRenderer.VideoDataListener videoDataListener) {
        this.videoDataListener = videoDataListener;
    }

    private final class ListenerDispatcher implements VideoDataRenderer.VideoDataListener, TimedDataRenderer.TimedDataListener {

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
