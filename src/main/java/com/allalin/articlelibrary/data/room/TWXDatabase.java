/*
 * Declares the Room database as an abstract RoomDatabase whose twelve abstract accessors each
 * return one DAO type. A concrete subclass supplies their bodies, and DaoSupplier's twelve
 * branches line up with these accessors one for one.
 */
package com.allalin.articlelibrary.data.room;

import androidx.room.RoomDatabase;

import com.allalin.articlelibrary.data.room.dao.TWXAnalyticsDao;
import com.allalin.articlelibrary.data.room.dao.TWXAnalyticsDataDao;
import com.allalin.articlelibrary.data.room.dao.TWXCollectionStyleDao;
import com.allalin.articlelibrary.data.room.dao.TWXCollectionsDao;
import com.allalin.articlelibrary.data.room.dao.TWXContentItemDao;
import com.allalin.articlelibrary.data.room.dao.TWXDurationDao;
import com.allalin.articlelibrary.data.room.dao.TWXFontsDao;
import com.allalin.articlelibrary.data.room.dao.TWXNewItemStyleDao;
import com.allalin.articlelibrary.data.room.dao.TWXProjectsDao;
import com.allalin.articlelibrary.data.room.dao.items.TWXBrowseDao;
import com.allalin.articlelibrary.data.room.dao.items.TWXDetailDao;
import com.allalin.articlelibrary.data.room.dao.items.TWXSearchDao;

public abstract class TWXDatabase extends RoomDatabase {
    /**
     * analytics and analyticsData return two separate DAO types, which match DaoSupplier ids 0 and
     * 1.
     */
    public abstract TWXAnalyticsDao analytics();

    public abstract TWXAnalyticsDataDao analyticsData();

    public abstract TWXBrowseDao browseDao();

    public abstract TWXCollectionStyleDao collectionStyleDao();

    public abstract TWXCollectionsDao collectionsDao();

    public abstract TWXDetailDao detailDao();

    public abstract TWXDurationDao durationDao();

    public abstract TWXFontsDao fontsDao();

    /**
     * Returns the content-item DAO, which matches DaoSupplier id 8, newContentItemDao.
     */
    public abstract TWXContentItemDao itemDao();

    /**
     * Returns TWXNewItemStyleDao, even though the matching factory for id 9 is named
     * newItemStyleDao.
     */
    public abstract TWXNewItemStyleDao itemStyleDao();

    public abstract TWXProjectsDao projectsDao();

    public abstract TWXSearchDao searchDao();
}
