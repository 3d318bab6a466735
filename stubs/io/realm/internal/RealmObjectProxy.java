// Stand-in for Realm's io.realm.internal.RealmObjectProxy (Realm is not served here): a proxy class
// extends its model class; CacheData is the copy cache entry type the mediators take.
package io.realm.internal;

public interface RealmObjectProxy {

    class CacheData<E> {
    }
}
