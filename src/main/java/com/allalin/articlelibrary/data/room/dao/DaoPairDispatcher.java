package com.allalin.articlelibrary.data.room.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

/**
 * Holds an event and a session id and forwards them with the connection to the query chosen by
 * kind.
 */
public final class DaoPairDispatcher implements Function1 {
    /**
     * kind selects the query in invoke; only 1 is handled.
     */
    public final int kind;
    public final String event;
    public final String sessionId;

    public DaoPairDispatcher(int kind, String event, String sessionId) {
        this.kind = kind;
        this.event = event;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 1:
                return TWXAnalyticsDataDao_Impl.runGetByEventAndSession(event, sessionId, (SQLiteConnection) input);
        }
        // Only kind 1 is created in this project; any other kind is a programming error.
        throw new IllegalStateException("Unknown DaoPairDispatcher kind " + kind);
    }
}
