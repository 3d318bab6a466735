package io.realm.internal.modules;

import io.realm.ImportFlag;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A decorator for another {@link RealmProxyMediator}. This decorator ensures that only the specified model classes
 * are accessible
 */
public class FilterableMediator extends RealmProxyMediator {

    /**
     * Allowed classes that the delegate also knows. When the delegate is null this is empty, so
     * every check throws.
     */
    private final Set<Class<? extends RealmModel>> b;
    private final RealmProxyMediator a;

    // Restricts the delegate mediator to those allowed classes that the delegate knows.
    public FilterableMediator(RealmProxyMediator delegate, final Collection<Class<? extends RealmModel>> allowedClasses) {
        this.a = delegate;
        Set<Class<? extends RealmModel>> filtered = new HashSet<>();
        if (delegate != null) {
            Set<Class<? extends RealmModel>> modelClasses = delegate.b();
            // allowedClasses must be non-null whenever a delegate is given. Entries the delegate
            // does not list are dropped without error.
            for (Class<? extends RealmModel> modelClass : allowedClasses) {
                if (modelClasses.contains(modelClass)) {
                    filtered.add(modelClass);
                }
            }
        }
        this.b = Collections.unmodifiableSet(filtered);
    }

    /**
     * Throws IllegalArgumentException here, not RealmException as in the composite, for any class
     * outside the filtered set.
     */
    private void e(Class<? extends RealmModel> clazz) {
        if (!b.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a() {
        // Builds a new map on each call that keeps only the allowed entries of the delegate's map.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>();
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> schemaInfoMap = a.a();
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : schemaInfoMap.entrySet()) {
            if (b.contains(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    @Override
    protected String b(Class<? extends RealmModel> clazz) {
        e(clazz);
        return a.a(clazz);
    }

    @Override
    public boolean c() {
        // With no delegate there is nothing to ask, so this reports true.
        return (null == a) || a.c();
    }

    @Override
    public Set<Class<? extends RealmModel>> b() {
        return b;
    }

    @Override
    public ColumnInfo a(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        e(clazz);
        return a.a(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E a(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields)  {
        e(clazz);
        return a.a(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends RealmModel> E a(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checks Util.a of the runtime class, so a disallowed object is stopped before the
        // delegate is called.
        e(Util.a(obj.getClass()));
        return a.a(realm, obj, update, cache, flags);
    }

    @Override
    public void a(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        e(Util.a(obj.getClass()));
        a.a(realm, obj, cache);
    }

    @Override
    public <E extends RealmModel> E a(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        e(Util.a(realmObject.getClass()));
        return a.a(realmObject, maxDepth, cache);
    }

}
