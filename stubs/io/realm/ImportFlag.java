// Stand-in for Realm's io.realm.ImportFlag (Realm is not served here): the type the proxy mediators take.
package io.realm;

public enum ImportFlag {
}
