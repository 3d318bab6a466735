// Stand-in for Realm's io.realm.RealmModel (Realm is not served here): the marker of a model class.
package io.realm;

public interface RealmModel {
}
