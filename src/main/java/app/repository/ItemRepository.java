package app.repository;

import app.cover.CoverResult;

import fe.d_2;

import result.FetchResult;

import app.item.ItemData;

import java.util.List;

public interface ItemRepository {
    /**
     * The result is delivered through the continuation; the Object return is not the list itself.
     */
    Object loadItems(d_2<? super CoverResult<? extends FetchResult<? extends List<ItemData>>>> continuation);
}
