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
    private final Map<Class<? extends RealmModel>, RealmProxyMediator> mediators;

    // Maps internal names to model classes, used to detect two different model classes
    // that share the same internal name.
    private final Map<String, Class<? extends RealmModel>> internalClassNames = new HashMap<>();

    /**
     * Creates the composite mediator from the given mediators.
     */
    public CompositeMediator(RealmProxyMediator... mediators) {
        // A null array leaves the composite empty. A null element throws NullPointerException at
        // mediator.getModelClasses().
        final Map<Class<? extends RealmModel>, RealmProxyMediator> mapping = new HashMap<Class<? extends RealmModel>, RealmProxyMediator>();
        if (mediators != null) {
            for (RealmProxyMediator mediator : mediators) {
                final Set<Class<? extends RealmModel>> modelClasses = mediator.getModelClasses();
                for (Class<? extends RealmModel> originalClass : modelClasses) {
                    String internalName = mediator.getSimpleClassName(originalClass);
                    // The same class reported twice under one name passes this check, and the
                    // later mediator replaces the earlier one in mapping. Only two distinct
                    // classes sharing a name are rejected.
                    Class<? extends RealmModel> conflicting = internalClassNames.get(internalName);
                    if (conflicting != null && !conflicting.equals(originalClass)) {
                        // The first module is found through mapping.get(conflicting), which still
                        // holds the earlier owner.
                        throw new IllegalStateException(String.format("It is not allowed for two different model classes to share the same internal name in Realm. The classes %s and %s are being included from the modules '%s' and '%s' and they share the same internal name '%s'.",
                                conflicting, originalClass, mapping.get(conflicting), mediator, internalName));
                    }
                    mapping.put(originalClass, mediator);
                    internalClassNames.put(internalName, originalClass);
                }
            }
        }
        this.mediators = Collections.unmodifiableMap(mapping);
    }

    /**
     * Returns the internal mediator that handles the given class.
     * @param clazz Class of object requesting mediation.
     * @return Mediator that should handle the object.
     * @throws RealmException {@code clazz} cannot be mapped to the underlying mediators.
     */
    private RealmProxyMediator getMediator(Class<? extends RealmModel> clazz) {
        // Any class that no mediator listed at construction ends here with a RealmException.
        RealmProxyMediator mediator = mediators.get(clazz);
        if (mediator != null) {
            return mediator;
        } else {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // mediators.values() holds one entry per class, so a mediator owning three classes is merged three
        // times. Later putAll calls overwrite equal keys.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> combinedMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        for (RealmProxyMediator mediator : mediators.values()) {
            combinedMap.putAll(mediator.getExpectedObjectSchemaInfoMap());
        }
        return combinedMap;
    }

    @Override
    protected String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Uses the owning mediator's getSimpleClassName(Class), the same call the constructor uses for the name
        // check.
        return getMediator(clazz).getSimpleClassName(clazz);
    }

    @Override
    public boolean transformerApplied() {
        // True only if every mediator that owns at least one class returns true. An empty
        // composite returns true, and mediators with no classes are never asked.
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> entry : mediators.entrySet()) {
            if (!entry.getValue().transformerApplied()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return mediators.keySet();
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        return getMediator(clazz).createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields)  {
        return getMediator(clazz).newInstance(clazz, baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The owner is looked up by Util.getOriginalModelClass of the object's runtime class. That result must be a
        // key in the mapping, or RealmException is thrown.
        return getMediator(Util.getOriginalModelClass(obj.getClass())).copyOrUpdate(realm, obj, update, cache, flags);
    }

    @Override
    public void insert(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        RealmProxyMediator mediator = getMediator(Util.getOriginalModelClass(obj.getClass()));
        mediator.insert(realm, obj, cache);
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return getMediator(Util.getOriginalModelClass(realmObject.getClass())).createDetachedCopy(realmObject, maxDepth, cache);
    }
}
