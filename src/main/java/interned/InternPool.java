/*
 * Maps each string to one shared Interned object held in a ConcurrentHashMap, so concurrent
 * callers asking for equal strings get the same instance.
 */
package interned;

import interning.Interned;
import interning.Interner;

import java.util.concurrent.ConcurrentHashMap;

public final class InternPool implements Interner {
  public final ConcurrentHashMap<String, Interned> values = new ConcurrentHashMap<>();

  @Override
  public final Interned intern(String value) {
    // Null is stored under the key "null", so intern(null) and intern("null") return the same
    // object.
    if (value == null) {
      value = "null";
    }
    Interned interned = values.get(value);
    if (interned == null) {
      InternedValue created = new InternedValue();
      interned = created;
      created.value = value;
      // If another thread inserted first, putIfAbsent returns its object and the fresh one is
      // dropped.
      Interned existing = values.putIfAbsent(value, interned);
      if (existing != null) {
        interned = existing;
      }
    }
    return interned;
  }
}
