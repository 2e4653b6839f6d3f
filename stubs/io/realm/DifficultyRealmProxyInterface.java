// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for
// net.p4p.api.realm.models.Difficulty.
package io.realm;

import net.p4p.api.realm.models.TextMultiLang;

public interface DifficultyRealmProxyInterface {
    long realmGet$dID();

    void realmSet$dID(long dID);

    long realmGet$level();

    void realmSet$level(long level);

    TextMultiLang realmGet$title();

    void realmSet$title(TextMultiLang title);
}
