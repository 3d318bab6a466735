// Stand-in for Realm's io.realm.internal.ColumnInfo (Realm is not served here): a class's column info.
package io.realm.internal;

public abstract class ColumnInfo {
}
