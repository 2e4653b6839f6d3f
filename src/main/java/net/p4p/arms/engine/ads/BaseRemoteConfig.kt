/*
 * Exposes app settings read from Firebase Remote Config: a feature flag for each ad placement,
 * integer delays and counts, the privacy-policy date string and a per-flavor trial length. All
 * state lives in the companion object, so every instance reads the same shared
 * FirebaseRemoteConfig. The companion's initializer applies settings and bundled defaults, then
 * starts one asynchronous fetch whose result is activated only on success. Until activation,
 * getters return the defaults from R.xml.firebase_config_defaults, and each getter reads the
 * current value on every access rather than caching it.
 */
package net.p4p.arms.engine.ads

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import net.p4p.arms.R
import net.p4p.arms.base.Flavor
import net.p4p.arms.engine.utils.TestingUtils

/**
 * Has no abstract members; subclasses inherit these getters and share the companion's single
 * config instance.
 */
open class BaseRemoteConfig {

    val agreementDate: String
        get() = remoteConfig.getString(DATA_PRIVACY_POLICY_DATE)


    /**
     * Parsed with toInt on each read, so a stored value that is not a whole number throws
     * NumberFormatException; the same holds for the other integer getters here.
     */
    val wizardMana: Int
        get() = remoteConfig.getString(WIZARD_COUNT).toInt()

    /**
     * Checks flavors in the order ABS, CHEST, BUTT, LEGS, ARMS, BURN and reads the trial key of
     * the first one whose appId equals 6; for example, if only LEGS had appId 6, trial_period_legs
     * is returned. If none matches, the result is DEFAULT_TRIAL_PERIOD, 7, and the config is not
     * touched.
     */
    val trialPeriod: Int
        get() = when {
            Flavor.ABS.appId == 6 -> remoteConfig.getString(TRIAL_PERIOD_ABS).toInt()
            Flavor.CHEST.appId == 6 -> remoteConfig.getString(TRIAL_PERIOD_CHEST).toInt()
            Flavor.BUTT.appId == 6 -> remoteConfig.getString(TRIAL_PERIOD_BUTT).toInt()
            Flavor.LEGS.appId == 6 -> remoteConfig.getString(TRIAL_PERIOD_LEGS).toInt()
            Flavor.ARMS.appId == 6 -> remoteConfig.getString(TRIAL_PERIOD_ARMS).toInt()
            Flavor.BURN.appId == 6 -> remoteConfig.getString(TRIAL_PERIOD_BURN).toInt()
            else -> DEFAULT_TRIAL_PERIOD
        }

    /**
     * Every ad flag below is forced to false while isTestRun is true, and because &&
     * short-circuits, the config is not read in that case.
     */
    val isExercisesListAdsEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(EXERCISES_LIST_STREAM_ADS_ENABLED)

    val isWorkoutDetailsBannerEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(WORKOUT_DETAILS_BANNER_AD_ENABLED)

    val isSettingsListBannerEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(SETTINGS_LIST_BANNER_AD_ENABLED)

    val isWorkoutListAdsEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(WORKOUTS_LIST_STREAM_ADS_ENABLED)


    val isPlanDetailsBannerEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(PLAN_DETAILS_BANNER_AD_ENABLED)

    val isPlanListAdsEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(PLAN_LIST_STREAM_ADS_ENABLED)

    val isBeforeWorkoutAdEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(BEFORE_WORKOUT_VIDEO_AD_ENABLED)

    val isAfterWorkoutAdEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(AFTER_WORKOUT_VIDEO_AD_ENABLED)

    val isPlayerPauseBannerAdEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(PLAYER_PAUSE_BANNER_AD_ENABLED)

    val isCalendarListAdsEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(CALENDAR_EVENTS_LIST_STREAM_ADS_ENABLED)

    val isExerciseDetailsBannerEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(EXERCISE_DETAILS_BANNER_AD_ENABLED)

    val isInterstitialAdsEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(PERIODIC_INTERSTITIAL_AD_ENABLED)

    val isFavoriteMusicBannerEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(FAVORITE_MUSIC_BANNER_AD)

    val isPlayerRecoveryBannerEnabled: Boolean
        get() = !isTestRun && remoteConfig.getBoolean(PLAYER_RECOVERY_BANNER_AD_ENABLED)

    /**
     * Unlike the ad flags, these numbers are not gated by isTestRun, so test runs see the
     * configured values.
     */
    val interstitialDelay: Int
        get() = remoteConfig.getString(PERIODIC_INTERSTITIAL_DELAY).toInt()

    val delayAfterInterstitial: Int
        get() = remoteConfig.getString(DELAY_AFTER_INTERSTITIAL_TO_SHOW_VIDEO_AD).toInt()

