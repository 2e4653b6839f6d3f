/*
 * Checks that choosing German through LanguageUtil sets the selected language and its short name,
 * and applies the locale to both the application's base context and a newly built MainActivity. It
 * also checks that initializeLanguage restores the choice after the value in memory has been
 * reset.
 */
package net.p4p.arms.engine.languages;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.engine.languages.utils.LanguageUtil;
import net.p4p.arms.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void chosenLanguageIsAppliedAndSurvivesARestart() {
        LanguageUtil.setNewLocale(Language.GERMAN);
        assertEquals(Language.GERMAN, Language.selectedLanguage);
        assertEquals("de", LanguageUtil.getSelectedLangShortName());
        assertEquals("de", CategoryApp.baseContext.getResources().getConfiguration().getLocales().get(0).getLanguage());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A restart starts from English and reads the choice back from the preferences.
        Language.selectedLanguage = Language.ENGLISH;
        // Because the static field was reset first, the assertion below depends on the stored
        // choice and not on what was in memory.
        LanguageUtil.initializeLanguage();
        assertEquals(Language.GERMAN, Language.selectedLanguage);
    }
}
