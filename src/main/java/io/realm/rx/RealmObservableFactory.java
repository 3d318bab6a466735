/*
 * Defines an RxObservableFactory whose instances all compare equal. The constructor builds three
 * ThreadLocal objects, for results, lists and model objects. On a thread's first get(), each one's
 * initialValue gives that thread its own StrongReferenceCounter, and each counter allocates an
 * IdentityHashMap.
 */
package io.realm.rx;

import io.reactivex.BackpressureStrategy;
import io.realm.RealmResults;
import io.realm.RealmList;
import io.realm.RealmModel;

import java.util.IdentityHashMap;

/**
 * Creates per-thread identity caches, one for each supported type.
 */
public class RealmObservableFactory implements RxObservableFactory {

    static {
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
    }

    public RealmObservableFactory() {
        new ThreadLocal<StrongReferenceCounter<RealmResults>>() {
            @Override
            protected StrongReferenceCounter<RealmResults> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
        new ThreadLocal<StrongReferenceCounter<RealmList>>() {
            @Override
            protected StrongReferenceCounter<RealmList> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
        new ThreadLocal<StrongReferenceCounter<RealmModel>>() {
            @Override
            protected StrongReferenceCounter<RealmModel> initialValue() {
                return new StrongReferenceCounter<>();
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the runtime type: any RealmObservableFactory, a subclass
        // instance included, equals any other, which agrees with the constant hashCode below.
        if (obj instanceof RealmObservableFactory) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // All instances are equal, so the hash is a constant
        return 37;
    }

    // Cache that identifies values by identity (not equality).
    private static class StrongReferenceCounter<K> {

        private StrongReferenceCounter() {
            new IdentityHashMap<>();
        }
    }

}
