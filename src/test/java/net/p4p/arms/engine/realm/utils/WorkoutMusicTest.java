/*
 * Checks how WorkoutResolver attaches a music package to a workout. Two packages, 7 and 8, and two
 * workouts are stored. Workout 4 has no package, gets one picked from those stored, and keeps it
 * on later lookups. Workout 5 starts with package 8 until MusicManager assigns it another or none.
 * WorkoutUtils.allURLsForMissingFiles then shows which music tracks a workout still needs.
 */
package net.p4p.arms.engine.realm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.p4p.api.realm.models.TextMultiLang;
import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.realm.models.workout.Workout;
import net.p4p.arms.engine.utils.WorkoutUtils;
import net.p4p.arms.engine.utils.download.DownloadHelper;
import net.p4p.arms.engine.workouts.WorkoutResolver;
import net.p4p.arms.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutMusicTest {

    @Test
    public void workoutMusicIsChosenKeptAndOverriddenByTheOneSetForIt() {
        // The resolver comes from a fully set-up MainActivity, and the cache path is set before
        // any check for missing files.
        WorkoutResolver resolver = Robolectric.buildActivity(MainActivity.class).setup().get().getWorkoutResolver();
        DownloadHelper.updateCacheFolderPath();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.insertOrUpdate(musicPackage(7));
            r.insertOrUpdate(musicPackage(8));
            r.insertOrUpdate(new Workout(4, new TextMultiLang("Arms"), null, "e:0|s:30"));
            Workout withMusic = new Workout(5, new TextMultiLang("Legs"), null, "e:0|s:30");
            withMusic.setMusicPackage(musicPackage(8));
            r.insertOrUpdate(withMusic);
        });
        realm.close();

        // no music of its own: one of the packages is chosen, then kept
        long chosen = resolver.getObservable(4).blockingFirst().getMusicPackage().getMid();
        assertTrue(chosen == 7 || chosen == 8);
        for (int i = 0; i < 3; i++) {
            assertEquals(chosen, resolver.getObservable(4).blockingFirst().getMusicPackage().getMid());
        }
        // No track is in the cache, so the chosen package's single track is the only missing URL.
        assertEquals(Collections.singletonList(track(chosen)), WorkoutUtils.allURLsForMissingFiles(find(4), false));

        // its own music, until another package or none is set for it
        assertEquals(8, resolver.getObservable(5).blockingFirst().getMusicPackage().getMid());
        MusicManager.setPackageForWorkoutId(7, 5);
        assertEquals(7, resolver.getObservable(5).blockingFirst().getMusicPackage().getMid());
        List<String> urls = WorkoutUtils.allURLsForMissingFiles(find(5), false);
        Collections.sort(urls);
        // After workout 5 is switched to package 7, both packages' tracks are listed as missing;
        // sorting fixes their order for the comparison.
        assertEquals(Arrays.asList(track(7), track(8)), urls);
        MusicManager.setPackageForWorkoutId(MusicManager.NO_MUSIC, 5);
        // NO_MUSIC still yields a package, with id 0.
        assertEquals(0, resolver.getObservable(5).blockingFirst().getMusicPackage().getMid());
    }

    private static MusicPackage musicPackage(long id) {
        MusicItem item = new MusicItem();
        // Each package holds one item whose id is ten times the package id and whose URL is named
        // after the package.
        item.setMid(id * 10);
        item.setUrl(track(id));
        MusicPackage musicPackage = new MusicPackage();
        musicPackage.setMid(id);
        musicPackage.setRestitem(item);
        return musicPackage;
    }

    /**
     * The tracks are built the same way here and in musicPackage, so expected and stored URLs
     * match exactly.
     */
    private static String track(long packageId) {
        return "http://127.0.0.1:8765/media/music/track_" + packageId + ".mp3";
    }

    private static Workout find(long id) {
        Realm realm = Realm.getDefaultInstance();
        Workout workout = realm.where(Workout.class).equalTo("wID", id).findFirst();
        realm.close();
        return workout;
    }
}
