package net.p4p.arms.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.p4p.arms.concat.CustomExoPlayer;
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
            CustomExoPlayer player = block.getSourceFactory(context, i + 1 < blocks.size() ? blocks.get(i + 1) : null);
            assertSame(player, block.getSourceFactory(context, null));
            List<String> received = new ArrayList<>();
            player.setTimedDataListener(timedData -> {
                long dueMs = timedData.getTimeUs() / 1000;
                long atMs = player.getCurrentPosition();
                assertTrue(timedData.getType() + " due " + dueMs + " came at " + atMs, atMs >= dueMs && atMs < dueMs + 30);
                received.add(timedData.getType() + "@" + dueMs + (timedData.getData() != null ? "=" + timedData.getData() : ""));
            });

            // It comes paused: nothing plays until it is started.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertTrue(received.isEmpty());
            player.setPlayWhenReady(true);
            long switchMs = Long.parseLong(expected[i].substring(expected[i].lastIndexOf('@') + 1));
            shadowOf(Looper.getMainLooper()).idleFor(switchMs + 200, TimeUnit.MILLISECONDS);

            assertEquals(expected[i], String.join(" ", received));
            player.release();
        }
    }
}
