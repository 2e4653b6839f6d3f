package net.p4p.arms.concat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import net.p4p.arms.engine.exoplayer.timeddata.TimedData;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataMediaSource;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimedDataPlaybackTest {

    /** The renderers' outputs wired as CustomExoPlayer wires them (it needs BlockWorkout to compile). */
    static final class Player extends SimpleExoPlayer {
        Player(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
            super(renderersFactory, trackSelector, loadControl);
        }

        void setTimedDataOutput(TimedDataRenderer.Output output) {
            for (Renderer renderer : renderers) {
                if (renderer instanceof TimedDataRenderer) {
                    ((TimedDataRenderer) renderer).setOutput(output);
                }
            }
        }
    }

    @Test
    public void mergedBlockDeliversTimedDataAtTheirTimesWhileTheClockRuns() {
        Context context = RuntimeEnvironment.getApplication();
        Handler handler = new Handler();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getPackageName()), null);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource loop = new ExtractorMediaSource(Uri.parse("file:///android_asset/loop.mp4"),
                dataSourceFactory, extractorsFactory, handler, null);
        ConcatMediaSource loops = new ConcatMediaSource();
        loops.addSource(new ClippingMediaSource(loop, 500_000, Long.MIN_VALUE), 0);
        loops.addSource(new LoopingMediaSource(loop, 2), 500_000);
        ConcatMediaSource prompts = new ConcatMediaSource(1);
        prompts.addSource(new ExtractorMediaSource(Uri.parse("file:///android_asset/sound/go.mp3"),
                dataSourceFactory, extractorsFactory, handler, null), 0);
        List<TimedData> timeline = new ArrayList<>(Arrays.asList(
                new TimedData(TimedData.Type.SWITCH_PLAYERS, 2_000_000, null),
                new TimedData(TimedData.Type.SHOW_CURTAIN, 0, null),
                new TimedData(TimedData.Type.COUNT_UPDATE, 1_500_000, new SpannableString("1/2")),
                new TimedData(TimedData.Type.HIDE_CURTAIN, 1_000_000, null),
                new TimedData(TimedData.Type.SHOW_NEXT, 1_800_000, null)));

        final Player player = new Player(new ExtensionRenderersFactory(context),
                new ExtensionTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())),
                new DefaultLoadControl());
        final List<TimedData> received = new ArrayList<>();
        final List<Long> receivedAtMs = new ArrayList<>();
        player.setTimedDataOutput(new TimedDataRenderer.Output() {
            @Override
            public void onTimedData(TimedData timedData) {
                received.add(timedData);
                receivedAtMs.add(player.getCurrentPosition());
            }
        });
        player.setMediaSource(new MergingMediaSource(loops, prompts, new TimedDataMediaSource(timeline)));
        player.setPlayWhenReady(false);

        // Paused, the clock stands still.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(ExoPlayer.STATE_READY, player.getPlaybackState());
        assertTrue(received.isEmpty());

        player.setPlayWhenReady(true);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        List<TimedData.Type> types = new ArrayList<>();
        for (int i = 0; i < received.size(); i++) {
            TimedData data = received.get(i);
            types.add(data.getType());
            long dueMs = data.getTimeUs() / 1000;
            assertTrue(data.getType() + " at " + receivedAtMs.get(i),
                    receivedAtMs.get(i) >= dueMs && receivedAtMs.get(i) < dueMs + 30);
        }
        assertEquals(Arrays.asList(TimedData.Type.SHOW_CURTAIN, TimedData.Type.HIDE_CURTAIN,
                TimedData.Type.COUNT_UPDATE, TimedData.Type.SHOW_NEXT, TimedData.Type.SWITCH_PLAYERS), types);
        assertEquals("1/2", received.get(2).getData().toString());
        assertEquals(ExoPlayer.STATE_ENDED, player.getPlaybackState());
    }
}
