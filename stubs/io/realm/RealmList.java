// Stand-in for Realm (io.realm): the list type of a model's to-many links.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;

public class RealmList<E> extends ArrayList<E> {

    public E first() {
        return get(0);
    }

    /**
     * Returns the elements ordered by the named field; the list itself keeps its order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(Comparator.comparing(row -> (Comparable) Realm.read(row, fieldName)));
        return sorted;
    }
}
