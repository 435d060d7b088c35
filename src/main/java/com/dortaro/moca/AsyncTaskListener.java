package com.dortaro.moca;

/**
 * Result of an asynchronous task: a value of type T on success, an error of type E otherwise.
 */
public interface AsyncTaskListener<T, E> {

    void success(T data);

    void failure(E error);
}
