// Stand-in for Realm's Rx observable factory type (io.realm.rx, obfuscated q0.b_2; Realm is not served here),
// which io.realm.q0.a implements.
package io.realm.q0;

public interface b_2 {
}
