// Stand-in for Realm's column info (io.realm.internal, obfuscated c_2; Realm is not served here).
package io.realm.internal;

public abstract class c_2 {
}
