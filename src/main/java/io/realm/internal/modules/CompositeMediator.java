package io.realm.internal.modules;

import io.realm.ImportFlag;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A composite mediator that combines several other mediators into one.
 */
public class CompositeMediator extends RealmProxyMediator {

    /**
     * Owning mediator for each model class, unmodifiable once built. A class listed by several
     * mediators maps to the last one given.
     */
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> a;

    // Maps internal names to model classes, used to detect two different model classes
    // that share the same internal name.
    private final Map<String, Class<? extends RealmModel>> b = new HashMap<>();

    /**
     * Creates the composite mediator from the given mediators.
     */
    public CompositeMediator(RealmProxyMediator... mediators) {
        // A null array leaves the composite empty. A null element throws NullPointerException at
        // mediator.b().
        final Map<Class<? extends RealmModel>, RealmProxyMediator> mapping = new HashMap<Class<? extends RealmModel>, RealmProxyMediator>();
        if (mediators != null) {
            for (RealmProxyMediator mediator : mediators) {
                final Set<Class<? extends RealmModel>> modelClasses = mediator.b();
                for (Class<? extends RealmModel> originalClass : modelClasses) {
                    String internalName = mediator.a(originalClass);
                    // The same class reported twice under one name passes this check, and the
                    // later mediator replaces the earlier one in mapping. Only two distinct
                    // classes sharing a name are rejected.
                    Class<? extends RealmModel> conflicting = b.get(internalName);
                    if (conflicting != null && !conflicting.equals(originalClass)) {
                        // The first module is found through mapping.get(conflicting), which still
                        // holds the earlier owner.
                        throw new IllegalStateException(String.format("It is not allowed for two different model classes to share the same internal name in Realm. The classes %s and %s are being included from the modules '%s' and '%s' and they share the same internal name '%s'.",
                                conflicting, originalClass, mapping.get(conflicting), mediator, internalName));
                    }
                    mapping.put(originalClass, mediator);
                    b.put(internalName, originalClass);
                }
            }
        }
        a = Collections.unmodifiableMap(mapping);
    }

    /**
     * Returns the internal mediator that handles the given class.
     * @param clazz Class of object requesting mediation.
     * @return Mediator that should handle the object.
     * @throws RealmException {@code clazz} cannot be mapped to the underlying mediators.
     */
    private RealmProxyMediator e(Class<? extends RealmModel> clazz) {
        // Any class that no mediator listed at construction ends here with a RealmException.
        RealmProxyMediator mediator = a.get(clazz);
        if (mediator != null) {
            return mediator;
        } else {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a() {
        // a.values() holds one entry per class, so a mediator owning three classes is merged three
        // times. Later putAll calls overwrite equal keys.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> combinedMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        for (RealmProxyMediator mediator : a.values()) {
            combinedMap.putAll(mediator.a());
        }
        return combinedMap;
    }

    @Override
    protected String b(Class<? extends RealmModel> clazz) {
        // Uses the owning mediator's a(Class), the same call the constructor uses for the name
        // check.
        return e(clazz).a(clazz);
    }

    @Override
    public boolean c() {
        // True only if every mediator that owns at least one class returns true. An empty
        // composite returns true, and mediators with no classes are never asked.
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> entry : a.entrySet()) {
            if (!entry.getValue().c()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Set<Class<? extends RealmModel>> b() {
        return a.keySet();
    }

    @Override
    public ColumnInfo a(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        return e(clazz).a(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E a(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields)  {
        return e(clazz).a(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends RealmModel> E a(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The owner is looked up by Util.a of the object's runtime class. That result must be a
        // key in the mapping, or RealmException is thrown.
        return e(Util.a(obj.getClass())).a(realm, obj, update, cache, flags);
    }

    @Override
    public void a(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        RealmProxyMediator mediator = e(Util.a(obj.getClass()));
        mediator.a(realm, obj, cache);
    }

    @Override
    public <E extends RealmModel> E a(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return e(Util.a(realmObject.getClass())).a(realmObject, maxDepth, cache);
    }
}
