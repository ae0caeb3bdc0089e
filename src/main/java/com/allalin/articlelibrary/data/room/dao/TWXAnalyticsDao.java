package com.allalin.articlelibrary.data.room.dao;

import com.allalin.articlelibrary.data.room.models.TWXAnalytics;

import java.util.List;

public interface TWXAnalyticsDao {
    // Upper bound of records that updateSessionId tags in a single statement
    int MAX = 250;
    Companion COMPANION = Companion.INSTANCE;

    /**
     * Returns every stored record, whether or not it already carries a session id.
     */
    List<TWXAnalytics> getAllAnalytics();

    List<String> getEventKeys();

    List<TWXAnalytics> getAnalyticsByEvent(String arg_event);

    List<TWXAnalytics> getAnalyticsByEvent(String arg_event, String arg_session_id);

    /**
     * A null session binds SQL NULL, and "= NULL" matches no row, so the count is then 0.
     */
    int getCountForSessionID(String session);

    int getCountWithoutSessionID();

    void insert(TWXAnalytics... data);

    /**
     * Assigns the given session id to at most {@link #MAX} records that have no session id yet.
     */
    void updateSessionId(String id);

    void deleteBySessionId(String id);

    /**
     * Sets session_id back to NULL for every record holding this id, returning them to the pool
     * that updateSessionId draws from.
     */
    void clearSessionId(String id);

    List<TWXAnalytics> getAllAnalyticsBySessionId(String id);

    final class Companion{
        static final Companion INSTANCE = new Companion();
        public static final int MAX = 250;
        private Companion() {}
    }

}
