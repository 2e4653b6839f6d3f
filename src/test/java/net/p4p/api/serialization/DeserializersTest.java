/*
 * Exercises the Gson deserializers for Difficulty, MusicItem and MusicPackage, which, as the
 * assertions show, also write what they read into the default Realm. One test covers missing, null
 * and repeated-id input and package references; the other feeds UpdaterService a data file whose
 * only difficulty has no id and checks that no broadcast follows.
 */
package net.p4p.api.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.p4p.api.realm.models.Difficulty;
import net.p4p.api.realm.models.music.MusicItem;
import net.p4p.api.realm.models.music.MusicPackage;
import net.p4p.api.serialization.fitness.DifficultDeserializer;
import net.p4p.api.serialization.music.MusicItemDeserializer;
import net.p4p.api.serialization.music.MusicPackageDeserializer;
import net.p4p.api.updater.Updater;
import net.p4p.api.updater.UpdaterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeserializersTest {

    /**
     * One Gson with the three adapters serves every case, so each fromJson call below goes through
     * the deserializer registered for its class.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Difficulty.class, new DifficultDeserializer())
            .registerTypeAdapter(MusicItem.class, new MusicItemDeserializer())
            .registerTypeAdapter(MusicPackage.class, new MusicPackageDeserializer())
            .create();

    /**
     * Lets the JSON literals use single quotes: every single quote becomes a double quote, so a
     * text here can't hold an apostrophe.
     */
    private static String json(String text) {
        return text.replace('\'', '"');
    }

    @Test
    public void missingAndNullFields() {
        // a missing name gives a null title; saving the same id again updates the stored object
        Difficulty untitled = gson.fromJson(json("{'id': 2, 'level': 2}"), Difficulty.class);
        assertNull(untitled.getTitle());
        // The result is thrown away and only its effect on the store is checked: the same id 2
        // arrives with level 3, so one object remains and its level reads 3.
        gson.fromJson(json("{'id': 2, 'level': 3, 'name': {'en': 'Hard'}}"), Difficulty.class);
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(Difficulty.class).count());
        assertEquals(3, realm.where(Difficulty.class).equalTo("dID", 2L).findFirst().getLevel());

        // JSON nulls become null fields; a missing title or id can't be read
        MusicItem item = gson.fromJson(json("{'id': 5, 'title': null, 'url': null}"), MusicItem.class);
        assertNull(item.getTitle());
        assertNull(item.getUrl());
        // The first text has no title and the second no id; each must throw NullPointerException,
        // and fail() runs if a call returns. Testing for "url" sends the first to MusicItem and
        // the second to Difficulty.
        for (String broken : new String[]{"{'id': 6, 'url': 'a.mp3'}", "{'level': 1, 'name': {'en': 'Easy'}}"}) {
            try {
                gson.fromJson(json(broken), broken.contains("url") ? MusicItem.class : Difficulty.class);
                fail(broken);
            } catch (NullPointerException expected) {
            }
        }

        // a package's rest, misc and items are the stored items; unknown ids are left out
        MusicPackage pack = gson.fromJson(json("{'id': 7, 'rest': 5, 'misc': 9, 'image': null, 'music_items': [9, 5], 'name': {'en': 'Pop'}}"), MusicPackage.class);
        // Item 5 was stored by the MusicItem read above and 9 never was, so rest resolves, misc is
        // null and the list [9, 5] keeps only 5.
        assertEquals(5, pack.getRestitem().getMid());
        assertNull(pack.getMiscItem());
        assertEquals(1, pack.getMusicitems().size());
        // The title is read back through Realm by id 7, so this checks what was stored, not the
        // returned object.
        assertEquals("Pop", realm.where(MusicPackage.class).equalTo("mID", 7L).findFirst().getTitle().getLocalizedString("en"));
        realm.close();
    }

    @Test
    public void brokenDataFileIsNotAnnounced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "allData.json");
        // The file holds one difficulty with no id, the input shown above to throw.
        Files.write(file.toPath(), json("{'difficulties': [{'level': 1}]}").getBytes(StandardCharsets.UTF_8));

        // The service handles the intent on this thread, so its outcome is known when handleIntent
        // returns.
        Robolectric.buildIntentService(UpdaterService.class,
                new Intent(app, UpdaterService.class).putExtra(Updater.Constants.KEY_DOWNLOAD_PATH, file.getPath()))
                .create().handleIntent();

        // An empty broadcast list means a data file that fails to import is never announced.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
