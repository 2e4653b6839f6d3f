// Stand-in for Realm (io.realm), which needs native libraries and a byte-code transformer: the
// marker interface of the classes Realm stores.
package io.realm;

public interface RealmModel {
}
