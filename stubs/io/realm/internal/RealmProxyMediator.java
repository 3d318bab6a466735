// Stand-in for Realm's io.realm.internal.RealmProxyMediator (Realm is not served here): the members
// that the composite and filtering mediators in io.realm.internal.modules override and call.
package io.realm.internal;

import io.realm.ImportFlag;
import io.realm.Realm;
import io.realm.RealmModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RealmProxyMediator {

    // Schema info of each model class.
    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();

    // Column info of a class.
    public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    // Internal name of a class, through its model class.
    public String getSimpleClassName(Class<? extends RealmModel> clazz) {
        return getSimpleClassNameImpl(Util.getOriginalModelClass(clazz));
    }

    protected abstract String getSimpleClassNameImpl(Class<? extends RealmModel> clazz);

    // The model classes.
    public abstract Set<Class<? extends RealmModel>> getModelClasses();

    // A new object over a row.
    public abstract <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

    // Copies an object into the Realm, or updates the stored one.
    public abstract <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    // Inserts an object.
    public abstract void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache);

    // A detached copy down to the given depth.
    public abstract <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);

    // Whether the model classes were transformed.
    public abstract boolean transformerApplied();
}
