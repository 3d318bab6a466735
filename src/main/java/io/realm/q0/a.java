package io.realm.q0;

import io.reactivex.BackpressureStrategy;
import io.realm.RealmResults;
import io.realm.RealmList;
import io.realm.RealmModel;

import java.util.IdentityHashMap;

/**
 * Creates per-thread identity caches, one for each supported type.
 */
public class a implements b_2 {

    static {
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
    }

    public a() {
        new ThreadLocal<d_2<RealmResults>>() {
            @Override
            protected d_2<RealmResults> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<RealmList>>() {
            @Override
            protected d_2<RealmList> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<RealmModel>>() {
            @Override
            protected d_2<RealmModel> initialValue() {
                return new d_2<>();
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        // All instances compare equal because the class holds no fields. Because of instanceof,
        // subclasses count as equal too.
        if (obj instanceof a) {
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
    private static class d_2<K> {

        private d_2() {
            new IdentityHashMap<>();
        }
    }

}
