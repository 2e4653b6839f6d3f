// Stand-in for Realm (io.realm): the interface of the managed proxies Realm's transformer
// generates. This stand-in generates none, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
