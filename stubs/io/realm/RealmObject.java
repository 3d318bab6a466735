// Stand-in for Realm's io.realm.RealmObject (Realm is not served here): the base of the model classes.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
