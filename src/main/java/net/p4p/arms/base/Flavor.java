package net.p4p.arms.base;

import java.util.Locale;

/**
 * The apps of the family, each with its id in the content data. This build is ARMS, whose app id
 * (6) is the one the content queries use.
 */
public enum Flavor {
    ABS(1),
    CHEST(2),
    BUTT(3),
    LEGS(4),
    ARMS(6),
    BURN(7),
    SEVEN(8);

    private static final Flavor CURRENT = ARMS;

    private final int appId;

    Flavor(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public boolean isCurrentFlavor() {
        return this == CURRENT;
    }

    /**
     * The alias the app records its workouts under: the lower-case name, as "arms".
     */
    public String getNameAlias() {
        return name().toLowerCase(Locale.ENGLISH);
    }

    /**
     * The app's package, named after its alias as this one (net.p4p.arms) is.
     */
    public String getPackageName() {
        return "net.p4p." + getNameAlias();
    }
}
