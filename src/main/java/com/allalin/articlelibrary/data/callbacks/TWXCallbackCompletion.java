package com.allalin.articlelibrary.data.callbacks;

/** Called when a job ends: null on success, else the error message. */
public interface TWXCallbackCompletion {
    /**
     * Test for null, not for an empty string, to tell success from failure.
     */
    void complete(String errorMessage);
}
