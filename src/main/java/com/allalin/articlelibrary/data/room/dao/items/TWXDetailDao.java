/*
 * Declares an interface with no methods; TWXDetailDao_Impl implements it.
 */
package com.allalin.articlelibrary.data.room.dao.items;

public interface TWXDetailDao {
}
