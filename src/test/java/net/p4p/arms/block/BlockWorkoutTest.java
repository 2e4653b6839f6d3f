/*
 * Checks BlockWorkout, one block of a workout structure string such as "e:12|r:5": parsing and
 * writing it back, count checks and labels, spoken-count file names, durations, and the merged
 * media source it builds for playback. Before each test, setUp stores three exercises through
 * WorkoutFixtures. The media tests then take the built source apart with reflection: layout turns
 * each merged track into one line of "name[clip]@startUs" entries, countLabels pulls out the
 * COUNT_UPDATE texts, and describe and field read private fields of the ExoPlayer sources by name.
 * All times are in microseconds.
 */
package net.p4p.arms.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.gson.Gson;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.ExerciseCountingType;
import net.p4p.arms.concat.ChunkPlaylist;
import net.p4p.arms.engine.exoplayer.timeddata.TimedData;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.engine.utils.download.DownloadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockWorkoutTest {

    private static final String AUDIO_URL = WorkoutFixtures.MEDIA_URL + "audio/";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // This runs before the fixtures because WorkoutFixtures.cached places its files under the
        // cache folder path that this call sets.
        DownloadHelper.updateCacheFolderPath();
        // Exercise 12 has two steps, one side, normal pace and a 2.002 s loop. Exercise 14 is
        // two-sided and slow with 4.004 s loops. Exercise 16 has four steps, one side and a 4.004
        // s loop.
        WorkoutFixtures.exercise("12", 2, false, false, 2002);
        WorkoutFixtures.exercise("14", 2, true, true, 4004);
        WorkoutFixtures.exercise("16", 4, false, false, 4004);
    }

    @Test
    public void parseAndSerialise() {
        // keys in any case, unknown keys ignored, a later count replaces an earlier one
        BlockWorkout block = new BlockWorkout("E:12|R:5|x:9|s:30|W:3", 2, 0);
        assertEquals("12", block.getExerciseId());
        assertEquals(ExerciseCountingType.SECONDS, block.getCountingType());
        assertEquals(30, block.getCount());
        assertEquals(2, block.getIndex());
        // The unknown x key and the replaced r count leave nothing in the output. Keys come out in
        // lower case, with the weight last.
        assertEquals("e:12|s:30|w:3", block.serialize());
        // a weight on an exercise that is gone is written as 0
        assertEquals("e:99|r:5|w:0", new BlockWorkout("e:99|r:5|w:3", 0, 0).serialize());
        // blocks the setup builds: the count, then the weight
        assertEquals("e:12|r:3|w:2", new BlockWorkout("12", 3, ExerciseCountingType.REPS, 2).serialize());
        // Either exception is accepted for a key whose value is empty or not a number.
        for (String broken : new String[]{"e:12|r:", "e:12|r:five"}) {
            try {
                new BlockWorkout(broken, 0, 0);
                fail(broken);
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException expected) {
            }
        }
    }

    @Test
    public void countsAndLabels() {
        // The thresholds asserted here: a recovery block (exercise 0) passes at 90 s and fails at
        // 20 s. An exercise block passes at 20 s and fails at 15 s, passes at 25 reps and fails at
        // 21. A block with no count fails.
        assertTrue(new BlockWorkout("e:0|s:90", 0, 0).isValidCount());
        assertFalse(new BlockWorkout("e:0|s:20", 0, 0).isValidCount());
        assertTrue(new BlockWorkout("e:12|s:20", 0, 0).isValidCount());
        assertFalse(new BlockWorkout("e:12|s:15", 0, 0).isValidCount());
        assertTrue(new BlockWorkout("e:12|r:25", 0, 0).isValidCount());
        assertFalse(new BlockWorkout("e:12|r:21", 0, 0).isValidCount());
        assertFalse(new BlockWorkout("e:12", 0, 0).isValidCount());

        // The label is "x 12" with a single size span that covers only the leading x (span end 1).
        SpannableString reps = new BlockWorkout("e:12|r:12", 0, 0).getCountLabel();
        assertEquals("x 12", reps.toString());
        RelativeSizeSpan[] small = reps.getSpans(0, reps.length(), RelativeSizeSpan.class);
        assertEquals(1, small.length);
        assertEquals(1, reps.getSpanEnd(small[0]));
    }

    @Test
    public void audioFileNames() {
        // Without the URL flag only the file name comes back. With it, the name is put under
        // audio/seconds/ or audio/repetitions/.
        assertEquals("20_sec_en.mp3", new BlockWorkout("e:12|s:20", 0, 0).getAudioUrl(false));
        assertEquals(AUDIO_URL + "seconds/20_sec_en.mp3", new BlockWorkout("e:12|s:20", 0, 0).getAudioUrl(true));
        // a two-sided exercise says the time of both sides
        assertEquals(AUDIO_URL + "seconds/40_sec_en.mp3", new BlockWorkout("e:14|s:20", 0, 0).getAudioUrl(true));
        // Reps on a two-sided exercise are doubled too, so 10 reps per side are spoken as 20.
        assertEquals(AUDIO_URL + "repetitions/20_rep_en.mp3", new BlockWorkout("e:14|r:10", 0, 0).getAudioUrl(true));
        // a count with no recording keeps its name but has no URL
        assertEquals("90_sec_en.mp3", new BlockWorkout("e:0|s:90", 0, 0).getAudioUrl(false));
        assertNull(new BlockWorkout("e:0|s:90", 0, 0).getAudioUrl(true));
        assertEquals("21_rep_en.mp3", new BlockWorkout("e:12|r:21", 0, 0).getAudioUrl(false));
        assertNull(new BlockWorkout("e:12|r:21", 0, 0).getAudioUrl(true));
    }

    @Test
    public void anExerciseWithoutTrainerMediaHasNoLoop() {
        // Exercise 18 is stored with no TrainerMedia row, so neither side has a loop video.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(new Gson().fromJson("{'eID': '18', 'steps': 2}", Exercise.class)));
        realm.close();
        assertNull(new BlockWorkout("e:18|r:5", 0, 0).getLoopName());
        assertNull(new BlockWorkout("e:18|r:5", 0, 0).getRightLoopName());
    }

    @Test
    public void durations() {
        // reps: steps of 1,000,999 us, twice as long when slow, on each side when two-sided
        assertEquals(24023976, new BlockWorkout("e:14|r:3", 0, 0).getDuration());
        // For exercise 14 above: 2 steps × 1,000,999 = 2,001,998 µs a rep. Slow pace doubles that
        // to 4,003,996, two sides double it to 8,007,992, and 3 reps give 24,023,976. A seconds
        // block is just its count in µs.
        assertEquals(30000000, new BlockWorkout("e:12|s:30", 0, 0).getDuration());
        // an exercise that is gone takes no time
        assertEquals(0, new BlockWorkout("e:99|r:5", 0, 0).getDuration());
    }

    /**
     * The intro is 7.5 s of prompts; the stop clip 1 s; loops 4.004 s (exercise 16) and 2.002 s (12).
     */
    @Test
    public void mediaLayout() throws Exception {
        // Reps, one side, last block: intro loops end where the reps start, two bounce clips a rep
        // from 0.2 s before, the stop after them, the fifth rep's count 1.5 s before its end.
        BlockWorkout reps = new BlockWorkout("e:16|r:6", 0, 0);
        // Track 0 holds the loop videos, track 1 the prompts and bounce clips, track 2 the spoken
        // count and track 3 the timed events.
        List<String> tracks = layout(reps.createMediaSource(context, null));
        // The first loop, clipped from 0.508 s, runs 4,004,000 − 508,000 = 3,496,000 µs. One full
        // loop then ends at 7,500,000, where the first rep starts.
        StringBuilder x = new StringBuilder("loop_16_simple.mp4[508000..]@0 loop_16_simple.mp4 x1@3496000");
        // Six rep loops start 4,004,000 µs apart, from 7,500,000 to 27,520,000; the last ends at
        // 31,524,000.
        for (long at = 7500000; at < 31524000; at += 4004000) {
            x.append(" loop_16_simple.mp4@").append(at);
        }
        StringBuilder p = new StringBuilder("lets_start_en.mp3@-200000 get_into_starting_position_en.mp3@1300000 "
                + "three_two_one_en.mp3@3300000 go_en.mp3@6300000");
        // Exercise 16 has four steps of 1,000,999 µs, so each rep is two bounce clips of 2,001,998
        // µs. Six reps give 12 clips, starting 0.2 s before the reps and ending at 7,300,000 +
        // 24,023,976 = 31,323,976, where the stop clip begins.
        for (int i = 0; i < 12; i++) {
            p.append(" one_two_en.mp3[0..2001998]@").append(7300000 + i * 2001998L);
        }
        p.append(" stop_en.mp3@31323976");
        assertEquals(4, tracks.size());
        assertEquals(x.toString(), tracks.get(0));
        assertEquals(p.toString(), tracks.get(1));
        // The fifth rep ends at 7,500,000 + 5 × 4,004,000 = 27,520,000, and 1.5 s earlier is
        // 26,020,000.
        assertEquals("count_5_en.mp3@26020000", tracks.get(2));
        // Each COUNT_UPDATE comes 1 s before its rep's loop ends (11,504,000 − 1,000,000 =
        // 10,504,000). SHOW_NEXT comes 5 s before the last rep ends (31,524,000 − 5,000,000), and
        // SWITCH_PLAYERS 1 s after that end, once the stop clip is over.
        assertEquals("SHOW_CURTAIN@0 HIDE_CURTAIN@7500000 COUNT_UPDATE@10504000 COUNT_UPDATE@14508000 COUNT_UPDATE@18512000 "
                + "COUNT_UPDATE@22516000 COUNT_UPDATE@26520000 SHOW_NEXT@26524000 COUNT_UPDATE@30524000 SWITCH_PLAYERS@32524000",
                tracks.get(3));
        // the count labels: every fifth number yellow, the last one all yellow
        List<CharSequence> labels = countLabels(reps.createMediaSource(context, null));
        assertEquals("[1/6, 2/6, 3/6, 4/6, 5/6, 6/6]", labels.toString());
        assertEquals(0, yellow(labels.get(0)));
        assertEquals(1, yellow(labels.get(4)));
        assertEquals(3, yellow(labels.get(5)));

        // Seconds, then a next block: loops run on past the switch for the next block's intro.
        List<BlockWorkout> blocks = WorkoutUtils.getBlocksForStructure("e:12|s:30>e:12|r:5", 0);
        // The block is built together with the block that follows it, so its loop track also
        // covers that next block's start.
        tracks = layout(blocks.get(0).createMediaSource(context, blocks.get(1)));
        // The intro is 2,002,000 − 508,000 = 1,494,000 µs, and three loops of 2,002,000 then reach
        // 7,500,000.
        x = new StringBuilder("loop_12_simple.mp4[508000..]@0 loop_12_simple.mp4 x3@1494000");
        for (long at = 7500000; at < 45538000; at += 2002000) {
            x.append(" loop_12_simple.mp4@").append(at);
        }
        // Nineteen full loops end at 45,538,000. The clipped tail of 462,000 µs brings the track
        // to 46,000,000, which is the switch at 38,500,000 plus the next block's 7.5 s intro.
        x.append(" loop_12_simple.mp4[0..462000]@45538000");
        assertEquals(3, tracks.size());
        assertEquals(x.toString(), tracks.get(0));
        // The stop comes at 7,500,000 + 30,000,000 = 37,500,000, and the switch 1 s later.
        assertEquals("lets_start_en.mp3@-200000 get_into_starting_position_en.mp3@1300000 three_two_one_en.mp3@3300000 "
                + "go_en.mp3@6300000 stop_en.mp3@37500000", tracks.get(1));
        assertTrue(tracks.get(2), tracks.get(2).endsWith("COUNT_UPDATE@37500000 SWITCH_PLAYERS@38500000"));
        // SHOW_NEXT lands 5 s before the stop, at the same time as a count update.
        assertTrue(tracks.get(2), tracks.get(2).contains("COUNT_UPDATE@32500000 SHOW_NEXT@32500000"));

        // Recovery with its spoken time in the cache: silence after the two prompts.
        WorkoutFixtures.cached("30_sec_en.mp3", 1000);
        BlockWorkout recovery = new BlockWorkout("e:0|s:30", 0, 0);
        // The intro is the recovery prompt at 0 and the cached 1 s time clip at 2 s, so it ends at
        // 3,000,000. The 30 s of silence follow, with the switch at 3,000,000 + 30,000,000 and
        // SHOW_NEXT 5 s before it.
        assertEquals(3000000, recovery.getTotalTimeWithNext());
        assertEquals("[recovery_time_en.mp3@0 30_sec_en.mp3@2000000, silence 30s@3000000, SHOW_NEXT@28000000 SWITCH_PLAYERS@33000000]",
                layout(recovery.createMediaSource(context, null)).toString());
        // After the source is built, the total length equals the intro length checked above.
        assertEquals(3000000, recovery.getTotalLength());

        // A later block with its spoken title and count in the cache: both join the intro, whose
        // length the previous block reads.
        WorkoutFixtures.cached("title_12.mp3", 1500);
        WorkoutFixtures.cached("5_rep_en.mp3", 800);
        // Taking the second block of a two-block structure makes its intro open with the
        // next-exercise prompt in place of the opening one.
        BlockWorkout titled = WorkoutUtils.getBlocksForStructure("e:0|s:15>e:12|r:5", 0).get(1);
        // The base intro is 7,500,000 µs; adding the 1.5 s title and the 0.8 s count gives
        // 9,800,000. Each later prompt shifts by those 2.3 s, so get-into-position moves from
        // 1,300,000 to 3,600,000.
        assertEquals(9800000, titled.getTotalTimeWithNext());
        assertTrue(layout(titled.createMediaSource(context, null)).get(1).startsWith("next_exercise_en.mp3@-200000 "
                + "title_12.mp3@1300000 5_rep_en.mp3@2800000 get_into_starting_position_en.mp3@3600000 "
                + "three_two_one_en.mp3@5600000 go_en.mp3@8600000 "));
        assertEquals(9800000, titled.getTotalLength());
    }

    /**
     * Returns the length of the first foreground colour span, or 0 when the label has none. The
     * first count label has none, the fifth colours one digit, and the last colours all three
     * characters.
     */
    private static int yellow(CharSequence label) {
        ForegroundColorSpan[] spans = ((Spanned) label).getSpans(0, label.length(), ForegroundColorSpan.class);
        return spans.length == 0 ? 0 : ((Spanned) label).getSpanEnd(spans[0]) - ((Spanned) label).getSpanStart(spans[0]);
    }

    private static List<CharSequence> countLabels(MediaSource merged) throws Exception {
        List<CharSequence> labels = new ArrayList<>();
        // The last merged source is the timed-data track, as the layout of the same block shows.
        Object[] sources = (Object[]) field(merged, "mediaSources");
        for (TimedData data : (List<TimedData>) field(sources[sources.length - 1], "timedDataList")) {
            if (data.getType() == TimedData.Type.COUNT_UPDATE) {
                labels.add(data.getData());
            }
        }
        return labels;
    }

    /**
     * One line per merged track: each source with its start, as "name[clip start..end]@start".
     */
    private static List<String> layout(MediaSource merged) throws Exception {
        List<String> tracks = new ArrayList<>();
        // A timed-data track lists its events as TYPE@timeUs. Any other track is read as a
        // playlist of chunks, each with its start position.
        for (Object track : (Object[]) field(merged, "mediaSources")) {
            List<String> parts = new ArrayList<>();
            if (track.getClass().getSimpleName().equals("TimedDataMediaSource")) {
                for (TimedData data : (List<TimedData>) field(track, "timedDataList")) {
                    parts.add(data.getType() + "@" + data.getTimeUs());
                }
            } else {
                for (ChunkPlaylist chunk : (List<ChunkPlaylist>) field(track, "holders")) {
                    parts.add(describe(chunk.mediaSource) + "@" + chunk.startPositionUs);
                }
            }
            tracks.add(String.join(" ", parts));
        }
        return tracks;
    }

    private static String describe(Object source) throws Exception {
        switch (source.getClass().getSimpleName()) {
            case "ExtractorMediaSource":
                String uri = field(source, "uri").toString();
                return uri.substring(uri.lastIndexOf('/') + 1);
            case "ClippingMediaSource":
                long end = (long) field(source, "endUs");
                // An end of Long.MIN_VALUE means the clip runs to the end of its source, and it is
                // written as an empty bound, as in loop_16_simple.mp4[508000..].
                return describe(field(source, "mediaSource")) + "[" + field(source, "startUs") + ".."
                        + (end == Long.MIN_VALUE ? "" : end) + "]";
            case "LoopingMediaSource":
                return describe(field(source, "childSource")) + " x" + field(source, "loopCount");
            case "RecoveryMediaSource":
                return "silence " + field(source, "durationSeconds") + "s";
            default:
                // Any other source is shown by its class name only.
                return source.getClass().getSimpleName();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's exact class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
