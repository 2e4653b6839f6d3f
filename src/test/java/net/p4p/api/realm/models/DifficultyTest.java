/*
 * Checks, under Robolectric with the default Realm, how a Difficulty's level maps to a
 * DifficultyName and how a name's localized text is found among stored Difficulty objects. One
 * test covers the level table, the empty icon and color of an unnamed level, and a lookup that
 * finds a title and one that finds none.
 */
package net.p4p.api.realm.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DifficultyTest {

    @Test
    public void levelsGiveNamesWhoseTitleIsStoredUnderTheLevel() {
        Difficulty difficulty = new Difficulty();
        // Levels and expected names pair by index, so level 0 expects null and only levels 1 to 3
        // are named.
        long[] levels = {0, 1, 2, 3};
        Difficulty.DifficultyName[] names = {null, Difficulty.DifficultyName.BEGINNER, Difficulty.DifficultyName.INTERMEDIATE,
                Difficulty.DifficultyName.ADVANCED};
        for (int i = 0; i < levels.length; i++) {
            difficulty.setLevel(levels[i]);
            assertEquals("level " + levels[i], names[i], difficulty.getDifficultyName());
        }
        // a level without a name has no icon or color
        difficulty.setLevel(0);
        assertEquals(0, difficulty.getDifficultyIconRes());
        assertEquals(0, difficulty.getColorRes());

        // the localized name is the title of the Difficulty whose id is the level
        Difficulty stored = new Difficulty();
        stored.setDid(2);
        stored.setLevel(2);
        stored.setTitle(new Gson().fromJson("{\"en\": \"Intermediate\", \"it\": \"Intermedio\"}", TextMultiLang.class));
        Realm realm = Realm.getDefaultInstance();
        // The object is committed and the instance closed before the lookup, which is given only a
        // name and a language code and so must find the title in the store.
        realm.executeTransaction(r -> r.insertOrUpdate(stored));
        realm.close();
        assertEquals("Intermedio", Difficulty.getLocalizedName(Difficulty.DifficultyName.INTERMEDIATE, "it"));
        // none is stored for ADVANCED
        assertNull(Difficulty.getLocalizedName(Difficulty.DifficultyName.ADVANCED, "it"));
    }
}
