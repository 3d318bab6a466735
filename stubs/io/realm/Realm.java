// Stand-in for Realm (io.realm.Realm, not served here): an in-memory object store, one per configuration
// name, holding each model class's objects in a list. Writes made in a transaction show at its commit;
// objects go in and come out as copies; a @PrimaryKey field makes insertOrUpdate replace the stored object.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

public class Realm implements Closeable {
    private static final Map<String, Map<Class<?>, List<RealmModel>>> stores = new HashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmModel>> store;
    private List<Consumer<Map<Class<?>, List<RealmModel>>>> pendingWrites;
    private boolean closed;

    private Realm(Map<Class<?>, List<RealmModel>> store) {
        this.store = store;
    }

    /**
     * Unlike Realm, whose init also sets a default configuration, this only keeps the context, so
     * getDefaultInstance throws until setDefaultConfiguration is called.
     */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Each call gives a new instance over the shared store, with no per-thread caching, reference
     * count or thread check as in Realm, and the data lives only in the static map for the life of
     * the process.
     */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` and `Realm.setDefaultConfiguration()` first");
        }
        Map<Class<?>, List<RealmModel>> store = stores.get(defaultConfiguration.getName());
        if (store == null) {
            store = new HashMap<>();
            stores.put(defaultConfiguration.getName(), store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
        checkOpen();
        if (pendingWrites != null) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        pendingWrites = new ArrayList<>();
    }

    /**
     * Writes are queued and applied only here, so queries on this instance inside the transaction
     * do not see them, unlike Realm.
     */
    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            for (Consumer<Map<Class<?>, List<RealmModel>>> write : pendingWrites) {
                write.accept(store);
            }
        }
        pendingWrites = null;
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        final RealmModel copy = copy(object);
        pendingWrites.add(objects -> {
            List<RealmModel> list = objects.get(copy.getClass());
            if (list == null) {
                list = new ArrayList<>();
                objects.put(copy.getClass(), list);
            }
            Field primaryKey = primaryKeyField(copy.getClass());
            for (int i = 0; primaryKey != null && i < list.size(); i++) {
                if (Objects.equals(fieldValue(list.get(i), primaryKey), fieldValue(copy, primaryKey))) {
                    list.set(i, copy);
                    return;
                }
            }
            list.add(copy);
        });
    }

    public void delete(final Class<? extends RealmModel> clazz) {
        checkInTransaction();
        pendingWrites.add(objects -> objects.remove(clazz));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * This copies any object, where Realm throws for one that is not managed.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        return copy(realmObject);
    }

    @Override
    public void close() {
        closed = true;
    }

    /**
     * Returns the stored objects themselves, so changing a query result changes the store even
     * outside a transaction, where Realm would throw.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> objects(Class<E> clazz) {
        checkOpen();
        synchronized (store) {
            List<RealmModel> list = store.get(clazz);
            return list == null ? new ArrayList<>() : new ArrayList<>((List<E>) list);
        }
    }

    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return fieldValue(object, c.getDeclaredField(fieldName));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + object.getClass().getSimpleName());
    }

    private static Object fieldValue(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.toString());
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    // A new object of the same class whose fields hold copies of the given object's values.
    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, copyValue(field.get(object)));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot copy " + object.getClass().getSimpleName() + ": " + e);
        }
    }

    private static Object copyValue(Object value) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        } else if (value instanceof RealmModel) {
            return copy(value);
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (pendingWrites == null) {
            throw new IllegalStateException("Cannot modify the Realm outside of a write transaction");
        }
    }
}
