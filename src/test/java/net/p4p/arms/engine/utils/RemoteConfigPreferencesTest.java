package net.p4p.arms.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import net.p4p.arms.engine.ads.BaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigPreferencesTest {

    @Test
    public void defaultsReachPreferences() {
        BaseRemoteConfig config = new BaseRemoteConfig();
        // The fetch at class load completes; its activation keeps the defaults in effect.
        shadowOf(Looper.getMainLooper()).idle();

        // Wizard mana starts at the remote default and is then counted down in the preferences.
        assertEquals(3, PreferenceHelper.getWizardMana());
        PreferenceHelper.consumeWizardManaPotion();
        PreferenceHelper.consumeWizardManaPotion();
        PreferenceHelper.consumeWizardManaPotion();
        assertEquals(0, PreferenceHelper.getWizardMana());
        assertFalse(PreferenceHelper.isWizardMagicAvailable());
        assertFalse(PreferenceHelper.mustShowWizardOnStartup());

        // The agreement is stored under the policy date from remote config.
        assertTrue(PreferenceHelper.mustShowAgreementOnStartup());
        PreferenceHelper.setAgreementAccepted(true);
        assertFalse(PreferenceHelper.mustShowAgreementOnStartup());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(config.getAgreementDate(), false));
        assertEquals("2018-05-25", config.getAgreementDate());

        // ARMS (app id 6) takes its own trial key; ads are off; interstitial timing is set.
        assertEquals(7, config.getTrialPeriod());
        assertFalse(config.isExercisesListAdsEnabled() || config.isWorkoutListAdsEnabled()
                || config.isInterstitialAdsEnabled() || config.isBeforeWorkoutAdEnabled()
                || config.isPlayerPauseBannerAdEnabled() || config.isSettingsListBannerEnabled());
        assertEquals(300, config.getInterstitialDelay());
        assertEquals(60, config.getDelayAfterInterstitial());
        assertEquals(120, config.getInterstitialTimeSinceLaunch());
    }
}
