/*
 * Works out which app language to use and applies it as the Locale of CategoryApp.baseContext.
 * resolveLanguage reads the saved "language" preference, then falls back to the device language,
 * then to English. initializeLanguage, initializeTestLanguage and setNewLocale each store their
 * choice in Language.selectedLanguage before rebuilding the base context, and setNewLocale also
 * saves it. onAttach and getSelectedLangShortName read Language.selectedLanguage, so one of those
 * three must have run first. From API 24 a new configuration context is returned; on older
 * versions the given context's resources are updated in place.
 */
package net.p4p.arms.engine.languages.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.engine.languages.Language;
import net.p4p.arms.engine.utils.FabricHelper;
import net.p4p.arms.engine.utils.ParserEnum;
import net.p4p.arms.engine.utils.TestingUtils;

/**
 * Class responsible for setting the desired language for the app.
 */

public class LanguageUtil {

    public static Locale locale;

    /**
     * Resolves the language that is supposed to be set according to the settings.
     * If language is not set in settings and not one that fits the system language returns
     * the default language - english
     * @return Language model
     */
    private static Language resolveLanguage() {
        // NOT_SET is what comes back when nothing has been saved, because NOT_SET's system name is
        // the preference default. The device language code is then compared case-insensitively
        // with each constant's system name. For example, a device language that matches no
        // constant falls through to ENGLISH.
        if (readSavedLanguage() == Language.NOT_SET) {
            final String deviceLanguage = Locale.getDefault().getLanguage();
            for (Language lang : Language.values()) {
                if (lang.getSystemName().equalsIgnoreCase(deviceLanguage)) {
                    return lang;
                }
            }

        } else {
            // A saved value is returned only when it equals one of the constants; anything else
            // ends at ENGLISH.
            for (Language lang : Language.values()) {
                if (lang == readSavedLanguage()) {
                    return lang;
                }
            }
        }
        return Language.ENGLISH;
    }

    private static Language readSavedLanguage() {
        // The stored string is passed to ParserEnum.parse together with the method name
        // "getSystemName", so the saved text is matched against that name.
        return ParserEnum.parse(
                Language.class,
                PreferenceManager.getDefaultSharedPreferences(
                        CategoryApp.baseContext)
                                .getString("language",
                                                Language.NOT_SET.getSystemName()),
                "getSystemName");
    }

    /**
     * Takes the base context and sets for it a locale, based on the chosen language
     * @return Altered context with new language in effect
     */
    private static Context createLocalizedContext(Context context, Language selectedLang) {

        Context localizedContext;
        // From API 24 the result is a new Context, while the legacy path returns the same object
        // it was given, so callers must always use the returned value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localizedContext = applyLocaleApi24(context, selectedLang);

        } else {
            localizedContext = applyLocaleLegacy(context, selectedLang);
        }

        return localizedContext;
    }

    private static void persistLanguage(Language lang) {

        // apply() writes asynchronously, and it writes the same "language" key that
        // readSavedLanguage reads on the next start.
        PreferenceManager.getDefaultSharedPreferences(CategoryApp.baseContext)
                .edit()
                .putString("language",lang.getLanguageModel().getSystemName())
                .apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context applyLocaleApi24(Context context, Language lang) {
        // Only under tests does the locale get a country, so normal runs use a locale with a
        // language and no country.
        String country = "";
        if (TestingUtils.isRunningTest()) {
            country = lang.getGplayCountry();
        }
        Locale setLocale = new Locale(lang.getSystemName(), country);
        // Changing the JVM default means later Locale.getDefault() calls, including the
        // device-language branch of resolveLanguage, see this app locale rather than the system
        // one.
        Locale.setDefault(setLocale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(setLocale);
        configuration.setLayoutDirection(setLocale);
        return context.createConfigurationContext(configuration);
    }

    private static void applyLanguageToBaseContext(Language lang) {
        // Replacing the global context makes every later lookup through CategoryApp.baseContext,
        // such as preferences and resources, use the new locale.
        CategoryApp.baseContext = createLocalizedContext(CategoryApp.baseContext, lang);

    }

    private static Context applyLocaleLegacy(Context context, Language lang) {
        String country = "";
        if (TestingUtils.isRunningTest()) {
            country = lang.getGplayCountry();
        }
        Locale setLocale = new Locale(lang.getSystemName(), country);
        Locale.setDefault(setLocale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Before API 24 the locale is set through the field, and setLayoutDirection exists only
        // from API 17, hence the inner check.
        configuration.locale = setLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(setLocale);
        }

        // updateConfiguration changes the resources in place, which is why this path returns the
        // original context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Shorthand to get the lang name with the right capitalisation.
     * @return lowercase short name of the selected language
     */
    public static String getSelectedLangShortName() {
        // Throws if selectedLanguage has not been set yet. toLowerCase() uses the default Locale,
        // which the apply methods have already set to the selected language.
        return Language.selectedLanguage.getLanguageModel().getShortName().toLowerCase();
    }

    public static void initializeLanguage() {
        // selectedLanguage is assigned before applying it, so onAttach and
        // getSelectedLangShortName see the same choice.
        Language.selectedLanguage = resolveLanguage();
        FabricHelper.setLanguage(resolveLanguage().getSystemName());
        applyLanguageToBaseContext(Language.selectedLanguage);
    }

    public static void initializeTestLanguage(Locale locale) {
        // Maps the given locale directly, without reading or writing the saved preference.
        Language.selectedLanguage = languageForLocale(locale);
        applyLanguageToBaseContext(Language.selectedLanguage);
    }

    private static Language languageForLocale(Locale locale) {
        // Uses the same case-insensitive match on the system name as resolveLanguage, with ENGLISH
        // for unknown codes.
        final String lang = locale.getLanguage();
        for (Language lanMod : Language.values()) {
            if (lanMod.getSystemName().equalsIgnoreCase(lang)) {
                return lanMod;
            }
        }
        return Language.ENGLISH;
    }

    /**
     * Uses whatever Language.selectedLanguage holds at call time, so the caller must keep the
     * returned context.
     */
    public static Context onAttach(Context context) {
        return createLocalizedContext(context, Language.selectedLanguage);
    }

    public static void setNewLocale(Language selectedLanguage) {
        // The choice is saved before the base context is rebuilt, so the next initializeLanguage
        // call resolves to this same language.
        FabricHelper.setLanguage(selectedLanguage.getSystemName());
        Language.selectedLanguage = selectedLanguage;
        persistLanguage(selectedLanguage);
        applyLanguageToBaseContext(selectedLanguage);
    }
}
