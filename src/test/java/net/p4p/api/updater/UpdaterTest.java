/*
 * Runs the content update end to end against a local ContentServer that answers with version.json
 * and allData.zip from a temporary folder. Each test writes those files with serve, builds a new
 * Updater with startUpdater, and uses runUntil to run the main looper and the started services
 * until the expected state appears. The tests cover a newer version being downloaded, imported
 * into Realm and shown on the launcher's P4P list; an equal version downloading nothing; two
 * subscribers sharing one download and a failed download being started again; and a failed version
 * request. Download starts are counted from log lines of the "Updater" tag.
 */
package net.p4p.api.updater;

import static net.p4p.arms.SystemRunner.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.p4p.api.realm.models.Difficulty;
import net.p4p.api.realm.models.exercise.Exercise;
import net.p4p.api.realm.models.exercise.Muscle;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.api.utils.ApiPreferenceHelper;
import net.p4p.arms.R;
import net.p4p.arms.main.MainActivity;
import net.p4p.stubs.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {

    /**
     * Used twice, as a top-level workout and inside app 6's list; its difficulty id 1 is also in
     * the difficulties list.
     */
    private static final String WORKOUT = "{'wID': 4, 'title': {'en': 'Arms'}, 'structure': 'e:12|r:10>e:0|s:30',"
            + " 'difficulty': {'id': 1, 'level': 1, 'name': {'en': 'Beginner'}}}";
    /**
     * The data file put into the zip: two difficulties, one muscle with two languages, an exercise
     * tied to difficulty 2, two music items, package 7 whose rest and misc are item 5 and whose
     * items are [6], the workout, and app 6 listing it.
     */
    private static final String ALL_DATA = ("{"
            + "'difficulties': [{'id': 1, 'level': 1, 'name': {'en': 'Beginner'}}, {'id': 2, 'level': 2, 'name': {'en': 'Intermediate'}}],"
            + "'muscles': [{'id': 3, 'name': {'en': 'Biceps', 'it': 'Bicipiti'}}],"
            + "'exercises': [{'eID': '12', 'eTitle': {'en': 'Curl'}, 'steps': 2, 'status': 1, 'exeSideType': 1,"
            + "   'difficulty': {'id': 2, 'level': 2, 'name': {'en': 'Intermediate'}}}],"
            + "'music_items': [{'id': 5, 'title': 'Rest', 'url': 'rest.mp3', 'steps': 0, 'bpm': 0}, {'id': 6, 'title': 'Beat', 'url': 'beat.mp3', 'steps': 4, 'bpm': 120}],"
            + "'music_packages': [{'id': 7, 'rest': 5, 'misc': 5, 'image': null, 'music_items': [6], 'name': {'en': 'Pop'}}],"
            + "'workouts': [" + WORKOUT + "],"
            + "'apps': [{'aID': 6, 'workouts': [{'workout': " + WORKOUT + ", 'status': 1, 'sortIndex': 0}]}]"
            + "}").replace('\'', '"');

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server's root is the temporary folder, so it answers with whatever serve last wrote
        // there; when nothing was written, the version request fails.
        server = new ContentServer(folder.getRoot(), ContentServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerDataIsDownloadedAtStartImportedAndShownOnTheP4pTab() throws Exception {
        long stored = ApiPreferenceHelper.getVersionApi(app);
        // One above the stored version, so the Updater finds newer data.
        serve(stored + 1);

        // The version's answer comes before the launcher's screens subscribe to the update.
        Updater updater = startUpdater();
        assertTrue(runUntil(() -> updater.getApiVersion() == stored + 1, 10000));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView p4p = main.findViewById(R.id.p4pWorkoutRecyclerView);
        // Nothing is imported yet, so the list is empty.
        assertEquals(0, p4p.getAdapter().getItemCount());

        // The screens' subscriber (BasePresenter) stores the new version once the data is imported.
        assertTrue(runUntil(() -> ApiPreferenceHelper.getVersionApi(app) == stored + 1, 10000));
        // One more pass of the looper so the list's adapter has the imported data before it is
        // counted.
        runUntil(() -> true, 0);
        assertEquals(1, p4p.getAdapter().getItemCount());
        Realm realm = Realm.getDefaultInstance();
        Exercise curl = realm.where(Exercise.class).equalTo("eID", "12").findFirst();
        assertEquals("Curl", curl.getEtitle().getLocalizedString("en"));
        // The exercise's difficulty is compared with Difficulty 2 as read from the store by id.
        assertSame(realm.where(Difficulty.class).equalTo("dID", 2L).findFirst(), curl.getDifficulty());
        assertEquals("Bicipiti", realm.where(Muscle.class).equalTo("mID", 3L).findFirst().getTitle().getLocalizedString("it"));
        MusicPackage pop = realm.where(MusicPackage.class).equalTo("mID", 7L).findFirst();
        // Rest id 5 resolves to rest.mp3 and the item list [6] to beat.mp3.
        assertEquals("rest.mp3", pop.getRestitem().getUrl());
        assertEquals("beat.mp3", pop.getMusicitems().first().getUrl());
        Workout workout = realm.where(Workout.class).equalTo("wID", 4).findFirst();
        assertEquals("e:12|r:10>e:0|s:30", workout.getStructure());
        assertEquals(Difficulty.DifficultyName.BEGINNER, workout.getDifficulty().getDifficultyName());
        // Difficulty 1 appears three times in the data and 2 twice, yet two objects are stored: a
        // repeated id updates the same object.
        assertEquals(2, realm.where(Difficulty.class).count());
        realm.close();
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        long stored = ApiPreferenceHelper.getVersionApi(app);
        // Equal to the stored version, so there is nothing newer to fetch.
        serve(stored);
        AtomicReference<Boolean> told = new AtomicReference<>();

        Updater updater = startUpdater();
        // Subscribes before the version answer arrives.
        updater.subscribeToUpdate(app, observer(told));
        assertTrue(runUntil(() -> updater.getApiVersion() == stored, 10000));
        // The condition never holds, so this runs a full second, time in which a download would
        // have started if one were going to.
        runUntil(() -> false, 1000);

        // The observer never got onNext, the cache holds no zip and the store holds no Difficulty.
        assertNull(told.get());
        assertFalse(new File(app.getCacheDir(), "allData.zip").exists());
        assertNull(Realm.getDefaultInstance().where(Difficulty.class).findFirst());
    }

    @Test
    public void twoScreensShareOneDownloadAndAFailedOneIsStartedAgain() throws Exception {
        long stored = ApiPreferenceHelper.getVersionApi(app);
        serve(stored + 1);
        Updater updater = startUpdater();
        assertTrue(runUntil(() -> updater.getApiVersion() == stored + 1, 10000));
        // allData.zip is gone, so the download that the first two screens share fails
        new File(folder.getRoot(), "allData.zip").delete();

        // Two subscriptions in a row: only one download starts, as the log count shows.
        updater.subscribeToUpdate(app, observer(new AtomicReference<>()));
        updater.subscribeToUpdate(app, observer(new AtomicReference<>()));
        assertEquals(1, downloadsStarted());
        String path = new File(app.getCacheDir(), "allData.zip").getPath();
        // Waits until FileDownloader reports an error for the data url and the cache path.
        assertTrue(runUntil(() -> FileDownloader.getImpl().getStatus(app.getString(R.string.url_all_data), path) == FileDownloadStatus.error, 10000));

        // Writes the files again so the next download can succeed.
        serve(stored + 1);
        AtomicReference<Boolean> told = new AtomicReference<>();
        // Updater hears of the failure on the main looper, a little after its status is set.
        assertTrue(runUntil(() -> {
            // Subscribes on every pass until a second download starts; each pass adds another
            // observer that sets the same told.
            updater.subscribeToUpdate(app, observer(told));
            return downloadsStarted() == 2;
        }, 10000));
        // told is set once onNext reaches one of those observers, meaning the new download
        // finished.
        assertTrue(runUntil(() -> told.get() != null, 10000));
    }

    @Test
    public void aFailedVersionRequestReachesTheSubscriber() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        Updater updater = startUpdater();
        // Only onError is recorded; the other callbacks ignore what they get.
        updater.subscribeToUpdate(app, new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean finished) {
            }

            @Override
            public void onError(Throwable e) {
                error.set(e);
            }

            @Override
            public void onComplete() {
            }
        });
        // nothing is served, so the version request is answered 404
        assertTrue(runUntil(() -> error.get() != null, 10000));
    }

    /**
     * Writes version.json with the given version and a zip holding ALL_DATA as allData.json;
     * calling it again overwrites both, which puts the zip back after it was deleted.
     */
    private void serve(long version) throws Exception {
        Files.write(new File(folder.getRoot(), "version.json").toPath(),
                ("{\"version\": " + version + "}").getBytes(StandardCharsets.UTF_8));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "allData.zip")))) {
            zip.putNextEntry(new ZipEntry("allData.json"));
            zip.write(ALL_DATA.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Updater is a process-wide singleton that checks the version once, when CategoryApp starts it
     * (before this test's server runs); a new one stands for the next start of the app.
     */
    private Updater startUpdater() throws Exception {
        // Clears the private static instance by reflection so getInstance makes a new Updater,
        // which init then starts from the version stored in the preferences.
        Field instance = Updater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Updater.getInstance().init(app, ApiPreferenceHelper.getVersionApi(app), false);
        return Updater.getInstance();
    }

    private static long downloadsStarted() {
        // Counts log lines of the "Updater" tag that start with "startDownload"; the number covers
        // the whole test so far, so it only grows.
        return ShadowLog.getLogsForTag("Updater").stream().filter(log -> log.msg.startsWith("startDownload")).count();
    }

    /**
     * Keeps the last onNext value in told; errors and completion are ignored.
     */
    private static DisposableObserver<Boolean> observer(AtomicReference<Boolean> told) {
        return new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean finished) {
                told.set(finished);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
