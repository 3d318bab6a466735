/*
 * Wraps another mediator so that only a chosen subset of its model classes is visible. The
 * constructor intersects the allowed classes with the delegate's own model classes and freezes the
 * result. Every per-class operation first checks membership in that set, then forwards the call
 * unchanged to the delegate, and the schema map is filtered by the same set. Calls that take
 * objects check the model class that Util.getOriginalModelClass derives from the object's runtime
 * class.
 */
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
     * The intersection of allowed and delegate-known classes, unmodifiable; it is the only
     * membership test used by the checks below and is returned as is by getModelClasses.
     */
    private final Set<Class<? extends RealmModel>> classes;
    private final RealmProxyMediator originalMediator;

    // Restricts the delegate mediator to those allowed classes that the delegate knows.
    public FilterableMediator(RealmProxyMediator delegate, final Collection<Class<? extends RealmModel>> allowedClasses) {
        this.originalMediator = delegate;
        Set<Class<? extends RealmModel>> filtered = new HashSet<>();
        // With a null delegate the set stays empty, so every class check fails; allowedClasses is
        // iterated only when the delegate is non-null, and then it must not be null.
        if (delegate != null) {
            Set<Class<? extends RealmModel>> modelClasses = delegate.getModelClasses();
            // An allowed class the delegate doesn't know is dropped silently; for example allowed
            // {A, B} against delegate classes {A, C} yields {A}.
            for (Class<? extends RealmModel> modelClass : allowedClasses) {
                if (modelClasses.contains(modelClass)) {
                    filtered.add(modelClass);
                }
            }
        }
        this.classes = Collections.unmodifiableSet(filtered);
    }

    private void checkSchemaHasClass(Class<? extends RealmModel> clazz) {
        // Throws IllegalArgumentException for any class outside the filtered set, even one the
        // delegate itself supports.
        if (!classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>();
        // The delegate's full map is read and only entries whose key is in the filtered set are
        // copied, so the caller gets a fresh mutable map.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> schemaInfoMap = originalMediator.getExpectedObjectSchemaInfoMap();
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : schemaInfoMap.entrySet()) {
            if (classes.contains(entry.getKey())) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    @Override
    protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkSchemaHasClass(clazz);
        return originalMediator.getSimpleClassName(clazz);
    }

    @Override
    public boolean transformerApplied() {
        // A null delegate reports true; otherwise the delegate's answer is passed through.
        return (null == originalMediator) || originalMediator.transformerApplied();
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return classes;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkSchemaHasClass(clazz);
        return originalMediator.createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields)  {
        checkSchemaHasClass(clazz);
        return originalMediator.newInstance(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Checks Util.getOriginalModelClass of the runtime class, so a disallowed object is stopped before the
        // delegate is called.
        checkSchemaHasClass(Util.getOriginalModelClass(obj.getClass()));
        return originalMediator.copyOrUpdate(realm, obj, update, cache, flags);
    }

    @Override
    public void insert(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // Same check as copyOrUpdate, made before the delegate runs, so nothing is inserted for a
        // filtered-out class.
        checkSchemaHasClass(Util.getOriginalModelClass(obj.getClass()));
        originalMediator.insert(realm, obj, cache);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        checkSchemaHasClass(Util.getOriginalModelClass(realmObject.getClass()));
        return originalMediator.createDetachedCopy(realmObject, maxDepth, cache);
    }

}
