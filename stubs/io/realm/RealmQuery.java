// Stand-in for Realm's io.realm.RealmQuery (Realm is not served here): filters and sorts the objects
// stored for one class by the values of their fields.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions = new ArrayList<>();
    private Comparator<E> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A bad field name fails only when an object is tested, not here as in Realm, and an Integer
     * matches only an int or Integer field.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(object -> Objects.equals(Realm.fieldValue(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        conditions.add(object -> Objects.equals(Realm.fieldValue(object, fieldName), value));
        return this;
    }

    // Both ends are included.
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        conditions.add(object -> {
            Date date = (Date) Realm.fieldValue(object, fieldName);
            return date != null && !date.before(from) && !date.after(to);
        });
        return this;
    }

    // Ascending, nulls first; objects with equal values keep the order they were stored in.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName) {
        order = Comparator.comparing(object -> (Comparable) Realm.fieldValue(object, fieldName),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return this;
    }

    public long count() {
        return find().size();
    }

    /**
     * A snapshot taken at this call, not live results as in Realm.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(find());
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    private List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : realm.objects(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) {
                found.add(object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }
}
