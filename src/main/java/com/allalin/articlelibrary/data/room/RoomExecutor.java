/*
 * Describes a database action that returns nothing and may throw IOException.
 */
package com.allalin.articlelibrary.data.room;

import java.io.IOException;

public interface RoomExecutor {
    void execute(TWXDatabase database) throws IOException;
}
