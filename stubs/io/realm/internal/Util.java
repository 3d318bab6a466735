// Stand-in for Realm's io.realm.internal.Util (Realm is not served here): the model class of an object's class.
package io.realm.internal;

import io.realm.RealmModel;

public class Util {

    // A proxy's model class is its superclass; any other class is its own model class.
    @SuppressWarnings("unchecked")
    public static Class<? extends RealmModel> getOriginalModelClass(Class<? extends RealmModel> clazz) {
        if (RealmObjectProxy.class.isAssignableFrom(clazz) && RealmModel.class.isAssignableFrom(clazz.getSuperclass())) {
            return (Class<? extends RealmModel>) clazz.getSuperclass();
        }
        return clazz;
    }
}
