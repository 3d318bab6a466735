// Stand-in for Realm's io.realm.rx.RxObservableFactory (Realm is not served here),
// which io.realm.rx.RealmObservableFactory implements.
package io.realm.rx;

public interface RxObservableFactory {
}
