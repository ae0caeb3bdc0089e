/*
 * Creates one DAO of the database on demand. Each instance pairs a TWXDatabase_Impl with an
 * integer id, and invoke switches on that id to call the matching static factory on
 * TWXDatabase_Impl. Every call to invoke makes a fresh factory call, so any caching has to happen
 * in the caller.
 */
package com.allalin.articlelibrary.data.room;

import kotlin.jvm.functions.Function0;

public final class DaoSupplier implements Function0 {
    public final int daoId;
    public final TWXDatabase_Impl database;

    public DaoSupplier(TWXDatabase_Impl database, int daoId) {
        this.daoId = daoId;
        this.database = database;
    }

    @Override
    public final Object invoke() {
        TWXDatabase_Impl database = this.database;
        // Ids 0 through 10 each pick a named DAO. For example, daoId 7 returns the fonts DAO.
        switch (this.daoId) {
            case 0:
                return TWXDatabase_Impl.newAnalyticsDao(database);
            case 1:
                return TWXDatabase_Impl.newAnalyticsDataDao(database);
            case 2:
                return TWXDatabase_Impl.newBrowseDao(database);
            case 3:
                return TWXDatabase_Impl.newCollectionStyleDao(database);
            case 4:
                return TWXDatabase_Impl.newCollectionsDao(database);
            case 5:
                return TWXDatabase_Impl.newDetailDao(database);
            case 6:
                return TWXDatabase_Impl.newDurationDao(database);
            case 7:
                return TWXDatabase_Impl.newFontsDao(database);
            case 8:
                return TWXDatabase_Impl.newContentItemDao(database);
            case 9:
                return TWXDatabase_Impl.newItemStyleDao(database);
            case 10:
                return TWXDatabase_Impl.newProjectsDao(database);
            // Every id outside 0 to 10, such as 11, 42 or -1, lands here and returns the search
            // DAO.
            default:
                return TWXDatabase_Impl.newSearchDao(database);
        }
    }
}
