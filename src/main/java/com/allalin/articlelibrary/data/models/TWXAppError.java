package com.allalin.articlelibrary.data.models;

/** An error the app reports to its callers; its message is shown to the user. */
public class TWXAppError extends Exception {
    /**
     * The message reaches the user, so it should be readable text.
     */
    public TWXAppError(String message) {
        super(message);
    }
}
