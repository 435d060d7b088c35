/*
 * Two-way mapping contract between T1 and T2. Subclasses supply the single-element map and
 * reverseMap, and the collection versions apply them element by element into a new ArrayList in
 * iteration order, keeping duplicates.
 */
package io.buildup.broadcastingstations.mappers;

import java.util.ArrayList;
import java.util.Collection;

public abstract class Mapper<T1, T2> {

    public abstract T2 map(T1 from);

    public abstract T1 reverseMap(T2 from);

    /**
     * A null collection throws NullPointerException at size(); both mappers here override this to
     * return an empty list instead.
     */
    public Collection<T2> map(Collection<T1> fromCollection) {
        Collection<T2> to = new ArrayList<>(fromCollection.size());
        for (T1 element : fromCollection) {
            to.add(map(element));
        }
        return to;
    }

    public Collection<T1> reverseMap(Collection<T2> fromCollection) {
        Collection<T1> toCollection = new ArrayList<>(fromCollection.size());
        for (T2 element : fromCollection) {
            toCollection.add(reverseMap(element));
        }
        return toCollection;
    }

}
