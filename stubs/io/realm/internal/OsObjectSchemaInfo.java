// Stand-in for Realm's io.realm.internal.OsObjectSchemaInfo (Realm is not served here): one class's schema.
package io.realm.internal;

public class OsObjectSchemaInfo {
}
