package com.allalin.articlelibrary.data.callbacks;

/** A callback that hands on one result, which may be null. */
public interface TWXCallbackWithResult<T> {
    /**
     * Implementations must handle a null result.
     */
    void callback(T result);
}
