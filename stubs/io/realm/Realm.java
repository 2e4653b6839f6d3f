// Stand-in for Realm (io.realm), which needs native libraries and a byte-code transformer. It keeps
// the objects of each configuration in memory (one store per realm path, shared by all instances
// of that configuration) and answers queries by reading the model's fields.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

public class Realm implements Closeable {
    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<Object>> store;
    private boolean closed;

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new Realm(STORES.computeIfAbsent(defaultConfiguration.getPath(), path -> new HashMap<>()));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /**
     * This stub runs the block with no transaction around it, so a throw keeps the writes made
     * before it; Realm cancels the transaction and rolls them back.
     */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /**
     * Copies the object into the store. Objects with a primary key replace the values of the
     * stored object with the same key; linked objects with a primary key are stored the same way,
     * others are copied into their parent.
     */
    public void insertOrUpdate(RealmModel object) {
        // There is no transaction check here, unlike Realm, which throws IllegalStateException
        // when this is called outside a write transaction.
        synchronized (store) {
            save(object);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /** Queries read the store as it is now, so there is nothing to refresh. */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    @Override
    public void close() {
        // This only sets the flag, and nothing in this stub reads it, so a closed instance keeps
        // working; Realm throws IllegalStateException on use after close.
        closed = true;
    }

    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> type) {
        synchronized (store) {
            // The list is new, but its elements are the stored objects themselves, so setting
            // their fields changes the store with no transaction, where Realm would throw.
            return new ArrayList<>((List<E>) store.getOrDefault(type, new ArrayList<>()));
        }
    }

    private Object save(Object object) {
        Field key = primaryKey(object.getClass());
        List<Object> table = store.computeIfAbsent(object.getClass(), type -> new ArrayList<>());
        if (key != null) {
            for (Object row : table) {
                if (Objects.equals(get(key, row), get(key, object))) {
                    return copyFields(object, row);
                }
            }
        }
        Object row = copyFields(object, newInstance(object.getClass()));
        table.add(row);
        return row;
    }

    private Object managed(Object value) {
        if (value instanceof RealmModel) {
            return primaryKey(value.getClass()) != null ? save(value) : copyFields(value, newInstance(value.getClass()));
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(managed(element));
            }
            return list;
        }
        return value;
    }

    private Object copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            try {
                field.set(to, managed(field.get(from)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return to;
    }

    private static Object newInstance(Class<?> type) {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor", e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : fields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a field by its declared name, as Realm queries name them.
     */
    static Object read(Object row, String fieldName) {
        for (Field field : fields(row.getClass())) {
            if (field.getName().equals(fieldName)) {
                return get(field, row);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + row.getClass().getSimpleName());
    }
}
