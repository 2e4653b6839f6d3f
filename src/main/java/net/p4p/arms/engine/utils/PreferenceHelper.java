/*
 * Reads and writes app settings in the default SharedPreferences of the application context. These
 * cover agreement and GDPR flags, favourite music ids, wizard state, the Bluetooth auto-connect
 * address, a referral link and lists of scheduled notification ids. Notification lists are stored
 * as JSON array strings through readIntList and saveIntList. Favourite music is stored as a string
 * set of decimal ids. Several defaults come from BaseRemoteConfig, so an unset key follows remote
 * configuration until the app writes its own value.
 */
package net.p4p.arms.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.p4p.arms.CategoryApp;
import net.p4p.arms.engine.ads.BaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferenceHelper {
    /**
     * The agreement flag's key name is taken from remote config once per process. A new key name
     * makes mustShowAgreementOnStartup true again, because nothing is stored under it yet.
     */
    private static final String agreementDateKey = new BaseRemoteConfig().getAgreementDate();

    @Nullable
    private static Set<String> getFavoriteMusicIds() {
        return getSharedPreferences().getStringSet("favorite_music", null);
    }

    /**
     * Each element is written as a JSON number. An empty list stores null, which SharedPreferences
     * treats as removing the key, so a later read finds no list.
     */
    private static void saveIntList(Context context, String key, List<Integer> list) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            jsonArray.put(list.get(i));
        }
        editor.putString(key, list.isEmpty() ? null : jsonArray.toString());

        editor.apply();
    }

    public static void addLastWorkoutNotifications(int notificationId) {
        addNotification(notificationId, "workout_notifications");
    }

    /**
     * Toggles membership. With favourites {"5"}, id 5 leaves an empty set, while id 7 gives {"5",
     * "7"}.
     */
    public static void addOrRemoveFavoriteMusic(long musicId) {
        Set<String> ids = getFavoriteMusicIds();

        if (ids == null) {
            ids = new HashSet<>();
        } else {
            // The set returned by SharedPreferences must not be modified in place
            ids = new HashSet<>(ids);
        }
        String musicString = String.valueOf(musicId);
        if (ids.contains(musicString)) {
            ids.remove(musicString);
        } else {
            ids.add(musicString);
        }

        getSharedPreferences().edit().putStringSet("favorite_music", ids).apply();
    }

    public static void addStartTrainingNotification(int notificationId) {
        addNotification(notificationId, "start_training_notifications");
    }

    public static void addWarmUpNotification(int notificationId) {
        addNotification(notificationId, "warm_up_notifications");
    }

    public static void clearEventNotifications() {
        getSharedPreferences().edit().remove("workout_notifications").remove("start_training_notifications").remove("warm_up_notifications").apply();
    }

    public static void clearWorkoutNotifications() {
        getSharedPreferences().edit().remove("workout_notifications").apply();
    }

    /**
     * Subtracts one from the current value, using the remote default when unset, with no lower
     * bound. A default of 1 becomes 0 and then -1, and isWizardMagicAvailable turns false at 0.
     */
    public static void consumeWizardManaPotion() {
        getSharedPreferences().edit().putInt("wizard_mana", getWizardMana() - 1).apply();
    }

    /**
     * Reads the whole list, appends the id and rewrites it. Order is kept and duplicate ids are
     * stored again.
     */
    private static void addNotification(int id, String preferenceName) {
        List<Integer> list = readIntList(CategoryApp.baseContext, preferenceName);
        list.add(id);
        saveIntList(CategoryApp.baseContext, preferenceName, list);
    }

    /**
     * readIntList returns an empty list when nothing is stored under the key.
     */
    @Nullable
    private static List<Integer> getNotifications(String prefName) {
        return readIntList(CategoryApp.baseContext, prefName);
    }

    public static String getAutoConnectAddress() {
        return getSharedPreferences().getString("bt_autoconnect_address", "");
    }

    /**
     * Parses each stored decimal string back to a long. Values written by this class come from
     * String.valueOf(long), so they parse.
     */
    public static Set<Long> getFavoriteMusic() {
        Set<Long> result = new HashSet<>();
        Set<String> ids = getFavoriteMusicIds();
        if (ids != null) {
            for (String id : ids) {
                result.add(Long.parseLong(id));
            }
        }
        return result;
    }

    @Nullable
    public static List<Integer> getLastStartTrainingNotifications() {
        return getNotifications("start_training_notifications");
    }

    @Nullable
    public static List<Integer> getLastWarmUpNotifications() {
        return getNotifications("warm_up_notifications");
    }

    @Nullable
    public static List<Integer> getLastWorkoutNotifications() {
        return getNotifications("workout_notifications");
    }

    public static String getReferralLink() {
        return getSharedPreferences().getString("referral_link", "");
    }

    private static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(CategoryApp.baseContext);
    }

    /**
     * Falls back to the remote-config value until consumeWizardManaPotion first writes a count.
     */
    public static int getWizardMana() {
        return getSharedPreferences().getInt("wizard_mana", new BaseRemoteConfig().getWizardMana());
    }

    public static boolean isAgreementAccepted() {
        return getSharedPreferences().getBoolean(agreementDateKey, false);
    }

    public static boolean isGdprDialogShown() {
        return getSharedPreferences().getBoolean("gdpr_dialog_shown", false);
    }

    public static boolean isNeedGdprConsent() {
        return getSharedPreferences().getBoolean("need_gdpr_consent", false);
    }

    public static boolean isPurchasesSync() {
        return getSharedPreferences().getBoolean("prc_sync", false);
    }

    public static boolean isWizardMagicAvailable() {
        return getWizardMana() > 0;
    }

    /**
     * Uses contains rather than the stored value, so saving false still counts as answered and
     * stops the prompt.
     */
    public static boolean mustShowAgreementOnStartup() {
        return !getSharedPreferences().contains(agreementDateKey);
    }

    public static boolean mustShowPlayServicesAlert() {
        return getSharedPreferences().getBoolean("show_play_services_alert", true);
    }

    public static boolean mustShowWizardOnStartup() {
        return getSharedPreferences().getBoolean("wizard_must_show_on_startup", new BaseRemoteConfig().mustShowWizardOnStartup());
    }

    /**
     * A ClassCastException means the key holds a non-String value. The key is removed, and apply
     * updates the in-memory map at once, so the re-read yields null and the result is an empty
     * list. Non-numeric elements become 0 through optInt. Malformed JSON fails in the JSONArray
     * constructor, leaving the list empty.
     */
    private static List<Integer> readIntList(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json;
        try {
            json = prefs.getString(key, null);
        } catch (ClassCastException e) {
            getSharedPreferences().edit().remove(key).apply();
            json = prefs.getString(key, null);
        }
        List<Integer> result = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    result.add(jsonArray.optInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static void setAgreementAccepted(boolean agreementAccepted) {
        getSharedPreferences().edit().putBoolean(agreementDateKey, agreementAccepted).apply();
    }

    public static void setAutoConnectAddress(String autoConnectAddress) {
        getSharedPreferences().edit().putString("bt_autoconnect_address", autoConnectAddress).apply();
    }

    /**
     * Replaces the whole stored set rather than merging with it.
     */
    public static void setFavoriteMusic(Set<Long> ids) {
        Set<String> result = new HashSet<>();
        for (Long id : ids) {
            result.add(String.valueOf(id));
        }
        getSharedPreferences().edit().putStringSet("favorite_music", result).apply();
    }

    public static void setGdprDialogShown(boolean value) {
        getSharedPreferences().edit().putBoolean("gdpr_dialog_shown", value).apply();
    }

    public static void setNeedGdprConsent(boolean value) {
        getSharedPreferences().edit().putBoolean("need_gdpr_consent", value).apply();
    }

    public static void setPurchasesSync(boolean value) {
        getSharedPreferences().edit().putBoolean("prc_sync", value).apply();
    }

    public static void setReferralLink(String referralLink) {
        getSharedPreferences().edit().putString("referral_link", referralLink).apply();
    }

    public static void setShowPlayServicesAlert(boolean showPlayServicesAlert) {
        getSharedPreferences().edit().putBoolean("show_play_services_alert", showPlayServicesAlert).apply();
    }

    /**
     * After this call, mustShowWizardOnStartup returns false whatever the remote default says.
     */
    public static void setWizardShownOnStartup() {
        getSharedPreferences().edit().putBoolean("wizard_must_show_on_startup", false).apply();
    }
}
