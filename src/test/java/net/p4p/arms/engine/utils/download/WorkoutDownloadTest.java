/*
 * Runs the media download path against a local ContentServer that serves files from a temporary
 * folder. The main test lists a stored workout's missing media URLs and writes each file under the
 * server's folder with its own URL as content. It then downloads them through DownloadHelper and
 * checks the progress order, completion, local lookup and file content. A URL the server lacks
 * must end in an error. Listener callbacks append strings to the shared events list, which the
 * tests poll with runUntil. Two smaller tests cover removing a cached file that cannot be opened
 * and an exercise with no media.
 */
package net.p4p.arms.engine.utils.download;

import static net.p4p.arms.SystemRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.block.WorkoutFixtures;
import net.p4p.arms.engine.realm.utils.LocalMediaManager;
import net.p4p.arms.engine.utils.ExerciseUtils;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.stubs.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDownloadTest {

    /**
     * Each URL's server path is taken from "/media/" onward, so this base must contain that
     * segment.
     */
    private static final String URL = WorkoutFixtures.MEDIA_URL;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ContentServer server;
    /**
     * Shared with the listener and cleared between phases of a test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A fresh server rooted at the temporary folder is started before each test and stopped
        // after it.
        server = new ContentServer(folder.getRoot(), ContentServer.DEFAULT_PORT);
        server.start();
        DownloadHelper.updateCacheFolderPath();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void missingFilesOfAWorkoutAreListedFetchedAndFound() throws Exception {
        WorkoutFixtures.exercise("12", 2, false, false, 0);
        MusicPackage music = new MusicPackage();
        music.setMid(7);
        // The rest item and the one music item add the two music URLs to the missing list.
        music.setRestitem(item(5, URL + "music/rest.mp3"));
        music.setMusicitems(new RealmList<>());
        music.getMusicitems().add(item(6, URL + "music/beat.mp3"));
        // Exercise 12 for 10 reps, then a 30 s rest; these give the repetition and seconds audio
        // URLs.
        Workout workout = new Workout(4, new TextMultiLang("Arms"), null, "e:12|r:10>e:0|s:30");
        workout.setMusicPackage(music);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.insertOrUpdate(workout));
        Workout stored = realm.where(Workout.class).equalTo("wID", 4).findFirst();
        realm.close();

        // the loop, the spoken title and count of the exercise, the spoken rest time, the music
        List<String> missing = WorkoutUtils.allURLsForMissingFiles(stored, true);
        // Sorted so the comparison does not depend on the order the URLs were gathered in.
        Collections.sort(missing);
        assertEquals("[" + URL + "audio/repetitions/10_rep_en.mp3, " + URL + "audio/seconds/30_sec_en.mp3, "
                + URL + "audio/titles/title_12.mp3, " + URL + "music/beat.mp3, " + URL + "music/rest.mp3, "
                + URL + "video/loop_12_simple.mp4]", missing.toString());
        for (String url : missing) {
            // Each file is placed where the server will look for that URL: under the root, at the
            // path from "/media/" on.
            File served = new File(folder.getRoot(), url.substring(url.indexOf("/media/")));
            served.getParentFile().mkdirs();
            // Each file holds its own URL, so the read-back below can tell which download ended up
            // where.
            Files.write(served.toPath(), url.getBytes());
        }

        new DownloadHelper(listener()).downloadMultipleFiles(missing);
        // Waits up to 20000 ms for either final callback.
        assertTrue(runUntil(() -> events.contains("completed") || events.contains("error"), 20000));

        // One progress event for each file, plus the final "completed".
        assertEquals(missing.size() + 1, events.size());
        for (int i = 0; i < missing.size(); i++) {
            // Progress counts run 1..n in order, and each reported file name lies in the cache
            // folder.
            assertTrue(events.get(i), events.get(i).startsWith((i + 1) + " " + DownloadHelper.getCacheFolderPath()));
        }
        assertEquals("completed", events.get(missing.size()));
        for (String url : missing) {
            assertTrue(url, LocalMediaManager.isFileAtUrlDownloaded(url));
            String name = url.substring(url.lastIndexOf('/') + 1);
            // The URL's last path segment is the local file name, and the downloaded content
            // equals the URL that was served.
            assertEquals(url, new String(Files.readAllBytes(new File(LocalMediaManager.urlForFileName(name)).toPath())));
        }
        // Once everything is downloaded, nothing is listed as missing.
        assertEquals(Collections.emptyList(), WorkoutUtils.allURLsForMissingFiles(stored, true));

        // a file the server does not have
        events.clear();
        new DownloadHelper(listener()).downloadSingleFile(URL + "video/gone.mp4");
        assertTrue(runUntil(() -> !events.isEmpty(), 20000));
        // The missing file produces "error" as the only first event, and nothing is cached under
        // its name.
        assertEquals("error", events.get(0));
        assertNull(LocalMediaManager.urlForFileName("gone.mp4"));
    }

    @Test
    public void aCachedFileThatCannotBeOpenedIsRemoved() {
        String path = WorkoutFixtures.cached("broken.mp4", 1000);
        // The shadow retriever is told to throw for this file's data source, so opening it fails
        // as a corrupt file would.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new IllegalArgumentException("corrupt"));
        // A file that cannot be opened reports -1 and is also deleted from the cache.
        assertEquals(-1, LocalMediaManager.mediaUrlDurationUs(path));
        assertFalse(new File(path).exists());
    }

    @Test
    public void anExerciseWithoutASpokenTitleMissesNoFile() {
        // Only eID and eTitle are set, so the exercise has no media to miss.
        Exercise plank = new Gson().fromJson("{'eID': '13', 'eTitle': {'en': 'Plank'}}", Exercise.class);
        assertEquals(Collections.emptyList(), ExerciseUtils.allURLsForMissingFiles(plank));
    }

    private static MusicItem item(long id, String url) {
        MusicItem item = new MusicItem();
        item.setMid(id);
        item.setUrl(url);
        return item;
    }

    /**
     * Each callback appends one entry: progress as "count fileName", then "completed" or "error".
     */
    private DownloadHelperListener listener() {
        return new DownloadHelperListener() {
            @Override
            public void onDownloadProgressUpdate(int completedCount, String fileName) {
                events.add(completedCount + " " + fileName);
            }

            @Override
            public void onDownloadCompleted() {
                events.add("completed");
            }

            @Override
            public void onDownloadError(Throwable error) {
                events.add("error");
            }
        };
    }
}
