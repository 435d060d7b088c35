package com.dortaro.moca;

/**
 * Result of an asynchronous SDK call.
 */
public interface MOCACallback<T> {

    void success(T data);

    void failure(MOCAException error);
}
