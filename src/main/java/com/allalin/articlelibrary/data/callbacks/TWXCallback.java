package com.allalin.articlelibrary.data.callbacks;

/** A callback without a result. */
public interface TWXCallback {
    /**
     * There is no argument, so the caller learns only that it was called.
     */
    void callback();
}
