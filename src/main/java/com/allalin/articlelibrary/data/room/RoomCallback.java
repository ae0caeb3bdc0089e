/*
 * Pairs a typed query run against the database with a callback that receives an untyped result.
 */
package com.allalin.articlelibrary.data.room;

public interface RoomCallback<T> {
    T executeQuery(TWXDatabase database);

    void onResult(Object result);
}
