package com.allalin.articlelibrary.data.room;

/** Told when a database operation fails. */
public interface RoomExceptionListener {
    /**
     * Receives the exception itself rather than a message.
     */
    void onDatabaseError(Exception exception);
}
