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
    public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a();

    // Column info of a class.
    public abstract ColumnInfo a(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo);

    // Internal name of a class, through its model class.
    public String a(Class<? extends RealmModel> clazz) {
        return b(Util.a(clazz));
    }

    protected abstract String b(Class<? extends RealmModel> clazz);

    // The model classes.
    public abstract Set<Class<? extends RealmModel>> b();

    // A new object over a row.
    public abstract <E extends RealmModel> E a(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields);

    // Copies an object into the Realm, or updates the stored one.
    public abstract <E extends RealmModel> E a(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags);

    // Inserts an object.
    public abstract void a(Realm realm, RealmModel object, Map<RealmModel, Long> cache);

    // A detached copy down to the given depth.
    public abstract <E extends RealmModel> E a(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache);

    // Whether the model classes were transformed.
    public abstract boolean c();
}