    val interstitialTimeSinceLaunch: Int
        get() = remoteConfig.getString(INTERSTITIAL_TIMEOUT_SINCE_LAUNCH).toInt()

    /**
     * Not gated by isTestRun, so it reads the config even during test runs.
     */
    fun mustShowWizardOnStartup(): Boolean {
        return remoteConfig.getBoolean(WIZARD_APPEARS_ON_APP_LAUNCH);
    }

    companion object {

        private const val WIZARD_COUNT = "wizard_count"
        private const val DATA_PRIVACY_POLICY_DATE = "data_privacy_policy_date"

        private const val WORKOUTS_LIST_STREAM_ADS_ENABLED = "workouts_list_stream_ads_enabled"

        private const val SETTINGS_LIST_BANNER_AD_ENABLED = "settings_list_banner_ad_enabled"
        private const val EXERCISES_LIST_STREAM_ADS_ENABLED = "exercises_list_stream_ads_enabled"

        private const val WORKOUT_DETAILS_BANNER_AD_ENABLED = "workout_details_banner_ad_enabled"
        private const val PLAN_DETAILS_BANNER_AD_ENABLED = "plan_details_banner_ad_enabled"
        private const val EXERCISE_DETAILS_BANNER_AD_ENABLED = "exercise_details_banner_ad_enabled"
        private const val FAVORITE_MUSIC_BANNER_AD = "favorite_music_banner_ad"
        private const val PLAYER_RECOVERY_BANNER_AD_ENABLED = "player_recovery_banner_ad_enabled"

        private const val PLAN_LIST_STREAM_ADS_ENABLED = "plan_list_stream_ads_enabled"

        private const val BEFORE_WORKOUT_VIDEO_AD_ENABLED = "before_workout_video_ad_enabled"
        private const val AFTER_WORKOUT_VIDEO_AD_ENABLED = "after_workout_video_ad_enabled"

        private const val PLAYER_PAUSE_BANNER_AD_ENABLED = "player_pause_banner_ad_enabled"
        private const val CALENDAR_EVENTS_LIST_STREAM_ADS_ENABLED = "calendar_events_list_stream_ads_enabled"

        private const val PERIODIC_INTERSTITIAL_AD_ENABLED = "periodic_interstitial_ad_enabled"
        private const val PERIODIC_INTERSTITIAL_DELAY = "periodic_interstitial_delay"
        private const val DELAY_AFTER_INTERSTITIAL_TO_SHOW_VIDEO_AD = "delay_after_interstitial_to_show_video_ad"
        private const val INTERSTITIAL_TIMEOUT_SINCE_LAUNCH = "interstitial_timeout_since_launch"
        private const val WIZARD_APPEARS_ON_APP_LAUNCH = "wizard_appears_on_app_launch"

        //period
        private const val TRIAL_PERIOD_CHEST = "trial_period_chest"
        private const val TRIAL_PERIOD_ABS = "trial_period_abs"
        private const val TRIAL_PERIOD_BUTT = "trial_period_butt"
        private const val TRIAL_PERIOD_LEGS = "trial_period_legs"
        private const val TRIAL_PERIOD_ARMS = "trial_period_arms"
        private const val TRIAL_PERIOD_BURN = "trial_period_burn"


        /**
         * Fallback used only when no flavor's appId equals 6.
         */
        private const val DEFAULT_TRIAL_PERIOD: Int = 7

        /**
         * Lazy so that getInstance runs on first use; it must stay declared before init, because
         * companion initializers run top to bottom and init already reads it through remoteConfig.
         */
        private val remoteConfigLazy: Lazy<FirebaseRemoteConfig> = lazy { FirebaseRemoteConfig.getInstance() }

        // Evaluated once when the class is loaded
        private val isTestRun: Boolean = TestingUtils.isRunningTest()

        private val remoteConfig: FirebaseRemoteConfig
            get() = remoteConfigLazy.value

        /**
         * Runs once, when the companion is first initialized: settings and defaults are applied
         * before the fetch, so reads made before the network answers fall back to the bundled
         * values.
         */
        init {
            val settings = FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build()
            remoteConfig.setConfigSettings(settings)
            remoteConfig.setDefaults(R.xml.firebase_config_defaults)

            fetchConfig()
        }

        private fun fetchConfig() {
            // The argument is the cache expiration in seconds, so a fetch within an hour of the
            // last successful one may be served from the cache instead of the network.
            remoteConfig.fetch(3600)
                    .addOnCompleteListener(FETCH_COMPLETE_LISTENER)
        }

        /**
         * Activates fetched values only on success; on failure the previously active values or the
         * defaults remain. Activation affects later getter calls, since the getters read live
         * values.
         */
        private object FETCH_COMPLETE_LISTENER : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    remoteConfig.activateFetched()
                }
            }

        }
    }

}
