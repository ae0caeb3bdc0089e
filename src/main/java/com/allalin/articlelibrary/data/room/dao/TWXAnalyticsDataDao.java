/*
 * Declares access to stored TWXAnalyticsData records: reading them by event or session id,
 * counting those with or without a session id, inserting one or more at a time, and setting,
 * clearing or deleting by a session id.
 */
package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXAnalyticsData;

import java.util.List;

public interface TWXAnalyticsDataDao {
    /**
     * Holds the same value as Companion.MAX; both constants are 250.
     */
    int MAX = 250;
    Companion COMPANION = Companion.INSTANCE;

    List<TWXAnalyticsData> getAllAnalytics();

    List<String> getEventKeys();

    List<TWXAnalyticsData> getAnalyticsDataByEvent(String arg_event);

    List<TWXAnalyticsData> getAnalyticsDataByEvent(String arg_event, String arg_session_id);

    int getCountTHatHaveSessionId(String session);

    int getCountThatHaveNoSessionId();

    void insert(TWXAnalyticsData... data);

    void updateSessionId(String id);

    void deleteBySessionId(String id);

    void clearSessionId(String id);

    List<TWXAnalyticsData> getAllAnalyticsBySessionId(String id);


    final public class Companion{
        static final Companion INSTANCE = new Companion();
        public static final int MAX = 250;
        private Companion() {}
    }

}
