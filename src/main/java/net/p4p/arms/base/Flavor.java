package net.p4p.arms.base;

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
}
