// Stand-in for Realm's object proxy (io.realm.internal, obfuscated l; Realm is not served here): a proxy class
// extends its model class; a is the copy cache entry type the mediators take.
package io.realm.internal;

public interface l {

    class a<E> {
    }
}
