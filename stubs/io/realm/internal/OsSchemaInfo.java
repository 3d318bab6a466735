// Stand-in for Realm's io.realm.internal.OsSchemaInfo (Realm is not served here): a Realm's schema.
package io.realm.internal;

public class OsSchemaInfo {
}
