// Stand-in for Realm's row (io.realm.internal, obfuscated n; Realm is not served here).
package io.realm.internal;

public interface n {
}
