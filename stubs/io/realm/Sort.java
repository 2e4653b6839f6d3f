// Stand-in for Realm (io.realm): the sort order of RealmList.sort.
package io.realm;

public enum Sort {
    ASCENDING
}
