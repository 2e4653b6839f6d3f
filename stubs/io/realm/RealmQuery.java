// Stand-in for Realm (io.realm): a query over one model class, answered by reading the stored
// objects' fields.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(row -> value == null ? Realm.read(row, fieldName) == null : value.equals(Realm.read(row, fieldName)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalToNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalToNumber(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> accepted = Arrays.asList(values);
        conditions.add(row -> accepted.contains(Realm.read(row, fieldName)));
        return this;
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // The results are a snapshot taken now, unlike Realm's RealmResults, which update as the
        // data changes.
        return new RealmResults<>(find());
    }

    public long count() {
        return find().size();
    }

    private RealmQuery<E> equalToNumber(String fieldName, Number value) {
        conditions.add(row -> {
            Object stored = Realm.read(row, fieldName);
            // In this stub, a stored field of another type just fails the match; Realm throws
            // IllegalArgumentException for the type mismatch.
            return value == null ? stored == null : stored instanceof Number && ((Number) stored).longValue() == value.longValue();
        });
        return this;
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E row : realm.rows(type)) {
            boolean matches = true;
            for (Predicate<Object> condition : conditions) {
                matches &= condition.test(row);
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }
}
