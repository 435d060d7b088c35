/*
 * Declares one coroutine-style loader that yields a Flow of FetchResult values, each holding a
 * list of ItemData.
 */
package app.repository;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import result.FetchResult;

import app.item.ItemData;

import java.util.List;

public interface ItemRepository {
    Object loadItems(Continuation<? super Flow<? extends FetchResult<? extends List<ItemData>>>> continuation);
}
