package com.dortaro.moca.core.history;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.dortaro.moca.core.PropertyContainer;
import com.dortaro.moca.core.StorageManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Used for client-side lazy loading of collections.
 *
 * Accessing this collection results in LAZY overheads - functions like size()
 * result in a disk IO operation. Beware of incurring these penalties!
 *
 * WARNING: This feature is currently minimal & just for internal use
 */
public class LazyCacheableCollection {
	/**
	 * Storage is hit only on cache misses. Nothing is ever evicted, so item caches grow with every
	 * distinct key read.
	 */
	private final StorageManager storage;
	private final String collectionId;
	/**
	 * null means unknown. upsert resets it so the next size() recounts from storage.
	 */
	private Integer cachedSize;
	private Map<Object, PropertyContainer> cache;
	/**
	 * Keys already found absent, so repeated lookups of missing items skip storage. upsert removes
	 * the key again.
	 */
	private Set<Object> missCache;
	private Map<String, Double> cachedSums;

	@RestrictTo(RestrictTo.Scope.LIBRARY)
	public LazyCacheableCollection(@NonNull StorageManager storage, @NonNull String collectionId) {
		this.missCache = new HashSet<>();
		this.cache = new HashMap<>();
		this.cachedSums = new HashMap<>();
		this.storage = storage;
		this.collectionId = collectionId;
	}

	public int size() {
		if (cachedSize == null) {
			cachedSize = storage.countCollection(collectionId);
		}

		return (int)cachedSize;
	}

	public boolean contains(Object o) {
		// on cache hit, we can avoid disk IO
		if (cache.containsKey(o)) return true;
		if (missCache.contains(o)) return false;

		// unfortunately on cache miss, a lookup is the only way to determine existence
		return getItem(o) != null;
	}

	/**
	 * Storage is addressed by o.toString() while the caches use o itself. Callers must pass keys
	 * of a consistent type for the caches to hit.
	 */
	public PropertyContainer getItem(@NonNull Object o) {
		PropertyContainer data = cache.get(o);
		if (data == null) {
			data = storage.getCollectionObject(collectionId, o.toString());

			if (data != null) {
				cache.put(o, data);
			} else {
				missCache.add(o);
			}
		}

		return data;
	}

	/**
	 * The storage write is asynchronous. The local cache is updated at once, so reads through this
	 * instance see the new data before the write lands. Size and sums are dropped because they
	 * depend on stored contents.
	 */
	public void upsert(@NonNull Object o, @NonNull PropertyContainer data) {
		storage.upsertCollectionObjectAsync(collectionId, o.toString(), data);

		cache.put(o, data);
		missCache.remove(o);
		cachedSize = null;
		cachedSums.clear();
	}

	public Set<String> getItemIds() {
		return new LazyIdSet(this);
	}

	/**
	 * Cache key joins the arguments with dots, e.g. "placeId.p1.visits". A null result is stored
	 * as null and looks like a miss, so it is queried again on every call.
	 */
	public Double sum(@NonNull String idField, @NonNull String id, String field) {
		String key = String.format("%s.%s.%s", idField, id, field);
		Double data = cachedSums.get(key);
		if (data == null) {
			data = storage.sumCollectionItems(collectionId, idField, id, field);
			cachedSums.put(key, data);
		}

		return data;
	}

	/**
	 * Read-only view of the collection's item ids. Only size and membership
	 * queries are supported; other operations throw UnsupportedOperationException.
	 */
	private static class LazyIdSet implements Set<String> {
		private final LazyCacheableCollection coll;

		protected LazyIdSet(@NonNull LazyCacheableCollection coll) {
			this.coll = coll;
		}

		@Override
		public int size() {
			return coll.size();
		}

		@Override
		public boolean isEmpty() {
			return size() == 0;
		}

		@Override
		public boolean contains(Object o) {
			return coll.contains(o);
		}

		@NonNull
		@Override
		public Iterator<String> iterator() {
			throw new UnsupportedOperationException();
		}

		@NonNull
		@Override
		public Object[] toArray() {
			throw new UnsupportedOperationException();
		}

		@NonNull
		@Override
		public <T> T[] toArray(@NonNull T[] ts) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean add(String s) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean remove(Object o) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean containsAll(@NonNull Collection<?> collection) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean addAll(@NonNull Collection<? extends String> collection) {
			return false;
		}

		@Override
		public boolean retainAll(@NonNull Collection<?> collection) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean removeAll(@NonNull Collection<?> collection) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clear() {
			throw new UnsupportedOperationException();
		}
	}
}
