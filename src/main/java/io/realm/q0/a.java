package io.realm.q0;

import io.reactivex.BackpressureStrategy;
import io.realm.c0;
import io.realm.v;
import io.realm.x;

import java.util.IdentityHashMap;

/**
 * Creates per-thread identity caches, one for each supported type.
 */
public class a implements b_2 {

    static {
        BackpressureStrategy strategy = BackpressureStrategy.LATEST;
    }

    public a() {
        new ThreadLocal<d_2<c0>>() {
            @Override
            protected d_2<c0> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<v>>() {
            @Override
            protected d_2<v> initialValue() {
                return new d_2<>();
            }
        };
        new ThreadLocal<d_2<x>>() {
            @Override
            protected d_2<x> initialValue() {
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
