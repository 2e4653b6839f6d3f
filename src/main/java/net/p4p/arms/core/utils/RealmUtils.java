package net.p4p.arms.core.utils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * A plain list holding the results' objects, which later changes to the results do not touch.
     */
    public static <T> List<T> toList(RealmResults<T> results) {
        return new ArrayList<>(results);
    }
}
