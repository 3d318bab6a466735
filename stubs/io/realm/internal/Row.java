// Stand-in for Realm's io.realm.internal.Row (Realm is not served here): a stored object's row.
package io.realm.internal;

public interface Row {
}
