/*
 * Plays workout blocks on the player each block builds and checks, on Robolectric's main looper
 * clock, when their timed data arrives. The first test walks a four-block structure of reps,
 * seconds, a two-sided exercise and a recovery, comparing each player's output with a string of
 * type@dueMs=data items. The other tests take the media periods and the timed-data and recovery
 * renderers alone: dropping a deselected stream, ending only after read-ahead items are delivered,
 * and dropping a value read before a reset.
 */
package net.p4p.arms.block;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.SampleStream;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.p4p.arms.concat.ConcatMediaSource;
import net.p4p.arms.concat.CustomExoPlayer;
import net.p4p.arms.engine.exoplayer.recovery.RecoveryMediaPeriod;
import net.p4p.arms.engine.exoplayer.recovery.RecoveryMediaSource;
import net.p4p.arms.engine.exoplayer.recovery.RecoveryRenderer;
import net.p4p.arms.engine.exoplayer.timeddata.TimedData;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataMediaPeriod;
import net.p4p.arms.engine.exoplayer.timeddata.TimedDataRenderer;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.engine.utils.download.DownloadHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockWorkoutPlaybackTest {

    @Test
    public void eachBlockPlayerDeliversItsTimedDataAtTheirTimesWhileTheClockRuns() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadHelper.updateCacheFolderPath();
        WorkoutFixtures.exercise("12", 2, false, false, 2002);
        WorkoutFixtures.exercise("14", 2, true, true, 4004);
        // Intro prompts: 7.5 s; stop: 1 s; loops of 2.002 s and, paired on two sides, 4.004 s.
        List<BlockWorkout> blocks = WorkoutUtils.getBlocksForStructure("e:12|r:5>e:12|s:10>e:14|r:5>e:0|s:15", 3);
        // Reps, with a 2002 ms loop: rep k ends at 7500 + 2002k, so its label is at 6500 + 2002k
        // (8502, 10504 and so on); the last rep ends at 17510, SHOW_NEXT at 12510, and the switch
        // 1 s later at 18510. Seconds: 10 s from 7500 ends at 17500, with SHOW_NEXT at 12500. Two
        // sides: 5 reps of 4004 ms end side one at 27520, the fade 200 ms before it, the second
        // intro ends at 35020, and the switch comes at 55040 + 1000 = 56040. Recovery: 2000 +
        // 15000 = 17000.
        String[] expected = {
                // reps: a label 1 s before each rep ends, the next block 5 s before the last rep
                // ends, the switch after the stop clip
                "SHOW_CURTAIN@0 HIDE_CURTAIN@7500 COUNT_UPDATE@8502=1/5 COUNT_UPDATE@10504=2/5 COUNT_UPDATE@12506=3/5 "
                        + "SHOW_NEXT@12510 COUNT_UPDATE@14508=4/5 COUNT_UPDATE@16510=5/5 SWITCH_PLAYERS@18510",
                // seconds: one label a second from the end of the intro
                "SHOW_CURTAIN@0 HIDE_CURTAIN@7500 COUNT_UPDATE@7500=0:10 COUNT_UPDATE@8500=0:09 COUNT_UPDATE@9500=0:08 "
                        + "COUNT_UPDATE@10500=0:07 COUNT_UPDATE@11500=0:06 COUNT_UPDATE@12500=0:05 SHOW_NEXT@12500 "
                        + "COUNT_UPDATE@13500=0:04 COUNT_UPDATE@14500=0:03 COUNT_UPDATE@15500=0:02 COUNT_UPDATE@16500=0:01 "
                        + "COUNT_UPDATE@17500=0:00 SWITCH_PLAYERS@18500",
                // two sides: the count runs on over the change of side, with its own curtain
                "SHOW_CURTAIN@0 HIDE_CURTAIN@7500 COUNT_UPDATE@10504=1/10 COUNT_UPDATE@14508=2/10 COUNT_UPDATE@18512=3/10 "
                        + "COUNT_UPDATE@22516=4/10 COUNT_UPDATE@26520=5/10 CURTAIN_FADE_OUT_IN@27320 SHOW_CURTAIN@27520 "
                        + "HIDE_CURTAIN@35020 COUNT_UPDATE@38024=6/10 COUNT_UPDATE@42028=7/10 COUNT_UPDATE@46032=8/10 "
                        + "COUNT_UPDATE@50036=9/10 SHOW_NEXT@50040 COUNT_UPDATE@54040=10/10 SWITCH_PLAYERS@56040",
                // recovery: 2 s prompt, then 15 s of silence
                "SHOW_NEXT@12000 SWITCH_PLAYERS@17000"};

        for (int i = 0; i < blocks.size(); i++) {
            BlockWorkout block = blocks.get(i);
            // Each block's player is built with the block that follows it, or null for the last.
            CustomExoPlayer player = block.getPlayer(context, i + 1 < blocks.size() ? blocks.get(i + 1) : null);
            // A second call returns the same player, whatever block it is given.
            assertSame(player, block.getPlayer(context, null));
            List<String> received = new ArrayList<>();
            player.setTimedDataListener(timedData -> {
                long dueMs = timedData.getTimeUs() / 1000;
                long atMs = player.getCurrentPosition();
                // Every item must arrive within 30 ms after its due time on the player's clock;
                // the message names the type and both times.
                assertTrue(timedData.getType() + " due " + dueMs + " came at " + atMs, atMs >= dueMs && atMs < dueMs + 30);
                // Recorded as type@dueMs, with =data when there is data, for example
                // COUNT_UPDATE@8502=1/5.
                received.add(timedData.getType() + "@" + dueMs + (timedData.getData() != null ? "=" + timedData.getData() : ""));
            });

            // It comes paused: nothing plays until it is started.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // A second of idle time has passed with nothing received, so the player did not start
            // by itself.
            assertTrue(received.isEmpty());
            player.setPlayWhenReady(true);
            // The number after the last '@' is the SWITCH_PLAYERS time, for example 18510; the
            // clock runs 200 ms past it so that last item is delivered.
            long switchMs = Long.parseLong(expected[i].substring(expected[i].lastIndexOf('@') + 1));
            shadowOf(Looper.getMainLooper()).idleFor(switchMs + 200, TimeUnit.MILLISECONDS);

            // Order and times must match exactly, so an extra, missing or moved item fails.
            assertEquals(expected[i], String.join(" ", received));
            player.release();
        }
    }

    @Test
    public void aBlockWhoseClipsHoldNoFrameReportsNoVideoData() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadHelper.updateCacheFolderPath();
        WorkoutFixtures.exercise("12", 2, false, false, 2002);
        // One block: exercise 12 with a 10 s count, which per the first test switches at 18500 ms.
        CustomExoPlayer player = WorkoutUtils.getBlocksForStructure("e:12|s:10", 3).get(0).getPlayer(context, null);
        List<Integer> frames = new ArrayList<>();
        player.setVideoDataListener(frames::add);

        // The stand-in's clips hold no sample: going from one clip to the next is no frame.
        player.setPlayWhenReady(true);
        // 19 s covers that whole block.
        shadowOf(Looper.getMainLooper()).idleFor(19, TimeUnit.SECONDS);

        // Not one frame was reported over the block.
        assertEquals(new ArrayList<Integer>(), frames);
        player.release();
    }

    @Test
    public void periodsDropTheStreamOfATrackNoLongerSelected() {
        // Prepared with one RecoveryMediaSource so createPeriod(0) gives a period of the
        // concatenation.
        ConcatMediaSource concat = new ConcatMediaSource();
        concat.addSource(new RecoveryMediaSource(3), 0);
        concat.prepareSource(null, true, (timeline, manifest) -> { });
        // The same checks run for a recovery period, a timed-data period and the concatenation's
        // period.
        MediaPeriod[] periods = {new RecoveryMediaPeriod(3), new TimedDataMediaPeriod(new ArrayList<>()), concat.createPeriod(0, null, 0)};
        for (MediaPeriod period : periods) {
            SampleStream[] streams = new SampleStream[2];
            TrackSelection selection = new FixedTrackSelection(new TrackGroup(RecoveryMediaPeriod.RECOVERY_FORMAT));
            // Selects a track for the second renderer only; the first is null.
            period.selectTracks(new TrackSelection[]{null, selection}, new boolean[2], streams, new boolean[2], 0);
            assertNotNull(streams[1]);

            // Its renderer is disabled: no selection is left.
            assertEquals(0, period.selectTracks(new TrackSelection[2], new boolean[2], streams, new boolean[2], 0));
            assertArrayEquals(new SampleStream[2], streams);
        }
    }

    @Test
    public void timedDataRendererEndsOnlyOnceItHasDeliveredWhatItReadAhead() throws Exception {
        // Collects the type of each item the renderer puts out.
        TimedDataRenderer renderer = new TimedDataRenderer(null);
        List<TimedData.Type> received = new ArrayList<>();
        renderer.setOutput(timedData -> received.add(timedData.getType()));
        // Two items due at 1 s and 2 s.
        renderer.enable(streamOf(new TimedDataMediaPeriod(new ArrayList<>(Arrays.asList(
                new TimedData(TimedData.Type.SHOW_NEXT, 1000000L, null), new TimedData(TimedData.Type.SWITCH_PLAYERS, 2000000L, null))))), 0);

        // Both items and the end of the stream are read at 0 s.
        for (int i = 0; i < 3; i++) {
            renderer.render(0, 0);
        }
        // The stream is read to its end at 0 s, yet the renderer is not ended, since neither item
        // is due.
        assertFalse(renderer.isEnded());
        renderer.render(2000000L, 0);
        renderer.render(2000000L, 0);

        // After two renders at 2 s both items have gone out, in order, and only then is it ended.
        assertTrue(renderer.isEnded());
        assertEquals(Arrays.asList(TimedData.Type.SHOW_NEXT, TimedData.Type.SWITCH_PLAYERS), received);
    }

    @Test
    public void recoveryRendererDropsTheValueItReadBeforeAPositionReset() throws Exception {
        RecoveryRenderer renderer = new RecoveryRenderer(null);
        List<Integer> counts = new ArrayList<>();
        renderer.setOutput(counts::add);
        renderer.enable(streamOf(new RecoveryMediaPeriod(3)), 0);
        // Delivers 3 at 0 s and reads 2, due at 1 s.
        renderer.render(0, 0);
        renderer.render(0, 0);

        // Disabling and enabling on a new period of 5 resets the position; the 2 read earlier must
        // not come out, so the output is 3 then 5.
        renderer.disable();
        renderer.enable(streamOf(new RecoveryMediaPeriod(5)), 0);
        renderer.render(0, 0);
        renderer.render(0, 0);

        assertEquals(Arrays.asList(3, 5), counts);
    }

    /**
     * Selects the period's first track group and returns the stream it puts in slot 0, ready to
     * enable a renderer with.
     */
    private static SampleStream streamOf(MediaPeriod period) {
        SampleStream[] streams = new SampleStream[1];
        period.selectTracks(new TrackSelection[]{new FixedTrackSelection(period.getTrackGroups().get(0))}, new boolean[1], streams, new boolean[1], 0);
        return streams[0];
    }
}
