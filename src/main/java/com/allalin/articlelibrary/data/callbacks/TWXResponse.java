package com.allalin.articlelibrary.data.callbacks;

import com.allalin.articlelibrary.data.models.TWXAppError;

/** A callback with a result or the error that prevented it. */
public interface TWXResponse<T> {
    /**
     * Either argument may be null; check error before using result.
     */
    void callback(T result, TWXAppError error);
}
