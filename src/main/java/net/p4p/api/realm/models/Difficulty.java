/*
 * Realm-stored difficulty record keyed by dID, holding a numeric level and a multi-language title,
 * which it maps onto a fixed enum that supplies an icon and a color resource. Field access goes
 * through the realmGet$/realmSet$ pair, which a Realm proxy subclass can override, and the public
 * getters and setters only delegate to that pair. getDifficultyName turns level 1, 2 or 3 into an
 * enum constant, and the icon and color lookups go through it. getLocalizedName works the other
 * way, from a constant to a stored record's title.
 */
package net.p4p.api.realm.models;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import io.realm.DifficultyRealmProxyInterface;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

import net.p4p.api.R;

@RealmClass
public class Difficulty implements DifficultyRealmProxyInterface, RealmModel {

    public static final class Names {
        /**
         * Must match the primary-key field name dID, because it is passed to Realm queries as a
         * field name; renaming the field without changing this breaks getLocalizedName.
         */
        public static final String ID = "dID";
    }

    /**
     * Primary key; getLocalizedName looks records up by the enum's diffLevel, so a lookup for
     * BEGINNER finds the record with dID 1.
     */
    @PrimaryKey
    long dID;
    /**
     * Drives getDifficultyName; only the values 1, 2 and 3 map to a constant.
     */
    long level;
    TextMultiLang title;


    public Difficulty() {
        // Managed Realm proxies need their object context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$ rather than the field, so a managed proxy can supply the stored
     * value.
     */
    public long getDid() {
        return realmGet$dID();
    }

    public void setDid(long id) {
        realmSet$dID(id);
    }

    public long getLevel() {
        return realmGet$level();
    }

    public void setLevel(long level) {
        realmSet$level(level);
    }

    public TextMultiLang getTitle() {
        return realmGet$title();
    }

    public void setTitle(TextMultiLang title) {
        realmSet$title(title);
    }

    @Override
    public long realmGet$dID() {
        return dID;
    }

    @Override
    public void realmSet$dID(long dID) {
        this.dID = dID;
    }

    @Override
    public long realmGet$level() {
        return level;
    }

    @Override
    public void realmSet$level(long level) {
        this.level = level;
    }

    @Override
    public TextMultiLang realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(TextMultiLang title) {
        this.title = title;
    }

    /**
     * 0 (no resource) for a level without a DifficultyName.
     */
    @DrawableRes
    public int getDifficultyIconRes() {
        return getDifficultyName() != null ? getDifficultyName().difficultyIconResId : 0;
    }

    @ColorRes
    public int getColorRes() {
        // Uses the same fallback as the icon: level 5 gives no DifficultyName, so the color is 0.
        return getDifficultyName() != null ? getDifficultyName().colorResId : 0;
    }

    public DifficultyName getDifficultyName() {
        // The long level is narrowed to int for the switch; any other level, such as 0 or 4, falls
        // through to null.
        switch ((int) getLevel()) {
            case 1: return DifficultyName.BEGINNER;
            case 2: return DifficultyName.INTERMEDIATE;
            case 3: return DifficultyName.ADVANCED;
        }

        return null;
    }

    /**
     * Finds the Difficulty whose primary key equals the enum's level, such as dID 2 for
     * INTERMEDIATE. The title string is read before the Realm is closed, because a managed object
     * can't be used after that. Null when no Difficulty has that id or it has no title.
     */
    public static String getLocalizedName(DifficultyName difficultyName, String language) {
        Realm realm = Realm.getDefaultInstance();
        Difficulty diff = realm.where(Difficulty.class).equalTo(Difficulty.Names.ID, Long.valueOf(difficultyName.diffLevel)).findFirst();
        // The record and its title may each be missing, and either case yields null instead of a
        // localized lookup.
        String localizedName = diff != null && diff.getTitle() != null ? diff.getTitle().getLocalizedString(language) : null;
        realm.close();

        return localizedName;
    }

    public enum DifficultyName {
        BEGINNER(1, R.drawable.ic_workout_category_beginner, R.color.color_workout_difficulty_beginner),
        INTERMEDIATE(2, R.drawable.ic_workout_category_intermediate, R.color.color_workout_difficulty_intermediate),
        ADVANCED(3, R.drawable.ic_workout_category_advanced, R.color.color_workout_difficulty_advanced);


        @DrawableRes private int difficultyIconResId;
        @ColorRes private int colorResId;
        /**
         * Compared against Difficulty dID values; getLocalizedName boxes it to Long for the query
         * because dID is a long.
         */
        private int diffLevel;

        DifficultyName(int diffLevel, @DrawableRes int difficultyIconResId, @ColorRes int colorResId) {
            this.diffLevel = diffLevel;
            this.difficultyIconResId = difficultyIconResId;
            this.colorResId = colorResId;
        }
    }
}
